/*
 * Generates Java classes from the form family list schema using Castor's SourceGenerator, writing
 * them into this package under the "Source" directory. Both directories are relative, so they
 * resolve against the working directory the program is started from. Marshal methods are turned
 * on, which gives classes marshal, unmarshal and validate methods like those in FormType.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

import java.io.FileNotFoundException;

import org.exolab.castor.builder.SourceGenerator;

/**
 * This program Generates the Java code corresponding to the FormFamilyList.xsd
 *
 */
public class GenerateFormFamilyListObjectsFromSchema {
	private static String destinationDir   = "Source";
	private static String sourceSchemaDir  = "001_Grantsgov/conf/Forms";
	private static String destinationPackage = "com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies";
	private static String sourceSchemaName = "FormFamilyList.xsd";
	
	public static void main(String[] args) throws FileNotFoundException {
		SourceGenerator sourceGenerator = new SourceGenerator();
		sourceGenerator.setDestDir(destinationDir);
		sourceGenerator.setSuppressNonFatalWarnings(true);
		sourceGenerator.setCreateMarshalMethods(true);
		sourceGenerator.setTestable(false);
		sourceGenerator.setVerbose(true);
		
		// The schema path is the directory and file name joined with "/", giving
		// 001_Grantsgov/conf/Forms/FormFamilyList.xsd.
		sourceGenerator.generateSource(sourceSchemaDir + "/" + sourceSchemaName, destinationPackage);
		
	}

}
