package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms;

/**
 * A form version row: the TFormInfo fields and the renderer, sample XML and schema bytes.
 */
public class TForm extends TFormInfo {
    private byte[] renderer;
    private byte[] sampleXml;
    private byte[] schemaForm;

    public byte[] getRenderer() {
        return renderer;
    }

    public void setRenderer(byte[] renderer) {
        this.renderer = renderer;
    }

    public byte[] getSampleXml() {
        return sampleXml;
    }

    public void setSampleXml(byte[] sampleXml) {
        this.sampleXml = sampleXml;
    }

    public byte[] getSchemaForm() {
        return schemaForm;
    }

    public void setSchemaForm(byte[] schemaForm) {
        this.schemaForm = schemaForm;
    }
}
