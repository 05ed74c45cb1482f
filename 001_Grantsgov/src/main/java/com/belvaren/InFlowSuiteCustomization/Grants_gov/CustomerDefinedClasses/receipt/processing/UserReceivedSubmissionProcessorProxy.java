/*
 * Holds a processor class for received submissions after checking that the class implements
 * UserReceivedSubmissionProcessor, and leaves processing and the delete-on-completion flag to
 * subclasses. Both constructors lead to init(Class). The name form first resolves the class with
 * Class.forName. A subclass that overrides init(Class) has its version run from inside this
 * constructor. The interface Class object is looked up once and then cached in a static field that
 * every instance shares.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.processing;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.UserReceivedSubmission;

public abstract class UserReceivedSubmissionProcessorProxy implements UserReceivedSubmissionProcessor {
    
    private Class _realProcessorClass = null;
    
    public UserReceivedSubmissionProcessorProxy(Class aProcessorClass) throws ReceivedSubmissionProcessingException {
        init(aProcessorClass);
    }
    
    /**
     * Rejects any class that is not assignable to the interface before storing it, so a
     * constructed proxy always holds a checked class.
     */
    void init(Class aProcessorClass) throws ReceivedSubmissionProcessingException {
        Class interfaceClazz = processorInterface != null ? processorInterface : (processorInterface = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.processing.UserReceivedSubmissionProcessor"));
        if (!interfaceClazz.isAssignableFrom(aProcessorClass)) {
            throw new ReceivedSubmissionProcessingException(false, "The specified class \""+aProcessorClass.getName()+"\" is not a subclass of \""+interfaceClazz.getName()+"\""); 
        }
        _realProcessorClass = aProcessorClass;
    }
    
    public UserReceivedSubmissionProcessorProxy(String aProcessorClassName) throws ReceivedSubmissionProcessingException {
        init(aProcessorClassName);
    }
    
    void init(String aProcessorClassName) throws ReceivedSubmissionProcessingException {
        Class clazz = null;
        try {
            // A name that cannot be resolved is wrapped in ReceivedSubmissionProcessingException,
            // and the ClassNotFoundException is kept as its cause.
            clazz = Class.forName(aProcessorClassName);
        } catch (ClassNotFoundException cnfe) {
            throw new ReceivedSubmissionProcessingException(false, "The specified UserReceivedSubmissionProcessor class name \""+aProcessorClassName+"\" could not be found", cnfe);
        }
        init(clazz);
    }
    
    public Class getRealProcessorClass() {
        return _realProcessorClass;
    }
    
    public abstract void process(UserReceivedSubmission aReceivedSubmission) throws ReceivedSubmissionProcessingException;
    
    public abstract boolean getDeleteOnProcessCompletion();
    public abstract void setDeleteOnProcessCompletion(boolean deleteOnCompletion);
    
    /**
     * Filled by init(Class) on first use and reused after that.
     */
    static Class processorInterface;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lookup can sit
     * inside expressions and field initializers without a throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
