package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.PureEdge.StringHolder;
import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * <p>Description: Reads and writes XFD forms</p>
 */
public class XFDReaderWriter extends XFDReader {
    /**
     * Static logger shared by every instance of this class.
     */
    private static Logger _log = Logger.getLogger(com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReaderWriter.class);

    public XFDReaderWriter() {
        super();
    }

    /**
     * Checks to see if the Node exists. If it doesn't, a new node with the name passed in is created and returned. This method
     * only looks for and creates a <b>text cell</b>.
     *
     * @param nodeName java.lang.String
     * @return FormNodeP
     * @throws ProcessingException
     */
    public FormNodeP createLiteralNode(String nodeName) throws ProcessingException {
        // Example: "SubmissionDef.SUBJECT" is looked up as "SubmissionDef.SUBJECT.value".
        nodeName = nodeName.concat(".value");
        try {
            FormNodeP myNode = null;
            // Form lookups hold the XFDReader.sema lock so that only one thread at a time calls
            // into the form library through this path.
            synchronized (XFDReader.sema) {
                myNode = entireForm_.dereference(nodeName, 0, 65537);
                if (myNode == null)
                    _log.debug(nodeName + " could not be found in the xfd document.");
            }
            return myNode;
        } catch (UWIException error) {
            _log.debug("Can not load XFD Data (InputStream). Caught " + error.getLocalizedMessage(), error);
            throw new ProcessingException();
        }
    }

    /**
     * Checks to see if the Node exists. If it doesn't, a new node with the name passed in is created and returned. This method
     * only looks for and creates a <b>combo</b>.
     *
     * @param nodeName java.lang.String
     * @return FormNodeP
     * @throws ProcessingException
     */
    public FormNodeP createOptionNode(String nodeName) throws ProcessingException {
        try {
            FormNodeP myNode = null;
            synchronized (XFDReader.sema) {
                myNode = entireForm_.dereference(nodeName, 0, 65537);
                if (myNode == null)
                    _log.debug(nodeName + " could not be found in the xfd document.");
            }
            return myNode;
        } catch (UWIException error) {
            _log.debug("Can not load XFD Data (InputStream). Caught " + error.getLocalizedMessage(), error);
            throw new ProcessingException();
        }
    }

    /**
     * Creates a cell
     * @param pageName The name of the parent page of the target group
     * @param sid The name of the new cell
     * @param groupName The name of the group in which to create the cell
     * @return FormNodeP
     * @throws ProcessingException
     */
    public FormNodeP createCell(String pageName, String sid, String groupName) throws ProcessingException {
        try {
            FormNodeP myNode = null;
            synchronized (XFDReader.sema) {
                FormNodeP pageNode = entireForm_.dereference(pageName, 0, 393216);
                if (pageNode == null) {
                    _log.error("Cannot create cell on non-existent page \"" + pageName + "\"");
                    throw new ProcessingException("Cannot create cell on non-existent page \"" + pageName + "\"");
                }
                // Runs inside the lock so the page node cannot be looked up and changed by two
                // threads at once.
                myNode = pageNode.createCell(sid, groupName);
            }
            return myNode;
        } catch (UWIException error) {
            _log.error("Cannot create cell with sid=\"" +
                    sid + "\" in Group \"" + groupName + "\" on Page \"" + pageName + "\". Caught " + error.getLocalizedMessage(), error);
            throw new ProcessingException("Cannot create cell with sid=\"" +
                    sid + "\" in Group \"" + groupName + "\" on Page \"" + pageName + "\". Caught " + error.getLocalizedMessage());
        }
    }

    /**
     * Sets the field value for the given cell. Used to fill in text cells
     *
     * @param nodeName java.lang.String
     * @param value java.lang.String
     * @throws ProcessingException
     */
    public void putLiteral(String nodeName, String value) throws ProcessingException {
        try {
            FormNodeP myNode = getNode(nodeName);
            if (myNode == null) {
                myNode = createLiteralNode(nodeName);
                if (myNode == null)
                    throw new ProcessingException(nodeName + " could not be found in the xfd document.");
            }

            // A cell that reports a formula keeps its computed value, and the given value is
            // dropped without notice.
            if (!hasFormula(myNode))
                myNode.setLiteral(value);
        } catch (UWIException error) {
            _log.error("Can not load XFD Data (InputStream). Caught " + error.getLocalizedMessage(), error);
            throw new ProcessingException();
        }
    }

    /**
     * Sets the field value for the given cell. Used to fill in Drop down cells
     *
     * @param nodeName java.lang.String
     * @param value java.lang.String
     * @throws ProcessingException
     */
    public void putOptionLiteral(String nodeName, String value) throws ProcessingException {
        try {
            FormNodeP myNode = getOptionNode(nodeName);
            if (myNode == null) {
                myNode = createOptionNode(nodeName);
                if (myNode == null)
                    throw new ProcessingException(nodeName + " could not be found in the xfd document.");
            }
            myNode.setLiteral(value);
        } catch (UWIException error) {
            _log.error("Can not load XFD Data (InputStream). Caught " + error.getLocalizedMessage(), error);
            throw new ProcessingException();
        }
    }

    /**
     * Places a file as an attachment in an XFD Form.
     *
     * @param nodeName The name of the page in which to place the attchment
     * @param data the file data
     * @throws ProcessingException
     */
    public void addAttachment(String nodeName, byte[] data) throws ProcessingException {
        addAttachment(nodeName, data, "application/octet-stream", "TempFile.bin");
    } // addAttachment

    /**
     * Places a file as an attachment in an XFD Form.
     *
     * @param nodeName The name of the page in which to place the attchment
     * @param data the file data
     * @param mimeType the file mime type
     * @param filename the file name
     * @throws ProcessingException
     */
    public void addAttachment(String nodeName, byte[] data, String mimeType, String filename) throws ProcessingException {
        addAttachment(nodeName, data, mimeType, filename, "Message Attachments", null);
    } // addAttachment

    /**
     * Copies a file to the temp directory and encloses it in the given page of the XFD Form.
     *
     * @param nodeName The name of the page in which to place the attchment
     * @param data the file data
     * @param mimeType the file mime type
     * @param filename the file name
     * @param title the file title
     * @param comment a comment for the file
     * @throws ProcessingException
     */
    public void addAttachment(String nodeName, byte[] data, String mimeType, String filename, String title, String comment) throws ProcessingException {
        try {
            String tmpDir = SystemConfiguration.getString("TEMPDIRECTORY");
            FormNodeP page = null;
            page = entireForm_.dereference(nodeName, 0, 393216);
            if (page == null) {
                _log.debug(nodeName + " could not be found in the xfd document.");
                throw new ProcessingException(nodeName + " could not be found in the xfd document.");
            }

            //copy the byte array to a file
            File tempFileDir = new File(tmpDir);
            // mkdir creates only one level, so the parent of TEMPDIRECTORY must already exist.
            if (!tempFileDir.exists()) tempFileDir.mkdir();

            String dir = tmpDir + "XFDTempSpace" + File.separatorChar;
            tempFileDir = new File(dir);
            if (!tempFileDir.exists()) tempFileDir.mkdir();

            File tempFile = new File(tempFileDir, filename);
            // The separator is added so that a sibling such as "XFDTempSpace2" does not pass the
            // prefix check.
            String basePath = tempFileDir.getCanonicalPath() + File.separator;
            // Rejects names that resolve outside the temp folder, e.g. "../x.bin". An existing
            // file with the same name inside the folder is overwritten.
            if (!tempFile.getCanonicalPath().startsWith(basePath)) {
                _log.error("Attachment file name \"" + filename + "\" does not resolve inside " + dir);
                throw new ProcessingException("Attachment file name \"" + filename + "\" does not resolve inside " + dir);
            }
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(data);
            fos.flush();
            fos.close();

            // The library is given the path built from dir, the same location that was checked and
            // written above.
            page.encloseFile(dir + filename, mimeType, title, comment);

            //delete the temp folder
            tempFile.delete();
            // A directory delete only succeeds when the directory is empty, so the folder stays
            // while other files are in it.
            tempFileDir.delete();
        } catch (UWIException error) {
            _log.error("Can not load XFD Data (InputStream). Caught " + error.getLocalizedMessage(), error);
            error.printStackTrace(System.out);
            throw new ProcessingException();
        } catch (IOException error) {
            _log.error("File Processing Error. Caught " + error.getLocalizedMessage(), error);
            error.printStackTrace(System.out);
            throw new ProcessingException();
        }
    } // addAttachment

    /** Copies the contents of the source Node and places the output into the target node
     *
     * @param sourceNodeName The name of the source node from which the data is copied
     * @param targetNodeName The name of the target node in which the data is placed.
     * @param hashMap A Map of FormNodeP objects keyed by node name.
     */

    public void copyPage(String sourceNodeName, String targetNodeName, HashMap hashMap) throws ProcessingException {
        try {

            FormNodeP source = null;
            source = (FormNodeP) hashMap.get(sourceNodeName);

            source.duplicate(entireForm_, 1, targetNodeName);
        } catch (UWIException error) {
            _log.error("XFDReaderWriter.copyPage: Could Not Duplicate Node: " + error.getMessage(), error);
            throw new ProcessingException("", "XFDReaderWriter.copyPage: Could Not Duplicate Node: " + error.getMessage());
        }
    }

    /**
     * Destroys the node in the xfd document using the parameter name
     * @param nodeName the name of the node to destroy
     * @throws ProcessingException
     */
    public void deleteNode(String nodeName) throws ProcessingException {
        try {
            // A missing node is raised as a UWIException so it goes through the same catch and
            // comes out as a ProcessingException.
            FormNodeP myNode = entireForm_.dereference(nodeName, 0, 131072);
            if (myNode != null)
                myNode.destroy();
            else
                throw new UWIException("Could not locate " + nodeName + " node");
        } catch (UWIException error) {
            _log.error("Can not load XFD Data (InputStream). Caught " + error.getLocalizedMessage(), error);
            throw new ProcessingException();
        }
    }

    /**
     * Deletes a signature from the document. the Node must be the node of the signature
     * @param nodeName the name of the node of the signature to delete
     */
    public void deleteSignature(String nodeName) throws UWIException {
        FormNodeP myNode = entireForm_.dereference(nodeName, 0, 131072);
        if (myNode != null)
            entireForm_.deleteSignature(myNode);
        else
            throw new UWIException("Could not locate " + nodeName + " node");
    }



    /**
     * Checks to see if the cell has a formula attached to it.
     * @param node The node to check for a formula
     * @return boolean
     * @throws UWIException
     */
    private boolean hasFormula(FormNodeP node) throws UWIException {
        StringHolder value = new StringHolder();
        node.getInfo(null, null, value, null);
        return value != null &&
                value.value != null &&
                value.value.length() >= 1;
    }

    /**
     * Sets the field value for the given cell. Used to fill in check boxes and radio buttons
     *
     * @param nodeName java.lang.String
     * @param value java.lang.String
     * @throws ProcessingException
     */
    public void putCellGroup(String nodeName, String value) throws ProcessingException {
        try {
            FormNodeP myNode = getCellGroup(nodeName);

            if (myNode == null) {
                _log.debug("The following cell was not found in the form: " + nodeName);
                return;
            }
            if (!hasFormula(myNode)) {
                String temp = myNode.getLiteral();
                // If the current value has no '.', the given value is cut after its first '.'.
                // Example: current "on", value "Group1.on" is stored as "on". A value with no '.'
                // is left as it is.
                if (temp.indexOf('.') == -1) {
                    int index = value.indexOf('.');
                    if (index > -1)
                        value = value.substring(index + 1);
                }
                myNode.setLiteral(value);
            }
        } catch (UWIException error) {
            _log.error("Can not load XFD Data (InputStream). Caught " + error.getLocalizedMessage(), error);
            throw new ProcessingException();
        }
    }
}
