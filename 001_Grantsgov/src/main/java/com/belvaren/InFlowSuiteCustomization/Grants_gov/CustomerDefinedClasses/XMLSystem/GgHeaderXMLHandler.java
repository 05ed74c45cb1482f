/*
 * Builds a Grants.gov submission header element from an XML template file in the same way as the
 * footer builder. getRoot localizes and parses the template once, caches the detached root and
 * returns a clone per call. generateHeader fills the clone's direct children with agency,
 * opportunity, date and title values plus the hash value and its algorithm attribute, matching
 * each child by namespace prefix and local name. Optional fields pass through setOrDetachElement,
 * which removes the element when no value is given, so the shape of the output depends on the
 * inputs. main builds and prints a sample header.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class GgHeaderXMLHandler {

	private static Logger _log = Logger.getLogger(GgHeaderXMLHandler.class);

  /**
   * Built once at class initialization from the data root and two configuration entries; later
   * configuration changes are not picked up.
   */
  private static final String HEADER_FILE_LOCATION = 
                                                 ControlParameters.DATATOP 
                                               + SystemConfiguration.getString("FORMS") 
                                               + SystemConfiguration.getString("SYSDTSCHEMASDIR")
                                               + "Header-V1.0.xml";
  private static final String HASH_VALUE = "HashValue";
  private static final String HASH_ALGORITHM = "hashAlgorithm";

  /**
   * Compared against each child's declared prefix rather than its namespace URI, so the template
   * has to use exactly these prefixes for a field to be filled.
   */
  private static final String NS_HEADER = "header";
  private static final String NS_GLOB = "glob";
  
  private static final String BASE = "GrantSubmissionHeader";
  
  // The lower level layer fields.
  private static final String AGENCY_NAME = "AgencyName";
  private static final String CFDA_NUMBER = "CFDANumber";
  private static final String ACTIVITY_TITLE = "ActivityTitle";
  private static final String OPPORTUNITY_ID = "OpportunityID";
  private static final String OPPORTUNITY_TITLE="OpportunityTitle";
  private static final String COMPETITION_ID = "CompetitionID";
  private static final String OPENINGDATE = "OpeningDate";
  private static final String CLOSING_DATE = "ClosingDate";
  private static final String SUBMISSION_TITLE ="SubmissionTitle";

  /**
   * Set by the first successful getRoot call and left null when loading fails, so a later call
   * retries the load.
   */
  private static Element cachedRoot = null;

  private GgHeaderXMLHandler() {
  }

  /**
   * Returning a clone is essential here because generateHeader detaches optional elements; working
   * on the cached root would make a removed field disappear from every later header too.
   */
  static private synchronized Element getRoot() throws ProcessingException {
    if (cachedRoot == null) {
      SAXBuilder builder = new SAXBuilder();
      try {
        // Localization rewrites schema locations and root URLs before the text reaches the parser.
        InputStream xmlStream = GgXMLLocalizationHandler.localizeGgXML(HEADER_FILE_LOCATION);
        cachedRoot = builder.build(xmlStream).detachRootElement();
      }
      catch (JDOMException e) {
        _log.error("JDOMException " + e.getLocalizedMessage()
                   + " while generating Document for Header", e);
        throw new ProcessingException("JDOMException " + e.getLocalizedMessage()
                                      + " while generating Document for Header");
      }
      catch (IOException e) {
        _log.error("IOException " + e.getLocalizedMessage()
                   + " while generating Document for Header at " + HEADER_FILE_LOCATION, e);
        throw new ProcessingException("IOException " + e.getLocalizedMessage()
                                      + " while generating Document for Header at " + HEADER_FILE_LOCATION);
      }
    }
    return (Element) (cachedRoot.clone()); // Return copy, not the cached original
  }

  /**
   * Null and the empty string are treated alike: the element is removed from its parent rather
   * than written empty. For example, competitionID "" drops CompetitionID from the header. Any
   * other value, even whitespace, is written as the element's text.
   */
  private static void setOrDetachElement(String data, Element elem)
  {
    if(data == null || "".equals(data))
    {
      elem.detach();
    }
    else
    {
      elem.setText(data);
    }
  }

	public static Element generateHeader(String hashAlgorithm, String hashValue,
                           String agencyName,
                           String cfdaNum,
                           String activityTitle,
                           String opportunityID,
                           String opportunityTitle,
                           String competitionID,
                           Date openinDate,
                           Date closingDate,
                           String submissionTitle)
	throws ProcessingException {
    // Both converted strings later pass through setOrDetachElement, so an empty conversion result
    // removes the matching date element.
    String openingDateString = DateConversion.convertByName(openinDate,"XSDATEFORMAT");
    String closingDateString = DateConversion.convertByName(closingDate,"XSDATEFORMAT");
		Element root = getRoot();

		List elements = null;
		XPath xpath = null;
		try {
			// The pattern "*" returns only the root's direct child elements; deeper fields in the
			// template are not reached.
			xpath = XPath.newInstance("*");
			elements = xpath.selectNodes(root);
		} catch (JDOMException e) {
       _log.error("JDOMException " + e
                  + " caught while populating Footer", e);
      throw new ProcessingException("JDOMException " + e
                                    + " caught while populating Footer");
		}

		// Change the variable elements and attributes as appropriate
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			// Do specific processing on the various items.
			Element elem = (Element) iter.next();
			String name = elem.getName();
			String ns = elem.getNamespacePrefix();
			if (ns.equals(NS_HEADER)) {
        // AgencyName, OpportunityID and SubmissionTitle are always set and never detached,
        // whatever value is passed for them.
        if (name.equals(AGENCY_NAME)) {
          elem.setText(agencyName);
        }
        else if (name.equals(CFDA_NUMBER)) {
          setOrDetachElement(cfdaNum, elem);
        }
        else if (name.equals(ACTIVITY_TITLE)) {
          setOrDetachElement(activityTitle, elem);
        }
        else if (name.equals(OPPORTUNITY_ID)) {
          elem.setText(opportunityID);
        }
        else if (name.equals(OPPORTUNITY_TITLE)) {
          setOrDetachElement(opportunityTitle, elem);
        }
        else if (name.equals(COMPETITION_ID)) {
          setOrDetachElement(competitionID, elem);
        }
        else if (name.equals(OPENINGDATE)) {
          setOrDetachElement(openingDateString, elem);
        }
        else if (name.equals(CLOSING_DATE)) {
          setOrDetachElement(closingDateString, elem);
        }
        else if (name.equals(SUBMISSION_TITLE)) {
          elem.setText(submissionTitle);
        }
			} else if (ns.equals(NS_GLOB)) {
				// The hash element lives under the glob prefix, while the other fields use the
				// header prefix.
				if (name.equals(HASH_VALUE)) {
					elem.setText(hashValue);
					// The hashAlgorithm attribute is fetched in the element's own namespace and
					// has to be present in the template.
					elem.getAttribute(HASH_ALGORITHM, elem.getNamespace())
							.setValue(hashAlgorithm);
				}
			}
		}
		// The caller owns this detached copy, including any optional elements already removed from
		// it.
		return root;
	}

  /**
   * Test code
   */
  public static void main(String[] args)
  throws ProcessingException {
    // Passing "" as competitionID means the printed header lacks CompetitionID, while the other
    // optional fields stay.
    Element header = GgHeaderXMLHandler.generateHeader("SHA1", "myhashvalue",
                                          "AgencyName",
                                          "CFDANumber",
                                          "ActivityTitle",
                                          "OpportunityID",
                                          "OpportunityTitle",
                                          "",
                                          new Date(),
                                          new Date(),
                                          "SubmissionTitle");
    GgXMLOutputHandler.printXML(header);
  }

}
