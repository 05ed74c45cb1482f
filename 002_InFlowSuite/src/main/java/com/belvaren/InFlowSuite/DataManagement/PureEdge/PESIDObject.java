/*
 * Wraps a DOM element that carries a sid attribute, keeping its name and owning PEDocument for
 * subclasses. One constructor adopts an existing element and reads its sid; the other creates a
 * new element through the owner's document, appends it to a parent and writes the sid.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import org.w3c.dom.Element;

/**
 * Is the base class for all SID bearing objects in the PureEdge XML Schema
 *
 */

abstract class PESIDObject {
    private String name_;
    private PEDocument owner_;
    private Element myNode_;
    
    private static final String SID = "sid";
    
    
    
    PESIDObject(PEDocument pd, Element e) {
        owner_ = pd;
        myNode_ = e;
        name_ = myNode_.getAttribute(SID);
    }
    
    /**
     * Here owner is the parent element that receives the new node, not the PEDocument kept in
     * owner_.
     */
    PESIDObject(PEDocument pd, Element owner, String name, String tag) {
        owner_ = pd;
        myNode_ = pd.getDocument().createElement(tag);
        owner.appendChild(myNode_);
        name_ = name;
        myNode_.setAttribute(SID, name);
    }
    
    protected Element getMyNode() {
        return myNode_;
    }
    
    public String getName() {
        return name_;
    }
    
    protected PEDocument getOwner() {
        return owner_;
    }
    
    public void setName(String name) {
        name_ = name;
        myNode_.setAttribute(SID, name);
    }
    
    public String toString() {
        return getName();
    }
}
