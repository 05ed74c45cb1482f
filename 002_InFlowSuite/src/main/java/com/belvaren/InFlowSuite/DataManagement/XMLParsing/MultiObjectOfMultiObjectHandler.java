package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * <p/>
 * <p>
 * This handler will be used to move tagged data to the output structures.
 * The incoming data is kept as a string.
 * </p>
 * <p/>
 * <p>
 * Example of input:
 * </p>
 * <p/>
 * <code>   <FieldName>
 * <Role> SA-Validation </Role> <Priority> GRP </Priority> <Priority>
 * Type 0 </Priority> <Priority> HIGH </Priority>
 * </FieldName>
 * </code>
 * <p/>
 * <code>
 * <FieldName>  Role   </FieldName>
 * <FieldName>  Priority  </FieldName>
 * <FieldName>  Priority  </FieldName>
 * </code>
 * </p>
 * <p/>
 * <p>
 * Example of output:
 * </p>
 * <p/>
 * <code>   outputV_ = {"Role", "Priority", "Rule", "FailureAction"}
 * outputHM_ = {"Role" => UNANSWERED => "SA-Validation",
 * "Priority" => UNANSWERED => GRP, "Type 0", "HIGH"...             }
 * </code>
 */
public class MultiObjectOfMultiObjectHandler extends BufferedDefaultHandler
{
    /**
     * These are the same nesting flags as MultiObjectHandler, but each property collects every
     * value in document order. For example,
     * <Cls>SA<Range>1-122</Range><Range>123-222</Range></Cls> gives outputHM_["Range"]["SA"] =
     * ["1-122", "123-222"].
     */
    private boolean inGroup = false;
    private boolean inClass = false;
    private boolean inElement = false;
    private String currentElement = "";
    private String currentObject = "";
    private String groupName_ = "";
    private String className_ = "";
    private Vector outputV_;
    private HashMap outputHM_;  // Example {"Range" => { "SA" => Vector("1-122", "123-222") } }

    /**
     * Constructor
     *
     * @param incomingGroupName   This is the group ID token
     * @param incomingClassName   This is the class ID token
     * @param incomingVector The vector will store the listnames for output
     * @param incomingHashMap      This will store the list of items and membership
     */
    public MultiObjectOfMultiObjectHandler(String incomingGroupName, String incomingClassName, Vector incomingVector, HashMap incomingHashMap)
    {
        this.groupName_ = incomingGroupName;
        this.className_ = incomingClassName;
        this.outputV_ = incomingVector;
        this.outputHM_ = incomingHashMap;
    }

    /**
     * Constructor
     *
     * @param incomingClassName   This is the class ID token
     * @param incomingVector The vector will store the listnames for output
     * @param incomingHashMap      This will store the list of items and membership
     */
    public MultiObjectOfMultiObjectHandler(String incomingClassName, Vector incomingVector, HashMap incomingHashMap)
    {
        this.className_ = incomingClassName;
        this.outputV_ = incomingVector;
        this.outputHM_ = incomingHashMap;
        
        this.inGroup = true;  // No group element, start inside the group
    }
    
    /**
     * This is called characters between tags for this element
     *
     * @param ch     characters
     * @param start  start point/offset of characters
     * @param length number of characters
     */
    public void bufferedCharacters(char[] ch, int start, int length) 
    {
        String s = new String(ch, start, length).trim();

        if (s.length() > 0)
        {
            // Let's see if we need to save data
            // inGroup, inClass, and inElement true
            if (inGroup & inClass & inElement)
            {
                // Check to see if list already exists
                if (outputHM_.containsKey(currentElement))
                { // We have the list
                    HashMap hm = (HashMap) outputHM_.get(currentElement);
                    // A repeated property within one object appends to its vector, so duplicate
                    // values are kept.
                    if ( hm.containsKey(currentObject) )
                    {
                        Vector v = (Vector) hm.get(currentObject);
                        v.add(s);
                    }
                    else
                    {
                        Vector v = new Vector();
                        v.add(s);
                        hm.put(currentObject, v); 
                    }
                }
                else
                { // We don't have the list
                    HashMap hm = new HashMap();
                    Vector v = new Vector();
                    v.add(s);
                    hm.put(currentObject, v);
                    outputHM_.put(currentElement, hm);
                }
            }
            else if (inGroup & inClass)
            {
                outputV_.add(s);
                // Text outside any property becomes the key for the properties after it. Repeated
                // key text appends to that key's existing vectors and is listed again in outputV_.
                currentObject = s;
            }
        }
    }

    /**
     * This is called for the end of an element
     *
     * @param uri       namespace URI
     * @param localName local name of the element
     * @param qName     qualified name of the element
     */
    public void bufferedEndElement(String uri, String localName, String qName) 
    {
        // Let's see if we were saving data
        if (inElement)
        {
            // Close property saving action
            inElement = false;
        }
        else
        { // Potentially in class
            if (inClass)
            {
                // Close class saving action 
                inClass = false;
            }
            else
            { // Must be group close
                // Only the group's own end tag closes the group.
                if (qName.equals(groupName_))
                {
                    inGroup = false;
                }
            }
        }
    }


    /**
     * This is called for the start of an element
     *
     * @param uri        namespace URI
     * @param localName  local name of the element
     * @param qName      qualified name of the element
     * @param attributes The attributes list for this quantity.
     */
    public void bufferedStartElement(String uri, String localName, String qName, Attributes attributes) 
    {
        // Let's see if we need to start storing data
        if (inGroup)
        {
            // In group
            if (inClass)
            {
                // In class
                // Save the element name we need to find for properties
                currentElement = qName;
                // Now expect named element
                inElement = true;
            }
            else
            { // Potentially in class
                // Check if we're entering class
                if (qName.equals(className_))
                {
                    // A class is only entered while inside the group.
                    inClass = true;
                }
            }
        }
        else
        {
            // Check for group
            if (qName.equals(groupName_))
            {
                inGroup = true;
            }
        }
    }
}
