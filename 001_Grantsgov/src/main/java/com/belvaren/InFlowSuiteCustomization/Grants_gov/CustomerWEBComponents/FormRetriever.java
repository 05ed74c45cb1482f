/*
 * Builds a form package for the application that matches an opportunity number and a CFDA number,
 * and writes it to a servlet response or to any output stream. Both public buildPackage overloads
 * call a private one that finds the application row and collects its form IDs from the package
 * table. It then writes either the instructions BLOB alone, or the cover page followed by each
 * form's XFD, schema or format-object BLOB taken from FormLoaderFactory. getApplication fills
 * coverData and getInstructions fills mimeType, so each must run before its field is read, and
 * concurrent calls on one instance would overwrite both fields.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;

/**
 * JSP/Servlet helper class.  Grants.gov artifacts are supported in the
 * database as Binary Large Objects (BLOBs).  This class interacts with the Database
 * to get the contents of these binary files and to create Joins between the 
 * database versions of these files and their local file system cousins.
 *
 */
public class FormRetriever {
    /**
     * Shared by all instances and set by the first constructor that finds it null.
     */
    private static JDBC jdbc = null;
    private static String FORMID_ = "FORMID";
    private static String FORMNAME_ = "FORMNAME";
    private static String ACTIVE_ = "ACTIVE";
    private static String VERSION_ = "VERSION";
    private static String XFDCONTENTS_ = "XFD";
    private static String SCHEMASCONTENTS_ = "SCHEMAFORM";
    private static String FOPCONTENTS_ = "FORMATOBJECTS";
    private static String APPLICATIONID_ = "APPLICATIONID";
    private static String OPPNUMBER_ = "OPPNUMBER";
    private static String CFDA_ = "APP_CFDANUMBER";
    private static String COVERPAGE_ = "APP_COVER_PAGE";
    private static String PKGFORMID_ = "PACK_FORMID";
    private static String PKGAPPNUMBER_ = "PACK_APPLICATIONID";
    private static String INSTRAPPID_ = "INSTR_APPID";
    private static String INSTMIME_ = "MIMETYPE";
    private static String INSTCONTENTS_ = "INSTRUCTIONS";
    private static String FORMSTABLENAME = "TLKFORMS";
    private static String SCHEMATABLENAME = "TLKSCHEMA";
    private static String FOTABLENAME = "TLKFORMATOBJCTS";
    private static String APPSTABLENAME = "TAPPLICATIONS";
    private static String PKGTABLENAME = "TPACKAGES";
    private static String INSTTABLENAME = "TINSTRCTNS";
    private static String INVALIDAPP = "badapplication.htm";
    private static String equals = " = ";
    private static String and = " AND ";
    private static String charInd = "'";
    /**
     * XSD and FO packages are both sent with the same XML MIME type, so only XFD packages get a
     * distinct content type.
     */
    private static String PEMIME_ = "application/x-xfdl";
    private static String XSLMIME_ = "application/x-xml";
    private static String FOMIME_ = "application/x-xml";
    /**
     * Holds the application's cover page, which getApplication reads only when the requested type
     * is XFD; buildPackage trims and writes it.
     */
    private byte[] coverData;
    /**
     * Set from the instructions row by getInstructions and used as the content type of an
     * INSTRUCTIONS response.
     */
    private String mimeType = "";

    /**
     * default constructor */
    public FormRetriever() {
        // Later instances reuse the helper that the first instance stored.
        if (jdbc == null) {
            jdbc = JDBC.getInstance();
        }
    }

    /**
      * Returns status of package creation for a JSP/Servlet.
      * @param oppNumber an opportunity Identifier 
      * @param CFDANumber an identifier
      * @param response servlet response that receives the package 
      * @param type of form -- XFD, XSD, FO or INSTRUCTIONS
      * @return boolean success or fail
      */
    public boolean buildPackage(String oppNumber, String CFDANumber, HttpServletResponse response, String type) {
        // Stays false if the response stream cannot be obtained.
        boolean b = false;
        try {
            OutputStream out = response.getOutputStream();
            // Passing true makes the private builder set the response headers before any body
            // bytes are written.
            b = buildPackage(oppNumber, CFDANumber, out, type, true, response);
            // Closing the response stream here ends the response, so callers must not write to it
            // afterwards.
            out.flush();
            out.close();
        } catch (IOException x) {
            System.out.println("IOException: " + x.getMessage());
        }
        return b;
    }

    /**
     * Returns status of package creation for a regular Java program.
     * @param oppNumber an opportunity Identifier 
     * @param CFDANumber an identifier
     * @param stream stream to create the package 
     * @param type of form -- XFD, XSD, FO or INSTRUCTIONS
     * @return boolean success or fail
     */
    public boolean buildPackage(String oppNumber, String CFDANumber, OutputStream stream, String type) {
        // No response object is passed, so no headers are set; the caller owns the stream and must
        // close it.
        return buildPackage(oppNumber, CFDANumber, stream, type, false, null);
    }

    private boolean buildPackage(String oppNumber, String CFDANumber, OutputStream out, String type, boolean servlet, HttpServletResponse response) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Vector formCollection = new Vector();
        // An empty result means no matching row or a query error, and the method then returns
        // false without writing anything.
        String application = getApplication(oppNumber, CFDANumber, type);

        if (application.length() != 0) {
            //there is an application
            formCollection = getForms(application);
            try {
                // INSTRUCTIONS ignores the form list; if no instructions row exists, an empty
                // array is written and the result is still true.
                if (type.equalsIgnoreCase("INSTRUCTIONS")) {
                    byte[] instructions = getInstructions(application);
                    if (servlet) {
                        sendMime(mimeType, response);
                    }
                    out.write(instructions);
                    return true;

                }

                // For a type other than XFD, XSD or FO, the MIME stays empty and every form stays
                // null, yet the closing tag is still written and true is returned when the package
                // has forms.
                String sendMime = "";
                if (type.equalsIgnoreCase("XFD")) {
                    sendMime = PEMIME_;
                }
                if (type.equalsIgnoreCase("XSD")) {
                    sendMime = XSLMIME_;
                }
                if (type.equalsIgnoreCase("FO")) {
                    sendMime = FOMIME_;
                }

                if (formCollection.size() > 0) {
                    if (servlet) {
                        sendMime(sendMime, response);
                    }

                    // The cover is cut at its first closing root tag, so the forms are appended
                    // inside the cover's root element; for example "<XFDL>a</XFDL>" becomes
                    // "<XFDL>a", then the forms follow, then "</XFDL>".
                    if (type.equalsIgnoreCase("XFD")) {
                        //send the cover xdl
                        String cp = new String(coverData);
                        int end = cp.indexOf("</XFDL>");
                        if (end != -1) {
                            coverData = new StringBuffer(cp)
                                    .delete(end, cp.length())
                                    .toString().getBytes();
                        }

                        out.write(coverData);
                    }
                }

                for (int a = 0; a < formCollection.size(); a++) {
                    byte[] form = null;

                    if (type.equalsIgnoreCase("XFD")) {
                        // Form IDs come back as strings from the package table; a non-numeric ID
                        // throws NumberFormatException, which the IOException handler below does
                        // not catch.
                        long thisForm = Long.parseLong((String) (formCollection.get(a)));
                        form = FormLoaderFactory.getInstance().getXFD(thisForm);
                    }

                    if (type.equalsIgnoreCase("XSD")) {
                        long thisForm = Long.parseLong((String) (formCollection.get(a)));
                        form = FormLoaderFactory.getInstance().getSchema(thisForm);
                    }

                    if (type.equalsIgnoreCase("FO")) {
                        long thisForm = Long.parseLong((String) (formCollection.get(a)));
                        form = FormLoaderFactory.getInstance().getFO(thisForm);
                    }

                    // FormLoaderFactory returns an empty array when no row exists, so missing
                    // forms are skipped rather than written.
                    if ((form != null) && (form.length > 0)) {
                        out.write(form);
                    }
                }

                // The closing tag is written for every type when forms exist, not only for XFD.
                if (formCollection.size() > 0) {
                    //add the closing tag
                    out.write(new String("</XFDL>").getBytes());
                }
                return true;

            } catch (IOException x) {
                System.out.println("IOException: " + x.getMessage());
            }
        }
        return false;
    }

    // doubles single quotes so a value can be placed safely inside a quoted SQL literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * A null or empty argument becomes an IS NULL test. For example, opportunity "HHS-2" with an
     * empty CFDA gives OPPNUMBER = 'HHS-2' AND APP_CFDANUMBER IS NULL.
     */
    private String getApplication(String oppNumber, String CFDANumber, String type) {
        String app = "";
        boolean opp = false;
        boolean cn = false;
        String where = null;
        if (oppNumber == null) {
            opp = true;
        } else if (oppNumber.length() == 0) {
            opp = true;
        }
        if (CFDANumber == null) {
            cn = true;
        } else if (CFDANumber.length() == 0) {
            cn = true;
        }
        // Both values are present, so both columns must match exactly.
        if (opp == false && cn == false) {
            where = OPPNUMBER_ + equals + charInd + escapeQuotes(oppNumber) + charInd + and +
                    CFDA_ + equals + charInd + escapeQuotes(CFDANumber) + charInd;
        } else {
            // The opportunity is missing; the CFDA column is then tested for NULL or for equality,
            // depending on whether the CFDA is also missing.
            if (opp) {
                where = OPPNUMBER_ + " IS NULL " + and +
                        CFDA_ + (cn ? " IS NULL" : equals + charInd + escapeQuotes(CFDANumber) + charInd);
            }
            // Only the CFDA is missing, so the opportunity must match and the CFDA column must be
            // NULL.
            if (cn && !opp) {
                where = OPPNUMBER_ + equals + charInd + escapeQuotes(oppNumber) + charInd + and +
                        CFDA_ + " IS NULL";
            }
        }
        Category c = IFSLogger.getLogger();
        c.debug("Getting Application by: " + where);
        ResultSet rs = jdbc.query(APPSTABLENAME, where);

        try {
            // Only the first matching row is used if several applications match.
            if (rs.next()) {
                app = rs.getString(APPLICATIONID_);
                // For other types, coverData keeps whatever an earlier XFD call on this instance
                // stored.
                if (type.equalsIgnoreCase("XFD")) {
                    Blob blob = rs.getBlob(COVERPAGE_);
                    coverData = blob.getBytes(1, (new Long(blob.length())).intValue());
                }
                if (rs != null) {
                    rs.close();
                }

                return app;
            }
            if (rs != null) {
                rs.close();
            }
            // Logs the case where no row matched; the method then returns the empty string.
            c.error("FormRetriever.getApplication: Query exception ");
        } catch (Exception e) {
            c.error("FormRetriever.getApplication: Could not create ResultSet Exception " + e.getLocalizedMessage(), e);
            JDBC.closeResultSet(rs);
        }
        return "";
    }

    /**
     * Returns every form ID linked to the application, in the order the result set yields them, or
     * an empty Vector if none match.
     */
    private Vector getForms(String application) {
        Vector bs = new Vector();
        String where = "";
        where = PKGAPPNUMBER_ + equals + charInd + escapeQuotes(application) + charInd;
        ResultSet rs = jdbc.query(PKGTABLENAME, where);
        try {
            // If reading fails partway, the IDs read so far are still returned.
            while (rs.next()) {
                String formid = rs.getString(PKGFORMID_);
                bs.add(formid);
            }
        } catch (Exception e) {
            System.out.println("FormRetriever.getForms: Query exception ");
        }
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (Exception e1) {
            System.out.println("FormRetriever.getForms: Could not create ResultSet ");
        }
        return bs;
    }

    /**
     * Returns the instructions BLOB of the first matching row and records its MIME type as a side
     * effect. Returns an empty array if no row matches or reading fails.
     */
    private byte[] getInstructions(String application) {
        String where = "";
        where = INSTRAPPID_ + equals + charInd + escapeQuotes(application) + charInd;
        ResultSet rs = jdbc.query(INSTTABLENAME, where);
        try {
            if (rs.next()) {
                Blob blob = rs.getBlob(INSTCONTENTS_);
                byte[] i = blob.getBytes(1, (new Long(blob.length())).intValue());
                this.mimeType = rs.getString(INSTMIME_);
                if (rs != null) {
                    rs.close();
                }
                return i;
            }
            // When no row matched, the underlying statement is closed instead of the result set.
            if (rs != null) {
                Statement stmt1 = rs.getStatement();
                stmt1.close();
            }
            System.out.println("FormRetriever.getInstructions: Query exception ");
        } catch (Exception e) {
            System.out.println("FormRetriever.getInstructions: Could not create ResultSet ");
            JDBC.closeResultSet(rs);
        }
        return new String("").getBytes();
    }

    /**
     * Headers must be set before body bytes are written; no-store and an Expires of 0 keep clients
     * from caching the package.
     */
    private void sendMime(String mime, HttpServletResponse response) {
        response.setHeader("Cache-Control", "no-store");
        response.setDateHeader("Expires", 0);
        response.setContentType(mime);
        response.setHeader("connection", "Keep-Alive");
    }

    /**
     * Main method.  Used for testing.
     * @param args String[] args
     */
    public static void main(String args[]) {
        // Writes the XFD package for a sample opportunity and CFDA number to temp.txt in the
        // working directory.
        FormRetriever fp = new FormRetriever();
        String opp = "HHS-2";
        String CFDA = "10.001";
        try {
            File f = new File("temp.txt");
            OutputStream os = new FileOutputStream(f);
            fp.buildPackage(opp, CFDA, os, "XFD");
            os.close();
        } catch (FileNotFoundException x) {
            System.out.println("FileNotFoundException: " + x.getMessage());
        } catch (IOException x) {
            System.out.println("IOException: " + x.getMessage());
        }
        // Exits explicitly so the process ends as soon as the package has been written.
        System.exit(0);
    }

}
