/*
 * Loads agency form versions from FormXMLDAO and writes each one as a TForm row plus TFormDialect
 * rows through the DAOFactory DAOs, or, with -c, runs the same reads without writing anything. The
 * static initializer sets up log4j and ConnectionFactory, then builds the agency forms directory
 * and the file suffix for each form part from SystemConfiguration. The path helpers join these as
 * directory + name + "-V" + version + suffix. A separate check chain (checkFormList → checkForm →
 * checkFormVersions → checkFormVersion → the part checks) validates a Formlist that buildFormlist
 * parses from a configured file. main parses -h, -c and -i with commons-cli, and -c and -i can
 * both run in one call.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionPublicationDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.XFDL22FormVersionPublicationDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.XFDL23FormVersionPublicationDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.ConnectionFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.DAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFormDialectDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.xml.FormXMLDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TFormDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TFormDialectPK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.PropertyConfigurator;
import org.apache.oro.text.perl.Perl5Util;
import org.exolab.castor.xml.CastorException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLException;

public class LoadAgencyForms {
  /**
   * Read once at class load from the LogConfigFile system property; the static initializer passes
   * it to log4j before any other setup.
   */
  public static String logConfigFile = System.getProperty("LogConfigFile");

  // Agency forms directory and form subfile extensions
  public static String AgencyFormsDir;

  /**
   * Suffix for the IFS-to-Gg XSLT file, appended directly after "-V<version>" by the path helpers.
   */
  public static String IfsXsltExt;

  /**
   * Suffix for the Gg-to-Formatting-Objects XSLT file.
   */
  public static String FOXsltExt;

  /**
   * Suffix for the PureEdge form file that checkFormVersionPE opens and inspects.
   */
  public static String PeFormExt;

  /**
   * Suffix for the form schema file; only its existence is checked.
   */
  public static String SchemaExt;

  /**
   * Suffix for the sample XML file; only its existence is checked.
   */
  public static String SmplXmlExt;

  static {
    // Logging is configured first, so the Hibernate setup below can already log through log4j.
    PropertyConfigurator.configure(logConfigFile);
    //initial hibernate
    try {
    	System.out.println("Initializing Hibernate");
    	// A failure here is only printed, so class loading goes on and the path and suffix fields
    	// below are still set.
    	ConnectionFactory.getInstance();
    	System.out.println("Finished Initializing Hibernate");
    }catch(Exception e){
    	e.printStackTrace();
    }
    
    
    // The three parts are joined with no separator added, so each configured value must carry its
    // own slashes; e.g. "/data/" + "forms/" + "agency/" gives "/data/forms/agency/".
    final StringBuffer AgencyFormsDirBuffer = new StringBuffer();
    AgencyFormsDirBuffer.append(ControlParameters.DATATOP);
    AgencyFormsDirBuffer.append(SystemConfiguration.getString("FORMS"));
    AgencyFormsDirBuffer.append(SystemConfiguration.getString("AGENCYFORMSDIR"));
    AgencyFormsDir = AgencyFormsDirBuffer.toString();

    IfsXsltExt = SystemConfiguration.getString("FORMIFSXSLTEXTENSION");

    FOXsltExt = SystemConfiguration.getString("FORMFOXSLTEXTENSION");

    PeFormExt = SystemConfiguration.getString("FORMPEPAGESEXTENSION");

    SchemaExt = SystemConfiguration.getString("FORMSCHEMAEXTENSION");

    SmplXmlExt = SystemConfiguration.getString("FORMSAMPLEXMLEXTENSION");
  }

  /**
   * Build formlist from formlist.xml file.
   * @return A Formlist object.
   */
  static public Formlist buildFormlist() {
    // FL stays null unless parsing succeeds, so a missing file, an unreadable file or a malformed
    // file all return null to the caller.
    Formlist FL;
    FL = null;
    final StringBuffer FormlistFileStrBuf = new StringBuffer();
    // formlist file name is constructed from parts.
    FormlistFileStrBuf.append(ControlParameters.DATATOP);
    FormlistFileStrBuf.append(SystemConfiguration.getString("FORMS"));
    FormlistFileStrBuf.append(SystemConfiguration.getString("FORMLIST"));
    final String FormlistFileName = FormlistFileStrBuf.toString();
    try {
      // FileReader decodes with the platform default charset, not the encoding declared in the
      // XML.
      final InputStreamReader FormlistReader = new FileReader(FormlistFileName);

      // Unmarshall (aka parse) the configuration file.
      try {
        // The finally block closes the reader whether unmarshalling succeeds or throws.
        FL = (Formlist) Formlist.unmarshal(FormlistReader);
      } finally {
        FormlistReader.close();
      }
      // Validation runs after the reader is closed, and a ValidationException from here is handled
      // by the last catch below.
      FL.validate();
    } catch (FileNotFoundException oops) {
      oops.printStackTrace();
    } catch (IOException oops) {
      oops.printStackTrace();
    } catch (MarshalException castorExcepD) {
      System.out.println("Marshaling Exception while reading: "
          + FormlistFileName + "\n" + "Code: "
          + ((CastorException) castorExcepD).getErrorCode() + " Message: "
          + ((CastorException) castorExcepD).getMessage());
      ((XMLException) castorExcepD).printStackTrace();
    } catch (ValidationException castorExcepB) {
      System.out.println("Validation Exception while reading: "
          + FormlistFileName + "\n" + "Code: "
          + ((CastorException) castorExcepB).getErrorCode() + " Message: "
          + ((CastorException) castorExcepB).getMessage());
      castorExcepB.printStackTrace();
      // Set back to null so a formlist that parsed but broke the schema is never returned.
      FL = null;
    }
    return FL;
  }

  public static boolean checkFormList(Formlist pList) {
    System.out.println("Checking Formlist");
    // Stops at the first form that fails, so later forms are neither checked nor logged.
    final Enumeration FormEnum = pList.enumerateForm();
    while (FormEnum.hasMoreElements()) {
      final Form AForm = (Form) FormEnum.nextElement();
      if (!checkForm(AForm)) {
        System.out.println("Failure in Form " + AForm.getName());
        return false;
      }
    }
    return true;
  }

  public static boolean checkForm(Form pForm) {
    // Step 1: Check for proper Name pattern

    System.out.println("Checking Form " + pForm.getName());

    final Perl5Util Perl5 = new Perl5Util();

    final String MustBe = SystemConfiguration.getString("FORMNAMEPATTERN");

    final String ThisOne = pForm.getName();

    // The configured pattern is wrapped as /^pattern$/, so it must match the whole name, not just
    // a substring of it.
    if (!Perl5.match("/^" + MustBe + "$/", ThisOne)) {
      System.out.println("Form name: " + ThisOne
          + " does not match required Pattern: " + MustBe);
      return false;
    }

    // Only a form whose name matches goes on to have its versions checked.
    return checkFormVersions(pForm);
  }

  public static boolean checkFormVersions(Form pForm) {
    System.out.println("Checking Form " + pForm.getName() + " versions.");

    boolean returnValue = true;
    final Version[] AFormsVersions = pForm.getVersion();
    Version AVersion = null;

    // The loop condition includes returnValue, so checking stops after the first failing version;
    // a form with no versions passes.
    for (int index = 0; index < AFormsVersions.length && returnValue; index++) {
      AVersion = AFormsVersions[index];

      returnValue = checkFormVersion(pForm, AVersion);
    }
    return returnValue;
  }

  /**
   * Gives the shared path prefix for every part of a version; e.g. name "SF424" and version "1.0"
   * give AgencyFormsDir + "SF424-V1.0".
   */
  public static String getFilePathBase(Form pForm, Version pVersion) {
    final StringBuffer FileNameBuffer = new StringBuffer();
    FileNameBuffer.append(AgencyFormsDir);
    FileNameBuffer.append(pForm.getName());
    FileNameBuffer.append("-V");
    FileNameBuffer.append(pVersion.getVerNum());

    return FileNameBuffer.toString();
  }

  /**
   * Appends the part suffix to the prefix; e.g. with SchemaExt ".xsd" the result is AgencyFormsDir
   * + "SF424-V1.0.xsd".
   */
  public static String getFilePath(Form pForm, Version pVersion,
      String pExtension) {
    final StringBuffer FileNameBuffer = new StringBuffer();

    FileNameBuffer.append(getFilePathBase(pForm, pVersion));

    FileNameBuffer.append(pExtension);

    return FileNameBuffer.toString();
  }

  public static File getFile(Form pForm, Version pVersion, String pExtension) {
    return new File(getFilePath(pForm, pVersion, pExtension));
  }

  /**
   * Same prefix rule as the Form/Version overload, using the TForm's stored name and version.
   */
  public static String getFilePathBase(TForm pForm) {
    final StringBuffer FileNameBuffer = new StringBuffer();
    FileNameBuffer.append(AgencyFormsDir);
    FileNameBuffer.append(pForm.getFormName());
    FileNameBuffer.append("-V");
    FileNameBuffer.append(pForm.getVersion());

    return FileNameBuffer.toString();
  }

  /**
   * Builds the prefix inline instead of calling getFilePathBase(TForm), so both methods must be
   * kept in step if the naming rule changes.
   */
  public static String getFilePath(TForm pForm, String pExtension) {
    final StringBuffer FileNameBuffer = new StringBuffer();
    FileNameBuffer.append(AgencyFormsDir);
    FileNameBuffer.append(pForm.getFormName());
    FileNameBuffer.append("-V");
    FileNameBuffer.append(pForm.getVersion());
    FileNameBuffer.append(pExtension);

    return FileNameBuffer.toString();
  }

  public static File getFile(TForm pForm, String pExtension) {
    return new File(getFilePath(pForm, pExtension));
  }

  public static boolean checkFormVersion(Form pForm, Version pVersion) {
    System.out.println("Checking Form " + pForm.getName() + " version "
        + pVersion.getVerNum() + " formID " + pVersion.getFormid());
    // Step 1: Check for proper Version number pattern

    final String VersionPattern = SystemConfiguration.getString("VERSIONPATTERN");

    final Perl5Util Perl5 = new Perl5Util();

    final String VersionNum = pVersion.getVerNum();

    // Uses the same anchored whole-string match as the name check; a bad version number returns
    // before any file is looked at.
    if (!Perl5.match("/^" + VersionPattern + "$/", VersionNum)) {
      System.out.println("Form " + pForm.getName() + " Version number "
          + VersionNum + " must be of the form " + VersionPattern);
      return false;
    }

    // Uses non-short-circuit & so all five part checks run and every missing part is reported; the
    // result is true only if each one passes.
    return checkFormVersionPE(pForm, pVersion)
        & checkFormVersionIFStoGgxslt(pForm, pVersion)
        & checkFormVersionGgtoFOxslt(pForm, pVersion)
        & checkFormVersionSchema(pForm, pVersion)
        & checkFormVersionSampleXML(pForm, pVersion);
  }

  private static boolean checkFormVersionPE(Form pForm, Version pVersion) {
    System.out.println("Checking Form " + pForm.getName() + " version "
        + pVersion.getVerNum() + " PureEdge.");
    final File PEFile = getFile(pForm, pVersion, PeFormExt);
    // Without the file there is nothing to parse, so the method returns before the PureEdge API is
    // set up.
    if (!PEFile.exists()) {
      System.err.println("No Pure Edge for form " + pForm.getName()
          + " version " + pVersion.getVerNum() + " at \""
          + PEFile.getAbsolutePath() + "\"");
      return false;
    }

    XFDReader PEXfd = new XFDReader();
    try {
      // A new reader is set up with the configured API version on every call; nothing is kept
      // between form versions.
      PEXfd.initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));
      PEXfd.loadData(new FileInputStream(PEFile));
      // Field paths have the form "<formName>.<field>", so the form must have a page whose sid
      // equals the form name; the three fields are checked in order and the first one missing
      // returns false.
      if (!PEXfd.doesNodeExist(pForm.getName() + ".NextPage")) {
        System.out.println("Form " + pForm.getName() + " version "
            + pVersion.getVerNum()
            + " PureEdge does not contain a page with sid=\"" + pForm.getName()
            + "\" that contains a NextPage field:" + pForm.getName()
            + ".NextPage");
        return false;
      }
      if (!PEXfd.doesNodeExist(pForm.getName() + ".PreviousPage")) {
        System.out.println("Form " + pForm.getName() + " version "
            + pVersion.getVerNum()
            + " PureEdge does not contain a page with sid=\"" + pForm.getName()
            + "\" that contains a PreviousPage field" + pForm.getName()
            + ".PreviousPage");
        return false;
      }
      if (!PEXfd.doesNodeExist(pForm.getName() + ".Mandatory")) {
        System.out.println("Form " + pForm.getName() + " version "
            + pVersion.getVerNum()
            + " PureEdge does not contain a page with sid=\"" + pForm.getName()
            + "\" that contains a Mandatory field:" + pForm.getName()
            + ".Mandatory");
        return false;
      }
      return true;
    } catch (ProcessingException e) {
      System.out
          .println("Processing exception while loading PE for for form "
              + pForm.getName() + " version " + pVersion.getVerNum() + " at \""
              + PEFile.getAbsolutePath() + "\"");
      e.printStackTrace();
      return false;
    } catch (FileNotFoundException e) {
      System.out.println("File Not Found exception while loading PE for for form " + pForm.getName()
          + " version " + pVersion.getVerNum() + " at \""
          + PEFile.getAbsolutePath() + "\"");
      e.printStackTrace();
      return false;
    }
  }

  private static boolean checkFormVersionIFStoGgxslt(Form pForm,
      Version pVersion) {
    System.out.println("Checking Form " + pForm.getName() + " version "
        + pVersion.getVerNum() + " IFS.xml to Gg.xml XSLT");
    // This check and the three below it test only that the file exists, not what it contains.
    final File ThisFile = getFile(pForm, pVersion, IfsXsltExt);
    if (!ThisFile.exists()) {
      System.err
          .println("No XSLT to convert from IFS xml to Gg xml for form "
              + pForm.getName() + " version " + pVersion.getVerNum() + " at \""
              + ThisFile.getAbsolutePath() + "\"");
      return false;
    }
    return true;
  }

  private static boolean checkFormVersionGgtoFOxslt(Form pForm,
      Version pVersion) {
    System.out.println("Checking Form " + pForm.getName() + " version "
        + pVersion.getVerNum() + " Gg.xml to FO.xml XSLT");
    final File ThisFile = getFile(pForm, pVersion, FOXsltExt);
    if (!ThisFile.exists()) {
      System.err
          .println("No XSLT to convert from Gg xml to Formatting Objects for form "
              + pForm.getName()
              + " version "
              + pVersion.getVerNum()
              + " at \""
              + ThisFile.getAbsolutePath() + "\"");
      return false;
    }
    return true;

  }

  private static boolean checkFormVersionSchema(Form pForm, Version pVersion) {
    System.out.println("Checking Form " + pForm.getName() + " version "
        + pVersion.getVerNum() + " schema.");
    final File ThisFile = getFile(pForm, pVersion, SchemaExt);

    if (!ThisFile.exists()) {
      System.err.println("No schema for form " + pForm.getName() + " version "
          + pVersion.getVerNum() + " at \"" + ThisFile.getAbsolutePath() + "\"");
      return false;
    }

    return true;
  }

  private static boolean checkFormVersionSampleXML(Form pForm, Version pVersion) {
    System.out.println("Checking Form " + pForm.getName() + " version "
        + pVersion.getVerNum() + " Sample XML.");
    final File SampleXMLFile = getFile(pForm, pVersion, SmplXmlExt);
    if (!SampleXMLFile.exists()) {
      System.err.println("No Sample XML for form " + pForm.getName()
          + " version " + pVersion.getVerNum() + " at \""
          + SampleXMLFile.getAbsolutePath() + "\"");
      return false;
    }

    return true;
  }

  /**
   * Builds a TForm from the form version and the parts that pFormXMLDAO stores for it, persists
   * it, then replaces the form's dialect rows. When the DAO is in check mode every read still
   * happens but no write does. Returns false when a persist, a delete or a dialect step fails;
   * exceptions from the part lookups before the first try block are not caught here.
   */
  public static boolean insertFormVersionInDB(FormVersion pFormVersion,
      FormXMLDAO pFormXMLDAO) {
    final TForm ATForm = new TForm();
    ATForm.setFormID(new Long(pFormVersion.getFormId()));
    ATForm.setFormName(pFormVersion.getFormName());
    ATForm.setVersion(pFormVersion.getFormVersionKey().getVersion());
    ATForm.setActive(new Long(pFormVersion.getActive()));
    ATForm.setDescription(pFormVersion.getDescription());
    // The owning agency is optional; when it is null the TForm's agency is left unset.
    if (pFormVersion.getOwningAgency() != null) {
      ATForm.setOwningAgency(pFormVersion.getOwningAgency().getCode());
    }

    // The key is looked up again by form id instead of taken from pFormVersion, and every part
    // lookup below uses this key.
    final FormVersionKey FVK = pFormXMLDAO.getFormVersionKey(pFormVersion.getFormId());
    System.out.println("xmlroot=" + pFormVersion.getXmlRoot());
    ATForm.setXmlRoot(pFormVersion.getXmlRoot());
    ATForm.setRenderer(pFormXMLDAO.getFormVersionRenderer(FVK).getRendererData());
    ATForm.setSampleXml(pFormXMLDAO.getFormVersionSampleXML(FVK).getSampleXMLData());
    ATForm.setSchemaForm(pFormXMLDAO.getFormVersionSchema(FVK).getSchemaData());
    
    DAOFactory daoFactory = DAOFactory.getDAOFactory();
    TFormDAO tfd = daoFactory.getTFormDAO();
	try {
		// In check mode the TForm is built but not saved, so the run exercises all the reads
		// without changing the database.
		if (!pFormXMLDAO.isCheckFormParts()) {
		tfd.makePersistent(ATForm);
		}} catch (Exception e) {
		e.printStackTrace();
		return false;
	}


    Collection dialects = pFormXMLDAO.getFormVersionDialects(FVK);
    TFormDialectDAO tfdd = daoFactory.getTFormDialectDAO();

    //first delete related dialects
    if (!pFormXMLDAO.isCheckFormParts()) {
      try {
        // Clears every dialect row for this form id before the inserts below, so rows keyed by
        // (form id, dialect name) start from empty; on failure the method stops before any dialect
        // is inserted.
        tfdd.deleteByFormID(new Long(pFormVersion.getFormId()));
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    // A null collection means the form version has no dialects; only the TForm step applies and
    // the method reports success.
    if (dialects != null) {
      //if all the related dialects delete, then insert proper dialect in
      try {
        Iterator iterator = dialects.iterator();

        while (iterator.hasNext()) {
          TFormDialect tfdn = new TFormDialect();
          Dialect dialect = (Dialect) iterator.next();

          tfdn.setFormDialectPK(new TFormDialectPK(new Long(pFormVersion.
              getFormId()), dialect.getName()));

          FormVersionPublicationDialect fvpd = pFormXMLDAO.
              getFormVersionPublicationDialect(FVK, dialect);

          byte[] pagedata = null;
          byte[] instancedata = null;
          byte[] binding = null;

          // Dialects are matched by name: XFDL 2.2 supplies only page data, so bindings and
          // instance get one-byte placeholder arrays, while XFDL 2.3 supplies all three. For any
          // other name all three stay null and the row is still built.
          if (Dialect.XFDL22_DIALECT.getName().equals(dialect.getName())) {
            pagedata = ((XFDL22FormVersionPublicationDialect) fvpd).getPageData();
            binding = new byte[1];
            instancedata = new byte[1];
          } else if (Dialect.XFDL23_DIALECT.getName().equals(dialect.getName())) {
            pagedata = ((XFDL23FormVersionPublicationDialect) fvpd).getPageData();
            binding = ((XFDL23FormVersionPublicationDialect) fvpd).
                getBindingData();
            instancedata = ((XFDL23FormVersionPublicationDialect) fvpd).
                getInstanceData();
          } else {
            System.out.println("Does not support such dialect " +dialect.getName());
          }
          tfdn.setPages(pagedata);
          tfdn.setBindings(binding);
          tfdn.setInstance(instancedata);
          // Processor data comes from a separate processing-dialect lookup and is set for every
          // dialect, known or not.
          tfdn.setProcessor(pFormXMLDAO.
              getFormVersionProcessingDialect(FVK, dialect).
              getProcessorData());
     
        try {
            if (!pFormXMLDAO.isCheckFormParts()) {
 
          tfdd.makePersistent(tfdn);
            }

        } catch (Exception ee) {
          ee.printStackTrace();
        
      
          // The first dialect that fails to persist ends the method with false; dialects already
          // saved in this loop are left in place.
          return false;
        }
      } //  while (iterator.hasNext()) {
      

    } catch (Exception ex) {
      // Catches lookup and cast failures for a dialect, such as a publication dialect object that
      // does not match the expected XFDL class.
      ex.printStackTrace();
      return false;
    }
    } else {
      System.out.println("Form " + ATForm.getFormName() + " and Version " +
                         ATForm.getVersion() + " do not have a dialect.");
      return true;
    }
    return true;
  }

  /**
   * Linear search that returns the first form whose name equals pFormName exactly
   * (case-sensitive), or null if none matches; pFormName must not be null.
   */
  private static Form findFormByName(Formlist pList, String pFormName) {
    final Enumeration FormEnum = pList.enumerateForm();
    Form AForm = null;
    while (FormEnum.hasMoreElements()) {
      AForm = (Form) FormEnum.nextElement();
      if (pFormName.equals(AForm.getName())) {
        return AForm;
      }
    }
    return null;
  }

  public static void printFormList(Formlist pList, OutputStream pPrintStream)
      throws MarshalException, ValidationException {
    // Writes the list as XML through a PrintWriter wrapped around the given stream.
    pList.marshal(new PrintWriter(pPrintStream));
  }

  private static Options setupOptions() {
    final Options CmdLineOptions = new Options();
    // All three options are flags that take no argument.
    CmdLineOptions.addOption("h", false, "Show this Help Message");

    CmdLineOptions.addOption("c", false, "Check formlist.xml");
    CmdLineOptions.addOption("i", false,
                             "Insert all the forms in the formlist.xml into DB");

    return CmdLineOptions;
  }

  public static void main(String[] asArgs) throws MarshalException,
      ValidationException {
    final Options CmdLine = setupOptions();
    final CommandLineParser Parser = new PosixParser();
    CommandLine CL = null;

    try {
      CL = Parser.parse(CmdLine, asArgs);
    } catch (ParseException e) {
      System.err.println("Parsing failed.  Reason: " + e.getMessage());
      return;
    }
    // With no options at all, help is printed just as for -h, and nothing else runs.
    if (CL.getOptions().length == 0 || CL.hasOption("h")) {
      final HelpFormatter formatter = new HelpFormatter();
      final String cmdLineSyntax = "ManageAgencyForms";
      formatter.printHelp(cmdLineSyntax, CmdLine);
      return;
    }

    // Safe to assume that options are good

    if (CL.hasOption("c")) {
      int index = 0;
      FormXMLDAO ADAO = null;
      try {
        ADAO = new FormXMLDAO();
      } catch (Exception ex) {
        ex.printStackTrace();
        return;
     }
      // Check mode sends every form version through insertFormVersionInDB without any writes, so
      // the messages show which versions have all their parts readable.
      ADAO.setCheckFormParts(true);
      List list = null;
      list = ADAO.getAllFormVersions();
      System.out.println("form size="+list.size()+"=");
      if (list != null) {
        // Each form version is handled on its own; a failure is printed and the loop goes on to
        // the next one.
        for (int i = 0; i<list.size(); i++) {
          FormVersion FV = (FormVersion) list.get(i);
          if (insertFormVersionInDB(FV, ADAO)) {
            System.out.println("Ok with Form " + FV.getFormName() +
                               " version " + FV.getFormVersionKey().getVersion() + " formID="+FV.getFormId()+ " in database");
          } else {
            System.out.println("Problem with Form " + FV.getFormName() +
                               " version " + FV.getFormVersionKey().getVersion() + " formID="+FV.getFormId()+" in database");
          }

        }
      }
      System.out.println("Command Completed");
    }
    // Runs after -c when both are given, with a new DAO that is not in check mode, so this pass
    // writes to the database.
    if (CL.hasOption("i")) {
      int index = 0;
      FormXMLDAO ADAO = null;
       try {
        ADAO = new FormXMLDAO();
      } catch (Exception ex) {
        ex.printStackTrace();
        return;
      }
      List list = null;
      list = ADAO.getAllFormVersions();
      System.out.println("form size="+list.size()+"=");
      if (list != null) {
        for (int i = 0; i<list.size(); i++) {
          FormVersion FV = (FormVersion) list.get(i);
          // The outcome for each version is printed and the loop goes on whether the write worked
          // or not.
          if (insertFormVersionInDB(FV, ADAO)) {
            System.out.println("Inserting or updating Form " + FV.getFormName() +
                               " version " + FV.getFormVersionKey().getVersion() + " formID="+FV.getFormId()+" in database");
          } else {
            System.out.println("Can not inserting or updating Form " + FV.getFormName() +
                               " version " + FV.getFormVersionKey().getVersion() + " formID="+FV.getFormId()+" in database");
          }
        }
      }
      System.out.println("Command Completed");
    }
  }
}
