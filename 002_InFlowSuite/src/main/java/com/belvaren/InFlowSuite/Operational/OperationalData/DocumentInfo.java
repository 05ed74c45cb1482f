package com.belvaren.InFlowSuite.Operational.OperationalData;

/**
 * This class represents a line item in the document table
 *
 */
public class DocumentInfo
{
    public String processID_;               // Associated process ID
    public String receiptID_;               // Associated Receipt ID
    public String name_;                    // Document name and repository key
    public boolean isStructured_;           // Indicates whether the document is structured text or binary.
    public String formType_;                // The type of form that the document represents
    public String parent_;                  // The parent document of this document
    public String label_;                   // Display label of the document; defaults to the name
    public String contentType_;             // Indicates the content type of the document
    public String fileName_;                // The file name associated with the document (if there is one)
    public String contentID_;               // Content ID of the document
    public String groupName_;               // Group name of the document
    public String url_;                     // URL associated with the document

    /**
     * Shared value standing for "no parent". A null parent is stored as this, so parent_ is never
     * null after construction.
     */
    private static String TOP = new String("");

    /**
     * The label defaults to the document name.
     */
    public DocumentInfo(String processID, String receiptID, String name, boolean isStructured, String formType, String parent, 
                        String contentType, String fileName, String contentID, String groupName, String url)
    {
        this(processID, receiptID, name, isStructured, formType, parent, contentType, fileName, contentID, groupName, name, url);
    } // end DocumentInfo constructor

    public DocumentInfo(String processID, String receiptID, String name, boolean isStructured, String formType, String parent, 
                        String contentType, String fileName, String contentID, String groupName, String label, String url)
    {
        processID_    = processID;
        receiptID_    = receiptID;
        name_         = name;
        isStructured_ = isStructured;
        formType_     = formType;
        parent_       = parent;
        label_        = label;
        // Only parent is normalised; every other field may stay null.
        if(parent_ == null)
            parent_ = TOP;
        contentType_  = contentType;
        fileName_     = fileName;
        contentID_    = contentID;
        groupName_    = groupName;
        url_          = url;
    } // end DocumentInfo constructor

    /**
     * Single-line dump of every field; null fields print as "null".
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("processID: ");
        sb.append(processID_);
        sb.append(" receiptID: ");
        sb.append(receiptID_);
        sb.append(" name: ");
        sb.append(name_);
        sb.append(" isStructured: ");
        sb.append(isStructured_);
        sb.append(" formType: ");
        sb.append(formType_);
        sb.append(" parent: ");
        sb.append(parent_);
        sb.append(" label: ");
        sb.append(label_);
        sb.append(" contentType: ");
        sb.append(contentType_);
        sb.append(" fileName: ");
        sb.append(fileName_);
        sb.append(" contentID: ");
        sb.append(contentID_);
        sb.append(" groupName: ");
        sb.append(groupName_);
        sb.append(" url: ");
        sb.append(url_);

        return sb.toString();

    } // end DocumentInfo$toString
} // end DocumentInfo
