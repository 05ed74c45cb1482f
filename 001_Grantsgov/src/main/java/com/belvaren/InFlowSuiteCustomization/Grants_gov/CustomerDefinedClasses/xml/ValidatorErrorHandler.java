package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml;

import org.xml.sax.ErrorHandler;

/**
 * Error handler for the XML Schema Validation process.  Provides a 
 * 	simple method to check for Errors and Warnings that occurred while 
 * 	validating an XML document against a Schema.  
 */
public interface ValidatorErrorHandler extends ErrorHandler 
{
    /**
     * @return true if the validated document is considered valid 
     * 			and false otherwise.
     */
    public boolean isValid();

    /**
     * Removes all previous problems gathered by this ErrorHandler.
     */
    public void reset();
}
