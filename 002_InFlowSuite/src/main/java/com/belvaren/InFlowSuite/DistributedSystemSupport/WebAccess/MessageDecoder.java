/*
 * Unpacks a MIME message in two passes with the IPWorks Mime component and writes each inner part
 * as a file in a temp directory. The constructor stores the receipt number, target directory and
 * message text, and reads the IPWORKS_KEY setting. doDecode parses the outer message and rebuilds
 * part 1 as a standalone message from its headers and decoded body. It then parses that message
 * and writes every resulting part under the temp directory after isWithinDirectory confirms the
 * name stays inside it. Failures are logged with the receipt number and reported as false.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import ipworks.IPWorksException;
import ipworks.Mime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: MessageDecoder
 * </p>
 * <p>
 * Description:
 * <ul>
 * <li> Decode the message passed by MIME into original format
 * </ul>
 * </p>
 */
public class MessageDecoder
{
    // //// Attributes ///////
    private String      receiptN;
    private String      tempDirectory;
    private String      originalFilePath;
    /**
     * Value of IPWORKS_KEY, handed to setOK on both Mime instances in doDecode.
     */
    private String      key;

    private static Logger       _log = Logger
        .getLogger(com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess.MessageDecoder.class);

    // //////////////////////// Constructors //////////////////

    public MessageDecoder(String tempDir, String receiptN, String originalFilePath)
        throws ProcessingException {

        this.receiptN = receiptN;
        this.tempDirectory = tempDir;
        this.originalFilePath = originalFilePath;
        this.key = ReceiptServletConfiguration.getString("IPWORKS_KEY");
    }

    // ////////////// methods /////////////////////////

    /**
     * Decode message
     *
     * @return boolean
     */
    public boolean doDecode() {
        try {
            if (SystemConfiguration.getBoolean("DEBUG"))
                _log.debug("MessageDecoder: doDecode: Start");

            // The string is converted to bytes in the platform default charset, and those bytes
            // are given to setMessage as the outer message.
            byte[] orgFiles = originalFilePath.getBytes();

            Mime theMiemMessage = new Mime();
            theMiemMessage.setOK(this.key); // The key

            // First decode of Mime
            theMiemMessage.setAction(5);
            theMiemMessage.setMessage(orgFiles);

            theMiemMessage.setAction(1);

            ByteArrayOutputStream outs = new ByteArrayOutputStream();
            // delete header information file
            File headerFile = new File(theMiemMessage.getPartFilename(0));
            headerFile.delete();
            // Part 1's headers, a CRLF and then its decoded body are written together as a new
            // message, with the CRLF ending the header block for the second parse. Parts of the
            // outer message other than 0 and 1 are not used.
            outs.write((theMiemMessage.getPartHeaders(1)).getBytes());
            outs.write("\r\n".getBytes());
            outs.write(theMiemMessage.getPartDecodedString(1));
            // delete the second part that not useful
            File unnecessaryFile = new File(theMiemMessage.getPartFilename(1));
            unnecessaryFile.delete();
            byte[] grabingSubMessage = outs.toByteArray();
            outs.close();

            // Second decode of Mime
            Mime bodyPartMessage = new Mime();
            bodyPartMessage.setOK(this.key);
            bodyPartMessage.setAction(5);
            bodyPartMessage.setMessage(grabingSubMessage);
            bodyPartMessage.setAction(2);

            // Containment is checked for each part before its file is created, so one bad name
            // aborts the loop with IOException and doDecode returns false; files already written
            // for earlier parts remain.
            File baseDir = new File(tempDirectory + File.separator);
            for (int i = 0; i < bodyPartMessage.getPartCount(); i++) {
                File toFile = new File(tempDirectory + File.separator
                                + bodyPartMessage.getPartFilename(i));
                if (!isWithinDirectory(baseDir, toFile)) {
                    throw new IOException("Part file name outside of temp directory: "
                                    + bodyPartMessage.getPartFilename(i));
                }
                toFile.createNewFile();
                FileOutputStream restoreFile = new FileOutputStream(toFile);
                restoreFile.write(bodyPartMessage.getPartDecodedString(i));
                // The decoded bytes were already copied into toFile above, so the component's own
                // decoded file for this part is removed.
                File tempFile = new File(bodyPartMessage.getPartDecodedFile(i));
                tempFile.delete();
            }

            // reset original miem message
            theMiemMessage.setAction(5);
            bodyPartMessage.setAction(5);

        } catch (IPWorksException mee) {
            _log.error(receiptN + " : MessageDecoder: doDecode: Error at IPWorks.Mime : "
                            + mee.getMessage(), mee);
            return false;
        } catch (IOException e) {
            _log.error(receiptN + " : MessageDecoder: doDecode: Error at grabing PartMessage : " +
                            e.getMessage(), e);
            return false;
        }
        return true;
    }// end doDecode()

    /**
     * Compares canonical paths, which resolve '..' segments and links. The trailing separator
     * matters: with base /tmp/work, the file /tmp/work2/x has a canonical path that starts with
     * '/tmp/work' but not with '/tmp/work/', so it is rejected.
     */
    private static boolean isWithinDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }
}// end class
