package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

public class InfrastructureException extends RuntimeException {
    public InfrastructureException() {
        super();
    }

    public InfrastructureException(String string) {
        super(string);
    }

    /**
     * Keeps the message and the throwable as its cause.
     */
    public InfrastructureException(String string, Throwable throwable) {
        super(string, throwable);
    }

    /**
     * Copies the message and keeps the throwable as its cause.
     */
    public InfrastructureException(Throwable throwable) {
        super(throwable.getMessage(), throwable);
    }
}
