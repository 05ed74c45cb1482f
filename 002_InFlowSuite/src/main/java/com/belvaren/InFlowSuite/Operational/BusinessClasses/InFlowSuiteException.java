/*
 * A checked exception that carries a message and an optional wrapped Throwable, given by the
 * three-argument constructor. The wrapped exception is kept only in _throwable and never handed to
 * the superclass. That is why the overridden printStackTrace, getMessage and toString methods each
 * check getWrappedException and add the wrapped exception's output after their own. Without a
 * wrapped exception every override falls back to the plain Throwable behaviour.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
* InFlowSuiteException generic InFlowSuite exception, optionally wrapping a cause
*/


public class InFlowSuiteException extends Exception
{
        /**
         * Stays null for the no-argument and message-only constructors; passing null as
         * wrappedException behaves the same as passing none.
         */
        private Throwable _throwable = null;

        /**
         * Constructs empty generic InFlowSuite exception
         */
        public InFlowSuiteException (  )
        {
                super();
        }


        /**
         * Constructs generic InFlowSuite exception with given message
         */
        public InFlowSuiteException (String message )
        {
                super(message);
        }


        /**
         * Constructs generic InFlowSuite exception with given message and wrapped exception
         */
        public InFlowSuiteException (String message, Throwable wrappedException )
        {
                super(message);
                _throwable = wrappedException;
        }


        /**
         * Get wrapped exception
         */
        public Throwable getWrappedException ()
        {
                return _throwable;
        }



        /**
         * @see java.lang.Throwable#printStackTrace( PrintStream s )
         */
        public void printStackTrace ( java.io.PrintStream s )
        {
                // Prints this exception's trace first and then the wrapped exception's full trace
                // to the same stream, so both appear in that order.
                if ( getWrappedException () == null )
                {
                        super.printStackTrace(s);
                }
                else
                {
                        super.printStackTrace(s);
                        getWrappedException().printStackTrace(s);
                }
        }


        /**
         * @see java.lang.Throwable#printStackTrace( PrintWriter s )
         */
        public void printStackTrace ( java.io.PrintWriter s )
        {
                if ( getWrappedException () == null )
                {
                        super.printStackTrace(s);
                }
                else
                {
                        super.printStackTrace(s);
                        getWrappedException().printStackTrace(s);
                }
        }


        /**
         * @see java.lang.Throwable#printStackTrace()
         */
        public void printStackTrace (  )
        {
                // Both traces go to the default error stream used by Throwable.printStackTrace().
                if ( getWrappedException () == null )
                {
                        super.printStackTrace();
                }
                else
                {
                        super.printStackTrace();
                        getWrappedException().printStackTrace();
                }
        }


        /**
         * Message of this exception, followed by the wrapped exception's message if any
         */
        public String getMessage (  )
        {
                String message = null;

                if ( getWrappedException () == null )
                {
                        message = super.getMessage();
                }
                else
                {
                        // For example, message "Save failed" with a wrapped message "disk full"
                        // yields "Save failed CAUSE:  disk full"; a null message on either side is
                        // appended as the text null.
                        StringBuffer sbMessage = new StringBuffer();
                        sbMessage.append(super.getMessage());
                        sbMessage.append(" CAUSE:  " );
                        sbMessage.append(getWrappedException ().getMessage());
                        message = sbMessage.toString();
                }

                return message;
        }



        /**
         * @see java.lang.Throwable#toString()
         */
        public String toString ()
        {
                String sRet = null;

                if ( getWrappedException () == null )
                {
                        sRet = super.toString();
                }
                else
                {
                        StringBuffer sbBuffer = new StringBuffer();
                        // Builds the class name and message by hand from super.getMessage()
                        // instead of calling super.toString(). Throwable.toString() goes through
                        // the overridden getMessage(), so the cause text would then appear twice.
                        sbBuffer.append(getClass().getName() + (super.getMessage() != null ? ": " + super.getMessage() : ""));
                        sbBuffer.append(" CAUSE:  ");
                        // Uses the wrapped exception's toString(), so its class name follows the
                        // marker; a wrapped InFlowSuiteException nests its own cause the same way.
                        sbBuffer.append(getWrappedException().toString());
                        sRet = sbBuffer.toString();
                }

                return sRet;
        }
}
