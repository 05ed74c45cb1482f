/*
 * Plain holder for a fixed action's location, stored value and database field. All three default
 * to empty strings and are stored unchanged by their setters, with no checking or conversion
 * between them.
 */
package com.belvaren.InFlowSuite.DataManagement.FieldMapping.Impl;

public class FixedActionType implements com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType {

    public FixedActionType() {
    }

    private String location_ = "";
    private String storedValue_ = "";
    private String dbField_ = "";

    public String getLocation() {
        return location_;
    }

    public void setLocation(String location) {
        location_ = location;
    }

    public String getStoredValue() {
        return storedValue_;
    }

    public void setStoredValue(String value) {
        storedValue_ = value;
    }

    public String getDbField() {
        return dbField_;
    }

    public void setDbField(String value) {
        dbField_ = value;
    }
}
