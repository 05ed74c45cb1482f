/*
 * Defines a Submission subtype whose constructors mirror Submission's, plus one that builds a
 * rejected copy of an existing Submission. The copy constructor hands receipt ID, type string,
 * name and definition to the superclass, then adds the source's contacts, documents, errors and
 * recipients one by one through the add methods. It then copies name, process ID and timestamp
 * with setters. pack does nothing.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;

import java.util.LinkedList;
import java.util.Vector;

public class RejectedSubmission extends Submission

{
    /**
     * The first five constructors pass their arguments to Submission unchanged.
     */
    public RejectedSubmission(ReceiptID receiptID) throws ProcessingException {
        super(receiptID);
    }

    public RejectedSubmission(ReceiptID receiptID, String stype) throws ProcessingException {
        super(receiptID, stype);
    }

    public RejectedSubmission(ReceiptID receiptID, String stype, String name) throws ProcessingException {
        super(receiptID, stype, name);
    }

    public RejectedSubmission(ReceiptID receiptID, String stype, String name, ReceiptID processID) throws ProcessingException {
        super(receiptID, stype, name, processID);
    }

    public RejectedSubmission(ReceiptID receiptID, String stype, String name, DefinitionDocument defDoc) {
        super(receiptID, stype, name, defDoc);
    }

    public RejectedSubmission(Submission submission) throws ProcessingException
    {
        // The submission type is turned back into its string form because the superclass
        // constructor takes a string.
        super(submission.getReceiptID(), submission.getSubmissionType().getString(), submission.getName(), submission.getDocumentDefinition());
        //  Bring over the information from the normal Submission
        Vector contacts = submission.getContacts();
        // Each source list may be null; a null list is skipped and nothing is added for it.
        if (contacts != null)
        {
            for (int i = 0; i < contacts.size(); i++)
            {
                addContact((ContactInfo) contacts.get(i));
            }
        }
        LinkedList documents = submission.getDocuments();
        if (documents != null)
        {
            for (int i = 1; i < documents.size(); i++)
            {
                addDocument((EFileDocument) documents.get(i));
            }
        }
        LinkedList errors = submission.getErrors();
        if (errors != null)
        {
            for (int i = 0; i < errors.size(); i++)
            {
                addError((ProcessingError) errors.get(i));
            }
        }
        setName(submission.getName());
        // Name, process ID and timestamp are read from the source and set after all lists are
        // copied.
        setProcessID(submission.getProcessID());
        Vector recips = submission.getRecipients();
        if (recips != null)
        {
            for (int i = 0; i < recips.size(); i++)
            {
                addRecipient((RecipientInfo) recips.get(i));
            }
        }
        setTimeStamp(submission.getTimeStamp());
    }

    /**
     * Nothing to pack here.
     */
    public void pack()

    {
    }

}
