/*
 * Runtime exception for publication dialect failures. Its three constructors forward nothing, a
 * message, or a message and cause to AppSysRuntimeException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;

public class FormVersionPublicationDialectException
        extends AppSysRuntimeException {
    public FormVersionPublicationDialectException() {
        super();
    }

    public FormVersionPublicationDialectException(String msg) {
        super(msg);
    }

    public FormVersionPublicationDialectException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
