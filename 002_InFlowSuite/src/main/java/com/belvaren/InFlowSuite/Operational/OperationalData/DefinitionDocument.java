/*
 * Wraps an XML submission document and edits its attachment tree through the DOM from
 * getDomDocument. The constructors load content from a file, the configured submission template, a
 * string or bytes, handing off to StructuredDocument. addAttachmentTo adds a reference under each
 * matching ATTACHMENTS element and a new DOCUMENT entry under the first DOCLIST, then rebuilds
 * content_. getAttachments reads those references back. Submission type and form type both come
 * from the attribute named by the DEFDOC_ST constants.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.SubmissionType;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * This class represents a submission document.  A submission document identifies a submission and any supporting
 * documentation.
 */
public class DefinitionDocument extends StructuredDocument {
    private static Logger _log = 
        Logger.getLogger(DefinitionDocument.class);

    /**
     * Constructor
     */
	public DefinitionDocument(File f) throws ProcessingException {
		super(f);
	}
	
   public DefinitionDocument(String path) throws ProcessingException
    {
        // The path is plain concatenation with no separators added, so the DATATOP and FORMS
        // settings must carry their own trailing separators.
        this(new File(SystemConfiguration.getString("DATATOP") +
            SystemConfiguration.getString("FORMS") +
            "submission.xml"));
        // A null or empty path keeps the submission type already in the template; otherwise the
        // path becomes the submission-type attribute value.
        if (path != null && path.length() > 0) {
            setAttributeValues(FieldNames.DEFDOC_ST_ELEMENT,
                FieldNames.DEFDOC_ST_ATTRIBUTE, new String[] {path});
        }
    }
	
	public DefinitionDocument(String docName, String content)
	{
		super(docName, content);
	} // end constructor
	
	protected DefinitionDocument(String docName, byte[] content)
	{
		super(docName, content);
	} 
	
	public void addAttachmentTo(String docID, String attachment)
	{
		// An empty target means the top-level ATTACHMENTS list. This default is the literal
		// "SUBMISSION", while getAttachments defaults to getTopLevelElementName().
		if(docID == null || docID.length() == 0)
			docID = "SUBMISSION";
		
		try
		{
			Document xmldoc = getDomDocument();
			
			NodeList attachmentList = xmldoc.getElementsByTagName("ATTACHMENTS");
			NodeList docList = xmldoc.getElementsByTagName("DOCLIST");
			for(int i = 0; i < attachmentList.getLength(); ++i)
			{
				// An ATTACHMENTS element is matched by its owner: the parent's tag name, or the
				// docID attribute when the parent is a DOCUMENT. For example, <DOCUMENT
				// docID="A1"><ATTACHMENTS/> matches "A1".
				Node parent = attachmentList.item(i).getParentNode();
				String parentName = parent.getNodeName();
				if(parentName.equals("DOCUMENT"))
					parentName = ((Element)parent).getAttribute("docID");
				if(parentName.equals(docID))
				{
					Element t = xmldoc.createElement("ATTACH");
					t.setAttribute("docRef", attachment);
					attachmentList.item(i).appendChild(t);
					
					// The new DOCUMENT gets its own empty ATTACHMENTS so that a later call can
					// attach documents to this attachment by its docID.
					t = xmldoc.createElement("DOCUMENT");
					t.setAttribute("docID", attachment);
					docList.item(0).appendChild(t);
					t.appendChild(xmldoc.createElement("ATTACHMENTS"));
				} // end if
			} // end for
			
			// Clearing the file and regenerating content_ makes getContent return the edited XML
			// rather than the original file bytes. Failures are only logged, so callers cannot
			// tell whether the attachment was added.
			documentFile_ = null;
			content_ = getContentsFromDocument();
		} // end try
		catch(Exception e)
		{
			_log.error("DefinitionDocument: addAttachmentTo: Problem adding attachment", e);
		} // end catch
	} // end DefinitionDocument$addAttachmentTo
	
	/**
	 * Returns the docRef values of the ATTACH children under the first matching ATTACHMENTS
	 * element, in document order. The result is an empty array when nothing matches or an error
	 * occurs.
	 */
	public String []getAttachments(String docID)
	{
		String []array = new String[0];
		
		if(docID == null || docID.length() == 0)
			docID = this.getTopLevelElementName();
		
		try
		{
			Document xmldoc = getDomDocument();
			
			NodeList attachmentList = xmldoc.getElementsByTagName("ATTACHMENTS");
			for(int i = 0; i < attachmentList.getLength(); ++i)
			{
				Node parent = attachmentList.item(i).getParentNode();
				String name = parent.getNodeName();
				if(name.equals("DOCUMENT"))
					name = ((Element)parent).getAttribute("docID");
				if(name.equals(docID))
				{
					List l = new LinkedList();
					NodeList attachments = attachmentList.item(i).getChildNodes();
					for(int j = 0; j < attachments.getLength(); ++j)
					{
						Node t = attachments.item(j);
						if(t.getNodeName().equals("ATTACH"))
							l.add(((Element)t).getAttribute("docRef"));
					} // end for
					array = new String[l.size()];
					for(int j = 0; j < l.size(); ++j)
						array[j] = (String)l.get(j);
					return array;
				} // end if
			} // end for
		} // end try
		catch(Exception e)
		{
			_log.error("DefinitionDocument: getAttachments: Problem finding attachments", e);
			return new String[0];
		} // end catch		
		
		return array;
	} // end DefinitionDocument$getAttachments
	
	// Abstract methods from MessageObj
	// These methods identify the type of sub message content is 
	// stored within the document.
	public FormType getFormType()
	{
		// The form type is the submission type's string, so both reflect one attribute.
		SubmissionType st = getSubmissionType();
		return new FormType(st.getString());
	} // end DefinitionDocument$getFormType
	
	public SubmissionType getSubmissionType()
	{
		return new SubmissionType(
			getAttributeValue(FieldNames.DEFDOC_ST_ELEMENT,
				FieldNames.DEFDOC_ST_ATTRIBUTE));
	} // end DefinitionDocuent$getSubmissionType

	public String getTopLevelElementName()
	{
		return FieldNames.DEFDOC_TL_ELEMENT;
	} // end DefinitionDocument$getTopLevelElementName
}
