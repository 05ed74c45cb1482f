package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.xml;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionSchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.SystemDataTypeDAO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * Parses the system data type list once, in the constructor, and answers every later version
 * lookup from that in-memory Document; schema files are located on disk by key.
 */
public class SystemDataTypeXMLDAO
     implements SystemDataTypeDAO
{
  private static Logger _log = Logger.getLogger(SystemDataTypeXMLDAO.class);

  private Document sysDTList;

  public static String forms = SystemConfiguration.getString("FORMS");


  /**
   * These paths are joined with no separator added, so each configured part must end with its own;
   * for example "/data/" + "forms/" + "list.xml" gives "/data/forms/list.xml".
   */
  public static String CustomerFormsDir =
       new StringBuffer()
      .append(ControlParameters.getDataTop())
      .append(SystemConfiguration.getString("FORMS"))
      .toString();

  public static String SysDtListFileName =
      new StringBuffer().append(CustomerFormsDir).append(SystemConfiguration.getString("SYSDTLIST")).toString();

  public static String SystemDataTypeLibrarysDir =
      new StringBuffer().append(CustomerFormsDir).append(SystemConfiguration.getString("SYSDTSCHEMASDIR")).toString();

  public static String SchemaExt = SystemConfiguration.getString("SYSDTSCHEMAEXTENSION");

  /**
   * Off by default; the value is handed to each schema built by getSystemDataTypeVersionSchema.
   */
  private boolean checkSchemas = false;

  /**
   * Constructor that reads the SystemDataTypeList File.
   *
   * @throws com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException if the file cannot be read or parsed.
   */
  public SystemDataTypeXMLDAO()  throws AppSysException
  {
     String fn = ControlParameters.DATATOP+SystemConfiguration.getString("FORMS")+SystemConfiguration.getString("SYSDTLIST");

    SAXBuilder builder = new SAXBuilder();
    try
    {
      // The file is read only here, so later edits to it are not seen by this instance.
      sysDTList = builder.build(fn);
    }
    catch (JDOMException jde)
    {
      throw new AppSysException("JDOMException "+jde.getLocalizedMessage()+" while generating Document for Footer", jde);
    }
    catch (IOException iox)
    {
      throw new AppSysException("IOException "+iox.getLocalizedMessage()+" while generating Document for Footer"+" at "+fn, iox);
    }

  }

  /**
   *
   * @return The setting of whether to check the Schemas when performing API calls requiring Schemas, such as {@link #getSystemDataTypeVersionSchema}.
   */
  public boolean isCheckSchemas()
  {
    return checkSchemas;
  }

  /**
   * Set whether or not to do rudimentary sanity checks on the Schema being retrieved via {@link #getSystemDataTypeVersionSchema}.
   *
   * @param checkSchemas true to check the Schemas.
   */
  public void setCheckSchemas(boolean checkSchemas)
  {
    this.checkSchemas = checkSchemas;
  }

  /**
   * Implements {@link SystemDataTypeDAO#getAllSystemDataTypeVersions()}.
   *
   * @return The collection of versions, possibly empty; null if the search failed.
   */
  public Collection getAllSystemDataTypeVersions()
  {
    // Stays null if an AppSysRuntimeException interrupts the loop, so callers get either a full
    // list or null, never a partial one; null means failure, empty means no entries.
    List versions = null;
    String xpathEx = "/SystemDataTypeList/library/version";
    try
    {
      List libVersions = searchSysemDataTypeList(xpathEx);

      if (libVersions == null)
      {
        _log.debug("Search for SystemDataTypeVersion Elements with XPath expression: '"+xpathEx+"' returned a null list of Elements. Returning Null");
        return null;
      }

      int val_size = libVersions.size();

      if (val_size == 0)
      {
        _log.debug("Search for SystemDataTypeVersion Elements with XPath expression: '"+xpathEx+"' returned an empty list of Elements. Returning Empty Collection");
        // This shared list is immutable; callers must not add to it.
        return Collections.EMPTY_LIST;
      }

      versions = new ArrayList(val_size);
      for (int i=0;i < val_size; i++)
      {
        Element eVersion = (Element) libVersions.get(i);
        // Building each version also looks up its schema file on disk.
        versions.add(i,createSystemDataTypeVersion_from_LibraryVersionElement(eVersion));

      }
    }
    catch (AppSysRuntimeException rtx)
    {
      // provide stack trace
      _log.warn("While searching for SystemDataTypeVersionElements with XPath '"+xpathEx+"' Caught AppSysRuntimeException: "+rtx.getLocalizedMessage()+" returning Null", rtx);
      versions = null;
    }

    return versions;
  }

  /**
   * Utility method for searching the sysDTList Document.
   * A JDOMException is logged and null is returned.
   *
   * @param xpathEx The XPath expression.
   * @return The List Element. If No Elements found will be zero size. Will be null if there was an Exception
   * processing the XPath expression.
   */
  private List searchSysemDataTypeList(String xpathEx)
  {

    try
    {
      XPath xpath = XPath.newInstance(xpathEx);

      _log.debug("Searching SystemDataTypeVersionList XML with XPath expression: '"+xpathEx+"'");
      // Expressions are evaluated against the whole Document, so they are written as absolute
      // paths.
      return xpath.selectNodes(sysDTList);
    }
    catch (JDOMException jdox)
    {
      _log.warn("While searching SystemDataTypeVersionList XML with XPath expression: '"+xpathEx+"' caught JDOMException "+jdox, jdox);
      return null;
    }
  }

  /**
   * Utility method for Creating a SystemDataType
   * Returned SystemDataTypeVersion.
   *
   * @param libVersionElem A LibraryVersionElement from the SystemDataTypeList Document.
   * @return The constructed SystemDataTypeVersion.
   */
  private SystemDataTypeVersion createSystemDataTypeVersion_from_LibraryVersionElement(Element libVersionElem)
  {
    // The version element is expected to sit directly under its library element, which holds the
    // type name.
    Element libElem = (Element) libVersionElem.getParent();
    String typeName = libElem.getChildText("name");
    String version = libVersionElem.getAttributeValue("verNum");

    SystemDataTypeVersion sdtv = new SystemDataTypeVersion(typeName, version);

    // set additional Version attributes
    String desc = libVersionElem.getChildText("description");
    // A version-level description takes precedence; otherwise the library's description is used,
    // and that one may itself be null.
    if (desc != null)
       sdtv.setDescription(desc);
    else
      sdtv.setDescription(libElem.getChildText("description"));

    // need the namespace prefix
    SystemDataTypeVersionSchema schema = getSystemDataTypeVersionSchema(sdtv);
    if (schema != null)
      sdtv.setNamespacePrefix(schema.getNamespacePrefix());

    return sdtv;
  }

  /**
   * {@link SystemDataTypeDAO#getSystemDataTypeVersion(SystemDataTypeVersionKey)}
   *
   * @param version The key for the data type version to be retrieved.
   * @return The retrieved data type version or null if there was no data type version exists for the given key.
   */
  public SystemDataTypeVersion getSystemDataTypeVersion(SystemDataTypeVersionKey version)
  {
    // Selects the library by its name child and the version by its verNum attribute, the same
    // fields read back when the version is built.
    String xpathEx = "/SystemDataTypeList/library[name=\""+version.getTypeName()+"\"]/version[@verNum=\""+version.getVersion()+"\"]";

    List eLibVers = searchSysemDataTypeList(xpathEx);

    if (eLibVers == null)
    {
      _log.debug("Search for SystemDataTypeVersion "+version+" with XPath expression: '"+xpathEx+"' returned a null list of Elements. Returning Null");
      return null;
    }

    int cnt = eLibVers.size();
    // Both no match and a duplicate entry give null, so a key listed twice can never be resolved.
    if (cnt != 1)
    {
      _log.debug("Search for SystemDataTypeVersion "+version+" with XPath expression: '"+xpathEx+"' returned "+cnt+" Elements instead of the expected One Element. Returning Null");
      return null;
    }

    // build it
    Element eLibVer = (Element) eLibVers.get(0);
    return createSystemDataTypeVersion_from_LibraryVersionElement(eLibVer);
  }

  /**
   *
   * @param version   The key for the version whose schema is to be returned.
   *
   * @return A FileSystem based schema, or null if the schema file does not exist.
   */
  public SystemDataTypeVersionSchema getSystemDataTypeVersionSchema(SystemDataTypeVersionKey version)
  {
    // The file name is the key's string form plus SchemaExt, so that string must match the schema
    // file's base name.
    File fs = new File(new StringBuffer()
                      .append(SystemDataTypeLibrarysDir)
                      .append(version)
                      .append(SchemaExt)
                      .toString());

    if (!fs.exists())
    {
      _log.warn("Cannot find Schema File for SystemDataTypeVersion "+version+" at \""+fs.getAbsolutePath()+"\". Returning Null.");
      return null;
    }

    // The current checkSchemas value is passed by value; a later setCheckSchemas call does not
    // affect schemas already returned.
    return new SystemDataTypeVersionSchema(version, fs, checkSchemas);
  }


}
