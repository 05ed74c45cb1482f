/*
 * Keeps form definition files in three database tables keyed by form id and reads them back as
 * byte arrays. The three kinds are XFD, schema and format-object files. The put methods read a
 * file named after the form from the configured forms directory. saveTableData then either
 * rewrites the byte column of the existing row or inserts the attribute map and writes the bytes
 * afterwards. loadAll, run from main, re-stores the XFD for every row already in TLKFORMS and adds
 * built-in default forms whose names are missing. An empty byte array means "nothing found" on
 * both the table and the file path.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

public class FormSaver
{

//We will use a hash map of the following data:
// 	formname
// 	formid
// 	version
// 	active (0= inactive, 1=active)
// 	XFD (Field Definition for the form)
//  Schema (XML schema to be used in the form)
//  FO 	 (Format Objects for the format of the report)
//

  private static FormSaver instance;
  /**
   * One shared JDBC helper, fetched when the class loads, serves every query and update here.
   */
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
  private static String charInd ="'";
  private String fileName_;

  private FormSaver()
    {

    }

  public byte[] getXFD(long fid)
    {
      // Reads the XFD column of the TLKFORMS row whose FORMID equals fid. It returns an empty
      // array when no row matches or the query fails.
      return loadTableData(fid,FORMSTABLENAME,FORMID_,XFDCONTENTS_);

    }

  public byte[] getSchema(long fid)
    {
      // Same lookup as getXFD, against the schema table keyed by SCHEMA_FORMID.
      return loadTableData(fid,SCHEMATABLENAME,SCHEMAFORMID_,SCHEMAFORM_);
    }

  public byte[] getFO(long fid)
    {
      // Same lookup as getXFD, against the format-object table keyed by FOB_FORMID.
      return loadTableData(fid,FOTABLENAME,FOBFORMID_,FOBOBJECTS_);
    }

  public boolean putXFD(long fid,HashMap formattrs,String formName)
    {
      boolean rc = false;
      byte [] a;
      // An empty formName falls back to the FORMNAME entry of the attribute map. formName itself
      // must not be null.
      if (formName.length() == 0)
        formName = (String) formattrs.get(FORMNAME_);
      a = loadFileData(formName + ".xfd");
      // An empty or unreadable file yields no bytes, so nothing is saved and false is returned.
      // For example, "SF424" reads SF424.xfd.
      if (a.length > 0)
        rc = saveTableData(fid, FORMSTABLENAME,FORMID_,XFDCONTENTS_,a,formattrs);
      return rc;
    }

  public boolean putSchema(long fid, HashMap schemaattrs,String formName)
    {
      boolean rc = false;
      byte[] b;
      if (formName.length() == 0)
        formName = (String) schemaattrs.get(FORMNAME_);
      b = loadFileData(formName + ".xsd");
      if (b.length > 0)
        rc = saveTableData(fid,SCHEMATABLENAME,SCHEMAFORMID_,SCHEMAFORM_,b,schemaattrs);
      return rc;
    }

  //Here formid should match that in forms table
  public boolean putFO(long fid,HashMap foattrs,String formName)
    {
      boolean rc = false;
      byte [] c;
      if (formName.length() == 0)
        formName = (String) foattrs.get(FORMNAME_);
      c = loadFileData(formName + ".fo");
      if (c.length > 0) {
        rc = saveTableData(fid, FOTABLENAME,FOBFORMID_,FOBOBJECTS_,c,foattrs);
      }
      return rc;
    }

  /**
   * Lazily creates the single shared instance. The method is synchronized, so concurrent first
   * calls still produce one object.
   */
  public static synchronized FormSaver getInstance() {
      if ( instance == null ) {
          instance = new FormSaver();
      }
      return instance;
  }

  /**
   * Returns the FORMNAME stored for fid, or "" when no row matches or the query throws.
   */
  private String loadName(long fid) {
      String fn="";

      ResultSet rs = jdbc.query(FORMSTABLENAME,
                    FORMID_ + equals + Long.toString(fid));
      try {
        if(rs.next()) {
          fn =  rs.getString(FORMNAME_);

          if(rs != null)
            rs.close();
          return fn;
        } else {
          if(rs != null)
            rs.close();
          System.out.println("FormSaver.loadName: No data in ResultSet ");
        }
      } catch (Exception e) {
        System.out.println("FormSaver.loadName: Could not create ResultSet ");
      }

      return fn;
  }

 //this function will check the byte array blob and convert it for use
 private byte[] loadTableData(long fid, String table, String formidName,String columnName)
 {
   String whereClause ="";
   // With an empty table name no query runs and the empty array is returned.
   if (table.length() > 0) {
    whereClause = formidName + equals + Long.toString(fid);
    ResultSet rs = jdbc.query(table, whereClause);
    try {
      if(rs.next()) {
        //BLob handling
        Blob asblob = rs.getBlob(columnName);
        // JDBC Blob positions start at 1, so reading from 1 for the full length returns the whole
        // column content.
        byte[]  result = asblob.getBytes(1, new Long(asblob.length()).intValue() );
        if(rs != null)
           rs.close();
        return result;
      } else {
      if(rs != null)
        rs.close();
      }
    } catch (Exception e) {
      System.out.println("FormSaver.loadTableData: Could not create ResultSet " + whereClause);
      System.out.println(e.getLocalizedMessage());
      e.printStackTrace(System.out);
     }
   } else {
      System.out.println("FormSaver.loadTableData: No table defined" );
    }
   //Nothing found: return an empty array
   return (new String("").getBytes());
 }

 private byte[]  loadFileData(String fileName)
 {
  byte[] b;
  try
   {
    // The path is the DATATOP value, the FORMS value and the file name joined with no separator.
    // The configured values must therefore end with their own separators.
    String file = SystemConfiguration.getString("DATATOP") +
           SystemConfiguration.getString("FORMS") +
          fileName;
    File sourceFile = new File(file);
    FileInputStream fis = new FileInputStream(sourceFile);
    try {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    int i;
    // Copies the stream one byte at a time until read returns -1 at end of file.
    while ((i = fis.read()) != -1)
     bos.write(i);
    b= bos.toByteArray();
    return b;
    } finally {
     // Closing in finally releases the file even when reading fails. Any IOException from opening
     // or reading is handled by the outer catch, which returns an empty array.
     fis.close();
    }

   }catch(IOException ie){
    System.out.println("IOException: " + ie.getMessage());
    return (new String("").getBytes());
   }
 }

 /**
  * Returns true once the row update, or the insert plus update, completes without an exception,
  * and false otherwise. The map is used only when a new row has to be inserted.
  */
 public boolean saveTableData(long fid, String table,String formidName,String columnName,byte[] b, HashMap mapp)
 {
  boolean doit = false;
  try {
    String whereClause = formidName + equals + Long.toString(fid);
    int x = 0;
    // x is the column position handed to updateColumnBytes: 9 for TLKFORMS, 3 for the other two
    // tables, and 0 for any other table name.
    if (table.equalsIgnoreCase(FORMSTABLENAME))
       x = 9; // the XFD is the last of the 9 columns of TLKFORMS
    if(table.equalsIgnoreCase(SCHEMATABLENAME))
       x= 3;
    if(table.equalsIgnoreCase(FOTABLENAME))
       x = 3;

    ResultSet rs = jdbc.query(table, whereClause);
    try {
      // When a row exists, only the byte column is rewritten and mapp is ignored.
      if(rs.next()) { //just need to update
        doit = true;
        rs.close();
        jdbc.updateColumnBytes(table,columnName,whereClause,b,x);
        System.out.println("Update complete");

      } else {
        System.out.println("Cannot insert row...");
        if(rs != null)
          rs.close();
        // The update that follows finds the inserted row only if mapp holds the column named by
        // formidName with the value fid. storeForm supplies FORMID, which matches TLKFORMS.
        jdbc.insert(table,mapp);
        doit = true;
        //the byte[] column is written separately after the insert
        jdbc.updateColumnBytes(table,columnName,whereClause,b,x);
        System.out.println("Update complete");

      }
      return doit;
    } catch (Exception e) {
        System.out.println("FormSaver.saveTableData: Failed to update formid: " + fid);
        System.out.println(e.getLocalizedMessage());
        // Closing here can itself throw. That exception reaches the outer catch, which also
        // returns false.
        if(rs != null)
           rs.close();
        return false;
      }
  } catch (Exception e) {
      System.out.println("FormSaver.saveTableData: Failed to update formid: " + fid);
      System.out.println(e.getLocalizedMessage());
      return false;
    }
  }

  public void loadAll( ) {
    long fid;
    String fn = "";
    int act = 0;
    String ver = "";
    int x = 0;
    boolean doit = true;
    int count =0;
    fn = "select * from " + FORMSTABLENAME;
    // Reads every TLKFORMS row so that each stored form gets its XFD refreshed from file.
    ResultSet rs = jdbc.query(fn);
    String currentformname="";
    Vector formsFound = new Vector();
    // The four arrays are parallel and index i describes one default form. For example, index 0 is
    // id 1, name SF424, active 1, version 1.00. All four arrays must keep the same length.
    int ids[]={1,2,3,4,5,6,7,8,9,10,11,12,13,14};
    int acts[]={1,1,1,1,1,1,1,1,1,1,1,1,1,1};
    String vers[]={"1.00","1.00","1.00","1.00","1.00","1.00","1.00",
                   "1.00","1.00","1.00","1.00","1.00","1.00","1.00"};
    String names[]={"SF424", "SF424A", "SF424B", "SF424C",
                    "SF424D", "Program", "Budget","Other",
                    "SF424SSA", "SF424SSAASSURANCES", "DoEd_CombinedAssurances",
                    "DoEd_SF424_Supplement", "ED524_Budget","SFLLL"};
    try {
    while(rs.next()) {
      fn = rs.getString(FORMNAME_);
        fid = rs.getInt(FORMID_);
        act = rs.getInt(ACTIVE_);
        ver = rs.getString(VERSION_);
        // Existing rows are re-stored with their own database id, name, active flag and version.
        storeForm(fid, fn, act, ver);
        formsFound.add(fn);
        count++;
        System.out.println("formname: "+fn + "  id: " + fid + " active: "+ act + " version: "+ ver);
      }
      if (rs != null)
        rs.close();
      //If the database is empty then load in default forms
      if(count == 0) {
        for(int i = 0; i < ids.length; i++) {
          storeForm(ids[i],names[i],acts[i], vers[i]);
        }
      } else if (count < ids.length) {
        //do for any new forms
        for(int i = 0; i < ids.length; i++) {
          if(!formsFound.contains(names[i])) {
            System.out.println("New form: "+names[i]);
            storeForm(ids[i],names[i],acts[i], vers[i]);
          }
        }
      }
    } catch (Exception e) {
      System.out.println("FormSaver.loadName: Could not create ResultSet ");
    }
  }
  //stores the form attributes together with the form's XFD
  public void storeForm(long fid, String fn,
                          long act,
                          String ver )
  {
    // All map values are strings. The keys are the TLKFORMS column names used when a row must be
    // inserted.
    HashMap map = new HashMap();
    map.put(FORMID_,Long.toString(fid));
    map.put(FORMNAME_,fn);
    map.put(ACTIVE_,Long.toString(act));
    map.put(VERSION_,ver);

    // Goes through the static instance rather than this object, so getInstance must have been
    // called first.
    if (instance.putXFD(fid, map, fn)) {
      System.out.println("Successfully stored XFD for: "+fn);
    } else {
      System.out.println("Unable to load XFD for: "+fn);
    }
    System.out.println("------------------------------------------------\n\n");

  }

  /**
   * Stores every form's XFD and then ends the JVM with status 0.
   */
  public static void main(String[] args)
  {
    FormSaver store;
    store = FormSaver.getInstance();
    System.out.println("Storing to db using connection: " + SystemConfiguration.getString("WFDBCONNSTR"));
    store.loadAll();

    System.exit(0);
  }

}
