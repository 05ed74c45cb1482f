/*
 * Plain holder for a computed field's field name, database field and tag name. Each starts as an
 * empty string, and each setter stores its argument unchanged, null included, with no validation.
 */
package com.belvaren.InFlowSuite.DataManagement.FieldMapping.Impl;

public class ComputedFieldType implements com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType {

    public ComputedFieldType() {
    }

    private String fieldName_ = "";
    private String dbField_ = "";
    private String tagName_ = "";

    public String getFieldName() {
        return fieldName_;
    }

    public void setFieldName(String value) {
        fieldName_ = value;
    }

    public String getDbField() {
        return dbField_;
    }

    public void setDbField(String value) {
        dbField_ = value;
    }

    public String getTagName() {
        return tagName_;
    }

    public void setTagName(String tag) {
        tagName_ = tag;
    }
}
