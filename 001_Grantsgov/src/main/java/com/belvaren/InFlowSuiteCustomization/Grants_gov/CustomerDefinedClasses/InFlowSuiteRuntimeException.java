/*
 * Unchecked exception that can hold a second throwable in its own field, apart from the standard
 * cause. When one is held, the message, the string form and all three stack-trace printers add it
 * after this exception's own. The held throwable is not passed to the superclass as the cause.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

public class InFlowSuiteRuntimeException extends RuntimeException
{
    private Throwable _throwable = null;

    public InFlowSuiteRuntimeException()
    {
        super();
    } // end public InFlowSuiteRuntimeException

    public InFlowSuiteRuntimeException(String pMessage)
    {
        super(pMessage);
    } // end public InFlowSuiteRuntimeException


	public InFlowSuiteRuntimeException (String pMessage, Throwable pCausedByThrowable)
	{
		super(pMessage);
		_throwable = pCausedByThrowable;
	} // end public InFlowSuiteRuntimeException

	/**
	 *  Returns the throwable passed when this object was instantiated
	 */
	public Throwable getWrappedException() {
		return _throwable;
	} // end

	/**
	 * This exception's trace is printed first, then the held throwable's trace, to the same
	 * stream.
	 */
	public void printStackTrace(java.io.PrintStream pPrintStream)
	{
		if (getWrappedException()==null)
		{
			super.printStackTrace(pPrintStream);
		}
		else
		{
			super.printStackTrace(pPrintStream);
			getWrappedException().printStackTrace(pPrintStream);
		}
	} // end

	public void printStackTrace(java.io.PrintWriter pPrintWriter)
	{
		if (getWrappedException()==null)
		{
			super.printStackTrace(pPrintWriter);
		}
		else
		{
			super.printStackTrace(pPrintWriter);
			getWrappedException().printStackTrace(pPrintWriter);
		}
	} // end

	public void printStackTrace()
	{
		if (getWrappedException()==null)
		{
			super.printStackTrace();
		}
		else {
			super.printStackTrace();
			getWrappedException().printStackTrace();
		}
	} // end

	public String getMessage()
	{
		if (getWrappedException()==null)
		{
			return super.getMessage();
		}
		else
		{
			// A message of "Lookup failed" with a held throwable whose message is "timeout" gives
			// "Lookup failed CAUSE:  timeout"; a null own message shows as "null".
			StringBuffer message = new StringBuffer();
			message.append(super.getMessage());
			message.append(" CAUSE:  "+getWrappedException().getMessage());
			return message.toString();
		}
	} // end

	public String toString()
	{
		if (getWrappedException()==null)
		{
			return super.toString();
		}
		else
		{
			StringBuffer message = new StringBuffer();
			// The prefix matches Throwable.toString, with the class name followed by ": " and the
			// message only when there is one; the held throwable's toString is added after "
			// CAUSE:  ".
			message.append(getClass().getName() + (super.getMessage() != null ? ": " + super.getMessage() : ""));
			message.append(" CAUSE:  "+getWrappedException().toString());
			return message.toString();
		}
	} // end

} // InFlowSuiteRuntimeException
