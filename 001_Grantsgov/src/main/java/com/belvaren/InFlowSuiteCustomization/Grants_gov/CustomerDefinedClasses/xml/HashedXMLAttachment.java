/*
 * Copies an attachment's name, MIME type, content ID and bytes, and digests those bytes once
 * during construction, so getDataHash reflects the data given then. Copy constructors delegate to
 * the field constructors, and equality still follows the content ID alone.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml;

public class HashedXMLAttachment extends XMLAttachment {

    /**
     * Set only in the constructors, after the parent stores the data.
     */
    private DataHash hash;

    public HashedXMLAttachment(XMLAttachment attachment) 
    		throws XMLException
    {
    	this(attachment.getFileName(),
             attachment.getMimeType(),
             attachment.getContentID(),
             attachment.getFileData()
    		);
    }
    public HashedXMLAttachment(XMLAttachment attachment, 
    						   String algorithm
    		                  ) 
    		throws XMLException
    {
    	this(attachment.getFileName(),
    		 attachment.getMimeType(),
    		 attachment.getContentID(),
    		 attachment.getFileData(),
    		 algorithm
			);
    }

	public HashedXMLAttachment(String fileName, 
							   String mimeType, 
							   String contentID, 
							   byte[] fileData
							  )
    		throws XMLException
	{
		super(fileName, mimeType, contentID, fileData);
        // With no algorithm given, the class default "SHA" is used, and an unknown algorithm name
        // becomes an XMLException.
        this.hash = DataHash.calculateDataHash(fileData);
	}
	public HashedXMLAttachment(String fileName, 
							   String mimeType, 
							   String contentID, 
							   byte[] fileData,
							   String algorithm
							  )
    		throws XMLException
	{
		super(fileName, mimeType, contentID, fileData);
        this.hash = DataHash.calculateDataHash(algorithm, fileData);
	}

	public DataHash getDataHash() 
    {
		return this.hash;
	}

}
