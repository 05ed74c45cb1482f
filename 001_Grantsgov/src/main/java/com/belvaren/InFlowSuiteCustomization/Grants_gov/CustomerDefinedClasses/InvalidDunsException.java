/*
 * IFSException subtype whose three constructors pass their argument unchanged to the matching
 * IFSException constructor.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

public class InvalidDunsException extends IFSException {
    public InvalidDunsException() {
        super();
    }

    public InvalidDunsException(String string) {
        super(string);
    }

    public InvalidDunsException(Throwable origin) {
        super(origin);
    }

}
