/*
 * Declares a merge contract: set and read a target Document, merge one field map at a time, then
 * close.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.lowagie.text.Document;

import java.util.HashMap;

public interface MergerInterface {
    public void merge(HashMap fields);
    public void setDocument(Document document);
    public void closeMerger();

    public Document getDocument();
}
