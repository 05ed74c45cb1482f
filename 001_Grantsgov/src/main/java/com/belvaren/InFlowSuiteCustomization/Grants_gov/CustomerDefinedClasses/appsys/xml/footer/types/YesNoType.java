package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.footer.types;

public class YesNoType implements java.io.Serializable {
    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * The type value for Y
     */
    public static final int Y_TYPE = 0;
    public static final YesNoType Y
        = new YesNoType(Y_TYPE, "Y");

    /**
     * The type value for N
     */
    public static final int N_TYPE = 1;
    public static final YesNoType N
        = new YesNoType(N_TYPE, "N");

    /**
     * the underlying enumeration values
     */
    private static java.util.Hashtable _memberTable = init();

    /**
     * The XML Schema type value
     */
    private int type = -1;

    /**
     * the String representation of the XML Schema type value
     */
    private java.lang.String stringValue = null;

    //----------------/
    //- Constructors -/
    //----------------/

    private YesNoType(int type, java.lang.String value) {
        super();
        this.type        = type;
        this.stringValue = value;
    } //-- YesNoType(int, java.lang.String)

    //-----------/
    //- Methods -/
    //-----------/

    public static java.util.Enumeration enumerate()
    {
        return _memberTable.elements();
    } //-- java.util.Enumeration enumerate() 

    public int getType()
    {
        return this.type;
    } //-- int getType() 

    /**
     * Static fields initialize in textual order, so Y and N already exist when this runs. Moving
     * _memberTable above them would pass null to Hashtable.put, which throws NullPointerException
     * and fails class loading.
     */
    private static java.util.Hashtable init()
    {
        java.util.Hashtable members = new java.util.Hashtable();
        members.put("Y", Y);
        members.put("N", N);
        return members;
    } //-- java.util.Hashtable init() 

    /**
     * Keeps deserialized instances identical to the shared constants
     */
    private java.lang.Object readResolve()
    {
        // Returns the shared constant with the same string, so Y and N stay unique and ==
        // comparison keeps working after deserialization.
        return YesNoType.valueOf(this.stringValue);
    } //-- java.lang.Object readResolve() 

    public java.lang.String toString()
    {
        return this.stringValue;
    } //-- java.lang.String toString() 

    public static YesNoType valueOf(java.lang.String string)
    {
        java.lang.Object obj = null;
        // Lookup is case-sensitive: only "Y" and "N" match, so "y" or null ends in
        // IllegalArgumentException.
        if (string != null) obj = _memberTable.get(string);
        if (obj == null) {
            String err = "'" + string + "' is not a valid YesNoType";
            throw new IllegalArgumentException(err);
        }
        return (YesNoType) obj;
    } //-- YesNoType valueOf(java.lang.String) 

}
