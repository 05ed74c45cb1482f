/*
 * Feeds the footer schema to Castor's source generator, which writes Java classes into the Source
 * directory under this class's own package. It then prints a search pattern and a replacement to
 * apply by hand to the generated code.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.footer;

import java.io.FileNotFoundException;

import org.exolab.castor.builder.BuilderConfiguration;
import org.exolab.castor.builder.SourceGenerator;

/**
 * Build-time tool that regenerates the Castor classes of this package from the footer schema. The
 * paths are relative, so run it from the project root.
 */
class GenerateFooterObjectsFromSchema {
   private static String sourceSchemaDir = "001_Grantsgov/conf/Forms/SystemDataTypes";
   private static String sourceSchemaName = "Footer-V1.0.xsd";
   private static String destinationDir = "Source";
   /**
    * Taken from this class, so moving the class to another package changes where the generated
    * classes go.
    */
   private static String destinationPackage = GenerateFooterObjectsFromSchema.class.getPackage().getName();

    public static void main(String args[]) throws FileNotFoundException {


        SourceGenerator sg = new SourceGenerator();
        sg.setDestDir(destinationDir);
        sg.setSuppressNonFatalWarnings(false);
        sg.setCreateMarshalMethods(true);
        sg.setTestable(false);
        sg.setVerbose(true);
        // Also emits classes for any schemas the footer schema imports.
        sg.setGenerateImportedSchemas(true);

        ((BuilderConfiguration) sg).setEqualsMethod(true);

        sg.generateSource(sourceSchemaDir + "/" + sourceSchemaName, destinationPackage);
        System.out.println("Now run the following regular Expressions against the output source:");
        System.out.println("\"http://apply.grants.gov/system/\\(.+\\)-V\\(.+\\)\"");
        // The \1 and \2 reuse the pattern's two capture groups: the text before "-V" and the text
        // after it.
        System.out.println("new SystemDataTypeVersionNamespaceURI( new SystemDataTypeVersionKey(\"\\1\",\"\\2\") ).toString()");

    }


}
