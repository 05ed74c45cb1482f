/*
 * Groups one FormVersion with its schema, renderer and sample XML so they can be passed around as
 * a unit. The FormVersion object serves as both its FormVersionKey and its FormKey. No check is
 * made that the three components carry the same key as the version.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

/**
 * This aggregates the schema, renderer and sample XML managed for a given FormVersion.
 *
 */
public class FullFormVersion implements FormKeyed, FormVersionKeyed
{
	
    /**
     * Every argument is stored as given with no null check, so any getter may return null.
     */
    public FullFormVersion(FormVersion version, FormVersionSchema schema, FormVersionRenderer renderer, FormVersionSampleXML sampleXML)
	{
		_formVersion = version;
		_formVersionSchema = schema;
		_formVersionRenderer = renderer;
		_formVersionSampleXML = sampleXML;
	}
	
	public FormVersionRenderer getFormVersionRenderer()
	{
		return _formVersionRenderer;
	}
	
    protected void setFormVersionRenderer(FormVersionRenderer renderer)
    {
        _formVersionRenderer = renderer;
    }
    
    public FormVersionSampleXML getFormVersionSampleXML()
    {
        return _formVersionSampleXML;
    }
    
    protected void setFormVersionSampleXML(FormVersionSampleXML sampleXML)
    {
        _formVersionSampleXML = sampleXML;
    }
    
    public FormVersionSchema getFormVersionSchema()
    {
    	return _formVersionSchema;
    }
    
    protected void setFormVersionSchema(FormVersionSchema schema)
    {
    	_formVersionSchema = schema;
    }
    
    /**
     * Changes the key reported by both getters, but does not update the keys held by the schema,
     * renderer or sample XML.
     */
    protected void setFormVersion(FormVersion version)
    {
    	_formVersion = version;
    }
    
    /**
     * Provide the FormVersionKey for this FullFormVersion.
     * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKeyed#getFormVersionKey()
     */
	public FormVersionKey getFormVersionKey()
	{
		// Returns the same FormVersion object that getFormKey returns, viewed through a different
		// interface.
		return _formVersion;
	}

    /**
     * Provide the FormKey for this FullFormVersion.
     * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKeyed#getFormKey()
     */
    public FormKey getFormKey()
    {
        return _formVersion;
    }
    
    private FormVersion _formVersion;
	private FormVersionSchema _formVersionSchema;
	private FormVersionRenderer _formVersionRenderer;
	private FormVersionSampleXML _formVersionSampleXML;
}
