/*
 * Plain holder for a check box's tag name, database field and location. All three start as empty
 * strings, and the setters store whatever they receive, null included, with no checking.
 */
package com.belvaren.InFlowSuite.DataManagement.FieldMapping.Impl;

public class CheckBoxType implements com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType {

    public CheckBoxType() {
    }
    private String dbField_ = "";
    private String location_ = "";
    private String tagName_ = "";

    public String getTagName() {
        return tagName_;
    }

    public void setTagName(String value) {
        tagName_ = value;
    }

    public String getDbField() {
        return dbField_;
    }

    public void setDbField(String field) {
        dbField_ = field;
    }

    public String getLocation() {
        return location_;
    }

    public void setLocation(String location) {
        location_ = location;
    }
}
