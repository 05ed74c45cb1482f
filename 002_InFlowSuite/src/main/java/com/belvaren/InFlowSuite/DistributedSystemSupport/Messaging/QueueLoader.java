/*
 * Moves serialized Submission files from a directory onto a JMS queue. The constructor opens a
 * JMSProducer and one session through getSession, which registers the sender that send(obj,
 * session) needs. Every file in every loadQueue call goes through that session. The good and bad
 * counters and the done flag accumulate across calls and are never reset.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/**
 * QueueLoader command-line utility program will load all the serialized
 * submissions in the specified directory into the specified queue using the
 * JMSProducer class.
 * <p>
 * <b>Note: </b> The directory must contain <b>only</b> serialized submissions. Any
 * non-serialized submission object will not be loaded on the queue, and will report
 * an error.
 * 
 */
public class QueueLoader {
    private JMSProducer queue_;
    private QueueSession     session_;
    private int goodSubmission = 0;
    private int badSubmission = 0;
    private boolean submissionStatus = false;

    private static Logger _log =  Logger.getLogger(QueueLoader.class);

    public QueueLoader( String queueName ) throws ProcessingException {
        queue_ = new JMSProducer( queueName );
        session_ = queue_.getSession();
    }

    public void loadQueue( File dir ){
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be listed; that case
        // is logged and treated as an empty listing, so done still becomes true.
        if ( files == null ){
            _log.error("Unable to list files in " + dir.getName() );
            files = new File[0];
        }


        for ( int i=0; i<files.length; i++ ){
            File file = files[i];
            // Subdirectories and unreadable files are skipped without being counted.
            if ( file.isFile() && file.canRead() ){
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream( file );
                    ObjectInputStream ois = new ObjectInputStream( fis );
                        Object obj = ois.readObject();                    
                        if ( obj instanceof Submission ){
                        Submission sub = (Submission) obj;
                        // The file is deleted only after the send returns, so a failed send leaves
                        // it on disk to be loaded again and counts it as bad.
                        queue_.send( sub, session_ );
                        ois.close();
                        file.delete();
                        _log.debug( "Placed " + sub.getReceiptID().toString() + " into the queue" );
                        goodSubmission++;
                    } else {
                        _log.debug("Unable to load " + file.getName() + " from " + dir.getName() );
                        _log.debug(" * Did not contain a Submission object.");
                        _log.debug(" * Instead it was " + obj.getClass().getName());
                        // Files holding another object type are counted as bad but kept on disk.
                        badSubmission++;
                    }
                } catch( Exception excp ){
                    _log.error("Unable to load " + file.getName() + " from " + dir.getName() );
                    _log.error(" * Exception " + excp.getClass().getName() + " was thrown.", excp);
                    // Read, deserialization and send failures are counted here, and the file
                    // stream is closed in the finally block.
                    badSubmission++;                    
                } finally {
                    if ( fis != null ){
                        try { fis.close(); } catch( Exception ignore ){ }
                    }
                }
            }
        }
        // Set once the pass over the listing ends, even when every file failed.
        submissionStatus = true;
    }

    public int getGoodCount(){
        return goodSubmission;
    }

    public int getBadCount(){
        return badSubmission;
    }

    public boolean done(){
        return submissionStatus;
    }

    public void loadQueue( String dirName ){
        loadQueue( new File(dirName) );
    }
}
