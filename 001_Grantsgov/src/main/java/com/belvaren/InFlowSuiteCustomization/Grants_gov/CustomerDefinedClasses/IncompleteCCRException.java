/*
 * IFSException subtype with the same three constructors, each passing its argument straight to the
 * matching IFSException constructor.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

public class IncompleteCCRException extends IFSException {
    public IncompleteCCRException() {
        super();
    }

    public IncompleteCCRException(String string) {
        super(string);
    }

    public IncompleteCCRException(Throwable origin) {
        super(origin);
    }
    
}
