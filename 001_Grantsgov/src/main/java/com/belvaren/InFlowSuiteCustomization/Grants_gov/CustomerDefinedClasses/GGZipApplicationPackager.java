/*
 * Builds one combined zip for an agency download and closes the matching workflow items.
 * zipAppPackages writes a timestamped zip file under the configured temp directory. It adds one
 * entry per process ID, holding the stored agency zip from getDocumentZip, then reads the whole
 * file back through loadFileData and returns its bytes. closeItem separately completes the
 * RetrieveApplications work items for a process ID, using a workflow manager created on first use
 * and kept in a static field. Lookup and read failures become empty byte arrays, and closeItem
 * reports failure as false.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.CreateZIP;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.DBSystemStorage;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowManager;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FileBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * <p>Title: GGZipApplicationPackager</p>
 */

public class GGZipApplicationPackager {
    private static Logger _log =
            Logger.getLogger(GGZipApplicationPackager.class);
    /**
     * Read once at class load. The output name is built by plain concatenation, so any directory
     * separator must already end the configured value.
     */
    private static String TEMPDIR = SystemConfiguration.getString("TEMP");
    static DBSystemStorage submissionStorage = new DBSystemStorage();
    WorkflowWorkItemInfo activity;
    /**
     * Created lazily by closeItem and then shared by all instances.
     */
    private static WorkflowManager wfm = null;

    /**
     * GGZipApplicationPackager
     * Constructor
     */
    public GGZipApplicationPackager() {}

    /**
     * Packs the agency zip of each given application into one agency zip
     * package, written under the temp directory, and returns its contents.
     *
     * @param processIds Vector
     * @param userid String
     * @return byte[]
     */
    public byte[] zipAppPackages(Vector processIds, String userid) {

        // An empty vector returns an empty array without creating any file.
        if (processIds.size() > 0) {
            CreateZIP zipFile = new CreateZIP();
            Date date = new Date();
            // kk is the hour of day from 1 to 24, so the 14-digit stamp shows midnight as 24. Two
            // calls for the same user within the same second produce the same file name.
            DateFormat df1 = new SimpleDateFormat("yyyyMMddkkmmss");
            String zippedXMLFileName = TEMPDIR + userid + df1.format(date) + ".zip";
            ZipOutputStream zos = zipFile.createZipFile(zippedXMLFileName);
            _log.debug("Agency Zip File Name = : " + zippedXMLFileName);
            for (int i = 0; i < processIds.size(); i++) {
                String processId = (String)processIds.get(i); 
                _log.debug("Applications Downloaded: " + processIds.get(i));

                try {
                    // getDocumentZip does not throw, so a missing agency zip passes empty content
                    // to generateZipFile rather than reaching the catch. The catch handles
                    // failures inside generateZipFile and lets the loop continue with the next ID.
                    zos = zipFile.generateZipFile(processId + ".zip",
                            getDocumentZip(processId) , zos);
                    _log.debug("Name of Zipped File inside of Agency zip File :" +
                               processId + ".zip");
                } catch (Exception e) {
                    _log.error("Agency Zip could not be created because ProcessId does not exist", e);
                }
            } //end-for
            // The stream is closed before the read-back so the file holds the finished archive.
            // The file itself stays in the temp directory.
            zipFile.closeZip(zos);
            _log.debug("Creation of Zip File is complete");
            return loadFileData(zippedXMLFileName);
        }
        String ss = new String("");
        return ss.getBytes();
    }


    /**
     * Opens each work item of the RetrieveApplications activity for this process ID and completes
     * it with result 0. Returns true when the loop finishes, including when the list is empty. Any
     * exception returns false, possibly after some items were already completed.
     */
    public boolean closeItem(String processId) {
        _log.debug("Processid in closeItem " + processId);
        try {
            if (wfm == null) {
                // Uses the workflow user configured under WFUSERID.
                wfm = WorkflowManager.getInstance(SystemConfiguration.getString("WFUSERID"));
                _log.debug("Workflow Manager Userid" + wfm);
            }
            AbstractList wlist = wfm.getWorkListForWorkItem(processId,
                    "RetrieveApplications");
            _log.debug("Vector for WorkList of WorkItem" + wlist);
            Iterator iterator = wlist.iterator();
            while (iterator.hasNext()) {
                WorkflowWorkItemInfo w = (WorkflowWorkItemInfo)iterator.next();
                wfm.openWorkItem(w.referenceString_);
                wfm.completeWorkItem(w.referenceString_, 0);
            }
            return true;
        } catch (Exception e) {
            _log.error("Exception e: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * getDocumentZip
     *
     * @param processId String
     * @return byte[]
     */
    public byte[] getDocumentZip(String processId) {
        String str = "";
        
        try{
			// Looks up the file whose nature is AGENCYZIP_ID for this process ID. retrieveLOB is
			// called before getFilelob is read.
			FileBean afb=FileBean.queryForPidNatureId(processId, null, GrantApplication.AGENCYZIP_ID);
			
			if (afb==null)
				throw new Exception("Failed to return the AgencyZip FileBean.");
	
			afb.retrieveLOB();
			// A null or zero-length lob is treated the same as a missing record.
			if (afb.getFilelob() == null || afb.getFilelob().length == 0)
				throw new Exception("Returned AgencyZip FileBean with Empty Filelob.");
				
			_log.info("For "+processId+": Retrieved Agency Zip Created with Preference: "+afb.getNature()+" of size="+afb.getFilelob().length+" bytes.");				
			return afb.getFilelob();
			
		} catch (Exception ex){
			_log.error("GGZipApplicationPackager:getDocumentZip Exception: "+ex.getMessage(),ex);
	        // Every failure returns an empty array, so callers cannot tell a missing zip from an
	        // error.
	        String ss = new String("");
	        byte[] bss = ss.getBytes();
	        return bss;  //"No AgencyZip."
        }
    }

    /**
     * loadFileData
     *
     * @param filename String
     * @return byte[]
     */
    private byte[] loadFileData(String filename) {
        byte[] byteFileData = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(filename);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int data;

            // Copies one byte per read call until the end of the stream.
            while ((data = in.read()) != -1) {
                out.write(data);
            }
            byteFileData = out.toByteArray();
        } catch (IOException e) {
            // A read failure returns an empty array, and the finally block still closes the
            // stream.
            _log.error("IOException: " + e.getMessage(), e);
            String ss = new String("");
            return ss.getBytes();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    _log.error("IOException: " + e.getMessage(), e);
                }
            }
        }
        return byteFileData;
    }
    
    /**
     * getDocument
     *
     * @param processId String
     * @param docId String
     * @return byte[]
     */
    private byte[] getDocument(String processId, String docId) {
        // Reads the document content by docId, passing the process ID as both of the first two
        // arguments.
        return submissionStorage.getDocumentContent(processId,
                processId, docId, false);
    }

    //MAIN method for testing
    public static void main(String[] args) {

        try {
            // Packages one fixed receipt ID for user HHS and writes the result to TEST.ZIP in the
            // working directory.
            GGZipApplicationPackager zip = new GGZipApplicationPackager();
            String receiptId = "GRANT00000092";
            Vector pids = new Vector();

            pids.add(receiptId);
            byte[] bb = zip.zipAppPackages(pids,"HHS");

            FileOutputStream fos = new FileOutputStream(new File("TEST.ZIP"));

            fos.write(bb);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            _log.error("Exception: " + e.getMessage(), e);
            return;
        }

    }


}
