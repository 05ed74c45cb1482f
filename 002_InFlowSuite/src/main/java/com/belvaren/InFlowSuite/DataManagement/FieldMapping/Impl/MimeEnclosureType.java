/*
 * Plain holder for a MIME enclosure's settings: tag name, data group, page, baseSid and attachment
 * check box, each kept as a String that starts empty. No setter validates or converts its
 * argument, so whatever text a setter receives, null included, is exactly what its getter returns.
 */
package com.belvaren.InFlowSuite.DataManagement.FieldMapping.Impl;

public class MimeEnclosureType implements com.belvaren.InFlowSuite.DataManagement.FieldMapping.MimeEnclosureType {

    public MimeEnclosureType() {
    }

    private String tagName_ = "";
    private String dataGroup_ = "";
    private String page_ = "";
    private String baseSid_ = "";
    private String attachmentCheckBox_ = "";

    public String getTagName() {
        return tagName_;
    }

    public void setTagName(String value) {
        tagName_ = value;
    }

    public String getDataGroup() {
        return dataGroup_;
    }

    public void setDataGroup(String value) {
        dataGroup_ = value;
    }

    public String getPage() {
        return page_;
    }

    public void setPage(String value) {
        page_ = value;
    }

    public String getBaseSid() {
        return baseSid_;
    }

    public void setBaseSid(String value) {
        baseSid_ = value;
    }

    public String getAttachmentCheckBox() {
        return attachmentCheckBox_;
    }

    public void setAttachmentCheckBox(String value) {
        attachmentCheckBox_ = value;
    }
}
