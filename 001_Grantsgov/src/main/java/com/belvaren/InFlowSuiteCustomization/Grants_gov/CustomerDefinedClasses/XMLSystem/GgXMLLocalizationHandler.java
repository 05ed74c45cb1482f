/*
 * Rewrites Grants.gov XML text line by line so that relative schema locations and the Grants.gov
 * root URL point at this system's configured public root. The reader/writer method does the work,
 * applying a fixed series of Perl5 regex substitutions to each line. The stream method wraps both
 * sides as UTF-8 and delegates to it. The byte-array, File, String and in-memory variants build on
 * the stream method and return the whole result as bytes or a new ByteArrayInputStream. All
 * targets come from static fields read from SystemConfiguration once, when the class loads.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;
import org.apache.oro.text.perl.Perl5Util;

/**
 * Takes a BufferedReader or an InputStream and creates another which has System variables localized
 * to the current system.
 *
 *
 */
public class GgXMLLocalizationHandler {

  private static Logger _log = Logger.getLogger(GgXMLLocalizationHandler.class);

  private static String formNamePattern = SystemConfiguration.getString("FORMNAMEPATTERN");
  private static String systemSchemaNamePattern = SystemConfiguration.getString("SYSDTNAMEPATTERN");

  /**
   * Each occurrence of this root on a line is replaced by publicRootURL, and this is the last
   * substitution applied.
   */
  private static String goalRootURL = "http://apply.grants.gov/";
  private static String publicRootURL = SystemConfiguration.getString("PUBLICROOTURL");
  private static String formSchemaPath = SystemConfiguration.getString("FORMSCHEMAPATH");
  private static String systemSchemaPath = SystemConfiguration.getString("SYSDTSCHEMAPATH");
  private static Perl5Util util = new Perl5Util();

  /**
   * Reads until end of input, writes each transformed line, then flushes the writer and closes the
   * reader. The writer is not closed, so the caller's underlying output stream can still be read
   * afterwards.
   */
  static public void localizeGgXML(BufferedReader inXMLFile, BufferedWriter outXMLFile)
  throws ProcessingException {
    // Only the prefix up to the directory is replaced, so the file name is kept. For example,
    // schemaLocation="../SystemDataTypes/X.xsd" becomes schemaLocation=" followed by
    // PUBLICROOTURL, SYSDTSCHEMAPATH and "X.xsd".
    String systemDataTypesLocation = "schemaLocation=\"" + publicRootURL + systemSchemaPath;
    String agencyFormsLocation = "schemaLocation=\"" + publicRootURL + formSchemaPath;

    String line = null;
    // The "local: " forms are rewritten to a location built exactly the same way as the plain
    // forms above.
    String relativeSystemDataTypesLocation = "schemaLocation=\"" + publicRootURL + systemSchemaPath;
    String relativeAgencyFormsLocation = "schemaLocation=\"" + publicRootURL + formSchemaPath;
    try {
      while ((line = inXMLFile.readLine()) != null) {
        String tmpline = line;

        // Each directory is matched with both backslash and forward-slash separators. The four
        // backslashes in the Java string reach the regex as an escaped backslash, which matches
        // one literal backslash.
        tmpline = lineMatchReplace(tmpline,"schemaLocation=\"..\\\\SystemDataTypes\\\\", systemDataTypesLocation);
        tmpline = lineMatchReplace(tmpline,"schemaLocation=\"../SystemDataTypes/", systemDataTypesLocation);

        tmpline = lineMatchReplace(tmpline,"schemaLocation=\"..\\\\AgencyForms\\\\", agencyFormsLocation);
        tmpline = lineMatchReplace(tmpline,"schemaLocation=\"../AgencyForms/", agencyFormsLocation);

        tmpline = lineMatchReplace(tmpline,"schemaLocation=\"local: ..\\\\SystemDataTypes\\\\", relativeSystemDataTypesLocation);
        tmpline = lineMatchReplace(tmpline,"schemaLocation=\"local: ../SystemDataTypes/", relativeSystemDataTypesLocation);

        tmpline = lineMatchReplace(tmpline,"schemaLocation=\"local: ..\\\\AgencyForms\\\\", relativeAgencyFormsLocation);
        tmpline = lineMatchReplace(tmpline,"schemaLocation=\"local: ../AgencyForms/", relativeAgencyFormsLocation);

        // Runs after the schemaLocation rewrites, so it works on the already rewritten line.
        tmpline = lineMatchReplace(tmpline, goalRootURL, publicRootURL);
        outXMLFile.write(tmpline);
        // Every line gets a "\n". CRLF input therefore comes out with LF endings, and a last line
        // without a terminator gains one.
        outXMLFile.write("\n"); // readline strips line endings so put a new one on the end.

      }
      outXMLFile.flush();
      inXMLFile.close();
    }
    catch (IOException e) {
      _log.error("IOException while trying to localize GgXML: " +
                 e.getLocalizedMessage(), e);
      throw new ProcessingException("IOException while trying to localize GgXML: " +
                                    e.getLocalizedMessage());
    }
  }

  /**
   * testString is read as a regex between # delimiters, so a dot matches any character, and the
   * test and replacement text are both read as Perl syntax. The g flag replaces every match on the
   * line; a line with no match comes back unchanged.
   */
  private static String lineMatchReplace(String line, String testString, String replaceStr)
  throws ProcessingException {
    String tmpline = line;
    if (util.match("#" + testString + "#", tmpline)) {
      tmpline = util.substitute("s#" + testString + "#" + replaceStr + "#g", tmpline);
    }
    return tmpline;
  }

  static public void localizeGgXML(InputStream inXMLStream, OutputStream outXMLStream)
  throws ProcessingException {
    // The XML is read and written as UTF-8, whatever the platform default encoding.
    BufferedReader inXMLFile = new BufferedReader(new InputStreamReader(inXMLStream, StandardCharsets.UTF_8));
    // Both sides are fixed to UTF-8, so the platform default encoding plays no part in the round
    // trip.
    BufferedWriter outXMLFile = new BufferedWriter(new OutputStreamWriter(outXMLStream, StandardCharsets.UTF_8));
    localizeGgXML(inXMLFile, outXMLFile);
    try {
      // The reader was already closed by the delegate. A failure here is only logged, because the
      // output has been written in full by this point.
      inXMLStream.close();
    }
    catch (IOException e) {
      _log.error("IOException while trying to close InputStream: " + e, e);
    }
  }

  /**
   * Works entirely in memory: the input array is read once and a new array holds the localized
   * result.
   */
  static public byte[] localizeGgXML(byte[] xml) throws ProcessingException {
    InputStream inXMLStream = new ByteArrayInputStream(xml);
    OutputStream outXMLStream = new ByteArrayOutputStream();
    localizeGgXML(inXMLStream, outXMLStream);
    return ((ByteArrayOutputStream) outXMLStream).toByteArray();
  }

  /**
   * Works fully in memory like localizeGgXML(byte[]); a read failure is an IOException.
   */
  static public byte[] localizeToByteArray(InputStream xml) throws IOException {
    ByteArrayOutputStream outXMLStream = new ByteArrayOutputStream();
    try {
      localizeGgXML(xml, outXMLStream);
    }
    catch (ProcessingException e) {
      // Only the message is carried over; the ProcessingException itself is not attached as the
      // cause.
      throw new IOException(e.getMessage());
    }
    return outXMLStream.toByteArray();
  }

  /**
   * The whole localized output is buffered in memory before the new stream is returned, so the
   * caller can read it after the input has been closed.
   */
  static public InputStream localizeGgXML(InputStream xml) throws ProcessingException {
    OutputStream outXMLStream = new ByteArrayOutputStream();
    localizeGgXML(xml, outXMLStream);
    byte[] retBytes = ((ByteArrayOutputStream) outXMLStream).toByteArray();
    // Construct the new InputStream based on the returned data.
    return new ByteArrayInputStream(retBytes);
  }

	/**
	 *
	 * @param inXMLFile File
	 * @return InputStream
	 * @throws ProcessingException
	 */
	static public InputStream localizeGgXML(File inXMLFile)
	throws ProcessingException {
    OutputStream outXMLStream = new ByteArrayOutputStream();
    try {
      FileInputStream inXMLStream = new FileInputStream(inXMLFile);
      localizeGgXML(inXMLStream, outXMLStream);
      inXMLStream.close();
    } catch (FileNotFoundException e) {
      _log.error("FileNotFoundException while trying to localize GgXML in file'"
                  + inXMLFile.getAbsolutePath() + "': "
                  + e.getLocalizedMessage(), e);
      throw new ProcessingException("FileNotFoundException while trying to localize GgXML in file'"
                                    + inXMLFile.getAbsolutePath() + "': "
                                    + e.getLocalizedMessage() );
    } catch (IOException e) {
      // This IOException can only come from close, because localization failures arrive as
      // ProcessingException. It is only logged, and the bytes produced so far are still returned.
      _log.warn("IOException while trying to Close inXMLFile ("
                + inXMLFile.getAbsolutePath() + "): "
                + e.getLocalizedMessage(), e);
    }
    byte[] retBytes = ((ByteArrayOutputStream) outXMLStream).toByteArray();
    // Construct the new InputStream based on the returned data.
    return new ByteArrayInputStream(retBytes);
	}
	/**
	 *
	 * @param inXMLFile File
	 * @return byte[]
	 * @throws InFlowSuiteException
	 */
	static public byte[] localizeGgXMLtoByteArray(File inXMLFile)
	throws InFlowSuiteException {
    OutputStream outXMLStream = new ByteArrayOutputStream();
    try {
      FileInputStream inXMLStream = new FileInputStream(inXMLFile);
      localizeGgXML(inXMLStream, outXMLStream);
      inXMLStream.close();
    } catch (Exception e) {
      String message = "Caught Exception while trying to localize GgXML in file'"
          + inXMLFile.getAbsolutePath() + "': "
          + e.getLocalizedMessage();
      throw new InFlowSuiteException(message, e);
    }
    return ((ByteArrayOutputStream) outXMLStream).toByteArray();
	}

  /** Convenience function that opens the file (given as fileName) and passes it to the File localization method
   * @see localizeGgXML(File)
   * @param fileName String
   * @return InputStream
   * @throws ProcessingException
   */
  static public InputStream localizeGgXML(String fileName) throws ProcessingException {
    // The header and footer builders use this method to load their templates by path.
    return localizeGgXML(new File(fileName));
  }


}
