/*
 * Pairs a document's identifying metadata with its raw bytes. The second constructor copies only
 * the process, receipt, name, structure flag, form type and parent fields from a DocumentInfo.
 * Label, content type, file name and the other fields are dropped. The byte array is stored by
 * reference in both constructors, so later changes to it by the caller show through.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

/**
 * This class represents the document and its content.  It does hold the document contents.
 *
 */
public class DocumentContent
{
    public String processID_;
    public String receiptID_;
    public String name_;
    public boolean isStructured_;
    public String formType_;
    public String parent_;
    public byte[] content_;

    public DocumentContent(String processID, String receiptID, String name, boolean structured, String formType, String parent, byte []content)
    {
        processID_    = processID;
        receiptID_    = receiptID;
        name_         = name;
        isStructured_ = structured;
        formType_     = formType;
        parent_       = parent;
        content_      = content;
    } // end DocumentContent constructor

    public DocumentContent(DocumentInfo di, byte []content)
    {
        this.processID_    = di.processID_;
        this.receiptID_    = di.receiptID_;
        this.name_         = di.name_;
        this.isStructured_ = di.isStructured_;
        this.formType_     = di.formType_;
        this.parent_       = di.parent_;
        this.content_      = content;
    } // end DocumentContent constructor
} // end DocumentContent
