/*
 * Opens a fixed local XFD file as a stream and prints Done without reading it. A missing file
 * makes main throw FileNotFoundException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Title: GrantApplicationTester</p>
 *
 * <p>Description: Experimental</p>
 *
 */
public class GrantApplicationTester {

    public GrantApplicationTester() {
    }

    public static void main(String[] args) throws IOException{
        InputStream is = new FileInputStream("C:\\zGATest\\testGGLocal2.xfd");
        System.out.println("Done");
    }

}
