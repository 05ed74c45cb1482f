/*
 * Builds the scanner class named by VIRUS_SCANNER_CLASS and checks that it flags the standard
 * EICAR test string and passes plain text. It calls both the File and the path-string forms of
 * isVirusInfected, and also uses file names that contain a blank.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.vscan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess.VirusScanner;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Scans with the configured VIRUS_SCANNER_CLASS and the scanner that bin/services links. */
public class VirusScannerTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the test files never
     * outlive the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The writer is closed before the file is returned, so the content is flushed to disk when the
     * scanner reads it.
     */
    private File write(String name, String text) throws Exception {
        File f = folder.newFile(name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    @Test
    public void flagsTheEicarFileAndPassesACleanOne() throws Exception {
        // The scanner is created by its no-argument constructor and cast to VirusScanner, so the
        // configured class must have both.
        VirusScanner scanner = (VirusScanner) Class.forName(
                ReceiptServletConfiguration.getString("VIRUS_SCANNER_CLASS")).newInstance();
        File clean = write("clean.txt", "a plain attachment\n");
        File eicar = write("eicar.com", "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*");
        assertFalse(scanner.isVirusInfected(clean));
        // The path-string form of the method is used here; the File form is used on the line
        // above.
        assertTrue(scanner.isVirusInfected(eicar.getPath()));
    }

    @Test
    public void scansTheWholeFileWhenItsNameHoldsABlank() throws Exception {
        VirusScanner scanner = (VirusScanner) Class.forName(
                ReceiptServletConfiguration.getString("VIRUS_SCANNER_CLASS")).newInstance();
        // A blank in the name checks that the whole path reaches the scanner as one file.
        assertFalse(scanner.isVirusInfected(write("clean file.txt", "a plain attachment\n")));
        assertTrue(scanner.isVirusInfected(write("eicar file.com", "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*")));
    }
}
