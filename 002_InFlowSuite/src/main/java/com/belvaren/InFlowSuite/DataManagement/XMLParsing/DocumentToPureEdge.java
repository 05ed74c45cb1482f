package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.PureEdge.error.UWIException;

import java.io.ByteArrayInputStream;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * Loads the most recent XFD document of a work item into a new XFDReaderWriter. The caller
 * receives the loaded reader/writer.
 */
public class DocumentToPureEdge
{

	private static final String xfdDefinitionName = "submission.xfd";
	private static final String xfdDefinitionUpdateName = "submission_update.xfd";

	private static Logger _log = Logger.getLogger(DocumentToPureEdge.class);

	/**
	* Creates the new document from the existing document, removes the signatures,
	* sets the signature name (ex. taxpayer/spouse) and sets the submit button
	* to active=on, and the modifiable to on as well.
		 @param workItemId the transaction id of the workitem
	* @throws ProcessingException
	*/
	public XFDReaderWriter copy(String workItemId)
		throws ProcessingException
	{
		WorkItem w = new WorkItem(workItemId);
		FormType ff = w.getFormType();

		// get new doc for manipulation
		XFDReaderWriter rw = getNewDoc(getLatestDocument(workItemId, w));

		String eTarget = ff.getSignatureButton();
		String sLabel = ff.getSignatureLabel();
		String sBlock = ff.getSignatureBlock();
		String submitButton = ff.getSubmitButton();

		try
		{
			String sigLabel = "";
			String button_value = "";

			// The button value must be copied into the label before the signature nodes are
			// deleted below.
			if (rw.doesNodeExist(eTarget + ".value"))
			{
				button_value = rw.getNodeValue(eTarget + ".value");

				if (button_value != null && button_value.length() > 0)
				{
					if (rw.doesNodeExist(sLabel))
					{
						rw.putLiteral(sLabel , button_value);
					}
				}
			}

			if (rw.doesNodeExist(sLabel + ".active"))
			{
				sigLabel = sLabel + ".active";
				rw.putOptionLiteral(sigLabel, "on");
			}

			// Signatures are cleared first. Each node is then checked again before the button and
			// block nodes themselves are deleted.
			if (rw.doesNodeExist(eTarget))
				rw.deleteSignature(eTarget);
			if (rw.doesNodeExist(sBlock))
				rw.deleteSignature(sBlock);


			if (rw.doesNodeExist(eTarget))
				rw.deleteNode(eTarget);
			if (rw.doesNodeExist(sBlock))
				rw.deleteNode(sBlock);

			// set submit button to be on
			rw.putOptionLiteral(submitButton + ".active", "on");
			// set modifiable to on for the return tab
			rw.putOptionLiteral("global.global.ufv_settings[modifiable]", "on");
		}
		catch (UWIException e)
		{
			_log.error("DocumentToPureEdge.copy: UWI Exception" + e.getMessage(), e);
			try
			{
				rw.destroy();
			} catch (ProcessingException e1)
			{
				_log.error("DocumentToPureEdge.copy: Error cleaning up PureEdge temp data", e1);
			}
			// The UWIException survives only as message text; it is not passed on as the cause.
			throw new ProcessingException("", "DocumentToPureEdge.copy: UWI Exception" + e.getMessage());
		}
		catch (ProcessingException e)
		{
			try
			{
				rw.destroy();
			} catch (ProcessingException e1)
			{
				_log.error("DocumentToPureEdge.copy: Error cleaning up PureEdge temp data", e1);
			}
			throw e;
		}

		return rw;
	}

	/**
	* Returns the document marked as updated if there is one, otherwise
	* the original.
		 @param workItemId id of the work item
	 * @param w the work item to manipulate
	* @throws ProcessingException
	*/
	private XFDStructuredDocument getLatestDocument(String workItemId, WorkItem w)
		throws ProcessingException
	{
		Submission submission = w.getSubmission();
		if (submission == null)
		{
			throw new ProcessingException("", "getLatestDocument: could not get Submission for: " + workItemId);
		}

		// try to get the original and updated, only one of them should be
		// there at a time, giving priority to the updated
		LinkedList list = submission.getDocuments();
		// The loop stops once both names are found, and the first match of each name wins. The
		// update takes priority whatever its position: with [submission.xfd,
		// submission_update.xfd], index 1 is returned.
		int originalIndex = -1;
		int updateIndex = -1;
		for (int i = 0; i < list.size() && (originalIndex < 0 || updateIndex < 0); i++)
		{
			if (((EFileDocument) list.get(i)).getName().equals(xfdDefinitionName))
			{
				originalIndex = i;
			} else if (((EFileDocument) list.get(i)).getName().equals(xfdDefinitionUpdateName))
			{
				updateIndex = i;
			}
		}

		if (updateIndex > -1)
		{
			// The list entries must be XFDStructuredDocument instances, otherwise the cast throws
			// ClassCastException.
			return (XFDStructuredDocument) list.get(updateIndex);
		} else if (originalIndex > -1)
		{
			return (XFDStructuredDocument) list.get(originalIndex);
		}

		throw new ProcessingException("", "getLatestDocument: no original or updated documents were found for : " + workItemId);
	}

	/**
	* Helper Method:
	* Gets a new XFD Reader/Writer populated with the content of the given document
	*/
	private XFDReaderWriter getNewDoc(StructuredDocument sDoc)
		throws ProcessingException
	{

		XFDReaderWriter xfdReaderWriter = null;

		// Load current form content
		byte[] inputBuffer = sDoc.getContent();
		ByteArrayInputStream bais = new ByteArrayInputStream(inputBuffer);

		try
		{
			// gets a new wrapper object
			xfdReaderWriter = new XFDReaderWriter();

			// loads the PEAPI with the version from the config files
			xfdReaderWriter.initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));

			// loads the data into the data DOM tree
			xfdReaderWriter.loadData(bais);


		} catch (ProcessingException e)
		{
			// clean up code
			try
			{
				// On a load failure the partly set up reader/writer is destroyed before the
				// rethrow; only a generic message is passed on.
				if (xfdReaderWriter != null)
				{
					xfdReaderWriter.destroy();
				}
			} catch (ProcessingException e1)
			{
				_log.error("SubmissionPEDownloadServlet.reply:Error cleaning up PureEdge temp data", e1);
			}

			_log.debug("SubmissionPEDownloadServlet.reply: Processing Error in XFD or WorkFlow");
			throw new ProcessingException("", "DocumentToPureEdge.getNewDoc: Could not retieve the new document");
		}

		return xfdReaderWriter;
	}

	/**
	* Helper Method:
	* Gets a new XFD Reader/Writer populated with the the xfd in the string
	*/
	private XFDReaderWriter getNewDoc(String xfd)
		throws ProcessingException
	{

		XFDReaderWriter xfdReaderWriter = null;

		try
		{
			// gets a new wrapper object
			xfdReaderWriter = new XFDReaderWriter();

			// loads the PEAPI with the version from the config files
			xfdReaderWriter.initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));

			// loads the data into the data DOM tree
			xfdReaderWriter.loadData(xfd);

		} catch (ProcessingException e)
		{
			// clean up code
			try
			{
				if (xfdReaderWriter != null)
				{
					xfdReaderWriter.destroy();
				}
			} catch (ProcessingException e1)
			{
				_log.error("SubmissionPEDownloadServlet.reply:Error cleaning up PureEdge temp data", e1);
			}

			_log.debug("SubmissionPEDownloadServlet.reply: Processing Error in XFD or WorkFlow");
			throw new ProcessingException("", "DocumentToPureEdge.getNewDoc: Could not retieve the new document");
		}

		return xfdReaderWriter;
	}


	public static void main(String args[])
	{
		test();
	}

	private static void test()
	{
		try
		{
			_log.debug("using formtype");
			DocumentToPureEdge dtpe = new DocumentToPureEdge();
			XFDReaderWriter rw = dtpe.copy("D50000081");
			rw.saveForm("/tmp/copy.xfd");
		}
		catch (Exception e)
		{
			_log.error("error: " + e.getMessage(), e);

		}
	}

	/**
	 * Loads the latest document as it is, without the signature and flag changes made by copy.
	 */
	public XFDReaderWriter exactCopy(String workItemId)
		throws ProcessingException
	{
		WorkItem w = new WorkItem(workItemId);
		w.getFormType();

		return  getNewDoc(getLatestDocument(workItemId, w));
	}
}
