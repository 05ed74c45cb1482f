package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms;

/**
 * Castor descriptor of a form list "version" element: Castor's introspection of the class, except
 * that verNum is read and written as the "verNum" attribute, as the form list is written.
 */
public class VersionDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    public VersionDescriptor() {
        this(Version.class);
    }

    protected VersionDescriptor(java.lang.Class versionClass) {
        super(versionClass, "version");
        org.exolab.castor.xml.XMLClassDescriptor introspected;
        try {
            introspected = new org.exolab.castor.xml.Introspector().generateClassDescriptor(versionClass);
        } catch (org.exolab.castor.xml.MarshalException e) {
            throw new IllegalStateException(e.toString());
        }
        org.exolab.castor.xml.XMLFieldDescriptor[] elements = introspected.getElementDescriptors();
        org.exolab.castor.xml.XMLFieldDescriptor[] attributes = introspected.getAttributeDescriptors();
        for (int i = 0; i < attributes.length; i++) {
            addFieldDescriptor(attributes[i]);
        }
        for (int i = 0; i < elements.length; i++) {
            if ("ver-num".equals(elements[i].getXMLName())) {
                org.exolab.castor.xml.util.XMLFieldDescriptorImpl verNum = (org.exolab.castor.xml.util.XMLFieldDescriptorImpl) elements[i];
                verNum.setXMLName("verNum");
                verNum.setNodeType(org.exolab.castor.xml.NodeType.Attribute);
            }
            addFieldDescriptor(elements[i]);
        }
    }
}
