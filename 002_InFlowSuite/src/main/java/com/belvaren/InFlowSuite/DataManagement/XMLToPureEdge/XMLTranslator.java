/*
 * Translates an incoming XML data file into a filled-in form document for a named form. The static
 * configuration is loaded once and gives each form a mapping model (a DocumentRoot) and a template
 * file, and each template is parsed once and cached. Every translator works on deep copies of
 * both, with the copied root bound to a PEDocument that wraps the copied DOM. A process call
 * streams the data through a SAX StateMachineHandler into that copy, then serializes the copy to
 * the output.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEDocument;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.GenericParsing.DefaultResolver;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.GenericParsing.InterfaceClassNameRule;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.GenericParsing.ObjectModelHandler;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.MultiObjectHandler;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import dom.Writer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLTranslator 
{
  /**
   * Sample driver that builds a translator for form "TAA", translates a fixed source file into a
   * fixed output file and prints any failure.
   */
  public static void main(String[] args)
  {
    String fileName = "/tmp/InFlowSuiteCustomization/DTC/CustomerForms/output.xfd";
    try
    {
      XMLTranslator newTranslator = XMLTranslator.translatorForForm("TAA");
      String sourceFileName = "/tmp/TAAsampleData.xml";
      String destFileName = "/tmp/TAAoutput.xfd";
      newTranslator.process(sourceFileName, destFileName);
    }
    catch (Exception excp)
    {
      excp.printStackTrace();
    }
  }
  
  private XMLTranslator(String formName)
  throws ProcessingException
  {
    String documentName = "";
    // The configuration is loaded on the first construction only; if init throws, initialized
    // stays false and the next construction tries again.
    if (!initialized)
    {
      init();
      initialized = true;
    }
    DocumentRoot dr = (DocumentRoot)roots_.get(formName);
    if (dr == null)
      throw new ProcessingException("No form \""+formName+"\" exists.");
    Document doc = null;
    // Each template is parsed once per form and cached in formDOMs_, so later translators for that
    // form skip the file read.
    if (formDOMs_.containsKey(formName))
      doc = (Document)formDOMs_.get(formName);
    else
      try
      {
        documentName = (String)sourceFileNames_.get(formName);
        File sourceFile = new File(documentName);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setValidating(false);
        DocumentBuilder docBuilder = dbf.newDocumentBuilder();
        doc = docBuilder.parse(new BufferedInputStream(new FileInputStream(sourceFile)));
        formDOMs_.put(formName, doc);
      }
      catch (Exception excp)
      {
        excp.printStackTrace(System.out);
        throw new ProcessingException(ErrorType.DOMDOCUMENTERROR, 
            documentName + " : " + excp.getLocalizedMessage());
      }
    // cloneNode(true) copies the whole cached template, so filling pedoc_ leaves the cache
    // unchanged for later translators; binding the copied root to a PEDocument over pedoc_ is what
    // links the handler's writes to the DOM that is written out.
    pedoc_ = (Document)doc.cloneNode(true);
    myRootDoc_ = (DocumentRoot)dr.deepCopy();
    PEDocument pedoc = new PEDocument(pedoc_);
    myRootDoc_.setDocument(pedoc);
  }
  
  /**
   * Only baos.close() can raise the IOException, and it yields an empty array; translation
   * failures still arrive as ProcessingException.
   */
  public byte[] process(InputStream sourceXML)
  throws ProcessingException
  {
    byte[] outputBytes = null;
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      process(sourceXML, baos);
      baos.close();
      outputBytes = baos.toByteArray();
    }
    catch (IOException excp)
    {
      IFSLogger.debug("XMLTranslator:process()", "XMLTranslator");
      IFSLogger.debug(excp.getLocalizedMessage(), "XMLTranslator");
      excp.printStackTrace(System.out);
      return new byte[0];
    }
    return outputBytes;
  }
  
  /**
   * Parsing must finish before writing, because the handler fills pedoc_ through myRootDoc_ during
   * the parse. pedoc_ is not reset between calls, so a second call on the same instance starts
   * from the DOM the first call left. outputBuffer is left open.
   */
  public void process(InputStream sourceXML, OutputStream outputBuffer)
  throws ProcessingException
  {
    try
    {
      SAXParserFactory spf = SAXParserFactory.newInstance();
      spf.setValidating(false);
      // Do not resolve external entities in the incoming data
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser saxParser = spf.newSAXParser();
      InputSource is = new InputSource(new BufferedInputStream(sourceXML));
      saxParser.parse(is, new StateMachineHandler(myRootDoc_));
      Writer w = new Writer();
      w.setOutput(outputBuffer, null);
      w.write(pedoc_);
    }
    catch (Exception excp)
    {
      excp.printStackTrace(System.out);
      throw new ProcessingException("Translation error: "+excp);
    }
  }
  
  /**
   * The argument is a file path, not XML text; any failure, including a missing file or a
   * translation error, returns null instead of throwing.
   */
  public byte[] process(String inputXML)
  {
    byte[] outputBytes = null;
    File sourceXML = new File(inputXML);
    try
    {
      outputBytes = process(new FileInputStream(sourceXML));
    }
    catch (Exception excp)
    {
      excp.printStackTrace(System.out);
      return null;
    }
    return outputBytes;
  }
  
  /**
   * The destination file is created before the source is opened, so a missing source still leaves
   * an empty output file; the finally closes the output even when translation throws.
   */
  public void process(String sourceFileName, String outputFileName)
  throws ProcessingException
  {
    File sourceFile = new File(sourceFileName);
    File destFile = new File(outputFileName);
    try
    {
      OutputStream out = new BufferedOutputStream(new FileOutputStream(destFile));
      try
      {
        process(new FileInputStream(sourceFile), out);
      }
      finally
      {
        out.close();
      }
    }
    catch (IOException excp)
    {
      excp.printStackTrace(System.out);
      throw new ProcessingException("Translation error: "+excp);
    }
  }
  
  /**
   * MultiObjectHandler collects the names from the "form" elements into formNames and their values
   * into forms, keyed first by "source" or "mapping" and then by form name, as the lookups below
   * read it.
   */
  private void init()
  throws ProcessingException
  {
    try
    {
      String configurationFile = "";
      // The translator's files are named, as every file of the program, under the configuration directory.
      String DATATOP = SystemConfiguration.getString("DATATOP");
      configurationFile = DATATOP + SystemConfiguration.getString("XMLTRANSLATORCONFIG");
      roots_ = new HashMap();
      sourceFileNames_ = new HashMap();
      FileInputStream stream = new FileInputStream(configurationFile);
      Vector formNames = new Vector();
      HashMap forms = new HashMap();
      MultiObjectHandler moh = new MultiObjectHandler("form", formNames, forms);
      SAXParserFactory saxFactory = SAXParserFactory.newInstance();
      saxFactory.setValidating(false);
      SAXParser parser = saxFactory.newSAXParser();
      parser.parse(stream, moh);
      for (int i = 0; i < formNames.size(); i++)
      {
        String formName = (String)formNames.get(i);
        // Both paths are appended to DATATOP with no separator added.
        String sourceFile = DATATOP + (String)((HashMap)forms.get("source")).get(formName);
        String mappingFile = DATATOP + (String)((HashMap)forms.get("mapping")).get(formName);
        // A fresh resolver, given this package's name, is made for each form; ObjectModelHandler
        // fills root from the mapping file, and only root and the source path are kept, under the
        // form name.
        DefaultResolver dresolver = new DefaultResolver("com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge");
        dresolver.addMethodGenerationRule(new InterfaceClassNameRule());
        DocumentRoot root = new DocumentRoot();
        new ObjectModelHandler(mappingFile, root, "DocumentRoot", dresolver);
        roots_.put(formName, root);
        sourceFileNames_.put(formName, sourceFile);
      }
    }
    catch (Exception excp)
    {
      excp.printStackTrace(System.out);
      throw new ProcessingException("Configuration parsing error: "+excp);
    }
  }
  
  /**
   * This is the only way to get a translator, and each call returns a new instance; the lock
   * serializes the constructor's reads and writes of the static maps.
   */
  public static synchronized XMLTranslator translatorForForm(String formName)
  throws ProcessingException
  {
    return new XMLTranslator(formName);
  }
  private Document pedoc_;
  private DocumentRoot myRootDoc_;
  /**
   * Shared by all instances: roots_ and sourceFileNames_ are set by init, and formDOMs_ grows by
   * one entry per form.
   */
  private static boolean initialized = false;
  private static HashMap roots_;
  private static HashMap sourceFileNames_;
  private static HashMap formDOMs_ = new HashMap();
}
