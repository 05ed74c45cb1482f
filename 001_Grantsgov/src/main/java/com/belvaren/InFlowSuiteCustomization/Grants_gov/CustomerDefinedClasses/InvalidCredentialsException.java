/*
 * IFSException subtype that adds no state; its no-argument, message and origin constructors defer
 * to the matching IFSException ones.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

public class InvalidCredentialsException  extends IFSException {
    public InvalidCredentialsException() {
        super();
    }

    public InvalidCredentialsException(String string) {
        super(string);
    }

    public InvalidCredentialsException(Throwable origin) {
        super(origin);
    }
}
