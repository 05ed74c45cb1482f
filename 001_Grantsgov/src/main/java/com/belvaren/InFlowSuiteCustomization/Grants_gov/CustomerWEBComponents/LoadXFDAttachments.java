/*
 * Turns the attachments of a submitted XFD document into plain maps for callers. getAttachments
 * opens the work item for a workflow id, loads its submission, takes the document named
 * "submission.xfd" and copies each attachment's MIME type, data group, file name and data into a
 * HashMap under the keys mimetype, datagroup, filename and data. main runs this for one fixed id
 * and prints every field except the data.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.AttachmentStruct;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;

import java.util.HashMap;
import java.util.Vector;

public class LoadXFDAttachments 
{
    /**
     * Reused as scratch space for each attachment in the loop, so after a call it holds the last
     * attachment read.
     */
    AttachmentStruct attachmentStruct;

    public Vector getAttachments(String workflowId)
    {
        Vector attachmentVector = new Vector();
        WorkItem workItem = null;

        try
        {
            workItem = new WorkItem(workflowId);
            // Called only for its effect before getDocument; its return value is not used.
            workItem.getSubmission();  // need the submission to get the documents

            // The "submission.xfd" document is the submitted xfd file.
            XFDStructuredDocument xfdDoc = (XFDStructuredDocument)workItem.getDocument("submission.xfd");
            
            Vector attachments = xfdDoc.getXFDAttachments(null);

            // Translate the vector into a vector of hashmaps
            for (int i=0; i<attachments.size(); i++)
            {
                HashMap attachmentHash = new HashMap();
                attachmentStruct = (AttachmentStruct)attachments.get(i);
                attachmentHash.put("mimetype",  attachmentStruct.mimeType);
                attachmentHash.put("datagroup", attachmentStruct.dataGroup);
                attachmentHash.put("filename",  attachmentStruct.fileName);
                attachmentHash.put("data",      attachmentStruct.attachmentData);
                attachmentVector.add(attachmentHash);
                
            }
        }
        catch(Exception e)
        {
            System.out.println("Exception: "+e.getMessage());
            // Any failure, including a failed cast, is rethrown as a RuntimeException naming the
            // workflow id, with the original exception as its cause.
            throw new RuntimeException("Unable to load attachments for " + workflowId, e);
        }
        return attachmentVector;
    }

    public static void main(String[] args)
    {
        String submissionId = "GRANT00000028";
        Vector attachmentVector = new LoadXFDAttachments().getAttachments(submissionId);
        for (int i=0; i<attachmentVector.size(); i++)
        {
            HashMap attachment = (HashMap)attachmentVector.get(i);
            System.out.println("Attachment #: "+i);
            System.out.println("  Mimetype:   "+attachment.get("mimetype"));
            System.out.println("  Datagroup:  "+attachment.get("datagroup"));
            System.out.println("  Filename:   "+attachment.get("filename"));

            System.out.println("-------------------------");
        }

        // An empty result reaches here without an exception, so a submission with no attachments
        // prints only this line.
        if (attachmentVector.size() == 0)
            System.out.println("No attachments for submission");
    }
}
