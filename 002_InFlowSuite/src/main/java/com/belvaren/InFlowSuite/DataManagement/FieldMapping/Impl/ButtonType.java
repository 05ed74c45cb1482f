/*
 * Stores a button's location, tag name, sig-omit total field and an ordered list of sig-omit
 * items. The list is exposed as an array that is rebuilt lazily after each add.
 */
package com.belvaren.InFlowSuite.DataManagement.FieldMapping.Impl;

import java.util.ArrayList;

public class ButtonType implements com.belvaren.InFlowSuite.DataManagement.FieldMapping.ButtonType {

    public ButtonType() {
    }

    /**
     * Location, tag name and total field start as null, not empty, so their getters return null
     * until set.
     */
    private String location_;
    private String tagName_;
    private ArrayList sigOmitItems_ = new ArrayList();;
    private String[] sigOmitItemsA_ = null;
    private String sigOmitTotalField_;

    public String getLocation() {
        return location_;
    }

    public String getTagName() {
        return tagName_;
    }

    public void setLocation(String location) {
        location_ = location;
    }

    public void setTagName(String name) {
        tagName_ = name;
    }
    
    public void addSigOmitItem(String item)
    {
        // Drops the cached array so the next getSigOmitList call rebuilds it with this item.
        sigOmitItemsA_ = null;
        sigOmitItems_.add(item);
    }

    public String[] getSigOmitList() 
    {
        // With no items added this yields a zero-length array, not null; repeated calls with no
        // add between them return the same array instance.
        if (sigOmitItemsA_ == null)
            sigOmitItemsA_ = (String[])sigOmitItems_.toArray(new String[0]);
        return sigOmitItemsA_;
    }

    public String getSigOmitTotalField() {
        return sigOmitTotalField_;
    }

    public void setSigOmitTotalField(String value) {
        sigOmitTotalField_ = value;
    }
}
