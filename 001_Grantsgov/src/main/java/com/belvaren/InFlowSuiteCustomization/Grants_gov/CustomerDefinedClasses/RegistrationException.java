/*
 * Distinct IFSException subtype whose three constructors pass nothing, a message or a cause
 * straight to the matching superclass constructor.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

public class RegistrationException extends IFSException {

    public RegistrationException() {
        super();
    }

    public RegistrationException(String message)
    {
        super(message);
    }

    public RegistrationException(Throwable cause)
    {
        super(cause);
    }
}
