package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header;

import java.io.FileNotFoundException;

import org.exolab.castor.builder.SourceGenerator;

/**
 This class generates the castor objects using a schema file as input.  It is
in this class that the destination of the (...).java object types, which
encompass an XML document tree, will be sent.<br>
*/
class GenerateHeaderObjectsFromSchema {
    /**
     * The Directory where output Java Classes will be put
     */
    private static String destinationDir = "Source";
    
    /**
     * The Directory where input Schema files are kept
     */
    private static String sourceSchemaDir =
      "001_Grantsgov/conf/Forms/SystemDataTypes";
    
    /**
     * The Package Name to use for all Java Classes
     */
    private static String destinationPackage =
      GenerateHeaderObjectsFromSchema.class.getPackage().getName();

    /**
     Generates the (...).java files from the main schema file.
     <br>
     <br>
     Modify <code>sourceSchemaDir</code> and <code>destinationPackage</code> for
     available schemas.
     <br>
     <br>
     */
    public static void main(String args[]) throws FileNotFoundException 
	{
		// Run this from the project root, since both paths are relative.
		SourceGenerator srcGen = new SourceGenerator();
		srcGen.setDestDir(destinationDir);
		srcGen.setSuppressNonFatalWarnings(false);
		srcGen.setCreateMarshalMethods(true);
		srcGen.setTestable(false);
		srcGen.setVerbose(true);
		srcGen.setGenerateImportedSchemas(true);
		srcGen.setEqualsMethod(true);
		
		// sourceSchemaName is declared
		// below main, but static initializers finish before main runs, so it is already set.
		srcGen.generateSource(sourceSchemaDir + "/" + sourceSchemaName, 
							  destinationPackage);
		               
		// The printed pattern and replacement are applied by hand to the generated source
		// afterwards.
		System.out.println("Now run the following regular Expressions against the output source:");                             
		System.out.println("\"http://apply.grants.gov/system/\\(.+\\)-V\\(.+\\)\"");
		System.out.println(
		  "new SystemDataTypeVersionNamespaceURI( new SystemDataTypeVersionKey(\"\\1\",\"\\2\") ).toString()");
	}

	/**
	* The name of the main Schema file
	*/
	static private String sourceSchemaName = "Header-V1.0.xsd";
}
