/*
 * Feeds the shipped SF424 sample through IFS_GG_XML_Handler and checks both outputs it writes: XML
 * that holds the applicant organization, and a PDF of one page.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.junit.Test;

/** The SF424 sample through the shipped SF424.xsl and SF424fo.xsl: its XML and a one-page PDF. */
public class IFS_GG_XML_HandlerTest {

    @Test
    public void theSf424SampleGivesItsXmlAndAOnePagePdf() throws Exception {
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // The sample path is built by plain concatenation, so DATATOP must end with a path
        // separator.
        IFS_GG_XML_Handler.parseIFS_XML("SF424", new FileInputStream(ControlParameters.DATATOP + "CustomerForms/cfSF424FinalData.xml"), xml, pdf);

        assertTrue(xml.toString(), xml.toString().contains("<OrganizationName>Sample Applicant</OrganizationName>"));
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF can be searched as text
        // without losing bytes; "/Count 1" is the page count of the PDF page tree.
        String pdfText = pdf.toString("ISO-8859-1");
        assertTrue(pdfText.startsWith("%PDF") && pdfText.contains("/Count 1"));
    }
}
