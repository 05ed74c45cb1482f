package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Represents a <cval> encoded value in a pureedge form.  Encapsulates encoding and decoding
 * of strings that have XML sensitive content such as '<', '>' , etc.
 *
 */

public final class TextNodeHolder {
       private PEDocument owner_;          //the parent document

       private Node childNode_ = null;     //the text node representing the value
       private Element myNode_;            //the owner of the value, could be a <cval>, but usually is the containing element i.e. <field>
       private String value_ = "";         //my current value

       private boolean immutable_ = false;       //is this a computed value?

    private static final String CONTENT = "content";     //Keywords sniped from the pureedge xsd
    private static final String COMPUTE = "compute";
    private static final String CVAL = "cval";


    /**
    * Creates a new TextNodeHolder is initialized based on content
    * all by reference.
    *
    * @param pd the parent document
    * @param content the containing element e.g. a <field>
    */
   public TextNodeHolder(PEDocument pd, Element content) {
       // Nothing is copied; reads and writes go straight to the DOM nodes.
       owner_ = pd;
       myNode_ = content;

       //see if this is a computed value, the cval node will be my node
       if ( myNode_.hasAttribute(CONTENT) &&
           (COMPUTE.equals(myNode_.getAttribute(CONTENT))) ) {

           // For a computed value the first cval descendant becomes the node that holds the text.
           myNode_ = (Element)content.getElementsByTagName(CVAL).item(0);
           immutable_ = true;         //no updates on a computed value
       }

       // Only the first child node is read; with no child the value stays an empty string.
       childNode_ = myNode_.getChildNodes().item(0);

       if ( null != childNode_ )
           value_ = childNode_.getNodeValue();

   }


   /**
    * Gets the value
    *
    * @return the value
    */
   public String getValue() {
       return value_;
   }

   /**
    * Sets the value
    *
    * @param value the value
    */
   public void setValue(String value) {
       // Computed values reject every write with a RuntimeException.
       if ( immutable_ )
           throw new RuntimeException("Cannot change value of a computed value");
       value_ = value;
       // Reuses the existing text node, or creates and appends one on the first write to an empty
       // element.
       if ( null != childNode_ )
           childNode_.setNodeValue(value_);
       else {
           childNode_ = owner_.getDocument().createTextNode(value_);
           myNode_.appendChild(childNode_);
       }

   }

   /**
    * Overrides default toString
    *
    * @return this's String representation
    */
   public String toString() {
       return getValue();
   }

}
