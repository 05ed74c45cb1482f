package com.belvaren.InFlowSuite.EFilingServices.Acceptance;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * This is the Acceptance Queue writer, where acceptance has not been written
 * yet. In the interim, it writes data to a file
 * @todo write data to a data-dictionary-based data store
 */
public class AcceptanceQueueWriter implements AcceptanceActivity
{
private File outputDirectory_;

/**
 Constructor. Sets up the output directory.
 */
public AcceptanceQueueWriter()
{
	outputDirectory_ = new File(SystemConfiguration.getString("ACCEPTANCEQUEUEOUTPUT"));
	// mkdir creates only the last path element and leaves an existing directory as it is.
	outputDirectory_.mkdir();

}

/**
 * Write the message to a data store. The interim (FS) storage is as a serialized object
 */
public void processMessage( MessageObj messageObj )
	throws ProcessingException
{
	// only submissions are written, one file per receipt id
	if (messageObj instanceof Submission)
	{
		try
		{
			Submission sub = (Submission) messageObj;
			String receiptIDString = sub.getReceiptID().toString();
			// The file name is the receipt id's string form, so a later submission with the same
			// id overwrites the earlier file.
			File f = new File(outputDirectory_, receiptIDString);
			ObjectOutputStream oos;
			FileOutputStream fos = new FileOutputStream(f);
			try
			{
				oos = new ObjectOutputStream(fos);
				oos.writeObject(sub);
				oos.close();
			}
			finally
			{
				fos.close();
			}
		}
		catch (Exception e)
		{
			// Any I/O or serialization failure reaches the caller as a ProcessingException with
			// only the message text. Messages that are not submissions are ignored without error.
			throw new ProcessingException (e.getLocalizedMessage());
		}
	}
}
}
