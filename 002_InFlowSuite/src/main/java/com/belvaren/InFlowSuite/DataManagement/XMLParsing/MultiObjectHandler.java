package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;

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
 * <Role> SA-Validation </Role> <Priority> Type 0 </Priority>
 * <Rule> RuleName </Rule> <FailureAction> Action 1</FailureAction>
 * </FieldName>
 * </code>
 * <p/>
 * <code>
 * <FieldName>  Role   </FieldName>
 * <FieldName>  Priority </FieldName>
 * <FieldName>  Rule A </FieldName>
 * <FieldName>  Rule B </FieldName>
 * <FieldName>  Rule C </FieldName>
 * <FieldName>  Rule D </FieldName>
 * <FieldName>  FailureAction   </FieldName>
 * </code>
 * </p>
 * <p/>
 * <p>
 * Example of output:
 * </p>
 * <p/>
 * <code>   outputV_ = {"Role", "Priority", "Rule", "FailureAction"}
 * outputHM_ = {"Role" =></code>
 * <code> UNANSWERED =>
 * "SA-Validation", "Priority" =></code>
 * <code>  UNANSWERED =>
 * "Type 0"...             }
 * </code>
 */
public class MultiObjectHandler extends BufferedDefaultHandler
{
    /**
     * The three flags nest: group, then a class inside it, then a property element inside the
     * class. Only one property level is tracked, so the first end tag inside a property clears
     * inElement.
     */
    private boolean inGroup = false;
    private boolean inClass = false;
    private boolean inElement = false;
    private String currentElement = "";
    private String currentObject = "";
    private String groupName_ = "";
    private String className_ = "";
    private Vector outputV_;
    private HashMap outputHM_;  // Example from PID Numbers/Ranges = {"Name" => PIDGroup }
    // {"SA" => { "Range" => "1-122", "Group" => "SA-GRP" } }

    /**
     * Constructor
     *
     * @param incomingClassName  This is the class ID token
     * @param incomingVector     This vector will store the listnames for output
     * @param incomingHashMap    This will store the listitems and membership
     */
    public MultiObjectHandler(String incomingClassName, Vector incomingVector, HashMap incomingHashMap)
    {
        this.className_ = incomingClassName;
        this.outputV_ = incomingVector;
        this.outputHM_ = incomingHashMap;
        // With no group name, the handler starts inside the group and collects class elements from
        // the document start.
        this.inGroup = true;
    }

    /**
     * Constructor
     *
     * @param incomingGroupName  This is the group ID token
     * @param incomingClassName  This is the class ID token
     * @param incomingVector     This vector will store the listnames for output
     * @param incomingHashMap    This will store the listItems and membership
     */
    public MultiObjectHandler(String incomingGroupName, String incomingClassName, Vector incomingVector, HashMap incomingHashMap)
    {
        this.groupName_ = incomingGroupName;
        this.className_ = incomingClassName;
        this.outputV_ = incomingVector;
        this.outputHM_ = incomingHashMap;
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
            // Any element opened inside a class is taken as a property, whatever its name.
            if (inClass)
            {
                // Save the element name we need to find for properties
                currentElement = qName;
                // Now expect named element
                inElement = true;
            }
            else
            {
                // Check if we're entering class
                if (qName.equals(className_))
                {
                    // Class elements are matched only while inside the group. The same name
                    // elsewhere is ignored.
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
        {
            // An end tag reached with no open property closes the class, whatever its name.
            if (inClass)
            {
                // Close class saving action
                inClass = false;
            }
            else
            {
                // Check for group close
                if (qName.equals(groupName_))
                {
                    inGroup = false;
                }
            }
        }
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
        // Blank text, such as whitespace between tags, is dropped after trimming.
        String s = new String(ch, start, length).trim();

        if (s.length() > 0)
        {

            // Check that we need to get property value
            // inGroup, inClass, and inElement true
            if (inGroup & inClass & inElement)
            {
                // Check to see if list already exists
                if (outputHM_.containsKey(currentElement))
                {
                    // Values are keyed first by property name, then by object key. A repeated
                    // property within one object keeps only the last value.
                    HashMap hm = (HashMap) outputHM_.get(currentElement);
                    hm.put(currentObject, s);
                }
                else
                {
                    // The first value for this property creates its per-object map.
                    HashMap hm = new HashMap();
                    hm.put(currentObject, s);
                    outputHM_.put(currentElement, hm);
                }
            }
            else if (inGroup & inClass)
            {
                // Save class names so we know
                outputV_.add(s);
                // Non-blank text directly inside the class, outside any property, becomes the key
                // for the properties that follow, so the key text must come first. For example,
                // <ProcessingError> 0<TYPE> ROLE_ERROR</TYPE> adds "0" to outputV_ and stores
                // outputHM_["TYPE"]["0"] = "ROLE_ERROR".
                currentObject = s;
            }
        }
    }

    /**
     * Stand-alone demonstration run on the inline document below.
     */
    public static void main(String[] args)
    {
        try
        {
            Vector fieldV = new Vector();
            HashMap fieldHM = new HashMap();

            String xmlDoc =
                    "<?xml version='1.0'  standalone='yes'?>"
                            + "<Errors>"
                            + "<ProcessID>"
                            + "123"
                            + "</ProcessID>"
                            + "<FormName>"
                            + "DSP-5"
                            + "</FormName>"
                            + "<ProcessingError>"
                            + " 0"
                            + "<TYPE>"
                            + " ROLE_ERROR"
                            + "</TYPE>"
                            + "<LEVEL>"
                            + " FATAL"
                            + "</LEVEL>"
                            + "<INFO>"
                            + " "
                            + "</INFO>"
                            + "<ERRORTYPEACTION>"
                            + " Examine the users Role list"
                            + "</ERRORTYPEACTION>"
                            + "<ERRORTYPEDESCRIPTION>"
                            + " Submission validation error"
                            + "</ERRORTYPEDESCRIPTION>"
                            + "<ERRORTYPELONGDESCRIPTION>"
                            + " The users Role or Roles do not permit a submission of this type"
                            + "</ERRORTYPELONGDESCRIPTION>"
                            + "</ProcessingError>"
                            + "<ProcessingError>"
                            + " 1"
                            + "<TYPE>"
                            + " RULEERROR"
                            + "</TYPE>"
                            + "<LEVEL>"
                            + " WARNING"
                            + "</LEVEL>"
                            + "<INFO>"
                            + " Unknown Exception in rule checking"
                            + "</INFO>"
                            + "<ERRORTYPEACTION>"
                            + " "
                            + "</ERRORTYPEACTION>"
                            + "<ERRORTYPEDESCRIPTION>"
                            + " "
                            + "</ERRORTYPEDESCRIPTION>"
                            + "<ERRORTYPELONGDESCRIPTION>"
                            + " "
                            + "</ERRORTYPELONGDESCRIPTION>"
                            + "</ProcessingError>"
                            + "</Errors>";

            System.out.println(xmlDoc);

            byte bytesP[] = xmlDoc.getBytes();

            // Parse to gather field response data

            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            // Get the parser
            SAXParser saxParser = saxParserFactory.newSAXParser();

            // Group "Errors" and class "ProcessingError" give fieldV = {"0", "1"}. fieldHM then
            // holds one map per property element, keyed by those texts.
            MultiObjectHandler multiObjectHandler = new MultiObjectHandler("Errors", "ProcessingError", fieldV, fieldHM);
            saxParser.parse(new InputSource(new ByteArrayInputStream(bytesP)), multiObjectHandler);

            String tagType = "TYPE";
            String tagLevel = "LEVEL";
            String tagInfo = "INFO";
            
            HashMap hmType = (HashMap) fieldHM.get(tagType);
            HashMap hmLevel = (HashMap) fieldHM.get(tagLevel);
            HashMap hmInfo = (HashMap) fieldHM.get(tagInfo);

            // Lookups use the loop index as the key, which matches only because the object texts
            // here are "0" and "1" in order. INFO for "0" is blank, so it was never stored and
            // prints as null.
            for (int i = 0; i < fieldV.size(); i++)
            {
                System.out.println("in loop " + i);
                String index = Integer.toString(i);
                System.out.println((String) hmType.get(index) + " " + 
                        (String) hmLevel.get(index) + " " + (String) hmInfo.get(index));
            }
        }
        catch (Exception e)
        {
            System.out.println("DataStorage: Unable to retreive errors");
            System.out.println(e.getMessage());
            System.out.println(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

}
