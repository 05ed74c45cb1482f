/*
 * Tells Castor how a HashValue maps to XML. The element is named HashValue and sits in a namespace
 * built from the Global 1.0 system data type key. Its text becomes the byte array content and its
 * hashAlgorithm attribute becomes the algorithm string. The constructor registers one field
 * descriptor per field, each paired with a small handler class that reads and writes the HashValue
 * through its getters and setters, plus a validator that Castor's Validator consults.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header;

public class HashValueDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;

    /**
     * Built the same way as the attribute namespace in the constructor, so the element and its
     * attribute share one namespace string.
     */
    private java.lang.String nsURI = (new com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.SystemDataTypeVersionNamespaceURI(new com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionKey("Global","1.0"))).toString();

    private java.lang.String xmlName = "HashValue";

    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    static java.lang.Class byteArrayClass;

    static java.lang.Class stringClass;

    static java.lang.Class hashValueClass;

    public HashValueDescriptor() {
        super();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc=null;
        org.exolab.castor.xml.FieldValidator fieldValidator=null;
        // The name "[B" resolves to the byte[] class, and the content is bound to the element's
        // text node rather than to a child element or attribute.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl contentDesc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl( (byteArrayClass == null ? (byteArrayClass = HashValueDescriptor.classForName("[B")) : byteArrayClass), "_content", "PCDATA", org.exolab.castor.xml.NodeType.Text);
        contentDesc.setHandler(new ContentHandler(this));
        addFieldDescriptor(contentDesc);
        // No minimum occurrence is set for the content, unlike the attribute below.
        contentDesc.setValidator(new org.exolab.castor.xml.FieldValidator());
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl( (stringClass == null ? (stringClass = HashValueDescriptor.classForName("java.lang.String")) : stringClass), "_hashAlgorithm", "hashAlgorithm", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        desc.setHandler(new HashAlgorithmHandler(this));
        desc.setNameSpaceURI((new com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.SystemDataTypeVersionNamespaceURI(new com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionKey("Global","1.0"))).toString());
        // Being required, together with minOccurs 1, means a null hashAlgorithm fails validate, so
        // isValid on HashValue returns false.
        desc.setRequired(true);
        addFieldDescriptor(desc);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        org.exolab.castor.xml.validators.StringValidator typeValidator;
        typeValidator = new org.exolab.castor.xml.validators.StringValidator();
        // Whitespace in the algorithm name is kept exactly as written, not collapsed or trimmed.
        typeValidator.setWhiteSpace("preserve");
        fieldValidator.setValidator(typeValidator);
        desc.setValidator(fieldValidator);
    }

    /**
     * getAccessMode and getExtends both return null, meaning no access mode and no parent class
     * descriptor.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }

    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity;
    }

    /**
     * Resolves the HashValue class on the first call and caches it, the same way
     * HashValue.unmarshal does.
     */
    public java.lang.Class getJavaClass() {
        return (hashValueClass == null ? (hashValueClass = HashValueDescriptor.classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header.HashValue")) : hashValueClass);
    }

    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }

    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }

    /**
     * The descriptor itself serves as the type validator for HashValue.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    }

    public java.lang.String getXMLName() {
        return xmlName;
    }

    static java.lang.Class classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    private static class ContentHandler extends org.exolab.castor.xml.XMLFieldHandler {
        private final HashValueDescriptor descriptor;

        ContentHandler(HashValueDescriptor descriptor) {
            this.descriptor = descriptor;
        }

        public java.lang.Object getValue(java.lang.Object object)
        throws java.lang.IllegalStateException {
            HashValue target = (HashValue) object;
            return target.getContent();
        }

        /**
         * Any failure, such as a ClassCastException when value is not a byte array, is rethrown as
         * IllegalStateException carrying the original exception's text.
         */
        public void setValue(java.lang.Object object, java.lang.Object value)
        throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
            try {
                HashValue target = (HashValue) object;
                target.setContent((byte[]) value);
            } catch (java.lang.Exception ex) {
                throw new java.lang.IllegalStateException(ex.toString());
            }
        }

        /**
         * Returns null, so this handler never creates a content object itself.
         */
        public java.lang.Object newInstance(java.lang.Object parent) {
            return null;
        }
    }

    private static class HashAlgorithmHandler extends org.exolab.castor.xml.XMLFieldHandler {
        private final HashValueDescriptor descriptor;

        HashAlgorithmHandler(HashValueDescriptor descriptor) {
            this.descriptor = descriptor;
        }

        public java.lang.Object getValue(java.lang.Object object)
        throws java.lang.IllegalStateException {
            HashValue target = (HashValue) object;
            return target.getHashAlgorithm();
        }

        /**
         * Uses the same wrapping as the content handler, so a non-String value ends up as
         * IllegalStateException.
         */
        public void setValue(java.lang.Object object, java.lang.Object value)
        throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
            try {
                HashValue target = (HashValue) object;
                target.setHashAlgorithm((java.lang.String) value);
            } catch (java.lang.Exception ex) {
                throw new java.lang.IllegalStateException(ex.toString());
            }
        }

        public java.lang.Object newInstance(java.lang.Object parent) {
            return null;
        }
    }

}
