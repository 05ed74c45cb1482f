/*
 * Reads the form family list XML, checks it against the forms database, and optionally writes
 * families, cover sheets and family-form links into the database. main picks the commands from the
 * -c and -i flags. Each command first runs buildFormFamilyList, which unmarshals and validates the
 * file, then checkFormFamilyList, which confirms through Hibernate that every referenced form id
 * can be loaded. Only after both succeed does -i run insertFormFamilyListInDB through the DAO
 * factory. The static initializer sets up logging and the connection factory when the class loads,
 * before main runs.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.ConnectionFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.DAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyCoverDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamily;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyCover;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyFormPK;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TForm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.PropertyConfigurator;
import org.exolab.castor.xml.CastorException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLException;

public class LoadFormFamilies {

	/**
	 * Read once at class load from the LogConfigFile system property, so it must be passed on the
	 * JVM command line.
	 */
	public static String logConfigFile = System.getProperty("LogConfigFile");

	static {
		// Runs before any other code in the class, so log4j is configured before Hibernate starts.
		// An exception from ConnectionFactory below is only printed, and loading continues.
		PropertyConfigurator.configure(logConfigFile);
		
		//Initialize the connection factory, get an instance
		try{
			System.out.println("Initializing Hibernate");
			ConnectionFactory.getInstance();
			System.out.println("Finished Initializing Hibernate");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static FormFamilyList buildFormFamilyList(){
		FormFamilyList	    formFamilyList = null;
		// The three parts are concatenated with no separator, so the configured values must supply
		// their own path separators.
		String 				formFamilyListFileName = ControlParameters.DATATOP + SystemConfiguration.getString("FORMS") + SystemConfiguration.getString("FORMFAMILYLIST");
		FileReader 			formFamilyListReader = null;

		try{
			formFamilyListReader = new FileReader(formFamilyListFileName);
            // Null comes back when the file cannot be opened, unmarshalling fails, or the list
            // fails validate() below.
            formFamilyList = (FormFamilyList) FormFamilyList.unmarshal(formFamilyListReader);
            formFamilyListReader.close();
            // Unmarshalling gives a list whose structure follows the schema; validate() then
            // checks the whole object tree before the list is returned.
            formFamilyList.validate();
		}catch(FileNotFoundException fex){
            fex.printStackTrace();
		} catch (IOException iox){
            iox.printStackTrace();		
		}catch(MarshalException mex){
            System.out.println("Marshaling Exception while reading: " + formFamilyListFileName + "\n" + 
                    "Code: " + ((CastorException)mex).getErrorCode() + " Message: "+ ((CastorException)mex).getMessage());
            ((XMLException)mex).printStackTrace();
		}catch(ValidationException vex){
            System.out.println("Validation Exception while reading: " + formFamilyListFileName + "\n" + 
                    "Code: " + ((CastorException)vex).getErrorCode() + " Message: "+ ((CastorException)vex).getMessage());
            vex.printStackTrace();
            formFamilyList = null;
		}finally{
			if (formFamilyListReader != null){
				try{
					formFamilyListReader.close();
				}catch (IOException cex){
					cex.printStackTrace();
				}
			}
		}
		return formFamilyList;
	}
	
	/**
	 * Returns true for a list with no families. Checking stops at the first family that fails, so
	 * later families are not checked or reported.
	 */
	public static boolean checkFormFamilyList(FormFamilyList formFamilyList){
		boolean bad = false;
		System.out.println("Checking FormFamilyList");
		Enumeration formFamilyEnum = formFamilyList.enumerateFormFamily();
		FormFamily formFamily = null;
		
		while (formFamilyEnum.hasMoreElements()){
			formFamily = (FormFamily) formFamilyEnum.nextElement();
			if (!checkFormFamily(formFamily)){
				bad = true;
				System.out.println("Failure in FormFamily " + formFamily.getName());
				break;
			}
		}
		return !bad;
	}

	/**
	 * Checks the required-mandatory, required-optional and available lists in that order and
	 * returns false as soon as one of them fails. Each of the three lists must be present, because
	 * its form count is printed before it is checked.
	 */
	public static boolean checkFormFamily(FormFamily formFamily){
		boolean rc = true;
		System.out.println("Checking FormFamily " + formFamily.getName());

		//
		// Handle the Required Mandatory Forms
		//
		System.out.println("Checking " + formFamily.getRequiredMandatory().getFormCount() + " requiredMandatory Forms");
		rc = checkFormList(formFamily.getRequiredMandatory());
		if (!rc) return rc;
		
		//
		// Handle the Required Optional Forms
		//
		System.out.println("Checking " + formFamily.getRequiredOptional().getFormCount() + " requiredOptional Forms");
		rc = checkFormList(formFamily.getRequiredOptional());
		if (!rc) return rc;

		//
		// Handle the Available Forms
		//
		System.out.println("Checking " + formFamily.getAvailable().getFormCount() + " available Forms");
		rc = checkFormList(formFamily.getAvailable());
		if (!rc) return rc;

		return rc;
	}

	/**
	 * Each form id is checked in its own session and transaction. Session.load fills the supplied
	 * TForm instance and throws when no row has that id, so a missing form ends in the catch
	 * block. An empty form list returns true.
	 */
	public static boolean checkFormList(FormListType formListType){
		boolean rc = true;
		Form[] forms = formListType.getForm();
		FormType ft = null;
		for (int i = 0; i < forms.length; i++) {
			ft = forms[i];
			System.out.print("Searching for form id=" + ft.getFormid() + "...");
			TForm tForm = null;
			Session s = null;
			Transaction tx = null;
			try{
				s = HibernateAppUtil.getSession();
				tx = s.beginTransaction();
				tForm = new TForm();
				
				// Form ids are ints in the XML, while the TForm key is a Long, so the id is
				// widened before the lookup.
				s.load(tForm, new Long(ft.getFormid()));
				
				tx.commit();
				s.close();
				HibernateAppUtil.closeSession(s);
			}catch (Exception e){
				e.printStackTrace();
				HibernateAppUtil.rollbackAndClose(s, tx);
				System.err.println("Failed!");
				rc = false;
				return rc;
			}
			// An empty form name counts as a failed lookup, and the method returns at once without
			// checking the remaining forms.
			if (tForm == null || "".equals(tForm.getFormName())){
				System.err.println("Failed!");
				rc = false;
				return rc;
			}
			System.out.println("Found " + tForm.getFormName() + "-V" + tForm.getVersion());
		}
		return rc;
	}

	
	/**
	 * For each family, the family row is written first, then the cover sheets, then the
	 * family-form links with their status and order. Each insert failure is printed and skipped,
	 * so one bad row does not stop the rest of the run.
	 */
	private static void insertFormFamilyListInDB(FormFamilyList formFamilyList){
		System.out.println("Inserting the Form Families ...");
		FormFamily[] ffArr = formFamilyList.getFormFamily();
		// Each index selects a form list and a status code: 0 is optional ("O"), 1 is mandatory
		// ("M") and 2 is available ("A").
		int statii[] = {0,1,2};
		
		FormFamily ff = null;
		TFamily tFamily = null;

		System.out.println("Inserting " + ffArr.length + " form families");

		DAOFactory factory = DAOFactory.getDAOFactory();

		//
		// Handle the Families (1st level)
		//
		TFamilyDAO tFamilyDAO = factory.getTFamilyDAO();
		for (int i = 0; i < ffArr.length; i++) {
			ff = ffArr[i];
			
			//
			// insert Family record
			//
			System.out.println("Inserting form family : " + ffArr[i].getName());
			tFamily = new TFamily();

			long familyid = ffArr[i].getId();
			tFamily.setFamilyID(new Long(familyid));
			tFamily.setFamilyName(ffArr[i].getName());
			tFamily.setFamilyOwningAgency(ffArr[i].getOwningAgency());
			// The first required-mandatory form's id becomes the family's parent form id.
			long formid = ffArr[i].getRequiredMandatory().getForm(0).getFormid();
			tFamily.setParentFormID(new Long(formid));
	
			try{
				tFamilyDAO.makePersistent(tFamily);
			}catch (Exception e){
				e.printStackTrace();
				System.out.println("Unable to insert family : " + ffArr[i].getName());
			}
			
			//
			// Handle the cover sheets
			//
			Coversheet[] csArr = ffArr[i].getCoversheets().getCoversheet();
			Coversheet cs = null;
			TFamilyCover tFamilyCover = null;
			
			TFamilyCoverDAO tFamilyCoverDAO = factory.getTFamilyCoverDAO();

			// All cover files are read before anything is deleted. If any file comes back null,
			// the family's existing cover rows stay as they are and no new ones are written. When
			// the family has no coversheet array, coverLobs is null, the read loop is skipped and
			// coversReadable stays true. In that case existing covers are still deleted and
			// nothing is inserted.
			byte[][] coverLobs = (csArr != null) ? new byte[csArr.length][] : null;
			boolean coversReadable = true;
			for (int j = 0; coverLobs != null && j < csArr.length; j++) {
				coverLobs[j] = readCoverPageInByteArray(csArr[j].getFileName());
				if (coverLobs[j] == null) coversReadable = false;
			}
			if (!coversReadable){
				System.out.println("Unable to read cover sheets for family : " + ffArr[i].getName() + ", existing covers kept");
			}else{
				// First delete any records for this family
				tFamilyCoverDAO.deleteByFamilyID(new Long(familyid));
			}
			// Runs only when every cover file was read, so the old rows have already been deleted
			// and are replaced one for one, with one row per coversheet and dialect.
			if (csArr != null && coversReadable){
				for (int j = 0; j < csArr.length; j++) {
					//
					// insert Family Cover record
					//
					tFamilyCover = new TFamilyCover();
					tFamilyCover.setFamilyID(new Long(familyid));
					tFamilyCover.setDialect(csArr[j].getDialect());
					// Every cover file was read in full above.
					tFamilyCover.setCoverLob(coverLobs[j]);
					
					try{
						tFamilyCoverDAO.makePersistent(tFamilyCover);
					}catch (Exception e){
						e.printStackTrace();
						System.out.println("Unable to insert family Cover : " + ffArr[i].getName() + " and dialect :" + csArr[j].getDialect());
					}
				}
			}
			
			
			FormListType availableFormListType = ff.getAvailable();
			FormListType requiredMandatoryFormListType = ff.getRequiredMandatory();
			FormListType optionalFormListType = ff.getRequiredOptional();
	
			Form[] availableForms = availableFormListType.getForm();
			Form[] manditoryForms = requiredMandatoryFormListType.getForm();
			Form[] optionalForms = optionalFormListType.getForm();
	
			Form[] forms = optionalForms; // make default
			TFamilyFormDAO tFamilyFormDAO = factory.getTFamilyFormDAO();

			// First delete any records for this family
			tFamilyFormDAO.deleteByFamilyID(new Long(familyid));
			for (int j = 0; j < statii.length; j++) {
				switch(j){
					case 0: System.out.println("Inserting optional forms");
						forms = optionalForms;
						break; 
					case 1: System.out.println("Inserting mandatory forms");
						forms = manditoryForms; 
						break;
					case 2: System.out.println("Inserting available forms");
						forms = availableForms;
						break;
				}
				for (int k = 0; k < forms.length; k++) {
					//
					// insert Family Form record
					//
					
					TFamilyForm tFamilyForm = new TFamilyForm();

					// The key is the pair of family id and form id, so a form that appears in two
					// lists of the same family gives two rows with the same key, and the DAO
					// decides how the second one is handled.
					tFamilyForm.setFamilyFormPK(new TFamilyFormPK(new Long(familyid), new Long(forms[k].getFormid())));

					// The status is taken from statii[j], which equals j here. For example, on
					// pass j=1 the mandatory forms are written with status "M".
					String status = "";
					if (0 == statii[j]){
						status = "O";
					}else{
						if (1 == statii[j]){
							status = "M";
						}else{
							if (2 == statii[j]){
								status = "A";
							}
						}
					}
					tFamilyForm.setStatus(status);
					// order will be ascending order of occurance on Form object
					tFamilyForm.setFormOrder(new Integer(k));
					
					try{
						tFamilyFormDAO.makePersistent(tFamilyForm);
					}catch (Exception e){
						e.printStackTrace();
						System.out.println("Unable to insert family : " + ffArr[i].getName() + " , family id: " + familyid + " and form id :" + forms[k].getFormid());
					}
				}
			}
		}
	}
	
	/**
	 * Writes the list as XML through a PrintWriter wrapped around the given stream. The stream
	 * itself is not closed here.
	 */
	public static void printFormList(FormFamilyList formFamilyList, OutputStream os)
		throws MarshalException, ValidationException{
		formFamilyList.marshal(new PrintWriter(os));
	}

	private static Options setupOptions(){
		Options o = new Options();
		
		o.addOption("h", false, "Show this Help Message");
		
		// -c only validates and checks the list; -i also inserts. Each flag runs its own full read
		// and check.
		o.addOption("c", false, "Check formlist.xml");
		o.addOption("i", false, "Insert all the forms in the formlist.xml into DB");
		
		return o;
	}

	public static void main(String[] args) throws MarshalException, ValidationException {
		Options o = setupOptions();
		CommandLineParser parser = new PosixParser();
		CommandLine cl = null;
		
		try {
			cl = parser.parse(o, args);
		}catch (ParseException pex){
			System.err.println("Parsing failed.  Reason: " + pex.getMessage());
			return;
		}
		
		// Running with no options, or with -h, prints the usage and exits without reading the
		// list.
		if (cl.getOptions().length == 0 || cl.hasOption("h")){
			HelpFormatter hf = new HelpFormatter();
			
			hf.printHelp("ManageFormFamilies", o);
			return;
		}
		
		// The -c and -i blocks are independent. If both flags are given, the list is read and
		// checked twice and then inserted. A failure in the -c block returns before -i runs.
		if (cl.hasOption("c")){
			FormFamilyList formFamilyList = buildFormFamilyList();
			if (formFamilyList == null){
				System.out.println("Open form family list failed");
				return;
			}
			if (!checkFormFamilyList(formFamilyList)){
				System.out.println("Bad form family list");
				return;
			}
			
			System.out.println("Command Completed");
		}

		if (cl.hasOption("i")){
			FormFamilyList formFamilyList = buildFormFamilyList();
			if (formFamilyList == null){
				System.out.println("Open form family list failed");
				return;
			}
			if (!checkFormFamilyList(formFamilyList)){
				System.out.println("Bad form family list");
				return;
			}
			
			// Runs only after every form id in every family has been confirmed to exist, so the
			// family-form rows always point to loaded forms.
			insertFormFamilyListInDB(formFamilyList);
			
			System.out.println("Command Completed");
		}

	}

	
	/**
	 * Convert a File to a local Byte array.
	 * 
	 * @param f the input File
	 * @return returns a byte array, or null if the file could not be read completely
	 */
	private static byte[] fileToByteArr(File f) {
		  // The buffer is sized from the file length cast to int, and one read call must fill it
		  // completely. For example, a 10-byte file is returned only if the read returns 10. An
		  // empty file gives a zero-length buffer, the read returns 0, the count matches, and an
		  // empty array is returned instead of null.
		  byte[] fileContent = new byte[(int) f.length()];
		  FileInputStream fin = null;
		  try {
		    fin = new FileInputStream(f);
		    long count = fin.read(fileContent);
		    //Verify the count of read bytes
		    if (count != f.length()) {
				System.out.println("File Read Byte[] Error: " + "Only read " + count + " of " + f.length() + 
				" total bytes.");
		      return null;
		    }
		    return fileContent;
		  } catch (FileNotFoundException e) {
		    System.out.println("File Read Byte[] Error: " + e.getMessage());
		    e.printStackTrace();
		    return null;
		  } catch (IOException ioe) {
		    System.out.println("File Read Byte[] Error: " + ioe.getMessage());
		    ioe.printStackTrace();
		    return null;
		  } finally {
		    if (fin != null) {
		      try {
		        fin.close();
		      } catch (IOException cex) {
		        cex.printStackTrace();
		      }
		    }
		  }
	}
	
	/**
	 * Reads Cover Page into Byte Array from fileFrom location.
	 * @param fileFrom - relative File name
	 * @return the cover page content, or null if it could not be read
	 */
	private static byte[] readCoverPageInByteArray(String fileFrom) {

		System.out.println("reading Cover Page: " + fileFrom);
		
		// Cover file names in the XML are relative to the same DATATOP plus FORMS directory as the
		// list file, joined with no separator added.
		String coverPageFileName = ControlParameters.DATATOP + SystemConfiguration.getString("FORMS") + fileFrom;

		File coverPageFile = new File(coverPageFileName);
		byte[] fileContent = fileToByteArr(coverPageFile);
		// A null result here makes insertFormFamilyListInDB keep the family's existing covers.
		if (fileContent == null) {
			System.err.println("Unable to obtain Cover Page for " + fileFrom);
			return null;
		}
		System.out.println("Cover Page length=" + fileContent.length);
		return fileContent;
	}

}
