package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.GgURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.SystemDataTypeVersionNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgXMLLocalizationHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * A top-level representation of a System Data Type Version Schema.
 */
public class SystemDataTypeVersionSchema
  implements SystemDataTypeVersionKeyed
{
  /**
   * Compared against the root element's local name only, so the prefix a file uses for the schema
   * element does not matter.
   */
  private static final String W3C_SCHEMA_ROOT = "schema";
  /**
   * The root element's namespace URI has to match this text exactly, or checkSchemaData rejects
   * the schema.
   */
  private static final String W3C_SCHEMA_NAMESPACE_URI =
    "http://www.w3.org/2001/XMLSchema";
  
  /**
   * Also read by toString, which feeds the diagnostic context and every error message of this
   * class.
   */
  private SystemDataTypeVersionKey _sysDTVKey;
  private byte[] _schemaData;
  
  /**
   * Creates a new <CODE>SystemDataTypeVersionSchema</CODE> instance.
   * @param sysDTVKey the <CODE>SystemDataTypeVersionKey</CODE> that uniquely 
   *      identifies this SystemDataTypeVersionSchema.
   * @param schemaData the actual data of this SystemDataTypeVersionSchema, as 
   *      a byte array.
   */
  public SystemDataTypeVersionSchema(
    SystemDataTypeVersionKey sysDTVKey,
    byte[] schemaData
  )
  {
    // Both are stored as given. Nothing is parsed or checked here; a later getNamespacePrefix is
    // the first call that parses these bytes.
    _sysDTVKey = sysDTVKey;
    _schemaData = schemaData;
  }
  
  /**
   * Creates a new <CODE>SystemDataTypeVersionSchema</CODE> instance.
   * @param sysDTVKey the <CODE>SystemDataTypeVersionKey</CODE> that uniquely 
   *      identifies this SystemDataTypeVersionSchema.
   * @param srcFile a <CODE>File</CODE> object pointing to a file on disk,
   *      from which to Load the <CODE>SystemDataTypeVersionSchema</CODE>.
   * @throws AppSysRuntimeException Thrown if the specified file cannot be 
   *      read, as a result of an underlying <CODE>FileNotFoundException</CODE>
   *      or an <CODE>IOException</CODE>.
   */
  public SystemDataTypeVersionSchema(
    SystemDataTypeVersionKey sysDTVKey,
    File srcFile
  ) throws AppSysRuntimeException
  {
    // Set before loading because loadFromFile uses toString, which reads this key, for its
    // diagnostic context and messages.
    _sysDTVKey = sysDTVKey;
    
    // Set byte array
    loadFromFile(srcFile, false);
  }
  
  /**
   * Creates a new <CODE>SystemDataTypeVersionSchema</CODE> instance.
   * @param sysDTVKey the <CODE>SystemDataTypeVersionKey</CODE> that uniquely 
   *      identifies this SystemDataTypeVersionSchema.
   * @param srcFile a <CODE>File</CODE> object pointing to a file on disk,
   *      from which to Load the <CODE>SystemDataTypeVersionSchema</CODE>.
   * @param doCheck Whether or not to check this schema (note, the bytes must
   *      already be set).
   * @throws AppSysRuntimeException Thrown if doCheck is true and the schema
   *      can not be read or is found to be an improper XML Schema. Also 
   *      thrown if the specified file cannot be read, as a result of an 
   *      underlying <CODE>FileNotFoundException</CODE> or an <CODE>
   *      IOException</CODE>.
   */
  public SystemDataTypeVersionSchema(
    SystemDataTypeVersionKey sysDTVKey,
    File srcFile,
    boolean doCheck
  ) throws AppSysRuntimeException
  {
    _sysDTVKey = sysDTVKey;
    
    // Set byte array
    loadFromFile(srcFile, doCheck);
  }
  
  
  /**
   * Sets the schema data from a file, on disk.
   * @param srcFile a <CODE>File</CODE> object pointing to a file on disk,
   *      from which to Load the <CODE>SystemDataTypeVersionSchema</CODE>.
   * @param doCheck Whether or not to check this schema (note, the bytes must
   *      already be set).
   * @throws AppSysRuntimeException Thrown if the specified file cannot be 
   *      read, as a result of an underlying <CODE>FileNotFoundException</CODE>
   *      or an <CODE>IOException</CODE>. Also thrown if doCheck is true 
   *      and the schema can not be read or is found to be an improper 
   *      XML Schema.
   * @see #checkSchemaData
   */
  private void loadFromFile(File srcFile, boolean doCheck) 
    throws AppSysRuntimeException
  {
    // Popped in the finally block, so the diagnostic context stays balanced even when reading or
    // checking throws.
    NDC.push("Load " + this);
    
    try
    {
      // The localized bytes are stored before the check, since checkSchemaData parses whatever
      // getSchemaData returns. If the check then throws, the new bytes remain set.
      setSchemaData(
        /*
        localize the schema data
        */
        GgXMLLocalizationHandler.localizeToByteArray(
          new FileInputStream(srcFile)
        )
      );
      
      if(doCheck)
      {
        checkSchemaData();
      }
    }
    catch(FileNotFoundException fnfe)
    {
      // FileNotFoundException is a kind of IOException, so this catch has to stay ahead of the
      // next one to be reachable.
      throw new AppSysRuntimeException(
        "While Loading " + this + " from \"" + 
          srcFile.getAbsolutePath() + "\" Caught FileNotFoundException: " +
          fnfe.getLocalizedMessage(), 
        fnfe
      );
    }
    catch(IOException ioe)
    {
      throw new AppSysRuntimeException(
        "While Reading " + this + " from \"" + 
          srcFile.getAbsolutePath() + "\" Caught IOException: " +
          ioe.getLocalizedMessage(), 
        ioe
      );
    }
    finally
    {
      NDC.pop();
    }
  }
  
  /**
   * Verifies that the current schema data appears to constitute an XML 
   * Schema; that is, it at least has a root element with the W3C XML Schema 
   * namespace.
   * @throws AppSysRuntimeException Is thrown if the bytes of this schema 
   *      cannot be read or is found to be an improper XML Schema.
   */
  private void checkSchemaData() throws AppSysRuntimeException
  {
    // Parses the stored bytes anew. A parse failure arrives here already wrapped as
    // AppSysRuntimeException.
    Document d = getSchemaDocument();
    
    Element rootEl = d.getRootElement();
    if(!rootEl.getName().equals(W3C_SCHEMA_ROOT))
    {
      throw new AppSysRuntimeException(
        "This file cannot be an XML Schema as it's Root Element (" +
          rootEl.getName() + ") is not the W3C Schema Root (" +
          W3C_SCHEMA_ROOT + ")!"
      );
    }
    
    // Tested only after the name test passes, so a wrong root name is reported ahead of a wrong
    // namespace.
    if(!rootEl.getNamespace().getURI().equals(
      W3C_SCHEMA_NAMESPACE_URI))
    {
      throw new AppSysRuntimeException(
        "This file cannot be an XML Schema as it's Root Element's Namespace (" +
          rootEl.getNamespace() + ") is not the W3C Schema Namespace (" +
          W3C_SCHEMA_NAMESPACE_URI + ")!"
      );
    }
    
    // Null when the attribute is absent, which then fails the comparison below.
    String targetNS = rootEl.getAttributeValue("targetNamespace");
    
    GgURI requiredNS = 
      new SystemDataTypeVersionNamespaceURI(
        getSystemDataTypeVersionKey()
      );
    
    // GgURI.equals compares string forms, so a String target namespace can match. A null one never
    // does.
    if(!requiredNS.equals(targetNS))
    {
      throw new AppSysRuntimeException(
        "This XML Schema has the wrong targetNamespace \"" +
          targetNS + "\" when it should have \"" + requiredNS + "\"!"
      );
    }
    
    // Assuming everything passes, set the namespace prefix
    setNamespacePrefixFromDocument(d);
  }
  
  /**
   * Obtains a DOM Document corresponding to the byte array data of this 
   * <CODE>SystemDataTypeVersionSchema</CODE>.
   * @return A DOM Document corresponding to the data of this schema.
   * @throws AppSysRuntimeException Thrown if a JDOMException or IOException 
   *      occurs while parsing the schema data.
   */
  private Document getSchemaDocument() throws AppSysRuntimeException
  {
    try
    {
      // A new stream over the stored array on each call, so every parse starts at the first byte.
      InputStream in = new ByteArrayInputStream(getSchemaData());
      
      // External entities are not resolved
      SAXBuilder builder = new SAXBuilder();
      // These features are set before build, which is where they take effect.
      builder.setFeature(
        "http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature(
        "http://xml.org/sax/features/external-parameter-entities", false);
      
      Document schemaDoc = builder.build(
        in
      );
      
      return(schemaDoc);
    }
    catch(JDOMException jde)
    {
      String errMsg = 
        "While Loading Schema Document. Caught JDOMException: " +
        jde.getLocalizedMessage();
      
      // Logged at debug with its cause, then rethrown with the same message and cause.
      _log.debug(
        errMsg,
        jde
      );
      
      throw new AppSysRuntimeException(
        errMsg,
        jde
      );
    }
    catch(IOException ioe)
    {
      String errMsg = 
        "While Loading Schema Document. Caught IOException: " +
        ioe.getLocalizedMessage();
      
      _log.debug(
        errMsg,
        ioe
      );
      
      throw new AppSysRuntimeException(
        errMsg,
        ioe
      );
    }
  }
  
  /**
   * Prefix bound to the target namespace. It stays null until checkSchemaData succeeds or
   * getNamespacePrefix runs for the first time.
   */
  private String nsPrefix = null;
  
  /**
   * Throws if targetNamespace is missing or empty, or if the root element declares no namespace
   * with that URI.
   */
  private void setNamespacePrefixFromDocument(Document d)
    throws AppSysRuntimeException
  {
    Element rootEl = d.getRootElement();
    String targetNS = rootEl.getAttributeValue("targetNamespace");
    
    if(targetNS == null || "".equals(targetNS))
    {
      throw new AppSysRuntimeException(
        "No targetNamespace URI found in root element: " +
          rootEl.getNamespacePrefix() + ":" + rootEl.getName()
      );
    }
    
    // Only declarations on the root element are searched, and the first matching URI wins. A
    // second prefix bound to the same URI is never used.
    for(Iterator iter = rootEl.getAdditionalNamespaces().iterator(); 
      iter.hasNext(); )
    {
      Namespace ns = (Namespace)iter.next();
      
      if(targetNS.equals(ns.getURI()))
      {
        nsPrefix = ns.getPrefix();
        return;
      }
    }
    
    // If we get here, then we didn't find it
    throw new AppSysRuntimeException(
      "No defined namespace with a URI matching the targetNamespace's URI " +
        "found in root element: " + rootEl.getNamespacePrefix() + ":" + 
          rootEl.getName()
    );
  }
  
  /**
   * Obtains the namespace prefix used for the Schema's TARGET namespace.
   * @return The namespace prefix for the schema's target namespace.
   */
  public String getNamespacePrefix()
  {
    // Parses on the first call. A failure caches nothing, so every call re-parses and throws
    // again.
    if(nsPrefix != null)
    {
      return(nsPrefix);
    }
    
    // This means that it hasn't been set yet, so load it from doc
    setNamespacePrefixFromDocument(
      getSchemaDocument()
    );
    
    // This will work now
    return(nsPrefix);
  }
  
  /**
   * Creates an <CODE>InputSource</CODE> suitable for use in SAX and JAXP 
   * parsing, for this class' Schema Data byte array.
   * @return An <CODE>InputSource</CODE>, based on this 
   *      SystemDataTypeVersionSchema's Schema Data byte array.
   */
  public InputSource getInputSource()
  {
    // Each call gets its own stream positioned at the start, so several parsers can read the
    // schema independently.
    return(
      new InputSource(
        new ByteArrayInputStream(getSchemaData())
      )
    );
  }
  
  /**
   * Obtains the Schema data of this schema in byte array form.
   * @return The Schema data of this schema, in byte array form.
   */
  public byte[] getSchemaData()
  {
    // Returns the held array itself; changes made through it alter this schema's data.
    return _schemaData;
  }
  
  /**
   * Specifies the byte array to use for this schema's data.
   * @param data The byte array that represents this schema's data.
   */
  public void setSchemaData(byte[] data)
  {
    // Stores the reference as given and runs no check on it.
    _schemaData = data;
  }
  
  /**
   * Sets the System Data Type Version key used uniquely identifie the System 
   * Data Type Version this class is describing.
   * @param dtvk The <CODE>SystemDataTypeVersionKey</CODE> to use to identifie 
   *      this Instance of a SystemDataTypeVersion
   */
  public void setSystemDataTypeVersionKey(SystemDataTypeVersionKey dtvk)
  {
    _sysDTVKey = dtvk;
  }
  
  /**
   * Obtains the System Data Type Version key used uniquely identifie the 
   * System Data Type Version this class is describing.
   * @return The key to use to identifie this Instance of a SystemDataTypeVersion
   */
  public SystemDataTypeVersionKey getSystemDataTypeVersionKey()
  {
    return _sysDTVKey;
  }
  
  public String toString(){
    // Shows the key's own string form; used in the diagnostic context and in error messages.
    return getSystemDataTypeVersionKey() + " Schema";
  }
  
  private static Logger _log = 
    Logger.getLogger(SystemDataTypeVersionSchema.class);
  
}
