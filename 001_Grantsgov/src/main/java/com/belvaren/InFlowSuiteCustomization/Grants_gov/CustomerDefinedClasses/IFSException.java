/*
 * Checked base exception that records an origin throwable: itself when built with no argument or a
 * message, otherwise the throwable passed in.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

/**
 * Base exception that remembers the throwable it originated from.
 */

public class IFSException extends Exception {
    
    private Throwable origin;
    
    public IFSException() {
        origin = this;
    }

    public IFSException(String string) {
        super(string);
        origin = this;
    }

    public IFSException(Throwable origin) {
        this.origin = origin;
    }

    public Throwable getOrigin() {
        return origin;
    }
    
}
