/*
 * Plain holder for a field value's tag name, database field and location. Each starts as an empty
 * string, and each getter returns exactly what the matching setter last stored, null included.
 */
package com.belvaren.InFlowSuite.DataManagement.FieldMapping.Impl;

public class FieldValueType implements com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType {

    public FieldValueType() {
    }

    private String tagName_ = "";
    private String dbField_ = "";
    private String location_ = "";

    public String getTagName() {
        return tagName_;
    }

    public void setTagName(String value) {
        tagName_ = value;
    }

    public String getDbField() {
        return dbField_;
    }

    public void setDbField(String value) {
        dbField_ = value;
    }

    public String getLocation() {
        return location_;
    }

    public void setLocation(String location) {
        location_ = location;
    }
}
