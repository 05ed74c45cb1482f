package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing;

/**
 * When an agency WebService request comes in to return an Application in a Zip
 * format, this class is used to clearly define the Agency's preferences for
 * their return package with these methods, which rely upon the static fields:
 * XML_ONLY, XML_PDF, and PDF_ONLY
 */
public class ZippedApplicationPreference {
  // Recognizable XML processing preferences for agencies at this time.
  private static String XML_ONLY = "1";
  private static String XML_PDF = "3";  
  private static String PDF_ONLY = "2";
  private String preferenceString;

  /**
   * Creates an instance of a ZippedApplicationPreference object with a preference
   * of XML_PDF
   */
  public ZippedApplicationPreference() {
    preferenceString = XML_PDF;
  }

  /**
   * Creates an instance of a ZippedApplicationPreference object with the provided
   * processing preference
   * @param preferenceString One of the preference values "1" (XML only), "2" (PDF only) or "3" (XML &amp; PDF)
   */
  public ZippedApplicationPreference(String preferenceString) {
    // Stored as given. Any value other than "1", "2" or "3", including null, selects neither XML
    // nor PDF, so the zip holds only attachments and the manifest.
    this.preferenceString = preferenceString;
  }

  /**
   * Will return true if this preference is set to generate an agency zip with the
   * Grant Application XML
   * @return whether or not the preference string supports inclusion of
   *         Grant Application XML in the Agency Zip
   */
  public boolean isIncludingXML() {
    // The constants are on the left of equals, so a null preferenceString yields false rather than
    // an exception. "3" is true here and in isIncludingPDF.
    return XML_ONLY.equals(preferenceString) || XML_PDF.equals(preferenceString);
  }

  /**
   * Will return true if this preference is set to generate an agency zip with PDFs
   * of the submitted Forms
   * @return whether or not the preference string supports inclusion of Forms in
   *         PDF format in the Agency Zip
   */
  public boolean isIncludingPDF() {
    return PDF_ONLY.equals(preferenceString) || XML_PDF.equals(preferenceString);
  }

  /**
   * Will return true if this preference is set to generate an agency zip that
   * contains both XML &amp; PDF of the application
   * @return whether or not the preference string supports inclusion of Grant
   *         Application XML and Forms in PDF format in the Agency Zip
   */
  public boolean isIncludingXMLandPDF() {
    return isIncludingXML() && isIncludingPDF();
  }

  /**
   * Obtains the preferenceString that was passed into this object upon creation
   * @return The preferenceString passed into this object
   */
  public String getPreferenceString() {
    return preferenceString;
  }

  /**
   * Obtains a human readable version of the contents of this class
   * @return a human readable version of the contents of this class
   */
  public String toString() {
    // The combined case is checked first because "3" also satisfies each single check below.
    if (isIncludingXMLandPDF()) {
      return new StringBuffer("Zip with XML, PDF, & Attachments").toString();
    } else if (isIncludingXML()) {
      return new StringBuffer("Zip with XML, & Attachments").toString();
    } else if (isIncludingPDF()) {
      return new StringBuffer("Zip with PDF, & Attachments").toString();
    } else {
      return new StringBuffer("Zip with Nothing!").toString();
    } 
  }
}
