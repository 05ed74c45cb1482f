package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

import java.io.FileNotFoundException;

import org.exolab.castor.builder.SourceGenerator;

/**
 * This program Generates the Java code corresponding to the FormFamilyList.xsd
 *
 */
public class GenerateFormFamilyListObjectsFromSchema {
	private static String destinationDir   = "D:\\3.0M6\\eclipse\\workspace\\Grants_gov\\Source";
	private static String sourceSchemaDir  = "D:\\3.0M6\\eclipse\\workspace\\Grants_gov\\Configuration\\Products\\conf\\CustomerForms";
	private static String destinationPackage = "com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies";
	private static String sourceSchemaName = "FormFamilyList.xsd";
	
	/**
	 * Regenerates the Castor classes for the form family list schema into the package given below.
	 */
	public static void main(String[] args) throws FileNotFoundException {
		SourceGenerator sourceGenerator = new SourceGenerator();
		sourceGenerator.setDestDir(destinationDir);
		sourceGenerator.setSuppressNonFatalWarnings(true);
		sourceGenerator.setCreateMarshalMethods(true);
		sourceGenerator.setTestable(false);
		sourceGenerator.setVerbose(true);
		
		// The schema path is joined with a backslash, so it resolves only as a Windows path.
		sourceGenerator.generateSource(sourceSchemaDir + "\\" + sourceSchemaName, destinationPackage);
		
	}

}
