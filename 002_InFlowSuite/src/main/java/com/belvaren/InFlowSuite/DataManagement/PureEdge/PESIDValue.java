/*
 * Gives a sid-bearing element a readable and writable value by delegating to a
 * PEGenericValueHolder built on the same element with the value keyword; subclasses report their
 * kind through getType.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import org.w3c.dom.Element;

/**
 * Is the base class for all SID bearing objects in the PureEdge XML Schema that hold a value
 *
 */

abstract class PESIDValue extends PESIDObject implements PEValue {
    private PEGenericValueHolder holder_ = null;
    /**
     * Stays null unless the three-argument constructor was used.
     */
    private PEPage page_ = null;
    
    private static final String VALUE = "value";
    
    PESIDValue(PEDocument pd, Element e) {
        super(pd, e);
        holder_ = new PEGenericValueHolder(VALUE, pd, e);
    }
    
    PESIDValue(PEDocument pd, Element e, PEPage page) {
        super(pd, e);
        holder_ = new PEGenericValueHolder(VALUE, pd, e);
        page_ = page;
    }
    
    public PEPage getPage() {
        return page_;
    }
    
    public String getValue() {
        return holder_.getValue();
    }
    
    public void setValue(String value) {
        holder_.setValue(value);
    }
    
    public abstract short getType();
    
    
    /**
     * For name total and value 5 this yields [total=5].
     */
    public String toString() {
        return "[" + getName() + "=" + getValue() + "]";
    }
}
