/*
 * Plain holder for one mapped entry: a stored value, a value and a location, each defaulting to an
 * empty string. Nothing links the value to the stored value, and the setters keep their arguments
 * unchanged, null included.
 */
package com.belvaren.InFlowSuite.DataManagement.FieldMapping.Impl;

public class MappedValueType implements com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueType {

    public MappedValueType() {
    }

    private String storedValue_ = "";
    private String value_ = "";
    private String location_ = "";

    public String getStoredValue() {
        return storedValue_;
    }

    public void setStoredValue(String value) {
        storedValue_ = value;
    }

    public String getValue() {
        return value_;
    }

    public void setValue(String value) {
        value_ = value;
    }

    public String getLocation() {
        return location_;
    }

    public void setLocation(String location) {
        location_ = location;
    }
}
