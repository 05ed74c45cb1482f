package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.apache.oro.text.perl.Perl5Util;

/**
  * <p>Title: GgXMLUtilities</p>
  * <p>Description:
  *    Useful utilities for removal and localization of GG specific params from XML files.
  * </p>
  */

public class GgXMLUtilities {
  /**
   * Each pattern is read once, at class load, and inserted into a '#'-delimited Perl5 expression
   * as capture group 1. A '#' in a value breaks the expression, and groups inside it would shift
   * $1.
   */
  private static String formNamePattern = SystemConfiguration.getString(
      "FORMNAMEPATTERN");
  private static String systemSchemaNamePattern = SystemConfiguration.getString(
      "SYSTEMSCHEMANAMEPATTERN");

  private static String goalRootURL = "http://www.grants.gov/";
  private static String publicRootURL = SystemConfiguration.getString(
      "PUBLICROOTURL");
  private static String formNamespacePath = SystemConfiguration.getString(
      "FORMNAMESPACEPATH");
  private static String formSchemaPath = SystemConfiguration.getString(
      "FORMSCHEMAPATH");
  private static String systemSchemaPath = SystemConfiguration.getString(
      "SYSTEMSCHEMAPATH");

  private static org.apache.oro.text.perl.Perl5Util util = new org.apache.oro.
      text.perl.Perl5Util();

  /**
   * Edits the given GG XML file so that it points to local form resources.
   *
   * @param in the reader for the XML.
   * @param out the writer to a new XML file with local properties.
   * @throws IOException
   */
  public static void localizeGgXML(BufferedReader in, BufferedWriter out) throws
      IOException {
    String ln;
    // In the expression, each doubled Java backslash becomes an escaped backslash. This matches a
    // literal backslash path into SystemDataTypes.
    String findSystemSchemaPattern =
        "schemaLocation=\"..\\\\SystemDataTypes\\\\(" + systemSchemaNamePattern +
        ")";
    String replaceSystemSchemaPattern =
        "schemaLocation=\"" + publicRootURL + systemSchemaPath + "$1";
    String findFormNamePattern =
        "schemaLocation=\"(" + formNamePattern + ")";
    String replaceFormNamePattern =
        "schemaLocation=\"" + publicRootURL + formSchemaPath + "$1";

    while ( (ln = in.readLine()) != null) {

    	// The root URL is rewritten first, so the schema patterns below see lines that already
    	// hold publicRootURL. The dots in the URL match any character.
    	if (util.match("#" + goalRootURL + "#", ln)) {
          ln = util.
              substitute("s#" + goalRootURL + "#" + publicRootURL + "#g", ln);
          System.out.println("Replaced " + goalRootURL + " in: " + ln);
        }
      
      if (util.match("#" + findSystemSchemaPattern + "#", ln)) {
          ln = util.substitute("s#" + findSystemSchemaPattern + "#" + 
              replaceSystemSchemaPattern + "#g", ln);
          System.out.println(
              "Replaced system schema location in: " + ln);
        }

        if (util.match("#" + findFormNamePattern + "#", ln)) {
          ln = util.substitute("s#" + findFormNamePattern + "#" + 
              replaceFormNamePattern + "#g", ln);
          System.out.println(
              "Replaced form schema location in: " + ln);
        }
      // readLine strips line terminators, so every line is written back with "\n", whatever the
      // input used.
      out.write(ln);
      out.write("\n");
    }

    // The writer is flushed but not closed. The caller keeps ownership of both streams.
    out.flush();
  }



  /**
   * Edits the given GG XML stream so that it points to local form resources.
   *
   * @param in the GG XML file contents as a stream.
   * @param out the edited XML file as a stream.
   * @throws IOException
   */
  public static void localizeGgXML(InputStream in, OutputStream out) throws
      IOException {
    // The reader and writer use UTF-8, whatever the platform default charset.
    localizeGgXML(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)),
                  new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
  }
}
