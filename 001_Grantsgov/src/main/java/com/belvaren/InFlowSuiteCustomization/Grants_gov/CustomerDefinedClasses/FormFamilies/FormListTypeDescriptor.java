package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

/**
 * Class FormListTypeDescriptor.
 */
@SuppressWarnings("unchecked")
public class FormListTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    private java.lang.String nsPrefix;
    private java.lang.String nsURI;
    private java.lang.String xmlName;
    private org.exolab.castor.xml.XMLFieldDescriptor identity;
    
      //----------------/
     //- Constructors -/
    //----------------/

    public FormListTypeDescriptor() {
        // Castor uses this name as the element name for FormListType.
        super();
        xmlName = "FormListType";
        org.exolab.castor.xml.XMLFieldDescriptor desc   = null;
        org.exolab.castor.xml.XMLFieldHandler     handler= null;
        org.exolab.castor.xml.FieldValidator      fieldValidator= null;
        //-- set grouping compositor
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc2          = null;
        org.exolab.castor.mapping.FieldHandler             fieldHandler   = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator2= null;
		//-- initialize element descriptors
		
        //-- _formList
        desc2 = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies.Form.class, "_formList", "form", org.exolab.castor.xml.NodeType.Element);
        // The "form" element maps onto FormListType. getValue hands back the whole array from
        // getForm. setValue appends one Form per element through addForm, so unmarshalling builds
        // the list one element at a time.
        fieldHandler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                FormListType target = (FormListType) object;
                return target.getForm();
            }
    
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    FormListType target = (FormListType) object;
                    target.addForm( (com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies.Form) value);
                } catch (Exception ex) {
                    // Any failure in setValue, including a value that is not a Form, comes out as
                    // an IllegalStateException that carries only the original exception's text.
                    throw new IllegalStateException(ex.toString());
                }
            }
    
            // Castor gets a fresh, empty Form to fill for each "form" element it reads.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies.Form();
            }
        };
        desc2.setHandler(fieldHandler);
        // Multivalued lets the element repeat. With minOccurs 0 below, a list with no forms at all
        // still validates.
        desc2.setMultivalued(true);
        addFieldDescriptor(desc2);
        
            //-- validation code for: _formList
            fieldValidator2 = new org.exolab.castor.xml.FieldValidator();
            fieldValidator2.setMinOccurs(0);
            desc2.setValidator(fieldValidator2);
        
    } //-- com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies.FormListTypeDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        // No access mode is declared for this class.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends.
     * 
     * @return the extended descriptor
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends(
    ) {
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity.
     * 
     * @return the identity field, null if this class has no
     * identity.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // Identity is never assigned in this class, so this is always null and the type has no
        // identity field.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Java class represented by this descriptor.
     */
    public java.lang.Class getJavaClass(
    ) {
        return com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies.FormListType.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
        // nsPrefix and nsURI are never assigned here, so both stay null and no namespace is
        // declared for this type.
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI(
    ) {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator(
    ) {
        // The descriptor is its own TypeValidator and checks the field validators registered in
        // the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName(
    ) {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
