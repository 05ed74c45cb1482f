package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline;

import static org.junit.Assert.assertEquals;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms.ManageAgencyForms;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Converts a filled copy of the shipped sample form (test resource) after the agency forms are
 * loaded into the form tables. Needs the database of bin/services.
 */
public class PEtoIFSxmlCommandTest {

    @Test
    public void aFilledFormIsWrittenAsItsIfsXmlInTheOutputFolder() throws Exception {
        ManageAgencyForms.main(new String[] {"-i"});
        File out = Files.createTempDirectory("ifsxml").toFile();
        String form = Paths.get(getClass().getResource("/forms/SampleForm-filled.xfd").toURI()).toString();
        PEtoIFSxmlCommand.main(new String[] {"-f", form, "-o", out.getPath()});
        assertEquals("<SampleForm><SampleForm><ApplicantName>Jane Doe</ApplicantName><Mandatory>true</Mandatory></SampleForm></SampleForm>",
            new String(Files.readAllBytes(new File(out, "SampleForm.ifs.xml").toPath()), "UTF-8"));
    }
}
