package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

public class InfrastructureException extends RuntimeException {
    public InfrastructureException() {
        super();
    }

    public InfrastructureException(String string) {
        super(string);
    }

    /**
     * The throwable is not kept; only the message survives.
     */
    public InfrastructureException(String string, Throwable throwable) {
        super(string);
    }

    /**
     * Copies only the message, so the original stack trace is lost.
     */
    public InfrastructureException(Throwable throwable) {
        super(throwable.getMessage());
    }
}
