package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.MessageType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.SubmissionType;

import java.util.Date;
import java.util.LinkedList;
import java.util.Vector;

/**
 * A submission: its ids, type, name and time stamp, the documents it carries, its contacts,
 * recipients and processing errors. The definition document is the first of the documents and
 * records which document is attached to which ("" or null is the top level). The submission
 * travels on the queues as a JMS ObjectMessage.
 */
public class Submission extends MessageObj implements EFileMessage
{
	private ReceiptID receiptID_;
	private ReceiptID processID_;
	private String type_;
	private String name_;
	private String location_;
	private Date timeStamp_ = new Date();
	private DefinitionDocument definition_;
	private LinkedList documents_ = new LinkedList();
	private Vector contacts_ = new Vector();
	private Vector recipients_ = new Vector();
	private LinkedList errors_ = new LinkedList();

	public Submission(ReceiptID receiptID) throws ProcessingException
	{
		this(receiptID, null);
	}

	public Submission(ReceiptID receiptID, String stype) throws ProcessingException
	{
		this(receiptID, stype, receiptID.toString());
	}

	/**
	 * The definition document starts from the submission.xml template with stype as its type.
	 */
	public Submission(ReceiptID receiptID, String stype, String name) throws ProcessingException
	{
		this(receiptID, stype, name, new DefinitionDocument(stype));
	}

	public Submission(ReceiptID receiptID, String stype, String name, ReceiptID processID) throws ProcessingException
	{
		this(receiptID, stype, name);
		processID_ = processID;
	}

	/**
	 * @param location where the received submission is kept (a file name)
	 */
	public Submission(ReceiptID receiptID, String stype, String name, String location) throws ProcessingException
	{
		this(receiptID, stype, name);
		location_ = location;
	}

	public Submission(ReceiptID receiptID, String stype, String name, DefinitionDocument definition)
	{
		receiptID_ = receiptID;
		processID_ = receiptID;
		type_ = stype;
		name_ = name;
		addDocumentDefinition(definition);
	}

	/**
	 * Replaces the definition document, which stays the first of the documents.
	 */
	public void addDocumentDefinition(DefinitionDocument definition)
	{
		if (definition_ != null)
			documents_.remove(definition_);
		definition_ = definition;
		if (definition != null)
			documents_.addFirst(definition);
	}

	public void addDocument(EFileDocument document)
	{
		documents_.add(document);
	}

	public void addAttachment(EFileDocument document) throws ProcessingException
	{
		addAttachmentTo("", document);
	}

	/**
	 * Adds the document and records it in the definition as attached to the document named parent.
	 */
	public void addAttachmentTo(String parent, EFileDocument document) throws ProcessingException
	{
		if (definition_ == null)
			throw new ProcessingException("Submission " + receiptID_ + " has no definition to attach " + document.getName() + " to");
		definition_.addAttachmentTo(parent, document.getName());
		documents_.add(document);
	}

	/**
	 * The top-level documents: the definition first, then the documents attached to the top level
	 * (a definition that names itself at the top level, an XFDL form, is listed once).
	 */
	public EFileDocument[] getAttachments()
	{
		EFileDocument[] top = getAttachmentsOf("");
		if (definition_ == null || java.util.Arrays.asList(top).contains(definition_))
			return top;
		EFileDocument[] all = new EFileDocument[top.length + 1];
		all[0] = definition_;
		System.arraycopy(top, 0, all, 1, top.length);
		return all;
	}

	/**
	 * The documents attached to the document named parent, in the order they were attached.
	 */
	public EFileDocument[] getAttachmentsOf(String parent)
	{
		if (definition_ == null)
			return new EFileDocument[0];
		String[] names = definition_.getAttachments(parent);
		LinkedList found = new LinkedList();
		for (int i = 0; i < names.length; i++)
		{
			for (int j = 0; j < documents_.size(); j++)
			{
				EFileDocument doc = (EFileDocument) documents_.get(j);
				if (names[i].equals(doc.getName()))
				{
					found.add(doc);
					break;
				}
			}
		}
		return (EFileDocument[]) found.toArray(new EFileDocument[found.size()]);
	}

	public void addContact(ContactInfo contact)
	{
		contacts_.add(contact);
	}

	public void addRecipient(RecipientInfo recipient)
	{
		recipients_.add(recipient);
	}

	public void addError(ProcessingError error)
	{
		errors_.add(error);
	}

	/**
	 * The level of the most severe error, or null when there is none.
	 */
	public ErrorLevel getErrorLevel()
	{
		ErrorLevel level = null;
		for (int i = 0; i < errors_.size(); i++)
		{
			ErrorLevel l = new ErrorLevel(((ProcessingError) errors_.get(i)).getErrorLevelString());
			if (level == null || l.getSeverity() > level.getSeverity())
				level = l;
		}
		return level;
	}

	public LinkedList getErrors()
	{
		return errors_;
	}

	public LinkedList getDocuments()
	{
		return documents_;
	}

	public DefinitionDocument getDocumentDefinition()
	{
		return definition_;
	}

	public Vector getContacts()
	{
		return contacts_;
	}

	public Vector getRecipients()
	{
		return recipients_;
	}

	public ReceiptID getReceiptID()
	{
		return receiptID_;
	}

	public ReceiptID getProcessID()
	{
		return processID_;
	}

	public void setProcessID(ReceiptID processID)
	{
		processID_ = processID;
	}

	/**
	 * The type given to the constructor, else the one the definition names.
	 */
	public SubmissionType getSubmissionType()
	{
		if (type_ == null && definition_ != null)
			return definition_.getSubmissionType();
		return new SubmissionType(type_);
	}

	public MessageType getMessageType()
	{
		return getSubmissionType().getMessageType();
	}

	public String getName()
	{
		return name_;
	}

	public void setName(String name)
	{
		name_ = name;
	}

	public Date getTimeStamp()
	{
		return timeStamp_;
	}

	public void setTimeStamp(Date timeStamp)
	{
		timeStamp_ = timeStamp;
	}

	/**
	 * Brings every document's content into memory before the submission is written.
	 */
	public void pack()
	{
		for (int i = 0; i < documents_.size(); i++)
			((EFileDocument) documents_.get(i)).pack();
	}

	public void unpack()
	{
	}
}
