/*
 * A closed set of two values, Y and N, each with an int code and the string it reads and writes
 * as. valueOf maps a string back to the shared instance.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header.types;

public class YesNoType implements java.io.Serializable {

    public static final int Y_TYPE = 0;

    public static final YesNoType Y = new YesNoType(Y_TYPE, "Y");

    public static final int N_TYPE = 1;

    public static final YesNoType N = new YesNoType(N_TYPE, "N");

    /**
     * Must stay below Y and N: static fields initialise in order, so moving this line up would
     * fill the table with nulls.
     */
    private static java.util.Hashtable _memberTable = init();

    private int type = -1;

    private java.lang.String stringValue = null;

    private YesNoType(int type, java.lang.String value) {
        super();
        this.type = type;
        this.stringValue = value;
    }

    public static java.util.Enumeration enumerate() {
        return _memberTable.elements();
    }

    public int getType() {
        return this.type;
    }

    private static java.util.Hashtable init() {
        java.util.Hashtable members = new java.util.Hashtable();
        members.put("Y", Y);
        members.put("N", N);
        return members;
    }

    /**
     * Swaps a deserialised copy for the shared instance, so == comparisons against Y and N keep
     * working.
     */
    private java.lang.Object readResolve() {
        return YesNoType.valueOf(this.stringValue);
    }

    public java.lang.String toString() {
        return this.stringValue;
    }

    /**
     * Lookup is exact and case-sensitive, so "y", "Yes" or null all throw
     * IllegalArgumentException.
     */
    public static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header.types.YesNoType valueOf(java.lang.String string) {
        java.lang.Object obj = null;
        if (string != null) obj = _memberTable.get(string);
        if (obj == null) {
            String err =  "'" + string + "' is not a valid YesNoType";
            throw new IllegalArgumentException(err);
        }
        return (YesNoType) obj;
    }

}
