package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml;

import org.xml.sax.InputSource;

/**
 * Interface noting classes that implement XSD Schemas
 */
public interface XMLSchemaProvider 
{   
    /**
     * @return InputSource for the Schema this object represents.
     */
    public InputSource getSchemaInputSource();
}
