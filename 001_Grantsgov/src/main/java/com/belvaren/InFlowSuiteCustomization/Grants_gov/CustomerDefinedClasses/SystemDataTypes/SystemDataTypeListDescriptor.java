/*
 * Castor XML class descriptor that tells the marshaller and unmarshaller how a SystemDataTypeList
 * maps to a "SystemDataTypeList" element, whose content is a sequence of "library" elements, each
 * bound to a Library object. The constructor builds one field descriptor whose handler reads all
 * libraries through getLibrary() when writing and appends each parsed Library through addLibrary
 * when reading. Its validator requires at least one library. The namespace prefix, namespace URI
 * and identity fields are never assigned, so their getters return null.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.SystemDataTypes;

/**
 * Class SystemDataTypeListDescriptor.
 */
public class SystemDataTypeListDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public SystemDataTypeListDescriptor() {
        super();
        xmlName = "SystemDataTypeList";
        // Sequence compositor: child elements are handled in their declared order.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc          = null;
        org.exolab.castor.xml.XMLFieldHandler     handler       = null;
        org.exolab.castor.xml.FieldValidator      fieldValidator= null;
        //-- _libraryList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.SystemDataTypes.Library.class, "_libraryList", "library", org.exolab.castor.xml.NodeType.Element);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws java.lang.IllegalStateException
            {
                SystemDataTypeList target = (SystemDataTypeList) object;
                // Marshalling gets an array of all libraries built by getLibrary().
                return target.getLibrary();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws java.lang.IllegalStateException, java.lang.IllegalArgumentException
            {
                try {
                    SystemDataTypeList target = (SystemDataTypeList) object;
                    // Called once per parsed library element, so libraries are appended in
                    // document order; any failure is rethrown as IllegalStateException.
                    target.addLibrary( (Library) value);
                }
                catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                // The unmarshaller fills this fresh Library from the element before passing it to
                // setValue.
                return new Library();
            }
        };
        desc.setHandler(handler);
        desc.setRequired(true);
        // Multivalued, so the field takes a repeated element rather than a single one.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _libraryList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // A list with zero library elements fails validation.
        fieldValidator.setMinOccurs(1);
        desc.setValidator(fieldValidator);
    } //-- com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.SystemDataTypes.SystemDataTypeListDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     * 
     * 
     * 
     * @return AccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends
     * 
     * 
     * 
     * @return ClassDescriptor
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        // No parent descriptor: the class maps no inherited fields.
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity
     * 
     * 
     * 
     * @return FieldDescriptor
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     * 
     * 
     * 
     * @return Class
     */
    public java.lang.Class getJavaClass()
    {
        return com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.SystemDataTypes.SystemDataTypeList.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getNameSpacePrefix()
    {
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getNameSpaceURI()
    {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator
     * 
     * 
     * 
     * @return TypeValidator
     */
    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // The descriptor is its own validator, checking the field validators registered above.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getXMLName()
    {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
