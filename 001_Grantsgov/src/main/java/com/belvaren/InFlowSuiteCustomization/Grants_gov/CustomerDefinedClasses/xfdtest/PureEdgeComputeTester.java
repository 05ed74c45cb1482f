/*
 * Runs TestPackageComputes over stored grant submission XFDs. testAllSubmitted queries GRANT
 * attachments named submission.xfd, skips oversized blobs and tests at most two per application
 * id, handing each remaining blob's bytes to a ThreadedVersion thread named after its process id.
 * Concurrency is bounded through the shared count in ThreadCount: the launcher waits in 30-second
 * steps while the count is at MAX_THREAD_COUNT, and each worker increments it on start and
 * decrements it in a finally block. A failing test writes a report file under TEMP_DIR.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xfdtest;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Main class
 */
public class PureEdgeComputeTester
{

    private static Logger _log = Logger.getLogger(PureEdgeComputeTester.class);


    /**
     * Joins attachments, status, form data and applications on process id and application id, with
     * doctype and attachment name as the two bind parameters. Ordering by application id
     * descending keeps all rows of one application adjacent, which the per-application throttle in
     * testAllSubmitted depends on.
     */
    private static final String THE_QUERY =
        "select ta.processid, tp.applicationid, ta.xmlobj from " +
        "\ttformdata tf, tattachments ta, tapplications tp, tstatus ts" +
        "\twhere ta.processid = ts.processid and " +
        "\tts.processid = tf.processid and" +
        "\ttf.tfd_applicationid = tp.applicationid and " +
        "  ta.doctype=? and ta.name=? order by tp.applicationid desc, ta.processid desc";

    /**
     * Same join as THE_QUERY narrowed to a single process id, bound as a third parameter, so no
     * ordering is needed.
     */
    private static final String PROCESSID_QUERY =
        "select ta.processid, tp.applicationid, ta.xmlobj from " +
        "\ttformdata tf, tattachments ta, tapplications tp, tstatus ts" +
        "\twhere ta.processid = ts.processid and " +
        "\tts.processid = tf.processid and" +
        "\ttf.tfd_applicationid = tp.applicationid and " +
        "  ta.doctype=? and ta.name=? and ta.processid = ?";

    private static final String SUBMISSION_XFD_NAME = "submission.xfd";
    private static final String GRANT_DOCTYPE = "GRANT";

    /** Anything above this arbitrary size won't be tested */
    private static final int SIZE_THRESHOLD = 5000000;

    /**
     * Result-set column labels read by name; the blob column is read directly as XMLOBJ.
     */
    private static final String PROCESSID = "PROCESSID";
    private static final String APPLICATIONID = "APPLICATIONID";
    /**
     * Reports from failing tests are written here as <processId>.report. If the directory does not
     * exist, FileOutputStream throws, and the worker only logs that.
     */
    private static final String TEMP_DIR = "/tmp/pe_compute_test";

    /**
     * Throttle here the number of applications we will test per applicationID
     */
    private static final int MAX_APP_ID = 2;

    public byte[] getSubmissionContent( String processId ) throws Exception
    {
        _log.debug( "Not yet implemented!!" );
        return (new byte[0]);
    }

    /**
     * Builds a new JDBC connection from the SystemConfiguration keys for URL, user, password and
     * driver class. Loading the driver class by name lets it register with DriverManager before
     * getConnection runs. The caller owns the returned connection and must close it.
     */
    private Connection getConnection() throws Exception
    {
        String connString = SystemConfiguration.getString("DBCONNSTR");
        String userId     = SystemConfiguration.getString("DBUSERID");
        String password   = SystemConfiguration.getString("DBUSERPWD");
        String driverClass = SystemConfiguration.getString("DBDRIVER");
        SystemConfiguration.getString("DBSCHEMA");

        Connection con = null;
        _log.debug( "Connecting to the database" );
        Class driver = Class.forName(driverClass);
        driver.newInstance();
        con = DriverManager.getConnection( connString, userId, password);
        return( con);
    }

    /**
     * Test All the XFD's that we've got
     * @throws Exception
     */
    public void testAllSubmitted() throws Exception
    {
        Connection con = null;
        ResultSet rs = null;

        try
        {
            con = getConnection();
            String query = THE_QUERY;
            PreparedStatement statement = con.prepareStatement(query);
            // Binds the two placeholders of THE_QUERY: doctype GRANT and attachment name
            // submission.xfd.
            statement.setString(1, GRANT_DOCTYPE);
            statement.setString(2, SUBMISSION_XFD_NAME);

            if(_log.isDebugEnabled()) {
                _log.debug( "Testing .... " + query);
            }

            rs = statement.executeQuery();

            String trackingNumber = "";      // The InFlow process id
            String applicationId  = "";      // The Grants.gov applicationId
            Blob xmlObject;                  // The Xfd

            byte[] bytes;                    // The bytes from the Xfd
            long length;

            // Throttle state: the application id of the last tested row and how many consecutive
            // rows of it have been seen. This is only correct because THE_QUERY sorts by
            // application id.
            String prevAppId = "";
            int appIdCount = 0;

            while (rs.next())
            {
                trackingNumber = rs.getString(PROCESSID);
                applicationId  = rs.getString(APPLICATIONID);
                xmlObject      = rs.getBlob("XMLOBJ");

                length = xmlObject.length();
                // Blobs of SIZE_THRESHOLD bytes or more are skipped before they reach the throttle
                // counter. The bound also keeps length within int range for the cast below.
                if( length < SIZE_THRESHOLD){
                    // Example with MAX_APP_ID 2: three consecutive rows for application A give
                    // counts 0, 1 and 2. The third reaches the limit and is skipped, so at most
                    // two submissions per application are tested.
                    if( applicationId.equals( prevAppId)){
                        appIdCount++;
                    }
                    else{
                        appIdCount = 0;
                    }

                    if( appIdCount >= MAX_APP_ID){
                        if( _log.isDebugEnabled()){
                            _log.debug( "Skipping " + trackingNumber + " -- too many of appId : " + applicationId);
                        }
                        continue;
                    }

                    _log.debug("Testing [TrackingNumber=" + trackingNumber + ", ApplicationId=" + applicationId + "] ...");
                    // JDBC Blob positions are 1-based, so this reads the whole blob from its first
                    // byte.
                    bytes = xmlObject.getBytes(1L, (int) length );
                    _log.debug( "Retrieved " + bytes.length + " bytes...");

                    long totalMem = Runtime.getRuntime().totalMemory();
                    _log.debug( "Total memory is : " + totalMem);

                    /**
                     * Start the test in a separate thread -- blocking maybe
                     */
                    //------------------------------------------------------
                    boolean done = false;
                    // Polls ThreadCount under its class lock. While MAX_THREAD_COUNT workers are
                    // counted as running, it sleeps 30 seconds before checking again, and an
                    // interrupt only cuts one wait short.
                    do{
                        synchronized( ThreadCount.class){
                            if( ThreadCount.getCount() < ThreadCount.MAX_THREAD_COUNT){
                                done = true;
                            }
                        }
                        if( ! done ){
                            try{
                                _log.debug( "Waiting -- Running ThreadCount = " + ThreadCount.getCount());
                                Thread.sleep( 30000);
                                _log.debug( "Finished Waiting -- Running ThreadCount = " + ThreadCount.getCount());
                            }
                            catch( InterruptedException quiet){
                                // quiet
                            }
                        }

                    }while(! done);

                    ThreadedVersion tv = new ThreadedVersion( bytes);
                    // The thread name is the process id, which the worker uses in its log lines
                    // and as its report file name.
                    Thread t = new Thread( tv, trackingNumber);
                    t.start();
                    //------------------------------------------------------

                    prevAppId = applicationId;
                }
                else{
                    if( _log.isDebugEnabled()){
                        _log.debug( "Skipping " + trackingNumber + " -- to large to bother testing ...");
                    }
                }
            }
        }
        catch (Exception ex)
        {
            _log.error("Error encountered while getting submission data", ex);
            throw( ex);
        }
        finally
        {
            // Each close has its own try, so a failure in one does not stop the others. This
            // includes the case where rs or con was never assigned because the connection or query
            // failed. The statement is reached through the result set.
            try
            {
                Statement statement = rs.getStatement();
                statement.close();
            }
            catch (Exception ignore) {}

            try
            {
                rs.close();

            }
            catch (Exception ignore) {}

            try
            {
                con.close();
            }
            catch (Exception ignore) {}
        } // finally
    }


    /**
     * Configures log4j from the file named by the LogConfigFile system property, then runs one
     * full pass. Exceptions are logged rather than propagated. Worker threads started by the pass
     * may still be running when main returns.
     */
    public static void main( String args[]){

        String log4jConfig = System.getProperty("LogConfigFile");
        PropertyConfigurator.configure(log4jConfig);

        _log.info( "Starting PureEdgeComputeTester ");

        PureEdgeComputeTester pct = new PureEdgeComputeTester();
        try{
            pct.testAllSubmitted();
        }
        catch( Exception e){
            _log.error( "Caught exception during test!!!", e);
        }
    }

    /**
     * This class allows us to run several parallel tests
     */
    private class ThreadedVersion implements Runnable
    {
        /**
         * The XFD content under test, cleared in doTest's finally block. DEFAULT_ITERATIONS is the
         * comparison count passed to TestPackageComputes.
         */
        private byte[] bytes;
        private static final int DEFAULT_ITERATIONS = 20;

        ThreadedVersion( byte[] bytes){
            this.bytes = bytes;
        }

        public void run()
        {
            doTest();
        }

        /**
         * Registers itself in ThreadCount, pauses 30 seconds, then runs TestPackageComputes. The
         * decrement sits in a finally block, so it happens even when the test throws, which keeps
         * the launcher's wait loop from stalling on a dead worker.
         */
        public void doTest(){
            synchronized( ThreadCount.class){
                ThreadCount.setCount(ThreadCount.getCount() + 1);
            }
            _log.debug( "Running -- ThreadCount = " + ThreadCount.getCount());
            String threadName = Thread.currentThread().getName();

            try{
                _log.debug( "Taking a breather = " + Thread.currentThread().getName());
                Thread.sleep( 30000);
                _log.debug( "Finished taking a breather = " + Thread.currentThread().getName());
            }
            catch( InterruptedException quiet){
                // quietly
            }

            TestPackageComputes tpc = null;
            try
            {
               tpc = new TestPackageComputes( bytes);
               tpc.setNumDefaultComparisonIterations( DEFAULT_ITERATIONS);
               // A false result from test() is treated as failure, and only then is a report file
               // created.
               if (! tpc.test())
               {
                   _log.debug( "Found errors " + threadName);
                   FileOutputStream fos = null;
                   try
                   {
                       fos = new FileOutputStream( new File( TEMP_DIR + "/" + threadName + ".report"));
                       tpc.printTestResults(new PrintWriter( fos));
                   }
                   catch( IOException ioex)
                   {
                       _log.error(ioex.getLocalizedMessage(), ioex);
                   }
                   finally
                   {
                       // An IOException from close here escapes to the outer catch, where it is
                       // logged like any other test error.
                       if (fos != null)
                           fos.close();
                       fos = null;
                   } // finally
               }  // if !test
            }
            catch( Exception e)
            {
                _log.error( e.getLocalizedMessage(), e);
            }
            finally
            {
                // Dropping the references and requesting a garbage collection lets the blob bytes
                // be reclaimed before the slot is released to another worker.
                bytes = null;
                tpc = null;
                Runtime.getRuntime().gc();

                synchronized( ThreadCount.class)
                {
                    ThreadCount.setCount(ThreadCount.getCount()-1);
                    _log.debug( "Completed testing : " + Thread.currentThread().getName());
                }
            }
        }

    }

}
