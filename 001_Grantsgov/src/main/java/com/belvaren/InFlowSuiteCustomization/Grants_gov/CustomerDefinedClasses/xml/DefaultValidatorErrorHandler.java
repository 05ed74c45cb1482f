package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Default Error handler for the XML Schema Validation process and provides a 
 * 	simple method to check for all the Errors and Warnings that occurred while 
 * 	validating an XML document against the provided Schema.  
 */
public class DefaultValidatorErrorHandler implements ValidatorErrorHandler {

    /** List of all errors and warnings that have been returned by a Schema Validation Process. */
    private java.util.List problems = null;
    /** List of all errors that have been returned by a Schema Validation Process. */
    private java.util.List errors = null;
    /** List of all fatal errors that have been returned by a Schema Validation Process. */
    private java.util.List fatalErrors = null;
    /** List of all warnings that have been returned by a Schema Validation Process. */
    private java.util.List warnings = null;

    /**
     * Default constructor.
     */
    public DefaultValidatorErrorHandler()
    {
    	super();
    }
    
    /**
     * Adds the input SAXParseException to the list of problems in this
     * 	DefaultValidatorErrorHandler.
     * @param exception SAXParseException to be added to this object's internal list of problems.
     */
    private void addProblem(SAXParseException exception)
    {
        // Every list is created on first use, so each getter returns null, not an empty list,
        // until a problem of that kind is reported.
        if(this.problems == null)
        {
            this.problems = new java.util.ArrayList();
        }
        this.problems.add(exception);
    }

    /**
     * If the XML document being validated violates a constraint that is not fatal 
     * 	but is not acceptable according to the processor's default settings 
     * 	(modifiable), this method will be called. Parsers are free to report 
     * 	specific cases of errors as either fatal errors or regular errors. 
     * 	Applications cannot assume that if one error is reported then all further 
     * 	errors of this type should be reported.  That is, the processor is allowed 
     * 	to continue to report errors of this type, but only fatal errors need to 
     * 	be guaranteed to be reported.  
     * 
     * @param exception The error information encapsulated in a SAX parse exception.
     * @exception SAXException Any SAX exception, possibly wrapping another exception.
     */
    public void error(SAXParseException exception) throws SAXException 
    {
        // None of the callbacks throw, so the parser carries on after recoverable errors and every
        // one is collected. Each report lands in problems and in exactly one kind list, so
        // problems.size() equals the sum of the other three.
        this.addProblem(exception);
        if(this.errors == null)
        {
            this.errors = new java.util.ArrayList();
        }
        this.errors.add(exception);
    }
    
 
    /**
     * If this XML document violates a constraint that, if violated, will prevent 
     * 	the document from being later reported to be valid and further parsing will
     * 	not be attempted, this method will be called. (i.e. if a Fatal Error gets 
     * 	thrown, further parsing and validating will prevent the document from later 
     * 	being valid.  As such, further parsing and validating will not be attempted.)  
     * 
     * @param exception The error information encapsulated in a SAX parse exception.
     * @exception SAXException Any SAX exception, possibly wrapping another exception.
     */
    public void fatalError(SAXParseException exception) throws SAXException 
    {
        // Recording instead of throwing does not guarantee further reports, because after a fatal
        // error SAX allows the parser to stop.
        this.addProblem(exception);
        if(this.fatalErrors == null)
        {
            this.fatalErrors = new java.util.ArrayList();
        }
        this.fatalErrors.add(exception);
    }
    
    /**
     * Report a warning. This method, if overridden to not throw exceptions, will
     * 	not cause the parser to stop processing the document.
     * 
     * @param exception The warning information encapsulated in a SAX parse exception.
     * @exception SAXException Any SAX exception, possibly wrapping another exception.*/
    public void warning(SAXParseException exception) throws SAXException 
    {
        this.addProblem(exception);
        if(this.warnings == null)
        {
            this.warnings = new java.util.ArrayList();
        } 
        this.warnings.add(exception);
    }
    
    /**
     * @return true if no errors or fatal errors were reported (warnings are
     *  ignored) and false otherwise.
     */
    public boolean isValid()
    {
        // Warnings never make a document invalid. A handler that has seen nothing, or was just
        // reset, reports valid.
        return (this.hadErrors() == false
                &&
                this.hadFatalErrors() == false
               );
    }

    public void reset()
    {
    	// The lists go back to null rather than empty, matching the state of a new handler. Call
    	// this before reusing the handler for another document.
    	this.fatalErrors = null;
    	this.errors = null;
    	this.warnings = null;
    	this.problems = null;
    }

    /**
     * The internal list is returned, not a copy, or null if nothing of that kind was reported.
     */
    public java.util.List getProblems()
    {
    	return this.problems;
    }
    public java.util.List getWarnings()
    {
    	return this.warnings;
    }
    public java.util.List getErrors()
    {
    	return this.errors;
    }
    public java.util.List getFatalErrors()
    {
    	return this.fatalErrors;
    }

    /**
     * Checks for the presence of any problem during validation.
     * @return true if a problem occured (warning, error, or fatal error,
     * 		 and false otherwise.
     */
    public boolean hadProblems()
    {
    	// A null list and an empty one both count as no problems.
    	return (this.problems != null
    			&&
    			this.problems.size() > 0
    			);
    }
    public boolean hadWarnings()
    {
    	return (this.warnings != null
 			    &&
    			this.warnings.size() > 0
    			);
    }
    public boolean hadErrors()
    {
    	return (this.errors != null
			    &&
    			this.errors.size() > 0
    			);
    }
    public boolean hadFatalErrors()
    {
    	return (this.fatalErrors != null
			    &&
			    this.fatalErrors.size() > 0
    			);
    }
    
    public String toString()
    {
		if(this.hadProblems() == false)
		{
			// Nothing at all was reported, warnings included.
			return "The Document is Valid!";
		}
    	StringBuffer retVal = new StringBuffer(
    					   "DefaultValidationHandler found "
    						+this.problems.size()
    						+" problems:"
    		   );
    	// Sections appear as warnings, errors, then fatal errors, each numbered from 1, which is
    	// why entries are read at i - 1. A line looks like "\t1: (line 12 column 5) message".
    	if(this.hadWarnings())
    	{
    		retVal.append("\n\t"+this.warnings.size()+" Warnings:\n");
    		for(int i = 1; i <= this.warnings.size(); i++)
    		{
    			retVal.append("\t"+i+": (line "
    			              +((SAXParseException)this.warnings.get(i - 1)).getLineNumber()
    			              +" column "
    			              +((SAXParseException)this.warnings.get(i - 1)).getColumnNumber()
    			              +") "
    			              +((SAXParseException)this.warnings.get(i - 1)).getLocalizedMessage()
    			              +"\n"
    						 );
    		}
    	}
    	if(this.hadErrors())
    	{
    		retVal.append("\n\t"+this.errors.size()+" Errors:\n");
    		for(int i = 1; i <= this.errors.size(); i++)
    		{
    			retVal.append("\t"+i+": (line "
    			              +((SAXParseException)this.errors.get(i - 1)).getLineNumber()
    			              +" column "
    			              +((SAXParseException)this.errors.get(i - 1)).getColumnNumber()
    			              +") "
    			              +((SAXParseException)this.errors.get(i - 1)).getLocalizedMessage()
    			              +"\n"
    						 );
    		}
    	}
    	if(this.hadFatalErrors())
    	{
    		retVal.append("\n\t"+this.fatalErrors.size()+" FatalErrors:\n");
    		for(int i = 1; i <= this.fatalErrors.size(); i++)
    		{
    			retVal.append("\t"+i+": (line "
    			              +((SAXParseException)this.fatalErrors.get(i - 1)).getLineNumber()
    			              +" column "
    			              +((SAXParseException)this.fatalErrors.get(i - 1)).getColumnNumber()
    			              +") "
    			              +((SAXParseException)this.fatalErrors.get(i - 1)).getLocalizedMessage()
    			              +"\n"
    						 );
    		}
    	}
        retVal.append("\nThe document is ");
    	// Only errors or fatal errors add "NOT". A report with warnings only still ends in
    	// "valid!".
    	if(this.isValid() == false)
    	{
    		retVal.append("NOT ");
    	}
        retVal.append("valid!");
    	
    	return retVal.toString();
    }
    
}
