/*
 * Concatenates a header file, eleven form files and a trailer file into temp.txt through
 * XFDPackager's static writers. All three calls share one output stream, so header, forms and
 * trailer must be written in that order.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class testXFDPackager {
public testXFDPackager() {
}
public static void main(String[] args) {
    String[] xfdFilePaths = new String[] { "424B-Page1.xfd", "424B-Page2.xfd", "Affidavit.xfd", "Budget.xfd", "Program.xfd", "SF424A-Page1.xfd", "SF424A-Page2.xfd", "SF424C.xfd", "Sf424D.xfd", "Standard Form 424.xfd", "Submission.xfd" };
    try {
        File temp = new File("temp.txt");
        // FileOutputStream truncates any existing temp.txt, so each run starts from an empty file.
        OutputStream out = new FileOutputStream(temp);
        File head = new File("XFDHeaderCode.txt");
        FileInputStream headerPart = new FileInputStream(head);
        XFDPackager.writeHeader(headerPart, out);
        headerPart.close();
        // The whole path array is written between the header and the trailer.
        XFDPackager.doWriteXFD(xfdFilePaths, out);
        File tail = new File("Trailer.txt");
        FileInputStream trailerPart = new FileInputStream(tail);
        XFDPackager.writeTrailer(trailerPart, out);
        trailerPart.close();
        out.close();
    } catch (IOException ioe) {
        // A missing input file or a write error ends the run here, with only a printed message.
        System.out.println("IOException: " + ioe.getMessage());
    }
    
}
}
