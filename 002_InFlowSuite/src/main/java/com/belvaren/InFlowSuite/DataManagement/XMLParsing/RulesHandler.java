package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.belvaren.InFlowSuite.Operational.RuleClasses.EFileRule;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;

/**
 * Rules Storage Handler
 * 
 */
public class RulesHandler extends BufferedDefaultHandler
{
   
   private static Logger _log = Logger.getLogger(RulesHandler.class);
   
   /**
    * States are 0 outside the group, 1 at group level, 2 inside the rule-set element awaiting
    * submission-type text, 3 within a matched submission type, 4 inside a rule element, and 5
    * inside a rule attribute. With rule set "FormType" and types {"A-1"},
    * <FormType>A-1<sa><pidRange>1-75</pidRange><pidRange>235-244</pidRange></sa></FormType> gives
    * outputHM_["A-1"] = [rule sa given {"pidRange" => ["1-75", "235-244"]}].
    */
   private int currentState;
   private String currentSubmissionType = "";
   private String currentRuleSet = "";
   private String currentRule = "";
   private String currentAttribute = "";
   private String fullPath = "com.belvaren.InFlowSuite.Operational.RuleClasses.";
   private HashMap ruleData = new HashMap();  // Example ( "FormType" => {"A-1", "DSP-22"} )
   private Vector ruleVector = new Vector();
   private String groupName_ = "";
   private String ruleSet_;
   private Vector submissionTypes_;
   private HashMap outputHM_; 
   // Example1: Rule = HashMap[ "Types" => {"A-22", "BOGUS-1"}, "Message" => {"Error!"}
   //    "Action" => {"Warning"}, "ErrorDescription" => {"Ok, really an error"}
   //    "ErrorType" => {"Usage Error"}, "ErrorLongDescription" => { "Don't make mistakes" }, "Parameter" => {"Data"} ]
   // Example2: outputHM_ = { "FormType" => Vector(Rules) }

   /**
    * Constructor for version with no group
    * @param incomingRuleSet This is the ruleSet ID token
    * @param incomingSubmissionTypes The submission types whose rules are collected
    * @param incomingHashMap This will store the list of rules
    */
   public RulesHandler(String incomingRuleSet, Vector incomingSubmissionTypes, HashMap incomingHashMap)
   {
      this("", incomingRuleSet, incomingSubmissionTypes, incomingHashMap);
      // This must follow the delegated call, which sets state 0. Without a group, parsing starts
      // at group level.
      currentState = 1;
   }
   
   /**
    * Constructor for version with group
    * @param incomingGroupName This is the group ID token
    * @param incomingRuleSet This is the ruleSet ID token
    * @param incomingSubmissionTypes The submission types whose rules are collected
    * @param incomingHashMap This will store the list of rules
    */
   public RulesHandler(String incomingGroupName, String incomingRuleSet, Vector incomingSubmissionTypes, HashMap incomingHashMap)
   {
      this.groupName_ = incomingGroupName;
      this.ruleSet_ = incomingRuleSet;
      this.submissionTypes_ = incomingSubmissionTypes;
      this.outputHM_ = incomingHashMap;
      currentState = 0; // Start at group level
   }

   public void bufferedEndElement(String uri, String localName, String qName)
   {
         switch ( currentState )
         {
            case 1:
                // Only the group's own end tag leaves group level. Other end tags here are
                // ignored.
                if ( qName.equals(groupName_) )
                {
                    currentState = 0;
                } 
               break;

            // The rule-set element closed with no matching submission-type text, so nothing is
            // stored.
            case 2: // RuleSet/Method
                currentState = 1; // Group level
               break;

            // The submission type is text rather than an element, so this end tag is the rule
            // set's close. The finished vector is stored here, and a repeated submission type
            // replaces its earlier rules.
            case 3: // SubmissionType/Form
                currentState = 1; // RuleSet level
                outputHM_.put(currentSubmissionType, ruleVector);
               break;

            case 4: // SubmissionType/Form/Rule
                currentState = 3; // Submission type
                // The rule is built when its element closes, after all its attributes have been
                // collected into ruleData.
                addRuleToVector(ruleVector, ruleData, currentRule);
               break;

            case 5: // SubmissionType/Form/Rule/RuleAttribute
                currentState = 4; // Rule
               break;

            default:
               // We may have ended at the wrong state!!!
                 break;
         }
   }
   
   /**
    * This is called for the start of an element
    * @param uri namespace URI
    * @param localName local name of the element
    * @param qName qualified name of the element
    * @param attributes The attributes list for this quantity.
    */
   public void bufferedStartElement(String uri, String localName, String qName, Attributes attributes)
   {
      switch ( currentState )
      {
         case 0: 
            if ( qName.equals(groupName_) )
            {
               currentState = 1; // Group level
            } 
            break;
        
        case 1:
            if ( qName.equals(ruleSet_) ) // RuleSet name
            {
               currentState = 2; // RuleSet/Method level 
            }
            break;
            
        // Any element opened directly inside a submission type is taken as a rule, whatever its
        // name.
        case 3: // rule name
           currentState = 4; // Rule level
           currentRule = qName;
           // A fresh map per rule keeps each rule's attributes from mixing with the previous
           // rule's.
           ruleData = new HashMap(); // Clear out previous rule's data
            break;

        case 4: // SubmissionType/Form/Rule/RuleAttribute
           currentState = 5; // Rule attribute
           currentAttribute = qName;
            break;

        case 5: // Nesting in the attributes is naughty!
           _log.debug("RulesHandler: startElement: XML Rule Parsing Error " + qName);
            break;

        default:
            break;
      }      
   }
   
   /**
    * This is called characters between tags for this element
    * @param ch characters
    * @param start start point/offset of characters
    * @param length number of characters
    */
   public void bufferedCharacters(char[] ch, int start, int length)
   {
      String sCh;
      
      // This can be tricky with nesting
      
      switch ( currentState )
      {
         case 2: // RuleSet/Method
                sCh = new String(ch, start, length).trim();
                // Only text listed in the submission types selects a rule block, and other text
                // leaves the handler waiting in state 2. A new vector here keeps the rule lists of
                // different types apart.
                if ( (sCh.length() > 0) && submissionTypes_.contains(sCh) )
                {
                    currentSubmissionType = sCh;
                    ruleVector = new Vector();
                    currentState = 3; // SubmissionType/Form level
                }
            break;

        case 3: // SubmissionType/Form
        case 4: // SubmissionType/Form/Rule
                sCh = new String(ch, start, length).trim();
                if ( sCh.length() > 0 )
                {
                    _log.debug("RulesHandler: characters: Characters not known in  State");
                }
            break;

        case 5: // SubmissionType/Form/Rule/RuleAttribute
                sCh = new String(ch, start, length).trim();
                if ( sCh.length() == 0 )
                {
                    break;
                }
                // Add to current RuleAttribute
                if ( ruleData.containsKey(currentAttribute) )
                {
                    // A repeated attribute appends, so each attribute maps to a vector of values
                    // in document order.
                    Vector ruleInfo = (Vector) ruleData.get(currentAttribute);
                    ruleInfo.add(sCh); 
                }
                else
                {
                    Vector ruleInfo = new Vector();
                    ruleInfo.add(sCh); 
                    ruleData.put(currentAttribute, ruleInfo);
                }
            break;

        default:        		
            break;
      }                      
   }

    // Take a vector and a rule name to create a new Rule object
    // The class is taken from the "ClassName" attribute, or else
    // is the rule name in the package given by fullPath
    // Example:
    //   Rule ruleName = "sa"
    //   ruleInfo = { "pidRange" => {"1-75", "235-244"}, "pidGroup" => {"HI"} }
    //
    protected void addRuleToVector(Vector rules, HashMap ruleInfo, String ruleName)
    {
        String className = "";

        try
        {
            // Only the first ClassName value is used.
            if ( ruleInfo.containsKey("ClassName") )
            {
                Vector className_V = (Vector) ruleInfo.get("ClassName");
                if ( className_V != null )
                {
                    className = (String) className_V.get(0);
                }
            }
            EFileRule newRule = null;
            if ( className.trim().equals("") )
            {
                // Without ClassName, the element name is appended to the package prefix. For
                // example, rule "sa" loads com.belvaren.InFlowSuite.Operational.RuleClasses.sa, and
                // names are case-sensitive.
                className = fullPath.concat(ruleName);
            }
            // The class needs a public no-argument constructor and must be an EFileRule. Any
            // failure, including one in init, is logged, and that rule is left out while parsing
            // continues.
            newRule = (EFileRule) Class.forName(className).newInstance();
            _log.debug("RulesHandler: addRuleToVector: Construct Rule " + className);
            // Pass it HashMap of data
            newRule.init(ruleInfo);
            rules.add(newRule);
        }
        catch (Exception ex)
        {
            _log.error("RulesHandler: addRuleToVector: Unable to construct Rule " + ruleName,ex);
        }
    }

}
