/*
 * Generates one cover sheet from fixed sample values through CoverSheetPopulator.populate, writes
 * the returned XFD bytes to a file, and prints its progress to standard output.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

public class CoverSheetPopulatorTester
{

    public static void main(String[] args)
    {
        String outputFile="C:\\output.xfd";
        System.out.println("Populating PE Form");
        try
        {
            // Both lists hold Long form ids: ids 1 and 2 go in as optional forms, and 3 and 4 as
            // mandatory forms.
            Vector optionalFormIds = new Vector();
            Vector mandatoryFormIds=new Vector();

            optionalFormIds.add(new Long(1));
            optionalFormIds.add(new Long(2));
            mandatoryFormIds.add(new Long(3));
            mandatoryFormIds.add(new Long(4));

            byte[] bs=CoverSheetPopulator.populate("AgencyName","93.043","CFDA title","HHS-123","My Opportunity","1231231","12/12/2003","12/12/2004",
                    "HHS","Sample Contact\n100 Example Street\nSuite 100\nAnytown\nE-mail: contact@agency.example\nPhone: (555)555-0100",optionalFormIds,mandatoryFormIds);
            // populate returns null when it catches a ProcessingException, so bs.length then
            // throws and the catch below prints the exception.
            System.out.println("Form populated: "+bs.length+" bytes long.");
            System.out.println("Writing to file: "+outputFile);
            File f=new File(outputFile);
            // An existing file at this path is overwritten.
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bs);
            fos.close();
            System.out.println("Done");





        }
        catch (Exception e)
        {
            System.out.println("Exception Caught: "+e);
            e.printStackTrace();
        }
    }



}
