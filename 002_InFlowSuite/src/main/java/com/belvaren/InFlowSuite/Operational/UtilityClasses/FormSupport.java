/*
 * Builds HTML anchor strings whose href calls the JavaScript openPage function with a
 * display-servlet URL, and offers small string and file-name helpers. The two getDisplayURL
 * overloads and getUnstructuredDisplayURL share one layout. It is a configured opening, then the
 * servlet name read from SystemConfiguration, then query parameters and a _blank target, then the
 * anchor text and a closing A tag. extractSpaces and getFileExtension are independent helpers that
 * share no state with the link builders.
 */
package com.belvaren.InFlowSuite.Operational.UtilityClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.OperationalData.DocumentInfo;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

/**
 * This class is just a place for different routines that help in dealing with
 * URLs, filenames and paths.
 */
public class FormSupport
{
    // Tokens.
    private static final String startOfStart   = "<";
    private static final String startOfEnd     = startOfStart + "/";

    /**
     * Read from SystemConfiguration once, at class initialisation, so later configuration changes
     * are not seen by these constants.
     */
    private static final String baseURL            = startOfStart + SystemConfiguration.getString("BEGINNINGURL");
    private static final String baseFileURL          = startOfStart + SystemConfiguration.getString("BEGINNINGFILEURL");
    private static final String processIDTag         = new String ("PROCESSID");
    private static final String isStructuredTag      = new String ("ISSTRUCTURED");
    private static final String namesTag             = new String ("DOC");
    private static final String urlTag               = new String ("INTERNALURL");

    /**
     * TYPE is readonly in the five-argument getDisplayURL, and _blank is passed to openPage as its
     * second argument.
     */
    private static final String displayTypeTag       = new String ("TYPE");
    private static final String displayType          = "readonly";
    private static final String endURL         = "_blank";
    private static final String end                   = "> ";
    
    //Logger
    private static Logger _log = Logger.getLogger ( com.belvaren.InFlowSuite.Operational.UtilityClasses.FormSupport.class );

/**
 * Method for building a display URL for an arbitrary HTTP accessible file
 *
 * @param processId a value containing process id.
 * @param processName a value containing process name.
 * @param fileName a value containing filename.
 * @param isStructured a flag telling whether the document is structured.
 * @param linkAnchorText the text shown for the link.
 * @return a string containing URL of document parts.
 */
public static String getDisplayURL
(final String  processId,
 final String  processName,
       String  fileName,
       boolean isStructured,
 final String  linkAnchorText)
 {
  // Example: processId "42", isStructured true, fileName "a b.doc" and text "View" give
  // javascript:openPage('S?PROCESSID=42&ISSTRUCTURED=true&DOC=a+b.doc&TYPE=readonly','_blank')>
  // View</A> after the opening, where S is the DISPLAYSERVLET setting. Only fileName is
  // URL-encoded.
  String isStructuredString = "true";
  if (!isStructured) isStructuredString = "false";

  // Default result set - empty.
  String result = new String ("");

  // result is assigned only after the whole concatenation succeeds, so any exception there is
  // logged and the empty string is returned, never a partial link.
  try {

	result = baseURL
        + "javascript:openPage('"
		+ SystemConfiguration.getString("DISPLAYSERVLET")
		+ "?"
		+ processIDTag
		+ "="
		+ processId
		+ "&"
		+ isStructuredTag
		+ "="
		+ isStructuredString
		+ "&"
		+ namesTag
		+ "="
		+ URLEncoder.encode(fileName)
		+ "&"
		+ displayTypeTag
		+ "="
		+ displayType
	    + "','"
	    + endURL
	    + "')"
	    + end
	    + linkAnchorText
	    + "</A>";
    } catch ( Exception e) {

      _log.error("Unable to create good url for: " + fileName, e);

    }

  return result;
}
/**
 * Builds the same link as the five-argument form, except that TYPE carries displayTypeValue, which
 * is inserted without URL encoding.
 */
public static String getDisplayURL
(final String  processId,
 final String  processName,
       String  fileName,
       boolean isStructured,
 final String  linkAnchorText,
 final String  displayTypeValue)
{
    String isStructuredString = "true";
    if (!isStructured) isStructuredString = "false";

    // Default result set - empty.
    String result = new String ("");

    try {

        result = baseURL
            + "javascript:openPage('"
            + SystemConfiguration.getString("DISPLAYSERVLET")
            + "?"
            + processIDTag
            + "="
            + processId
            + "&"
            + isStructuredTag
            + "="
            + isStructuredString
            + "&"
            + namesTag
            + "="
            + URLEncoder.encode(fileName)
            + "&"
            + displayTypeTag
            + "="
            + displayTypeValue
            + "','"
            + endURL
            + "')"
            + end
            + linkAnchorText
            + "</A>";
    } catch ( Exception e) {

      _log.error("Unable to create good url for: " + fileName, e);

    }

  return result;
}

/**
 * This method just sends back a retrieval link
 *
 * @param info a DocumentInfo value
 * @return a String value
 * @exception InFlowSuiteException if an error occurs
 */
public static String getUnstructuredDisplayURL (  final DocumentInfo info
                                                   ,final String        linkAnchorText
                                                   )
  throws InFlowSuiteException
{
  String result                   = "";

  String url                      = info.url_;

  // A missing or empty url_ is logged and raised as InFlowSuiteException instead of producing a
  // link.
  if(null == url || 0 == url.length())
  {
     final String message         = "No URL available for document - "
                                     + info;
     _log.error(message);
     throw new InFlowSuiteException(message);
  }
  
  // This method is for unstructured documents only.
  result = baseURL
            + "javascript:openPage('"
            + SystemConfiguration.getString("DISPLAYSERVLET")
            +"/"
            + URLEncoder.encode(info.name_)
            + "?"
            + urlTag
            + "="
            + URLEncoder.encode(info.url_)
            + "&"
            + isStructuredTag
            + "="
            + "false"
            + "&"
            + processIDTag
            + "="
            + info.processID_
            + "','"
            + endURL
            + "')"
            + end
            + linkAnchorText
            + "</A>";

  // The link puts the encoded name_ as a path segment after the servlet, passes the encoded url_
  // as INTERNALURL, fixes ISSTRUCTURED to false and appends processID_ unencoded; unlike
  // getDisplayURL, nothing here catches exceptions.
  return result;
}

/**
 * Removes every whitespace character by compacting the array in place: goodIndex starts at the
 * first whitespace and each later non-whitespace character is copied down to it. Example "a b c":
 * goodIndex becomes 1, b moves to 1 and c to 2, giving "abc"; null returns null.
 */
public static String extractSpaces   ( final String source)
  {
    if (null == source) return source;

    final char[] array = source.toCharArray();

    int goodIndex = -1;

    for (int i = 0; i < array.length; i++)
      {
        final char c               = array[i];

        if (Character.isWhitespace(c))
          {
            if (-1 == goodIndex)
              goodIndex      = i;
          }
        else
          {
            if (-1 != goodIndex)
              array[goodIndex++]   = c;
          }
      } // for

    // With no whitespace the original string is returned; all-whitespace input leaves goodIndex 0
    // and yields "".
    if (-1 == goodIndex) return source;

    final String result  = new String (array, 0, goodIndex);

    return result;
  } //extractSpaces

/**
 * Returns the text after the last dot, or "" when there is no dot or the dot is last:
 * "report.tar.gz" gives "gz", "notes." and "README" give "", and ".bashrc" gives "bashrc".
 */
public static String getFileExtension ( final File file)
  {
    String result = "";

    final String fileName           = file.getName();
    
    if (null != fileName)
      {
        int index                = fileName.lastIndexOf('.');
        if (-1 != index           &&
            index < fileName.length() - 1)
        {
            result        = fileName.substring
            (index + 1);
        }
        
      }
   return result;
  } //getFileExtension

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message,
     * so callers need no try block.
     */
    static Class classForName (String className)
    {
        try
        {
            return Class.forName (className);
        }
        catch (ClassNotFoundException e) { throw new NoClassDefFoundError (e.getMessage ()); }
    }

}
