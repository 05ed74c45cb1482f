package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header;

/**
 * Castor field handler that reads and writes the HashValue algorithm attribute.
 */
class HashValueDescriptor$2 extends org.exolab.castor.xml.XMLFieldHandler {
    private final HashValueDescriptor descriptor;

    HashValueDescriptor$2(HashValueDescriptor p1) {
        descriptor = p1;
    }

    public java.lang.Object getValue(java.lang.Object object)
    throws java.lang.IllegalStateException {
        HashValue target = (HashValue) object;
        return target.getHashAlgorithm();
    }

    public void setValue(java.lang.Object object, java.lang.Object value)
    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
        try {
            HashValue target = (HashValue) object;
            // A value that is not a String fails the cast and is rethrown as IllegalStateException
            // with the original message; null is stored as null.
            target.setHashAlgorithm((java.lang.String) value);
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
