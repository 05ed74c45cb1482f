package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.RuleClasses.SystemRuleUtilities;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * Handler which autocasts strings to the types
 */
public class SingleObjectHandlerByType extends BufferedDefaultHandler {
    //store my state
    private boolean inGroup = false;
    private boolean inClass = false;
    private boolean inElement = false;
    private String currentElement = "";
    private String groupName_ = "";
    private String className_ = "";

    //data to be filled with data
    private HashMap output_;
    private LinkedList errors_;

    //the current types
    private int currentType = 0;
    /**
     * Shared by all instances and refilled by every constructor through setTypes. Maps a type
     * attribute name to the switch code used in bufferedCharacters (0 to 6).
     */
    private static HashMap supportedTypes = new HashMap();
    private SimpleDateFormat dateFormatter =
            new SimpleDateFormat(SystemConfiguration.getString("DATEFORMAT"));
    private String currentMin;
    private String currentMax;
    private String currentBound;
    private String currentUserType = "";
    private boolean currentFound = false;
    /**
     * Default bounds when an Integer element has no min or max attribute, so it is then limited
     * only by the int range.
     */
    private static Integer minInteger = new Integer(Integer.MIN_VALUE);
    private static Integer maxInteger = new Integer(Integer.MAX_VALUE);

    /*
    Construct a handler which will look for all classes of type classname within the
    object group GroupName
    Returns autocasted vectors in output
    Writes errors to error in case of problems

    GroupName may be empty, then only the class needs to be present
    */
    public SingleObjectHandlerByType(String GroupName, String ClassName, HashMap output, LinkedList errors) {
        // Must run before parsing, because bufferedStartElement looks type names up in
        // supportedTypes.
        setTypes();
        this.groupName_ = GroupName;
        this.className_ = ClassName;
        output_ = output;
        errors_ = errors;
    }

    /*
     Convinience constructor for GroupName=""
    */
    public SingleObjectHandlerByType(String ClassName, HashMap output, LinkedList errors) {
        this("", ClassName, output, errors);
        // With no group name the handler starts inside the group, so only the class tag has to
        // match.
        inGroup = true;
    }

    /**
     * Parser callback for data between attributes -> store as value for the current element
     * @param aCh - buffer
     * @param aStart - start of the parsed portion
     * @param aLength - length of the parsed portion
     */
    public void bufferedCharacters(char[] aCh, int aStart, int aLength) {
        // Only text directly inside a child element of the matched class, within the group, is
        // decoded.
        if (inGroup & inClass & inElement) {
            String data = new String(aCh, aStart, aLength).trim();
            //add it to the vector associated with this current tag
            try {
                // Whitespace-only text is dropped, so it neither adds a value nor satisfies a
                // mandatory field.
                if (data.length() > 0) {
                    //handle at least a bit
                    Object decoded = null;
                    switch (currentType) {
                        case 0: //String
                            decoded = data;
                            break;

                        case 1: //Integer
                            // Text that is not a valid int throws and is caught below as a parse
                            // warning. Nothing is stored and currentFound stays false.
                            decoded = new Integer(data);
                            Integer min = minInteger;
                            Integer max = maxInteger;
                            if (currentMin != null) {
                                min = new Integer(currentMin);
                            }
                            if (currentMax != null) {
                                max = new Integer(currentMax);
                            }
                            // Any bound value other than "incl" selects the exclusive check, and a
                            // missing bound means inclusive. An out-of-range value is still
                            // stored; it only adds a warning.
                            if ((currentBound != null) &&
                                    (!currentBound.equals("incl"))) {
                                if (!SystemRuleUtilities.checkRangeExclusive(decoded, min, max)) {
                                    errors_.add(new ProcessingError(ErrorLevel.WARNING,
                                            ErrorType.RULEERROR,
                                            "Parse Error - Characters: Out of Rnge: " + className_ +
                                                    ":" + currentElement));
                                }
                            } else if (!SystemRuleUtilities.checkRangeInclusive(decoded, min, max)) {
                                errors_.add(new ProcessingError(ErrorLevel.WARNING,
                                        ErrorType.RULEERROR,
                                        "ParsingError: characters: Out of Range: " + className_ +
                                                ":" + currentElement));
                            }
                            break;
                        case 2: //Long
                            decoded = new Long(data);
                            break;

                        case 3: //Float
                            decoded = new Float(data);
                            break;

                        case 4: //Double
                            decoded = new Double(data);
                            break;

                        case 5: //Date
                            try {
                                // dateFormatter holds this element's format attribute, or
                                // DATEFORMAT when the element has none.
                                decoded = dateFormatter.parse(data);
                            } catch (Exception ex) {
                                // An unparseable date is kept as its raw string, so one Vector may
                                // hold both Date and String values.
                                decoded = data;
                                errors_.add(new ProcessingError(ErrorLevel.WARNING,
                                        ErrorType.RULEERROR,
                                        "Parse Error for date: characters: Date string: " + className_ +
                                                ":" + currentElement + ":" + data));
                            }
                            break;

                        case 6:
                            // A value not in the user-defined list is still stored as a string
                            // after the warning.
                            if (!FieldType.getList(currentUserType).contains(data)) {
                                errors_.add(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR,
                                        "Unknown User Defined Type: " + currentUserType + "  " + data));
                            }
                            decoded = data;
                            break;

                        default: //String
                            decoded = data;
                            errors_.add(new ProcessingError(ErrorLevel.WARNING,
                                    ErrorType.RULEERROR,
                                    "Parse Error: badType " + className_ + ":" +
                                            currentElement + ":" + data));
                            break;
                    }
                    // Each element name maps to a Vector that collects every decoded value in
                    // document order. Repeated elements append rather than replace.
                    if (output_.containsKey(currentElement)) {
                        //retrieve vector
                        ((Vector) output_.get(currentElement)).add(decoded);

                    } else {
                        //create vector
                        Vector taglist = new Vector();
                        taglist.add(decoded);
                        output_.put(currentElement, taglist);
                    }
                    // Set only after a value is stored, so a mandatory field whose text fails to
                    // decode is also reported empty at its end tag.
                    currentFound = true;
                }
            } catch (Exception e) {
                // Decoding problems only add warnings; parsing continues with the next callback.
                errors_.add(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR,
                        "Parse Error : characters: parsing " + className_ + ":" + currentElement + ":" + data));
            }
        }
    }

    /**
     * XML End Element Handler
     *
     * We are waiting for certain flags
     * @param namespaceURI URI of the associated namespace for this tag
     * @param sName simple tag name
     * @param qName qualified tag name
     */
    public void bufferedEndElement(String namespaceURI, String sName, String qName) {
        // Depth is tracked by flags, not tag names. The first end tag after a field start closes
        // the field, the next closes the class, and the group's own end tag leaves the group.
        if (inElement) {
            //stop the current element we are parsing
            inElement = false;

            if (!currentFound) {
                // Reported with the closing tag name. Only fields marked mandatory="yes" that
                // received no stored value get here.
                errors_.add(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR,
                        "Mandatory Field empty: " + qName));
            }
        } else if (inClass) {
            inClass = false;
        } else if (qName.equals(groupName_)) {
            inGroup = false;
        }
    }

    private void setTypes() {
        supportedTypes.put("String", new Integer(0));
        supportedTypes.put("Integer", new Integer(1));
        supportedTypes.put("Long", new Integer(2));
        supportedTypes.put("Float", new Integer(3));
        supportedTypes.put("Double", new Integer(4));
        supportedTypes.put("Date", new Integer(5));
        supportedTypes.put("UserDefined", new Integer(6));
    }

    /**
     * Parser Callback for every starting element tag
     */
    public void bufferedStartElement(String namespaceURI, String sName, String qName, Attributes attrs) {
        if (inGroup) {
            if (inClass) {
                currentElement = qName;
                inElement = true;

                //autocast it if necessary
                currentMin = attrs.getValue("min");
                currentMax = attrs.getValue("max");
                currentBound = attrs.getValue("bound");

                String typeString = attrs.getValue("type");
                // Reset for every field. A missing type, or a name that is neither built in nor a
                // known user type, is treated as String.
                currentType = 0;
                if ((typeString != null) && (supportedTypes.containsKey(typeString))) {
                    currentType = ((Integer) supportedTypes.get(typeString)).intValue();
                } else if ((typeString != null) && (FieldType.getList(typeString).size() > 0)) {
                    currentType = 6;
                    currentUserType = typeString;
                }
                //determine the date format if any
                if (currentType == 5) {
                    String format = attrs.getValue("format");
                    if (format != null) {
                        dateFormatter = new SimpleDateFormat(format);
                    } else {
                        dateFormatter = new SimpleDateFormat(SystemConfiguration.getString("DATEFORMAT"));
                    }
                }
                // Optional fields count as found from the start, so empty optional fields are
                // never reported.
                currentFound = true;

                //check for used features
                String mandatory = attrs.getValue("mandatory");
                if ((mandatory != null) && (mandatory.equals("yes"))) {
                    currentFound = false;
                }

            } else if (qName.equals(className_)) {
                inClass = true;
            }
        } else {
            if (qName.equals(groupName_)) {
                inGroup = true;
            }
        }
    }

}
