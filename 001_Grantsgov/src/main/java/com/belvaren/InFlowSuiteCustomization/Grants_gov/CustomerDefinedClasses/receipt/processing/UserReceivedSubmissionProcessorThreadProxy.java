/*
 * Runs a wrapped submission processor on a new background thread for each submission, so process
 * returns as soon as that thread starts. The superclass constructor calls init(Class), which this
 * class overrides to validate the class and then build one instance through its no-argument
 * constructor. That single instance serves every thread this proxy starts. The inner runner calls
 * the instance and logs either success or any exception, so processing failures never reach the
 * caller of process.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.processing;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.UserReceivedSubmission;

import org.apache.log4j.Logger;

public class UserReceivedSubmissionProcessorThreadProxy extends UserReceivedSubmissionProcessorProxy 
{
        
        static Class threadProxyClass;

        /**
         * Binds the logger to this class through the cached loadClass lookup.
         */
        private static Logger _log = Logger.getLogger(threadProxyClass != null ? threadProxyClass : (threadProxyClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.processing.UserReceivedSubmissionProcessorThreadProxy")));

    /**
     * Has no initializer, and that matters: init sets it while the superclass constructor runs,
     * and a field initializer here would run afterwards and overwrite it.
     */
    private UserReceivedSubmissionProcessor processor;
    private boolean deleteOnProcessCompletion = false;

    public UserReceivedSubmissionProcessorThreadProxy(Class aProcessorClass) throws ReceivedSubmissionProcessingException 
    {
        super(aProcessorClass);
    }

    void init(Class aProcessorClass) throws ReceivedSubmissionProcessingException
    {
        super.init(aProcessorClass);
        try
        {
            // Class.newInstance needs an accessible no-argument constructor; each failure comes
            // out as one of the two exceptions below, wrapped with the class in the message.
            processor = (UserReceivedSubmissionProcessor) aProcessorClass.newInstance();
        } 
        catch (InstantiationException ie)
        {
            throw new ReceivedSubmissionProcessingException("Could not instantiate the proxy'd Processor ("+aProcessorClass+") Caught InstantiationException", ie);
        } 
        catch (IllegalAccessException iae)
        {
            throw new ReceivedSubmissionProcessingException("Could not instantiate the proxy'd Processor ("+aProcessorClass+") Caught IllegalAccessException", iae);
        }
    }

    public UserReceivedSubmissionProcessorThreadProxy(String aProcessorClassName) throws ReceivedSubmissionProcessingException 
    {
        super(aProcessorClassName);
    }

    /**
     * Stores the flag and passes it on to the wrapped processor.
     */
    public void setDeleteOnProcessCompletion(boolean deleteOnProcessCompletion) 
    {
        this.deleteOnProcessCompletion = deleteOnProcessCompletion;
        // Forwarding keeps the wrapped instance's flag in step with the value the getter reports.
        processor.setDeleteOnProcessCompletion(deleteOnProcessCompletion);
    }

    public boolean getDeleteOnProcessCompletion() 
    {
        return deleteOnProcessCompletion;
    }

    public void process(UserReceivedSubmission aReceivedSubmission) throws ReceivedSubmissionProcessingException 
    {

        // The thread name is the receipt ID followed by " Processor"; for example, receipt 42
        // gives "42 Processor".
        String processorThreadName = aReceivedSubmission.getReceivedSubmission().getReceiptID().toString() + " Processor";
        UserReceivedSubmissionProcessorRunner rspRunner = new UserReceivedSubmissionProcessorRunner(aReceivedSubmission);
        Thread aProcessingThread = new Thread(rspRunner, processorThreadName);
        
        _log.info("Starting thread to process ReceiptID="+aReceivedSubmission.getReceivedSubmission().getReceiptID()+" for submitter="+aReceivedSubmission.getSubmitter()+" in Thread \""+aProcessingThread.getName()+"\""); 
        
        // The thread is never joined, so completion and errors show up only in the log.
        aProcessingThread.start();

    }
    
    /**
     * Binds one submission to the proxy's shared processor so it can run on its own thread.
     */
    class UserReceivedSubmissionProcessorRunner implements Runnable {
        
        UserReceivedSubmission submission;
        
        UserReceivedSubmissionProcessorRunner(UserReceivedSubmission aReceivedSubmission) {
            this.submission = aReceivedSubmission;
        }
        
        public void run() {
            // Catches Exception so a processor failure is logged at fatal level with its stack
            // trace instead of ending the thread unreported; Errors are not caught here.
            try {
                processor.process(submission);
                _log.info("Finished Processing "+submission.getReceiptID());
            } 
            catch (Exception ex)
            {
                String errorMessage = "While Processing Submission "+submission.getReceiptID()+": Caught Exception: "+ex.getLocalizedMessage();
                _log.fatal(errorMessage, ex);
            }
        }
    }

        /**
         * A static helper of this class itself, so the unqualified call in the logger initializer
         * above resolves to this method.
         */
        static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
