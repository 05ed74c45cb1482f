package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormFamilyBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.PackageBean;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.PropertyConfigurator;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

//********************************************************************
// ManageFormFamilies
// Description: This program manages the formlist.xml file.
//				Without a command line argument it only prints the help.
// Arguments: Command Line Arguments
//		-h prints help
//		Check the formlist.xml for correctness
//			-c reports which forms in the formlist.xml have been
//			   found in the database.
//		Insert the form families defined in the formlist.xml into the database
//			-i checks the formlist.xml and then ingests its form families
//
public class ManageFormFamilies
{
   /**
    * Read once when the class loads, from the LogConfigFile JVM system property. The static block
    * below passes it to log4j before any method runs, so it must be set on the java command line.
    */
   public static String logConfigFile = System.getProperty("LogConfigFile");
   static
   {
       PropertyConfigurator.configure(logConfigFile);
   }

   /**
    * Reads, parses and validates formlist.xml. Failures are printed, not thrown. A read or parse
    * failure leaves the result null, and main tests for that.
    */
   public static FormFamilyList buildFormFamilyList()
   {
      FormFamilyList formFamilyList = null;
      // Assemble the path to the formlist.xml file
      String fileLocationAndName = ControlParameters.DATATOP + SystemConfiguration.getString("FORMS") + SystemConfiguration.getString("FORMFAMILYLIST");
	 try
	 {
		InputStreamReader stream = new FileReader( fileLocationAndName );
		try
		{
		   formFamilyList = ( FormFamilyList ) FormFamilyList.unmarshal( stream );
		}
		finally
		{
		   stream.close();
		}

		//make sure that it's valid
		formFamilyList.validate();
	 }
	 catch ( FileNotFoundException e )
	 {
		e.printStackTrace();
	 }
	 catch ( IOException e )
	 {
		e.printStackTrace();
	 }
	 catch ( MarshalException e)
	 {
		System.out.println( "Marshaling Exception while reading: " + fileLocationAndName + "\n" +
		                    "Code: " + e.getErrorCode() + " Message: " + e.getMessage());
		e.printStackTrace();
	 }
	 catch ( ValidationException e ) 
	 {
		System.out.println( "Validation Exception while reading: " + fileLocationAndName + "\n" +
		                    "Code: " + e.getErrorCode() + " Message: " + e.getMessage());
		e.printStackTrace();
		formFamilyList = null;
	 }	 
   
	 return ( formFamilyList );
   }


   /**
    * Stops at the first family that fails, so later families are neither checked nor reported.
    * Returns true only if every form of every family exists in the database, and also when the
    * list has no families.
    */
   public static boolean checkFormFamilyList( FormFamilyList formFamilyList )
   {
	  System.out.println( "Checking FormFamilyList");
	  
	  Enumeration formFamilies = formFamilyList.enumerateFormFamily();
	  FormFamily formFamily = null;
	  while ( formFamilies.hasMoreElements() )
	  {
    	 formFamily = ( FormFamily ) formFamilies.nextElement();
    	 
    	 if ( !checkFormFamily ( formFamily ) )
    	 {
    	 	System.out.println( "Failure in FormFamily " + formFamily.getName());
    	 	return ( false );
    	 }
	  }
	  return ( true );
   }
   
   /**
    * Checks the lists in the order mandatory, optional, available, and returns false at the first
    * list holding a missing form.
    */
   public static boolean checkFormFamily( FormFamily formFamily )
   {
	  //print the FormFamily name
	  System.out.println("Checking FormFamily " + formFamily.getName());

	  //print out and check the required mandatory form list
	  System.out.println( "Checking " + formFamily.getRequiredMandatory().getFormCount() + " requiredMandatory Forms" );
	  if ( !checkFormList( formFamily.getRequiredMandatory() ))
	     return ( false );
   
	  System.out.println( "Checking " + formFamily.getRequiredOptional().getFormCount() + " requiredOptional Forms" );
	  //print out and check the required optional forms
	  if ( ! checkFormList( formFamily.getRequiredOptional() ) )
	     return ( false );
	  
	  
	  //print out and check the available forms
	  System.out.println("Checking " + formFamily.getAvailable().getFormCount() + " available Forms" );
	  if ( ! checkFormList( formFamily.getAvailable() ))
	     return ( false );
	  return ( true );
   }
   
   /**
    * Each form id is looked up through FormBean. The first id with no matching row ends the check
    * with false. An empty list passes.
    */
   public static boolean checkFormList( FormListType formList )
   {
	  Form [] forms = formList.getForm ();
	  
	  Form tempForm = null;
	  for ( int i=0; i < forms.length; i++ )
	  {
	     tempForm = forms[i];
	     System.out.print( "Searching for form id=" + tempForm.getFormid() + "...");
		 FormBean form = FormBean.queryForFormId( new Long( tempForm.getFormid() ));
		 if (( form == null ))
		 {
		    System.err.println( "Failed!");
		    return ( false );
		 }
		 else
		    System.out.println( "Found " + form.getFormname() + "-V" + form.getVersion());
	  }
	  return ( true );
   }
	   
   //**********************************************************************
   // insertFormFamilyListInDB()
   // Description:  inserts the form families that have been defined in the
   //               formlist.xml file into the database and associates
   //               their forms to the families.
   // Arguments:
   //         formFamilyList - the forms that have been described in the
   //                          formlist.xml file
   private static boolean insertFormFamilyListInDB( FormFamilyList formFamilyList )
   {
	  // Writes each family row and then rebuilds its form mappings in TPACKAGES. If a family fails
	  // to save, processing stops there. Families already written stay in the database, since
	  // nothing here rolls them back.
	  System.out.println( "Inserting the Form Families ..." );	  

	  new FormFamilyBean();
	  
	  // Get the family information
	  FormFamily[] formFamilies = formFamilyList.getFormFamily();	  
	  // Get the forms information
	  FormListType availableForms = null;
	  FormListType mandatoryForms = null;
	  FormListType optionalForms = null;
	  Form[] forms = null;
	  Form[] availableFormsArray = null;
	  Form[] mandatoryFormsArray = null;
	  Form[] optionalFormsArray = null;
	  // REQUIRED flags for the optional, mandatory and available forms
	  int [] requiredFlags = { 0, 1, 2 };
	
	  System.out.println("Inserting " + formFamilies.length + " form families");
	  
	  // Process each form family.
	  for ( int formFamilyCount = 0; formFamilyCount < formFamilies.length; formFamilyCount++ )
	  {
	     availableForms = formFamilies[ formFamilyCount ].getAvailable();
		 mandatoryForms = formFamilies[ formFamilyCount ].getRequiredMandatory();
		 optionalForms = formFamilies[ formFamilyCount].getRequiredOptional();
		
   	     // Get the arrays of forms of each list.
	     optionalFormsArray = optionalForms.getForm();
		 mandatoryFormsArray = mandatoryForms.getForm();
		 availableFormsArray = availableForms.getForm();
		
		 forms = optionalFormsArray;

		 FormFamilyBean family = new FormFamilyBean();

		 // Make a new DB entry for this FormFamily.
		 family.setFormfamilyid(new Long(formFamilies[formFamilyCount].getId()));
		 family.setFormfamilyname(formFamilies[formFamilyCount].getName());

		 System.out.println("Inserting form family : " + formFamilies[formFamilyCount].getName() );
		 // The family row is saved before its mappings are touched, so a failed save leaves this
		 // family's old mappings in place.
		 if( !family.save() )
		 {
	        System.out.println("Unable to insert family : " + formFamilies[formFamilyCount].getName() );
		    return false;
		 }
		 //Get the newly insert row
		 family.sync();
		 //get the key to it
		 int package_familyid = family.getFormfamilyid().intValue();
		
		 // Delete any existing form mappings for this family
		 String queryString = "  pack_templateid is null and pack_formfamilyid=" + package_familyid + " ";
		 // Only mappings with no template are removed, so template-linked rows for this family
		 // survive. Without this delete, a second -i run would add the same mappings again.
		 new JDBC().delete("TPACKAGES",queryString);

		 // For each form we want to associate with the family, make a new DB entry in TPACKAGES.
 		 for ( int formFlagCount = 0; formFlagCount < requiredFlags.length; formFlagCount++ )
 		 {
		    // The REQUIRED value stored is requiredFlags[formFlagCount]: 0 for optional, 1 for
		    // mandatory, 2 for available. The switch cases and that array must stay in the same
		    // order.
		    switch ( formFlagCount )
		    {
			   case 0:	
			     System.out.println("Inserting optional forms");
			     forms = optionalFormsArray;
			     break;
		       case 1:	
			     System.out.println("Inserting mandatory forms");
			     forms = mandatoryFormsArray;
			     break;
		       case 2:
				 System.out.println("Inserting available forms");
				 forms = availableFormsArray;
				 break;
		    }
		 
		    // The order number restarts at 0 for each list. For example, the third mandatory form
		    // gets ordernum 2 and REQUIRED 1.
		    for ( int formCount = 0; formCount < forms.length; formCount++ )
		    {
			   PackageBean pack = new PackageBean();
			   // Set the REQUIRED flag from the array of flags defined above.
			   pack.setRequired(new java.lang.Integer(requiredFlags[ formFlagCount ]));
			   // Set the form ID and the family ID which was set above.
			   pack.setPack_formid(new Long(forms[ formCount ].getFormid() ));
			   // The family id was narrowed to int above, so family ids must fit in an int to be
			   // stored unchanged here.
			   pack.setPack_formfamilyid(new Long(package_familyid));
			   // Set the order number so the forms will display in the proper order.
			   pack.setOrdernum( new java.lang.Long( formCount ));

			   // Insert a new value in the database.
			   if ( !pack.save() )
			   {
			      System.out.println("Unable to insert form id " + forms[ formCount ].getFormid() + " for family : " + formFamilies[formFamilyCount].getName() );
			      return false;
			   }
		   }
	    }
      }
      return true;
   }
   
   /**
    * Writes the list back out as XML on the given stream. Unlike buildFormFamilyList, marshal and
    * validation errors are thrown to the caller.
    */
   public static void printFormList( FormFamilyList formFamilyList, OutputStream outputStream )
          throws MarshalException, ValidationException
   {
	     // Print it out
   	  formFamilyList.marshal ( new PrintWriter ( outputStream ));
   }

	//*********************************************************************
	// setupOptions()
  	// Description : Method to setup all options for the commons CLI when it
  	//   is used to process arguments in the command line.
	// Input: none
	// Output: 
	//   options : the options
	//**********************************************************************
	private static Options setupOptions()
	{
		// These letters are the ones main tests with hasOption, so renaming one here means
		// changing it there too.
		Options options = new Options();
	
		// Start adding options here		
		options.addOption( "h", false, "Show this Help Message" );		
		options.addOption( "c", false, "Check formlist.xml" );
		options.addOption( "i", false, "Insert all the forms in the formlist.xml into DB" );
				
		return ( options );
	}   
   
   public static void main ( String args[] ) throws MarshalException, ValidationException
   {
	 
	    // Access the options information that is provided at the 
	    // command line
		Options options = setupOptions();
		CommandLineParser cliParser = new PosixParser();
		CommandLine commandLine = null;	
	
		try
		{
			commandLine = cliParser.parse( options, args );
		}
		catch ( ParseException pe )
		{
			// Oops, something went wrong
			System.err.println("Parsing failed.  Reason: " + pe.getMessage() );
			// A parse error ends the run before formlist.xml is read.
			return;
		}
		
   	  FormFamilyList formFamilyList = null;
	  // With no options, or with -h, only the help is printed, even when -c or -i is also given.
	  if (  ( commandLine.getOptions().length == 0 ) ||
	        ( commandLine.hasOption("h") ))
	  {
		   HelpFormatter helpFormatter = new HelpFormatter();
		   helpFormatter.printHelp("ManageFormFamilies", options );
	  }
	  else
	  {
		  // -c and -i are independent. With both, the file is read and checked twice, and the
		  // check under -i always runs before any insert.
		  if ( commandLine.hasOption( "c" ))
		  {
			  // Build the formFamillyList object from the formlist.xml file
			  formFamilyList = buildFormFamilyList();
			  if ( formFamilyList == null )
			  {
				  System.out.println("Open form family list failed");
				  return;
			  }

			  // Check the formFamilyList Object for all of the forms that have been 
			  // defined and we are looking for.
			  if ( !checkFormFamilyList( formFamilyList ))
			  {
				  System.out.println("Bad form family list");
				  return;
			  }
			  System.out.println("Command Completed");
		  }
		  if ( commandLine.hasOption( "i" ))
		  {
			  // Build the formFamillyList object from the formlist.xml file
			  formFamilyList = buildFormFamilyList();
			  if ( formFamilyList == null )
			  {
				  System.out.println("Open form family list failed");
				  return;
			  }
			  
			  // Check to make sure that the forms that need to be inserted are in
			  // the database before it is done.
			  if ( !checkFormFamilyList( formFamilyList ))
			  {
				  System.out.println("Bad form family list");
				  return;
			  }
			  // Only reached when every listed form id already exists in the database, so no
			  // mapping is written for a missing form.
			  if ( !insertFormFamilyListInDB( formFamilyList ))
			  {
				  System.out.println("Insert of form family list failed");
				  return;
			  }
			  System.out.println("Command Completed");
		  }
	  }
   }
}
