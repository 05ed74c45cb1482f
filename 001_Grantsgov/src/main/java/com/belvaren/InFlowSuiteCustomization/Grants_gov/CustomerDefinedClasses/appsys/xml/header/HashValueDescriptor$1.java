package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header;

/**
 * Castor field handler that reads and writes HashValue content.
 */
class HashValueDescriptor$1 extends org.exolab.castor.xml.XMLFieldHandler {
    private final HashValueDescriptor descriptor;

    HashValueDescriptor$1(HashValueDescriptor p1) {
        descriptor = p1;
    }

    public java.lang.Object getValue(java.lang.Object object)
    throws java.lang.IllegalStateException {
        HashValue target = (HashValue) object;
        return target.getContent();
    }

    public void setValue(java.lang.Object object, java.lang.Object value)
    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
        try {
            HashValue target = (HashValue) object;
            // A value that is not a byte[] fails the cast and is rethrown as IllegalStateException
            // with the original message; null is stored as null.
            target.setContent((byte[]) value);
        } catch (java.lang.Exception ex) {
            throw new java.lang.IllegalStateException(ex.toString());
        }
    }

    /**
     * Returns null, so this handler never supplies a new instance.
     */
    public java.lang.Object newInstance(java.lang.Object parent) {
        return null;
    }
}
