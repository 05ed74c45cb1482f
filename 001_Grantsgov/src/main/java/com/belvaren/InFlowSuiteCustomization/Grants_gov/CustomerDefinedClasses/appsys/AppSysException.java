package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/******************************************************************************************
 * <h3>
 * Application Systems Exception
 * </h3>
 * <p>
 * The <code>AppSysException</code> is a checked exception thrown when something goes wrong with an
 * operation in the application service layer.
 *
 ****************************************************************************************/
public class AppSysException extends InFlowSuiteException {

    /**
     * Default Constructor
     */
    public AppSysException() {
        super();
    }

    /**
     * <code>AppSysException</code> constructor that allows the exception message
     * @param  msg  A string containing the exception text which is to be displayed 
     *              to the developer.
     */
    public AppSysException(String msg) {
        // The message is passed through as given; null is not rejected here.
        super(msg);
    }


    /**
     * <code>AppSysException</code> constructor that allows the caller to
     * specify the exception message and throwable cause which is to be displayed to the
     * developer.
     * @param msg       A string containing the exception text which is to be displayed
     *                  to the developer.
     * @param throwable A <code>Throwable</code>, which is the underlying cause of the exception
     */
    public AppSysException(String msg, Throwable throwable) {
        // The cause is handed unchanged to the superclass constructor, along with the message.
        super(msg, throwable);
    }    
} // class AppSysException
