package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

/**
 * Factory class.  Grants.gov artifacts are supported in the
 * database as Binary Large Objects (BLOBs).  This Factory class interacts with the Database
 * to get the contents of these binary files and to create Joins between the 
 * database versions of these files and their local file system cousins.
 *
 */
public class FormLoaderFactory {
    private static FormLoaderFactory flf = null;
    private static JDBC jdbc = JDBC.getInstance();
    private static String FORMID_ = "FORMID";
    private static String FORMNAME_ = "FORMNAME";
    private static String ACTIVE_ = "ACTIVE";
    private static String VERSION_ = "VERSION";
    private static String XFDCONTENTS_ = "XFD";
    private static String SCHEMAID_ = "SCHEMAID";
    private static String SCHEMAFORMID_ = "SCHEMA_FORMID";
    private static String SCHEMAFORM_ = "SCHEMAFORM";
    private static String FOBID_ = "FOBID";
    private static String FOBFORMID_ = "FOB_FORMID";
    private static String FOBOBJECTS_ = "FORMATOBJECTS";
    private static String FORMSTABLENAME = "TLKFORMS";
    private static String SCHEMATABLENAME = "TLKSCHEMA";
    private static String FOTABLENAME = "TLKFORMATOBJCTS";
    private static String equals = " = ";
    private static String charInd = "'";

    private String fileName_;

    private FormLoaderFactory() {

    }

    /**
     * Returns a byte array representing the expanded Binary Large Object
     * from the database for the given identifier.
     * @param formID Identifies a single BLOB
     * @return byte array containing the contents of the corresponding BLOB
     */
    public byte[] getXFD(long formID) {

        return loadTableData(formID, FORMSTABLENAME, FORMID_, XFDCONTENTS_);
    }

    /**
     * Returns a byte array representing the expanded Binary Large Object
     * from the database for the given identifier.
     * @param formID Identifies a single BLOB
     * @return byte array containing the contents of the corresponding BLOB
     */
    public byte[] getSchema(long formID) {

        return loadTableData(formID, SCHEMATABLENAME, SCHEMAFORMID_, SCHEMAFORM_);
    }

    /**
     * Returns a byte array representing the expanded Binary Large Object
     * from the database for the given identifier.
     * @param formID Identifies a single BLOB
     * @return byte array containing the contents of the corresponding BLOB
     */
    public byte[] getFO(long formID) {

        return loadTableData(formID, FOTABLENAME, FOBFORMID_, FOBOBJECTS_);
    }

    /**
     * Loads a byte array into the database as specified by formID and HashMap
     * containing the data to be placed into the database.
     * @param formID Identifies a single BLOB
     * @param loader a HashMap of believed to be relevant parameters used to load
     * the source text file into a BLOB
     * @return boolean success or fail
     */
    public boolean putXFD(long formID, HashMap loader) {
        String formName = loadName(formID);
        if (formName.length() == 0) {
            // get the formName value from the loader
            formName = (String) (loader.get(FORMNAME_));
        }
        // Example: a form named SF-424 is read from SF-424.xfd in the forms directory. An empty or
        // missing file returns false here, before any database write.
        byte[] buf = loadFileData(formName + ".xfd");
        if (buf.length > 0) {
            return saveTableData(formID, FORMSTABLENAME, FORMID_, XFDCONTENTS_, buf, loader);
        }
        return false;
    }

    /**
     * Loads a byte array into the database as specified by formID and HashMap
     * containing the data to be placed into the database.
     * @param formID Identifies a single BLOB
     * @param loader a HashMap of believed to be relevant parameters used to load
     * the source text file into a BLOB
     * @return boolean success or fail
     */
    public boolean putSchema(long formID, HashMap loader) {
        String formName = loadName(formID);
        if (formName.length() == 0) {
            // get the formName value from the loader
            formName = (String) (loader.get(FORMNAME_));
        }
        // The schema is read from <formName>.xsd; an empty or missing file returns false before
        // any database write.
        byte[] buf = loadFileData(formName + ".xsd");
        if (buf.length > 0) {
            return saveTableData(formID, SCHEMATABLENAME, SCHEMAFORMID_, SCHEMAFORM_, buf, loader);
        }
        return false;
    }

    /**
     * Loads a byte array into the database as specified by formID and HashMap
     * containing the data to be placed into the database.
     * @param formID Identifies a single BLOB
     * @param loader a HashMap of believed to be relevant parameters used to load
     * the source text file into a BLOB
     * @return boolean success or fail
     */
    public boolean putFO(long formID, HashMap loader) {
        String formName = loadName(formID);
        if (formName.length() == 0) {
            // get the formName value from the loader
            formName = (String) (loader.get(FORMNAME_));
        }
        // The format objects are read from <formName>.fo; an empty or missing file returns false
        // before any database write.
        byte[] buf = loadFileData(formName + ".fo");
        if (buf.length > 0) {
            return saveTableData(formID, FOTABLENAME, FOBFORMID_, FOBOBJECTS_, buf, loader);
        }
        return false;
    }

    /**
     * Returns an instance of this Factory -- only one instance of the Factory is allowed.
     * @return FormLoaderFactory singleton
     */
    public synchronized static FormLoaderFactory getInstance() {
        // The only constructor call is here, so any instance, including one running loadAll, came
        // from this method and flf is already set. The method is synchronized so two first callers
        // cannot build two instances.
        if (flf == null) {
            flf = new FormLoaderFactory();
        }
        return flf;

    }

    /**
     * Returns the stored FORMNAME for formID, or an empty string when no row matches or the query
     * fails. The put methods read an empty result as no stored row and take the name from the
     * loader instead.
     */
    private String loadName(long formID) {
        String fNameYes = "";
        String where = FORMID_ + equals + Long.toString(formID);
        ResultSet set = jdbc.query(FORMSTABLENAME, where);
        try {
            if (set.next()) {
                String fName = "";
                fName = set.getString(FORMNAME_);
                if (set != null) {
                    set.close();
                }
                return fName;
            }
            if (set != null) {
                set.close();
            }
            System.out.println("FormLoaderFactory.loadName: No data in ResultSet ");
        } catch (Exception e) {
            System.out.println("FormLoaderFactory.loadName: Could not create ResultSet ");
        }
        return fNameYes;
    }

    /**
     * Reads one BLOB column from the first row whose idColumn equals formID. This never returns
     * null: a missing table name, no row or any exception all give an empty array.
     */
    private byte[] loadTableData(long formID, String table, String idColumn, String resultColumn) {
        if (table.length() > 0) {
            String where = idColumn + equals + Long.toString(formID);
            ResultSet rs = jdbc.query(table, where);
            try {
                if (rs.next()) {
                    Blob blob = rs.getBlob(resultColumn);
                    // JDBC Blob positions start at 1. The long length is narrowed to int, the
                    // limit of a Java array, so a 1000-byte BLOB reads as getBytes(1, 1000).
                    byte[] b = blob.getBytes(1, (new Long(blob.length())).intValue());
                    if (rs != null) {
                        rs.close();
                    }

                    return b;
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
                System.out.println("FormLoaderFactory.loadTableData: Could not create ResultSet " + where);
                System.out.println(e.getLocalizedMessage());
                e.printStackTrace(System.out);
            }

        } else {
            System.out.println("FormLoaderFactory.loadTableData: No table defined");
        }
        return new String("").getBytes();
    }

    /**
     * The path is built by plain concatenation, so DATATOP and FORMS must end in a separator:
     * "/data/" + "forms/" + "Cover.xfd" gives /data/forms/Cover.xfd. A missing or unreadable file
     * gives an empty array instead of an exception.
     */
    private byte[] loadFileData(String fname) {
        byte[] b = new String("").getBytes();
        FileInputStream fis = null;
        try {//get file from file system
            String path = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("FORMS") + fname;

            File formFile = new File(path);
            fis = new FileInputStream(formFile);
            int b1 = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            while ((b1 = fis.read()) != -1) {

                bos.write(b1);
            }

            b = bos.toByteArray();
        } catch (IOException e) {
            System.out.println("IOException: " + e.getMessage());

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    System.out.println("IOException: " + e.getMessage());
                }
            }
        }
        return b;
    }

    /**
     * Writes b into resultColumn of the row whose idColumn equals formID, creating that row from
     * loader first when none exists. Returns false on any exception and true otherwise.
     */
    public boolean saveTableData(long formID, String table, String idColumn, String resultColumn, byte[] b, HashMap loader) {
        try {
            String where = idColumn + equals + Long.toString(formID);
            // The index passed to updateColumnBytes depends on the table: 5 for the forms table
            // and 3 for the schema and format-object tables. Any other table name leaves it at 0.
            int blobIdx = 0;
            if (table.equalsIgnoreCase(FORMSTABLENAME)) {
                blobIdx = 5; // this is the form XFD
            }
            if (table.equalsIgnoreCase(SCHEMATABLENAME)) {
                blobIdx = 3; // this is the form SCHEMA
            }
            if (table.equalsIgnoreCase(FOTABLENAME)) {
                blobIdx = 3; // this is the form Format Object
            }
            ResultSet rs = jdbc.query(table, where);
            try {
                if (rs.next()) {
                    // When the row exists, only the blob column is rewritten; loader values are
                    // not applied.
                    rs.close();
                    jdbc.updateColumnBytes(table, resultColumn, where, b, blobIdx);
                    System.out.println("Update complete");
                } else {
                    if (rs != null) {
                        Statement stmt1 = rs.getStatement();
                        stmt1.close();
                    }
                    // The row is inserted from the loader's values before the blob is written, so
                    // the blob update has a row to target.
                    jdbc.insert(table, loader);
                    jdbc.updateColumnBytes(table, resultColumn, where, b, blobIdx);
                    System.out.println("Update complete");
                }
            } catch (Exception e) {
                System.out.println("FormLoaderFactory.saveTableData: Failed to update formid: " + formID);
                System.out.println(e.getLocalizedMessage());
                if (rs != null) {
                    rs.close();
                }
                return false;
            }
        } catch (Exception x) {
            System.out.println("FormLoaderFactory.saveTableData: Failed to update formid: " + formID);
            System.out.println(x.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Loads all files it can find by ID -- this is a bootstrapping method
     */
    public void loadAll() {

        // These four arrays are parallel and indexed together by a, so they must keep the same
        // length and order. Form 1, Cover, is stored inactive and all others active.
        int[] ids = new int[] {
                    1, 2, 3, 5, 6, 7, 8, 9
                };
        int[] active = new int[] {
                    0, 1, 1, 1, 1, 1, 1, 1
                };
        String[] version = new String[] {
                    "1.00", "1.00", "1.00", "1.00", "1.00", "1.00", "1.00", "1.00"
                };
        String[] fname = new String[] {
                    "Cover", "SF-424", "SF-424A", "SF-424C", "SF-424D", "Program", "Budget", "SF-424B"
                };

        for (int a = 0; a < ids.length; a++) {
            HashMap ht = new HashMap();
            ht.put(FORMID_, Long.toString(ids[a]));
            ht.put(FORMNAME_, fname[a]);
            ht.put(ACTIVE_, Long.toString(active[a]));
            ht.put(VERSION_, version[a]);

            // Each of the three artifacts is tried on its own, so a missing file for one does not
            // stop the others or the next form.
            if (flf.putXFD(ids[a], ht) == true) {
                System.out.println("Successfully stored XFD for: " + fname[a]);
            } else {
                System.out.println("Unable to load XFD for: " + fname[a]);
            }

            if (flf.putSchema(ids[a], ht) == true) {
                System.out.println("Successfully stored XSD for: " + fname[a]);
            } else {
                System.out.println("Unable to load XSD for: " + fname[a]);
            }

            if (flf.putFO(ids[a], ht) == true) {
                System.out.println("Successfully stored FO for: " + fname[a]);
            } else {
                System.out.println("Unable to load FO for: " + fname[a]);
            }
        }

    }

    /**
     * Main method.  Used for testing.
     * @param args String[] args
     */
    public static void main(String[] args) {
        // Prints form 7's XFD decoded with the platform charset; an id with no row prints an empty
        // line.
        FormLoaderFactory flf = FormLoaderFactory.getInstance();
        System.out.println(new String(flf.getXFD(7)));
        System.exit(0);
    }
}
