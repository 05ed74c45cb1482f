/*
 * Collects cover sheets in the order added. addCoversheet appends without checking for a repeated
 * dialect, and getCoversheet copies the sheets into a new array, which is empty rather than null
 * when none were added.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

/**
 * The cover sheets of a form family, one per dialect.
 */
public class Coversheets implements java.io.Serializable {

    private java.util.Vector _coversheetList = new java.util.Vector();

    public void addCoversheet(Coversheet vCoversheet) {
        _coversheetList.addElement(vCoversheet);
    }

    public Coversheet[] getCoversheet() {
        Coversheet[] coversheets = new Coversheet[_coversheetList.size()];
        _coversheetList.copyInto(coversheets);
        return coversheets;
    }
}
