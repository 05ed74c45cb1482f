/*
 * Builds a Grants.gov submission footer element from an XML template file. getRoot runs the
 * template through localization, parses it once, caches the detached root and hands out a clone on
 * each call. generateFooter fills that clone's direct children with the received time, submitter
 * name, tracking number, hash value and hash algorithm attribute, matching each child by namespace
 * prefix and local name. hasFooter stands apart and only tests whether an element already holds a
 * footer root child. The cached root is the only shared state, and the synchronized getRoot guards
 * it.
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
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * Generates the Footer information from the file at FOOTER_FILE_LOCATION.
 */
public class GgFooterXMLHandler {
  private static Logger _log = Logger.getLogger(GgFooterXMLHandler.class);

  /**
   * Built once at class initialization from the data root and two configuration entries, so
   * configuration changes made after loading are not seen.
   */
  private static final String FOOTER_FILE_LOCATION = 
                                                 ControlParameters.DATATOP 
                                               + SystemConfiguration.getString("FORMS") 
                                               + SystemConfiguration.getString("SYSDTSCHEMASDIR")
                                               + "Footer-V1.0.xml";
  // The hash fields.
  private static final String HASHVALUE = "HashValue";
  private static final String HASH_ALGORITHM = "hashAlgorithm";

  /**
   * These are prefixes, not URIs: generateFooter compares each template child's declared prefix
   * against them, so a template using another prefix leaves that field unfilled.
   */
  private static final String NS_FOOTER = "footer";
  private static final String NS_GLOB = "glob";
  
  private static final String BASE = "GrantSubmissionFooter";

  private static final String RECEIVED_DT = "ReceivedDateTime";
  private static final String SUBMITTER_NM = "SubmitterName";
  private static final String GG_TRACKING_NUM = "Grants_govTrackingNumber";

  /**
   * Set by the first successful getRoot call; it stays null after a failed load, so the next call
   * tries again.
   */
  private static Element cachedRoot = null;

  private static String footerRootTag = "GrantSubmissionFooter";
  private static String footerNameSpaceURI = "http://apply.grants.gov/system/Footer-V1.0";
  /**
   * Built from the URI alone with no prefix; hasFooter matches children by URI, so any prefix in
   * the checked document will do.
   */
  private static Namespace footerNameSpace = Namespace.getNamespace(footerNameSpaceURI);

  private GgFooterXMLHandler() {
  }

  /**
   * The clone matters because generateFooter writes into the returned tree; handing out the cached
   * root itself would carry one submission's values into the next.
   */
  static private synchronized Element getRoot() throws ProcessingException {
    if (cachedRoot == null) {
      SAXBuilder builder = new SAXBuilder();
      try {
        // The template is localized before parsing, so its schemaLocation values and root URLs
        // already point at this system.
        InputStream xmlStream = GgXMLLocalizationHandler.localizeGgXML(FOOTER_FILE_LOCATION);
        cachedRoot = builder.build(xmlStream).detachRootElement();
      }
      catch (JDOMException e) {
        _log.error("JDOMException " + e.getLocalizedMessage()
                   + " while generating Document for Footer", e);
        throw new ProcessingException("JDOMException " + e.getLocalizedMessage()
                                      + " while generating Document for Footer");
      }
      catch (IOException e) {
        _log.error("IOException " + e.getLocalizedMessage()
                   + " while generating Document for Footer at " + FOOTER_FILE_LOCATION, e);
        throw new ProcessingException("IOException " + e.getLocalizedMessage()
                                      + " while generating Document for Footer at " + FOOTER_FILE_LOCATION);
      }
    }
    return (Element) (cachedRoot.clone()); // Return copy, not the cached original
  }
  public static Element generateFooter(String hashAlgorithm, String hashValue, Date receivedDateTime, String submitterName, String ggTrackingNumber)
  throws ProcessingException {
    // Converted before the template is loaded, using the format chosen by the configured name
    // XSDATETIMEFORMAT.
    String receivedDTString = DateConversion.convertByName(receivedDateTime,"XSDATETIMEFORMAT");
    
    Element root = getRoot();

    List elements = null;
    XPath xpath = null;
    try {
      // The pattern "*" selects only the root's direct child elements, so a field nested deeper in
      // the template is never visited.
      xpath = XPath.newInstance("*");
      elements = xpath.selectNodes(root);
    }
    catch (JDOMException e) {
      _log.error("JDOMException " + e + " caught while populating Footer", e);
      throw new ProcessingException("JDOMException " + e + " caught while populating Footer");
    }

    // Change the variable elements and attributes as appropriate
    for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
      // Do specific processing on the various items.
      Element elem = (Element) iter.next();
      String name = elem.getName();
      String ns = elem.getNamespacePrefix();
      // A child whose prefix or name matches none of these cases keeps the template's text
      // unchanged.
      if (ns.equals(NS_FOOTER)) {
        if (name.equals(RECEIVED_DT)) {
          elem.setText(receivedDTString);
        }
        else if (name.equals(SUBMITTER_NM)) {
          elem.setText(submitterName);
        }
        else if (name.equals(GG_TRACKING_NUM)) {
          elem.setText(ggTrackingNumber);
        }
      }
      else if (ns.equals(NS_GLOB)) {
        if (name.equals(HASHVALUE)) {
          elem.setText(hashValue);
          // The hashAlgorithm attribute is looked up in the element's own namespace and has to be
          // present in the template already.
          elem.getAttribute(HASH_ALGORITHM, elem.getNamespace()).setValue(hashAlgorithm);
        }
      }
    }
    // The result is a detached copy that belongs to the caller, ready to be added to a submission
    // document.
    return root;
  }

  /**
   * Checks whether the element has a footer child.
   *
   * @param element Element
   * @return boolean
   */
	public static boolean hasFooter(Element element){
    // Looks only at direct children named GrantSubmissionFooter, so an element whose footer sits
    // one level deeper still yields false.
    return element.getChild(footerRootTag, footerNameSpace) != null;
	}
}
