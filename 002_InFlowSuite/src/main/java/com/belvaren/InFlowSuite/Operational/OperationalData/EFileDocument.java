package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * This class represents the superclass of all documents that are handled by the 
 * InFlow suite.
 */
public abstract class EFileDocument extends MessageObj {
    /**
     * At any time either content_ or documentFile_ supplies the content. content_ takes precedence
     * when set.
     */
    private String documentName_;
    /**
     * If the document is stored as a file, then this is the location.
     */
    protected File documentFile_;
    /**
     * If the document is stored as a binary object, then this blob holds the content.
     */
    protected byte[] content_;

    /**
     * Reads the content of the document from the given file.
     * @param documentFile 		The file that is the document.
     * @exception ProcessingException		Thrown if the File specified cannot be read or is not a file.
     */
    protected EFileDocument(File documentFile) throws ProcessingException
    {
        // The whole file is read into content_ before the isFile check. A read failure is reported
        // as a ProcessingException carrying the IO message.
        try (FileInputStream in = new FileInputStream(documentFile))
        {
            content_ = new byte[in.available()];
            in.read(content_);
        } // end try
        catch(IOException e)
        {
            throw new ProcessingException ("EFileDocument(File f): The following problem occurred when trying to read the file: " + e.getMessage ());
        } // end catch
        documentFile_ = documentFile;
        // The document name is the file's name, trimmed.
        documentName_ = documentFile_.getName().trim();
        if (!documentFile_.isFile ())
        {
            throw new ProcessingException("Incorrect File: " + documentName_);
        } 
    } // end EFileDocument constructor

	/**
	 * In-memory document with no file behind it. The name and bytes are stored as given.
	 */
	protected EFileDocument(String name, byte []content)
	{
		documentName_ = name;
		content_ = content;
		documentFile_ = null;
	}
    
	/** 
	 * This method will return an array of bytes representing the contents of the EFileDocument that the object
	 * is holding.
	 * @return	byte []		Java array of bytes representing the content.
	 * @exception		ProcessingException		Thrown if there is an IO exception trying to read the content.
	 */
	public byte [] getContent ()
		throws ProcessingException
	{
			// If the content is stored in the file, then try to read in the file.
		if (content_ != null) {
			// The content is already available
			return content_;
		} else {
            try
            {
				// With no cached bytes the file is re-read on every call. The result is not
				// stored.
				DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(documentFile_)));
                byte[] content = new byte[in.available()];
                in.readFully(content);
                return content;
            }
            catch (java.io.IOException e)
            {
                throw new ProcessingException("IOException in getContent");
            } // end catch.

		} // end else
	} // end EFileDocument$getContent.

	public File getFile()
	{
		return documentFile_;
	} // end EFileDocument$getFile
	
	/**
	 * This returns a string representing the name of the EFileDocument.
	 * @return 		String		String that names the eFileDocument.
	 */ 
	public String getName() {
		return documentName_;
	} // end EFileDocument$getName.
	
	
	/**
	 * This is the abstract method to be implemented by the subclass.  In this case, it will 
	 * be used to determine if the document is structured or not.
	 * @return		boolean		True if the document is structured.
	 */
	public abstract boolean isStructured ();
	
	/** This is the abstract method to be implemented by the subclass.  In this case, it willing determine
	 * the FormType of the document.
	 * @return 		FormType.		The object returned will be of class FormType.
	 */
	public abstract FormType getFormType ();

	/**
	 * Moves file-backed content into memory and drops the file link. If reading fails the document
	 * stays file-backed. It does nothing when content is already in memory or there is no file.
	 */
	public void pack()
	{
		if(documentFile_ != null && content_ == null)
		{
			try
			{
				content_ = getContent();
				documentFile_ = null;
			} // end try
			catch(ProcessingException e)
			{
				// leave it in the file
			} // end catch
		} // end if
	} // end EFileDocument$pack
	
	/**
	 * Content stays in memory after pack.
	 */
	public void unpack()
	{
		// Nothing to do
	} // end EFileDocument$unpack

    /**
     * Renames only; any backing file keeps its name.
     */
    public void setName (String documentName)
    {
        documentName_ = documentName;
    } // end EFileDocument$setName
	
} // end EFileDocument
