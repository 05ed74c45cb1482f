package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml;

/**
 * Identity is the contentID alone. equals and hashCode are final, so subclasses such as
 * HashedXMLAttachment keep this rule, and a subclass instance equals a plain XMLAttachment with
 * the same contentID.
 */
public class XMLAttachment {

    /**
     * The name of the attached file.
     */
    private String _fileName;

    /**
     * MIME type of the attached file.
     */
    private String _mimeType;

    /**
     * Unique identifier for the file being identified by this XMLAttachment.
     */
    private String _contentID;

    private byte[] _fileData;

    /**
     * Create an XMLAttachment.  The provided data array is stored as is.
     * 
     * @param fileName this attachment's fileName.
     * @param mimeType this attachment's mimeType.
     * @param contentID this attachment's unique identifier.
     * @param fileData this attachment's data.
     */
    public XMLAttachment(String fileName, String mimeType, String contentID, byte[] fileData)
    {
        super();
        this._fileName = fileName;
        this._mimeType = mimeType;
        this._contentID = contentID;
        // The array is stored, not copied, so the caller and getFileData() share it.
        this._fileData = fileData;
    }

    /**
     * @return A byte array representation of this attachment.
     */
    public byte[] getFileData() {
        return this._fileData;
    }

    /**
     * @return the unique identifier of this attachment.
     */
    public String getContentID() {
        return this._contentID;
    }
    
    /**
     * File location used to identify this in-flow attachment in the container.
     * 
     * @return the cid:// location of this file.
     */
    public String getFileLocation() 
    {
        return "cid://"+this._contentID;
    }

    /**
     * @return the fileName associated with this file attachment.
     */
    public String getFileName() 
    {
        return this._fileName;
    }

    /**
     * MIME type of the file. 
     * e.g.: image/jpeg. 
     * 
     * @return the identification of the file type using mimeType convention 
     * 		to identify the type of this file.
     */
    public String getMimeType() {
        return this._mimeType;
    }
    
    /**
     * Two XMLAttachments are considered to be equal ONLY if their
     * 	unique identifier values are equivalent.  Equivalency between
     * 	other XMLAttachment parameters has no meaning in determining 
     * 	whether two XMLAttachments are equivalent.
     * 
     * @param setMember to be evaluated
     */
    public final boolean equals(Object setMember)
    {   
    	// Not possibly equal...
    	if(setMember == null)
    	{
    		return false;
    	}
    	if(setMember instanceof XMLAttachment == false)
    	{
    		return false;
    	}
    	// The contentID must not be null. A null contentID on setMember throws
    	// NullPointerException here, and a null one on this object makes hashCode throw.
    	return (((XMLAttachment)setMember).getContentID()
                .equals(this.getContentID())
                );
    }

    /**
     * The hashCode for XMLAttachments is defined to be a prime number (13) multiplied
     * 	by the hashCode of our required, unique identifying variable (_contentID). 
     * @return hash code for an XMLAttachment.
     */
    public final int hashCode()
    {
        // Only contentID is used, matching equals, so attachments equal by contentID always get
        // the same hash code.
        return 13 * this.getContentID().hashCode();
    }

    /**
     * @return String representation of this Attachment.
     */
    public String toString()
    {
        return "[Attachment href=\""+this._contentID+"\"]";
    }
}
