/*
 * Writes nine sample mailing labels into a letter-size PDF at a fixed path by giving
 * MailingLabelMerger one field map per label. The Document is bound to the output stream through
 * PdfWriter before the merger receives it. After the last label the code calls finishPage, then
 * Document.close, then closes the stream, in that order. Any exception is logged and printed, and
 * not rethrown.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class MailingLabelMergerTester {
    private static Logger _log = Logger.getLogger(MailingLabelMergerTester.class);

    public static void main(String[] args) {
        String filePath = "C:\\Mailinglabels.pdf";
        int labelsToCreate = 9;
        try {
            Document document = new Document(PageSize.LETTER);
            FileOutputStream out = new FileOutputStream(filePath);
            PdfWriter.getInstance(document, out);
            MailingLabelMerger merger = new MailingLabelMerger(document);
            _log.debug("Printing " + labelsToCreate);
            // Labels 1 through 9 differ only in the company name and the street number; every
            // other field holds the same sample value.
            for (int i = 1; i <= labelsToCreate; i++) {
                HashMap labelFields = new HashMap();
                labelFields.put("COMPANYNAME", "Company Number " + i);
                labelFields.put("CONTACTNAME", "Joe Contact");
                labelFields.put("ADDRESS1", i + " Contact Street");
                labelFields.put("ADDRESS2", "Office of the Contact Guy");
                labelFields.put("CITY", "Company Towne");
                labelFields.put("STATE", "VA");
                labelFields.put("POSTAL", "22041");
                labelFields.put("COUNTRY", "United States");
                merger.addLabel(labelFields);
            }
            merger.finishPage();
            document.close();
            out.close();
            _log.debug("Done");
        } catch (Exception e) {
            _log.error("Caught Exception " + e, e);
            e.printStackTrace();
        }
    }
}
