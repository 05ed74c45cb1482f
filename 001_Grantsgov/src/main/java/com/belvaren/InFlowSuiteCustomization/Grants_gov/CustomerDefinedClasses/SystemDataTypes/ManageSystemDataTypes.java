/*
 * Command-line tool that reads the system data type list XML file, checks each library and version
 * in it, and can store each version with its schema in the database. The static paths are built
 * once, at class load, from configuration strings, and every schema file is found by one naming
 * rule: library directory + name + "-V" + version + extension. Checking runs down from
 * checkSystemDataTypeList through checkLibrary, checkLibraryVersions and checkLibraryVersion to
 * checkLibraryVersionSchema, and stops at the first failure. Insertion runs from
 * insertSystemDataTypeListInDB through insertLibraryInDB to insertLibraryVersionInDB, which saves
 * a DataTypeBean row and then attaches the localized schema bytes as a LOB. main always runs the
 * check before any insert.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.SystemDataTypes;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.DataTypeBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgXMLLocalizationHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.oro.text.perl.Perl5Util;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public class ManageSystemDataTypes {
	
	
	/* all the paths and such are using a config data dir made for FORMS */
	public static String forms = SystemConfiguration.getString("FORMS") ;
	/**
	 * The parts are joined with no separator added, so the configured values must carry their own
	 * path separators; the same holds for the two paths below.
	 */
	public static String CustomerFormsDir = ControlParameters.DATATOP + SystemConfiguration.getString("FORMS");
	public static String SysDtListFileName = CustomerFormsDir + SystemConfiguration.getString("SYSDTLIST");
	public static String SystemDataTypeLibrarysDir = CustomerFormsDir + SystemConfiguration.getString("SYSDTSCHEMASDIR");
	public static String SchemaExt = SystemConfiguration.getString("SYSDTSCHEMAEXTENSION");
    
	
	/**
	 * Path without the extension: for library "ABC", version "1.0" and extension ".xsd", this
	 * gives the schema directory + "ABC-V1.0", and getFilePath then adds ".xsd".
	 */
	public static String getFilePathBase(Library lib, Version ver) {
		return SystemDataTypeLibrarysDir + lib.getName() + "-V" + ver.getVerNum();
		}
    
	public static String getFilePath(Library lib, Version ver) {
		return getFilePathBase(lib, ver) + SchemaExt;
		}
		
	public static File getFile(Library lib, Version ver) {
		return new File(getFilePath(lib, ver));
		}
	
	/**
	 * Builds the same path as getFilePath(lib, ver) from the bean's name and version, so a bean
	 * filled by insertLibraryVersionInDB resolves to the same schema file that the check step
	 * looked for.
	 */
	public static String getFilePath(DataTypeBean dt) {
		return SystemDataTypeLibrarysDir + dt.getName() + "-V" + dt.getVersion() + SchemaExt;
		}
		
	public static File getFile(DataTypeBean dt) {
		return new File(getFilePath(dt));
		}
	
	/**
	 * Returns null when the list file is missing or unreadable or fails to unmarshal; these errors
	 * are only printed, and callers test for null.
	 */
	public static SystemDataTypeList buildSystemDataTypeList() {
		SystemDataTypeList sdtl = null;
		try{
			InputStreamReader sdtlFile = new FileReader(SysDtListFileName);/* System Data Type List File */
			try {
				sdtl = SystemDataTypeList.unmarshal(sdtlFile);
			} finally {
				// The finally block closes the reader even when unmarshal throws.
				sdtlFile.close();
			}
			sdtl.validate();
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
        } catch (MarshalException e) {
		    System.out.println("Marshaling Exception while reading: "+SysDtListFileName+"\nCode: "+e.getErrorCode()+" Message: "+e.getMessage());
			e.printStackTrace();
		} catch (ValidationException e) {
		    System.out.println("Validation Exception while reading: "+SysDtListFileName+"\nCode: "+e.getErrorCode()+" Message: "+e.getMessage());
			e.printStackTrace();
        }
		return sdtl;
	}
    
    /**
     * Returns false at the first library that fails its checks, so later libraries are not
     * checked; an empty enumeration returns true.
     */
    public static boolean checkSystemDataTypeList(SystemDataTypeList sdtl) {
		System.out.println("Checking SystemDataTypeList");
        Enumeration libenum = sdtl.enumerateLibrary();
        Library lib = null;
		while (libenum.hasMoreElements()) {
			lib = (Library) libenum.nextElement();
			if (!checkLibrary(lib)) {
			  System.out.println("Failure in Library " + lib.getName());
			  return false;
			  }
			}
		return true;
        }

    public static boolean checkLibrary(Library lib) {
    	System.out.println("Checking Library " + lib.getName());
    	// The configured pattern is wrapped in ^ and $ inside Perl-style slashes, so the whole
    	// name must match, not a substring; the pattern itself must not hold an unescaped slash,
    	// which would end the expression.
    	Perl5Util re = new Perl5Util();
    	String pattern = SystemConfiguration.getString("SYSDTNAMEPATTERN");
    	String lName = lib.getName();
    	if (!re.match("/^"+pattern+"$/", lName)) {
    		System.out.println("Library name: "+lName+" does not match required Pattern: "+pattern);
    		return false;
    	}
    	return checkLibraryVersions(lib);
		}
    
    public static boolean checkLibraryVersions(Library lib) {
    	System.out.println("Checking Library " + lib.getName() + " versions.");
    	boolean isGood = true;
    	Version[] libVersions = lib.getVersion();
		Version ver = null;
    	// isGood is part of the loop test, so the loop stops at the first bad version; a library
    	// with no versions passes.
    	for (int v = 0; v < libVersions.length && isGood; ++v) {
    		ver = libVersions[v];
   		   isGood = checkLibraryVersion(lib, ver);
    		}
    	return isGood;
    	}
    
    public static boolean checkLibraryVersion(Library lib,  Version ver) {
    	System.out.println("Checking Library " + lib.getName()+ " version " + ver.getVerNum());
    	String pattern = SystemConfiguration.getString("VERSIONPATTERN");
    	Perl5Util re = new Perl5Util();
    	String verNum = ver.getVerNum();
    	// The version number must match the configured pattern in full, for the same reason as the
    	// library name.
    	if (!re.match("/^"+pattern+"$/", verNum)) {
    		System.out.println("Library " + lib.getName() + " Version number " + verNum + " must be of the form " + pattern);
    		return false;
    	}
    	boolean rc = true;
    	// With rc starting true, this is just the schema check's result; further checks can be
    	// ANDed on in the same way.
    	rc &= checkLibraryVersionSchema(lib, ver);
    	return rc;
    	}
    
    /** Check that the Library we're about to add to the DB has a file that our DB function will be able to pick up.
     *   
     * @param lib Library to identify the schema for.
     * @param ver Version specifying the version of the library to identify the schema for.
     * @return true if the schema was located in the file system as expected.
     */
    private static boolean checkLibraryVersionSchema(Library lib,  Version ver) {
    	System.out.println("Checking Library " + lib.getName()+ " version " + ver.getVerNum() + " schema.");
    	// Uses the same path rule that insertLibraryVersionInDB later reads through
    	// getFile(dtBean), so a passing check means the insert step can find the file.
    	File schemaFile = getFile(lib, ver);
    	if (!schemaFile.exists()) {
    		System.out.println("No schema for form "+lib.getName()+" version "+ver.getVerNum()+" at \"" + schemaFile.getAbsolutePath() + "\"");
    		return false;
    	}
    	return true;
    }
    
    private static byte[] fileToByteArr(File file) {
    	// The buffer is sized from the file length cast to int, and a single read call must fill
    	// it: a shorter read returns null, as do open and read errors. An empty file gives a
    	// zero-length array, which the caller treats as a failure.
    	byte[] arr = new byte[(int) file.length()];
    	try {
    		FileInputStream in = new FileInputStream(file);
    		try {
    		long check = in.read(arr);
    		if (check != file.length())
    	    	{
    			System.out.println("File Read Byte[] Error: Only read "+check+" of "+file.length()+" total bytes.");
    			return null;
    	    	}
    		return arr;
    		} finally {
    			in.close();
    		}
    	} catch (FileNotFoundException e) {
    		System.out.println("File Read Byte[] Error: "+e.getMessage());
    		e.printStackTrace();
    	} catch (IOException e) {
    		System.out.println("File Read Byte[] Error: "+e.getMessage());
    		e.printStackTrace();
    		}
    	return null;
    }

    
    /**
     * Inserts an entire library into the beans table and the DB for persistent storage
     * @param lib Library with which to populate the table and DB
     * @return true upon success
     */
    public static boolean insertLibraryInDB(Library lib) {
    	System.out.println("Inserting Library "+lib.getName()+" in database");
    	Version[] libVersions = lib.getVersion();
    	boolean rc = true;
    	// rc is in the loop test, so insertion stops at the first failing version; versions saved
    	// before it stay in the table, since nothing here removes them.
    	for (int i=0; i<libVersions.length && rc; i++) {
    		rc = insertLibraryVersionInDB(lib,libVersions[i]);
    		}
    	return rc;
    	}
    

    /**
     * Inserts the data for one version of a library into the beans table and the DB.
     * @param lib Library that the version belongs to
     * @param ver Library Version to be correspond to the save bean
     * @return true upon success
     */
    public static boolean insertLibraryVersionInDB(Library lib, Version ver) {
    	System.out.println("Inserting Library "+lib.getName()+" version "+ver.getVerNum()+" in database");
    	
    	DataTypeBean dtBean = null;
    	
    	dtBean = new DataTypeBean();
    	// The bean's id comes from the version's libid, not from the library.
    	dtBean.setSysdataid(new Long(ver.getLibid()));
    	dtBean.setName(lib.getName());
    	dtBean.setVersion(ver.getVerNum());
    	// A non-empty version description wins; otherwise the library's description is used.
    	if (ver.getDescription() != null && !"".equals(ver.getDescription()))
    		dtBean.setDescription(ver.getDescription());
    	else
    		dtBean.setDescription(lib.getDescription());
    	// Gets "" when the schema has no usable target namespace prefix or cannot be parsed.
    	dtBean.setNsprefix(getNamespacePrefixFromSchema(lib,ver));
    	// The row is saved before the schema is read, so if the schema steps below fail, the saved
    	// row stays without its LOB.
    	if (!dtBean.save()) {
            System.err.println("Unable to save library "+lib.getName()+" version "+ver.getVerNum()+" to data types table!");
    		return false;
    		}

    	System.out.println("Inserting Library "+dtBean.getName()+" version "+dtBean.getVersion()+" Schema in database");    	
    	File schemaFile = getFile(dtBean);
    	byte[] libtemp = fileToByteArr(schemaFile);
    	// A null result (read error) and an empty file both count as a failure to load the schema.
    	if (libtemp != null && libtemp.length != 0) {
            
            byte[] libSchema = null;
            try {
                // The stored LOB is the output of the localization step, not the raw file bytes.
                libSchema = GgXMLLocalizationHandler.localizeGgXML(libtemp);
            } catch (ProcessingException procX){
                System.err.println("ProcessingException while localizing Schema for lib "+dtBean.getName()+" version "+dtBean.getVersion()+": "
                        +procX.getLocalizedMessage());
                return false;
            }
            dtBean.setSysdataschema(libSchema);
    		if (!dtBean.updateLOB()) {
    			System.err.println("Failed to insert Schema LOB for lib "+dtBean.getName()+" version "+dtBean.getVersion()+" into its table in the DB");
    			return false;
    			}
    		}
    	else {
    		System.err.println("Failed to load Schema for lib  "+dtBean.getName()+" version "+dtBean.getVersion()+" at "+schemaFile.getAbsolutePath());
    		return false;
    		}
    	
    	
    	return true;
    	}

    /** Obtains the target Namespaces name from the file and gets it prefix used in the file.
     * 
     * @param lib  Library with which to associate it
     * @param ver  Version with which to identify the file
     * @return the NameSpace prefix as specified where the file was declared
     */
    private static String getNamespacePrefixFromSchema(Library lib,  Version ver) {
    	// Parses the whole schema file with JDOM and reads the root element's targetNamespace
    	// attribute.
    	File schemaFile = getFile(lib, ver);
    	SAXBuilder sb = new SAXBuilder();
    	try {
			Document schemaDoc = sb.build(schemaFile);
			Element rootElem = schemaDoc.getRootElement();
			String targetNSuri = rootElem.getAttributeValue("targetNamespace");
			if (targetNSuri != null && !"".equals(targetNSuri)) {
				/* return the prefix of the declared namespace whose URI matches the targetNamespace */
				List<Namespace> namespaces = rootElem.getAdditionalNamespaces();
				for (Namespace n : namespaces) {
					if (targetNSuri.equals(n.getURI())) {
						return n.getPrefix();
						}
					}
		            System.err.println("No defined namespace with a URI matching the targetNamespace's URI found in root element: "+rootElem.getNamespacePrefix()+":"+rootElem.getName());
            	return "";
			}
            System.err.println("No targetNamespace URI found in root element: "+rootElem.getNamespacePrefix()+":"+rootElem.getName());

    	} catch (JDOMException e) {
            System.out.println("JDOMException "+e+" while obtaining the XML root tag of lib "+lib.getName()+" version "+ver.getVerNum());
    		e.printStackTrace();
    	} catch (IOException e) {
            System.out.println("IOException "+e+" while obtaining the XML root tag of lib "+lib.getName()+" version "+ver.getVerNum());
    		e.printStackTrace();
    	}
    	
    	// Parse and I/O errors fall through to here, so every failure path gives "".
    	return "";
    	}

	/**
	 * Returns false when no library in the list has this name; otherwise the result of inserting
	 * all of its versions.
	 */
	public static boolean insertLibraryInDB(SystemDataTypeList sysdtlist, String libName) {
		Library lib = null;
		lib = findLibraryByName(sysdtlist, libName);
		if (lib == null)
			return false;
    	
		return insertLibraryInDB(lib);
	}
    
    
	private static Library findLibraryByName(SystemDataTypeList sysdtlist, String libName) {
		Library lib = null;
        Enumeration libenum = sysdtlist.enumerateLibrary();
		while (libenum.hasMoreElements()) {
			lib = (Library) libenum.nextElement();
			// The match is exact and case-sensitive, and the first match wins; libName must not be
			// null, since equals is called on it.
			if (libName.equals(lib.getName())) {
				return lib;
				}
			}
		return null;
		}
    
    
    public static boolean insertSystemDataTypeListInDB(SystemDataTypeList sysdtlist) {
    	System.out.println("\nInserting SystemDataTypeList in database.");
    	boolean rc = true;
        Enumeration libenum = sysdtlist.enumerateLibrary();
        Library lib = null;
		// rc is in the loop test, so the first library that fails ends the run; rc &= with rc true
		// acts as a plain assignment.
		while (libenum.hasMoreElements() && rc) {
			lib = (Library) libenum.nextElement();
			rc &= insertLibraryInDB(lib);
			}
    	return rc;
		}
    
    

    public static void printSystemDataTypeList(SystemDataTypeList sdtl, OutputStream out) throws MarshalException, ValidationException {
        sdtl.marshal(new PrintWriter(out));
        }
    
    
    /**
     * Three flags, none taking an argument; they are parsed POSIX-style in main.
     */
    private static Options setupOptions() {
    	Options options = new Options();
    	options.addOption("h", false, "Show this Help Message");
    	options.addOption("c", false, "Check SystemDataTypeList.xml");
    	options.addOption("i", false, "Insert all the forms in the SystemDataTypeList.xml into DB");
    	return options;
    }
    

	public static void main(String[] args) throws MarshalException, ValidationException {
		
		System.out.println("forms=" + forms);
		System.out.println("CustomerFormsDir=" + CustomerFormsDir);
		System.out.println("SysDtListFileName=" + SysDtListFileName);
		System.out.println("SystemDataTypeLibrarysDir=" + SystemDataTypeLibrarysDir);
		System.out.println("SchemaExt=" + SchemaExt);
		
		Options options = setupOptions();
		
		CommandLineParser parser = new PosixParser();
	    CommandLine cmd = null;

		try {
			cmd = parser.parse(options, args);
		} catch (ParseException exp) {
		    System.err.println("Parsing failed.  Reason: " + exp.getMessage());
		    return;
		  }

		// With no options, or with -h, only the help text is printed.
		if (cmd.getOptions().length == 0 || cmd.hasOption("h")) {
			new HelpFormatter().printHelp("ManageSystemDataTypes", options);
			return;
			}

        SystemDataTypeList sdtl = null;
		
		// -c and -i can be given together; the list is then read and checked twice.
		if (cmd.hasOption("c")) {
			sdtl = buildSystemDataTypeList();
			if (sdtl == null)
			  {
			  System.out.println("Open SystemDataTypeList failed");
			  return;
			  }
			if (!checkSystemDataTypeList(sdtl))
			  {
			  System.out.println("Bad form list");
			  return;
			  }
			System.out.println("Command Completed");
			}
		
		// The list is checked again before inserting, so a list that fails any check is never
		// written to the database.
		if (cmd.hasOption("i")) {
			sdtl = buildSystemDataTypeList();
			if (sdtl == null)
			  {
			  System.out.println("Open SystemDataTypeList failed");
			  return;
			  }
			if (!checkSystemDataTypeList(sdtl))
			  {
			  System.out.println("Bad form list");
			  return;
			  }
			insertSystemDataTypeListInDB(sdtl);
			System.out.println("Command Completed");
			}
		
	  	
		}

	
	
	}
/* end of file ManageSystemDataTypes.java */
