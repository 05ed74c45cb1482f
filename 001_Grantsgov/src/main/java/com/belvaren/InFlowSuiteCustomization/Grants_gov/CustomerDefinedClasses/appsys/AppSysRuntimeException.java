package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InFlowSuiteRuntimeException;

/******************************************************************************************
 * <h3>
 * Application Systems Runtime Exception
 * </h3>
 * <p>
 * The <code>AppSysRuntimeException</code> is a runtime (un-checked) exception thrown when something goes wrong with an
 * operation in the application service layer.
 *
 ****************************************************************************************/
public class AppSysRuntimeException extends InFlowSuiteRuntimeException {

    /**
     * Default Constructor
     */
    public AppSysRuntimeException() {
        // As an unchecked exception, methods that throw this type need not declare it.
        super();
    }

    /**
     * <code>AppSysRuntimeException</code> constructor that allows the exception message
     * @param  msg  A string containing the exception text which is to be displayed 
     *              to the developer.
     */
    public AppSysRuntimeException(String msg) {
        // The message is passed through as given; null is not rejected here.
        super(msg);
    }


    /**
     * <code>AppSysRuntimeException</code> constructor that allows the caller to
     * specify the exception message and throwable cause which is to be displayed to the
     * developer.
     * @param msg       A string containing the exception text which is to be displayed
     *                  to the developer.
     * @param throwable A <code>Throwable</code>, which is the underlying cause of the exception
     */
    public AppSysRuntimeException(String msg, Throwable throwable) {
        // The cause is handed unchanged to the superclass constructor, along with the message.
        super(msg, throwable);
    }    
} // class AppSysRuntimeException
