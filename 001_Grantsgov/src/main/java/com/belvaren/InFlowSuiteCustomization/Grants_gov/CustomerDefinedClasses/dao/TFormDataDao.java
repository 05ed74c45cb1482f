/*
 * Moves rows of the TFormData table to and from TFormData value objects over a Connection the
 * caller supplies. Each public method prepares one statement and binds value-object fields to its
 * parameters in column order. It then hands the statement to databaseUpdate for writes, or to
 * singleQuery or listQuery for reads; those two read helpers close the statement themselves. load,
 * save and delete address a row by PROCESSID, FORMTYPE and RECEIPTID together, and list reads come
 * back ordered by RECEIPTID. save and saveAdditionalData switch the connection to auto-commit for
 * their update and then put the caller's setting back.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.NotFoundException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.TFormData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/** Data Access Object
*/
public class TFormDataDao {

  /** Load a single row via PK
  */
  public void load(Connection con, TFormData vo) throws NotFoundException,SQLException  {
  // The key checks run before any SQL is prepared, so a partial key fails with NotFoundException
  // and no statement is ever opened.
  if (vo.getPROCESSID()==null) throw new NotFoundException("Can not select without Primary-Key!");
  if (vo.getFORMTYPE()==null) throw new NotFoundException("Can not select without Primary-Key!");
  if (vo.getRECEIPTID()==null) throw new NotFoundException("Can not select without Primary-Key!");

  String sql="SELECT * FROM TFormData WHERE (PROCESSID = ? AND FORMTYPE = ? AND RECEIPTID = ? ) ";
  PreparedStatement stmt=null;
  try {
    stmt=con.prepareStatement(sql); 
    stmt.setString(1,vo.getPROCESSID()); 
    stmt.setString(2,vo.getFORMTYPE()); 
    stmt.setString(3,vo.getRECEIPTID()); 
    // singleQuery fills vo in place from the matching row, or throws NotFoundException if none
    // matches. It also closes stmt itself, so the close in the finally block below acts on a
    // statement that is already closed.
    singleQuery(con,stmt,vo);

  } finally {
    // The null check covers prepareStatement throwing before stmt was assigned.
    if (stmt!=null) stmt.close(); 

  }

  }



  /** Load All rows.
  */
  public List loadAll(Connection con) throws SQLException {
    String sql="SELECT * FROM TFormData ORDER BY RECEIPTID ASC ";
    PreparedStatement stmt=con.prepareStatement(sql);
    // listQuery closes stmt along with its result set once every row has been read.
    return listQuery(con,stmt);
  }

  /** Create a new row.
  */
  public synchronized void create(Connection con, TFormData vo) throws SQLException {
    String sql= "";
    PreparedStatement stmt=null;
    String generatedKeys[]=null;
    try {
      // Parameter indexes 1 to 23 follow the column list in this INSERT, so adding a column means
      // changing the list and shifting every index after it. TFD_APPLICATIONID and REQUESTEDAMOUNT
      // are bound with setLong and setDouble; every other column is bound as a string.
      stmt=con.prepareStatement("INSERT INTO TFormData ( PROCESSID, FORMTYPE, RECEIPTID, DATERECEIVED, SUBMISSIONNAME, APPLICANTNAME, OWNER, DUNSNUMBER, CFDANUMBER, FUNDOPPNUMBER, AORNAME, PROJECTNAME, AGENCYRCVDDATE, AGENCYACCPTDATE, AGENCYNAME, AGENCYTRACKINGNUMBER, AGENCYID, COMPETITIONID, TFD_APPLICATIONID, STATE, ZIP, COUNTRY, REQUESTEDAMOUNT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
      stmt.setString(1, vo.getPROCESSID());
      stmt.setString(2, vo.getFORMTYPE());
      stmt.setString(3, vo.getRECEIPTID());
      stmt.setString(4, vo.getDATERECEIVED());
      stmt.setString(5, vo.getSUBMISSIONNAME());
      stmt.setString(6, vo.getAPPLICANTNAME());
      stmt.setString(7, vo.getOWNER());
      stmt.setString(8, vo.getDUNSNUMBER());
      stmt.setString(9, vo.getCFDANUMBER());
      stmt.setString(10, vo.getFUNDOPPNUMBER());
      stmt.setString(11, vo.getAORNAME());
      stmt.setString(12, vo.getPROJECTNAME());
      stmt.setString(13, vo.getAGENCYRCVDDATE());
      stmt.setString(14, vo.getAGENCYACCPTDATE());
      stmt.setString(15, vo.getAGENCYNAME());
      stmt.setString(16, vo.getAGENCYTRACKINGNUMBER());
      stmt.setString(17, vo.getAGENCYID());
      stmt.setString(18, vo.getCOMPETITIONID());
      stmt.setLong(19, vo.getTFD_APPLICATIONID());
      stmt.setString(20, vo.getSTATE());
      stmt.setString(21, vo.getZIP());
      stmt.setString(22, vo.getCOUNTRY());
      stmt.setDouble(23, vo.getREQUESTEDAMOUNT());

      int rows=databaseUpdate(con,stmt);
      // A successful insert changes exactly one row. Any other count is reported as an
      // SQLException, and the finally block still closes the statement.
      if (rows != 1) throw new SQLException("PrimaryKey Error when updating DB!");
    } finally {
      if (stmt!=null) stmt.close(); 
    }
  }

  /** Save a single row via PK.
  */
  public void save(Connection con, TFormData vo) throws NotFoundException,SQLException {
         // The caller's flag is read before it is changed, because the finally block needs it.
         // With auto-commit on, the UPDATE is committed as soon as it runs, apart from any
         // transaction the caller had open.
         boolean autoCommit = con.getAutoCommit();
         con.setAutoCommit(true);
    String sql="UPDATE TFormData SET DATERECEIVED = ?, SUBMISSIONNAME = ?, APPLICANTNAME = ?, OWNER = ?, DUNSNUMBER = ?, CFDANUMBER = ?, FUNDOPPNUMBER = ?, AORNAME = ?, PROJECTNAME = ?, AGENCYRCVDDATE = ?, AGENCYACCPTDATE = ?, AGENCYNAME = ?, AGENCYTRACKINGNUMBER = ?, AGENCYID = ?, COMPETITIONID = ?, TFD_APPLICATIONID = ?, STATE = ?, ZIP = ?, COUNTRY = ?, REQUESTEDAMOUNT = ? WHERE (PROCESSID = ? AND FORMTYPE = ? AND RECEIPTID = ? ) ";
    PreparedStatement stmt=null;
    try {
      stmt=con.prepareStatement(sql);
      // Indexes 1 to 20 bind the SET columns and the key columns come last, at 21 to 23, to match
      // the WHERE clause. For example, RECEIPTID is parameter 3 in create but parameter 23 here.
      stmt.setString(1, vo.getDATERECEIVED());
      stmt.setString(2, vo.getSUBMISSIONNAME());
      stmt.setString(3, vo.getAPPLICANTNAME());
      stmt.setString(4, vo.getOWNER());
      stmt.setString(5, vo.getDUNSNUMBER());
      stmt.setString(6, vo.getCFDANUMBER());
      stmt.setString(7, vo.getFUNDOPPNUMBER());
      stmt.setString(8, vo.getAORNAME());
      stmt.setString(9, vo.getPROJECTNAME());
      stmt.setString(10, vo.getAGENCYRCVDDATE());
      stmt.setString(11, vo.getAGENCYACCPTDATE());
      stmt.setString(12, vo.getAGENCYNAME());
      stmt.setString(13, vo.getAGENCYTRACKINGNUMBER());
      stmt.setString(14, vo.getAGENCYID());
      stmt.setString(15, vo.getCOMPETITIONID());
      stmt.setLong(16, vo.getTFD_APPLICATIONID());
      stmt.setString(17, vo.getSTATE());
      stmt.setString(18, vo.getZIP());
      stmt.setString(19, vo.getCOUNTRY());
      stmt.setDouble(20, vo.getREQUESTEDAMOUNT());
      stmt.setString(21, vo.getPROCESSID());
      stmt.setString(22, vo.getFORMTYPE());
      stmt.setString(23, vo.getRECEIPTID());

      int rows=databaseUpdate(con,stmt);
      // A count of zero means no row has this key. A count above one means the key columns do not
      // identify a single row.
      if (rows==0) throw new NotFoundException("Object could not be saved! (PrimaryKey not found)");
      if (rows>1) throw new SQLException("PrimaryKey Error when updating DB! (Many objects were affected!)");
    } finally {
      if (stmt!=null) stmt.close(); 
         // The caller's commit mode is restored, whether the update succeeded or not.
         con.setAutoCommit(autoCommit);
    }
  }


  public void saveAdditionalData(Connection con, TFormData vo) throws NotFoundException,SQLException {
         // As in save: the UPDATE commits as soon as it runs, and the caller's mode is restored.
         boolean autoCommit = con.getAutoCommit();
         con.setAutoCommit(true);
	    // This UPDATE matches on PROCESSID alone. The count checks below therefore need exactly
	    // one row with that process id, whatever its FORMTYPE and RECEIPTID. It also writes
	    // APPLICATIONTYPE and APPLICANTTYPE, which no other method in this class reads or writes.
	    String sql="UPDATE TFormData SET STATE = ?, ZIP = ?, COUNTRY = ?, REQUESTEDAMOUNT = ?, APPLICATIONTYPE = ?, APPLICANTTYPE = ? WHERE (PROCESSID = ?) ";
	    PreparedStatement stmt=null;
	    try {
	      stmt=con.prepareStatement(sql);
	      stmt.setString(1, vo.getSTATE());
	      stmt.setString(2, vo.getZIP());
	      stmt.setString(3, vo.getCOUNTRY());
	      stmt.setDouble(4, vo.getREQUESTEDAMOUNT());
	      stmt.setString(5, vo.getAPPLICATIONTYPE());
	      stmt.setString(6, vo.getAPPLICANTTYPE());
	      stmt.setString(7, vo.getPROCESSID());
	      int rows=databaseUpdate(con,stmt);
	      if (rows==0) throw new NotFoundException("Object could not be saved! (PrimaryKey not found)");
	      if (rows>1) throw new SQLException("PrimaryKey Error when updating DB! (Many objects were affected!)");
	    } finally {
	      if (stmt!=null) stmt.close(); 
	      con.setAutoCommit(autoCommit);
	    }
  }

  /** Delete a single row via PK. 
  */
  public void delete(Connection con, TFormData vo) throws NotFoundException,SQLException  {
  // As in load, all three key parts must be present before the DELETE is prepared.
  if (vo.getPROCESSID()==null) throw new NotFoundException("Can not delete without Primary-Key!");
  if (vo.getFORMTYPE()==null) throw new NotFoundException("Can not delete without Primary-Key!");
  if (vo.getRECEIPTID()==null) throw new NotFoundException("Can not delete without Primary-Key!");

  String sql="DELETE FROM TFormData WHERE (PROCESSID = ? AND FORMTYPE = ? AND RECEIPTID = ? ) ";
  PreparedStatement stmt=null;
  try {
    stmt=con.prepareStatement(sql);
    stmt.setString(1,vo.getPROCESSID()); 
    stmt.setString(2,vo.getFORMTYPE()); 
    stmt.setString(3,vo.getRECEIPTID()); 

    int rows=databaseUpdate(con,stmt);
    // Zero rows removed means the key was not found. More than one means several rows shared the
    // key, and because this method does not touch auto-commit, whether that delete stands depends
    // on the caller's connection.
    if (rows==0) throw new NotFoundException("Object could not be deleted! (PrimaryKey not found)");
    if (rows>1) throw new SQLException("PrimaryKey Error when updating DB! (Many objects were deleted!)");
  } finally {
    if (stmt!=null) stmt.close(); 
  }

  }


  /** Delete all rows. 
  */
  public void deleteAll(Connection con) throws SQLException  {
  // With no WHERE clause every row is removed. The affected count is ignored, so an already empty
  // table is not an error.
  String sql="DELETE FROM TFormData";
  PreparedStatement stmt=null;
  try {
    stmt=con.prepareStatement(sql); 
    databaseUpdate(con,stmt);
  } finally {
    if (stmt!=null) stmt.close(); 
  }

  }

  /** Count all rows.
  */
  public int countAll(Connection con) throws SQLException {
    String sql="SELECT count(*) FROM TFormData";
    PreparedStatement stmt=null;
    ResultSet rs=null;
    int ret=0;
    try {  
      stmt=con.prepareStatement(sql);

      rs=stmt.executeQuery(); 
      // count(*) returns a single row, so ret stays 0 only if the driver returns no row at all.
      if (rs.next()) {
        ret=rs.getInt(1);
      }

    } finally {
      // The result set is closed before the statement that produced it.
      if (rs!=null) rs.close(); 
      if (stmt!=null) stmt.close(); 
    }

    return ret;
  }

  /** Search rows whose columns start with the non-null (or equal the non-zero) fields of vo.
  */
  public List searchMatching(Connection con, TFormData vo) throws SQLException {
  // nothingAdded turns false as soon as any criterion is appended. At the end it decides between
  // running the query and returning an empty list.
  boolean nothingAdded=true;
  // "WHERE 1=1" lets every criterion start with AND, so none of them needs a case for being first.
  StringBuffer sb=new StringBuffer("SELECT * FROM TFormData WHERE 1=1 ");
  List params=new Vector();

  if (vo.getPROCESSID()!=null) {
    if (nothingAdded) nothingAdded=false;
    // String criteria are prefix matches: the value plus "%" is bound as a LIKE pattern. For
    // example, FORMTYPE "SF" matches "SF" and "SF424". Any % or _ inside the value also acts as a
    // wildcard.
    sb.append("AND PROCESSID LIKE ? "); params.add(vo.getPROCESSID()+"%");
  }
  if (vo.getFORMTYPE()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND FORMTYPE LIKE ? "); params.add(vo.getFORMTYPE()+"%");
  }
  if (vo.getRECEIPTID()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND RECEIPTID LIKE ? "); params.add(vo.getRECEIPTID()+"%");
  }
  if (vo.getDATERECEIVED()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND DATERECEIVED LIKE ? "); params.add(vo.getDATERECEIVED()+"%");
  }
  if (vo.getSUBMISSIONNAME()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND SUBMISSIONNAME LIKE ? "); params.add(vo.getSUBMISSIONNAME()+"%");
  }
  if (vo.getAPPLICANTNAME()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND APPLICANTNAME LIKE ? "); params.add(vo.getAPPLICANTNAME()+"%");
  }
  if (vo.getOWNER()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND OWNER LIKE ? "); params.add(vo.getOWNER()+"%");
  }
  if (vo.getDUNSNUMBER()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND DUNSNUMBER LIKE ? "); params.add(vo.getDUNSNUMBER()+"%");
  }
  if (vo.getCFDANUMBER()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND CFDANUMBER LIKE ? "); params.add(vo.getCFDANUMBER()+"%");
  }
  if (vo.getFUNDOPPNUMBER()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND FUNDOPPNUMBER LIKE ? "); params.add(vo.getFUNDOPPNUMBER()+"%");
  }
  if (vo.getAORNAME()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND AORNAME LIKE ? "); params.add(vo.getAORNAME()+"%");
  }
  if (vo.getPROJECTNAME()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND PROJECTNAME LIKE ? "); params.add(vo.getPROJECTNAME()+"%");
  }
  if (vo.getAGENCYRCVDDATE()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND AGENCYRCVDDATE LIKE ? "); params.add(vo.getAGENCYRCVDDATE()+"%");
  }
  if (vo.getAGENCYACCPTDATE()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND AGENCYACCPTDATE LIKE ? "); params.add(vo.getAGENCYACCPTDATE()+"%");
  }
  if (vo.getAGENCYNAME()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND AGENCYNAME LIKE ? "); params.add(vo.getAGENCYNAME()+"%");
  }
  if (vo.getAGENCYTRACKINGNUMBER()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND AGENCYTRACKINGNUMBER LIKE ? "); params.add(vo.getAGENCYTRACKINGNUMBER()+"%");
  }
  if (vo.getAGENCYID()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND AGENCYID LIKE ? "); params.add(vo.getAGENCYID()+"%");
  }
  if (vo.getCOMPETITIONID()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND COMPETITIONID LIKE ? "); params.add(vo.getCOMPETITIONID()+"%");
  }
  // Numeric fields use 0 to mean "not set", so this search cannot ask for TFD_APPLICATIONID equal
  // to 0. The number is written into the SQL text instead of being bound, which keeps params all
  // strings for the setString loop below. For example, 42 appends "AND TFD_APPLICATIONID = 42 ".
  if (vo.getTFD_APPLICATIONID() != 0) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND TFD_APPLICATIONID = ").append(vo.getTFD_APPLICATIONID()).append(" ");
  }
  if (vo.getSTATE()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND STATE LIKE ? "); params.add(vo.getSTATE()+"%");
  }
  if (vo.getZIP()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND ZIP LIKE ? "); params.add(vo.getZIP()+"%");
  }
  if (vo.getCOUNTRY()!=null) {
    if (nothingAdded) nothingAdded=false;
    sb.append("AND COUNTRY LIKE ? "); params.add(vo.getCOUNTRY()+"%");
  }
  if (vo.getREQUESTEDAMOUNT() != 0) {
    if (nothingAdded) nothingAdded=false;
    // The double is appended through its string form, so 1500 becomes "REQUESTEDAMOUNT = 1500.0 ".
    // This is an exact equality test on the stored value.
    sb.append("AND REQUESTEDAMOUNT = ").append(vo.getREQUESTEDAMOUNT()).append(" ");
  }

  // if no search-parameter is added (else part) we return an empty List!
  if (!nothingAdded) {
   sb.append("ORDER BY RECEIPTID ASC ");
    PreparedStatement stmt=con.prepareStatement(sb.toString());
    // Parameters are bound in the order their LIKE clauses were appended, at index i+1 because
    // JDBC parameters start at 1.
    for (int i=0;i<params.size();i++) stmt.setString(i+1,(String)params.get(i));
    return listQuery(con,stmt); 
  } else return new Vector();
  }

  /** Get the version of DaoGen used to generate this file. 
  */
  public String getDaogenVersion() {
    // Returns a fixed string; no other method in this class calls it.
    return "DaoGen version 2.2.2";
  }

  /** helper method for all UPDATE, INSERT and DELETE operations 
  */
  protected int databaseUpdate(Connection con,PreparedStatement stmt) throws SQLException {
    // Every insert, update and delete in this class goes through this method. Because it is
    // protected, a subclass can intercept all writes in one place.
    return stmt.executeUpdate();
  }

  /** helper method for all SELECTS which expect only one result 
  */
  protected void singleQuery(Connection con,PreparedStatement stmt,TFormData vo) throws NotFoundException,SQLException {

  ResultSet rs=null;
  try {
    rs=stmt.executeQuery();
    // Only the first row is read; any further matches are ignored.
    if (rs.next()) {
      vo.setPROCESSID(rs.getString("PROCESSID"));
      vo.setFORMTYPE(rs.getString("FORMTYPE"));
      vo.setRECEIPTID(rs.getString("RECEIPTID"));
      vo.setDATERECEIVED(rs.getString("DATERECEIVED"));
      vo.setSUBMISSIONNAME(rs.getString("SUBMISSIONNAME"));
      vo.setAPPLICANTNAME(rs.getString("APPLICANTNAME"));
      vo.setOWNER(rs.getString("OWNER"));
      vo.setDUNSNUMBER(rs.getString("DUNSNUMBER"));
      vo.setCFDANUMBER(rs.getString("CFDANUMBER"));
      vo.setFUNDOPPNUMBER(rs.getString("FUNDOPPNUMBER"));
      vo.setAORNAME(rs.getString("AORNAME"));
      vo.setPROJECTNAME(rs.getString("PROJECTNAME"));
      vo.setAGENCYRCVDDATE(rs.getString("AGENCYRCVDDATE"));
      vo.setAGENCYACCPTDATE(rs.getString("AGENCYACCPTDATE"));
      vo.setAGENCYNAME(rs.getString("AGENCYNAME"));
      vo.setAGENCYTRACKINGNUMBER(rs.getString("AGENCYTRACKINGNUMBER"));
      vo.setAGENCYID(rs.getString("AGENCYID"));
      vo.setCOMPETITIONID(rs.getString("COMPETITIONID"));
      vo.setTFD_APPLICATIONID(rs.getLong("TFD_APPLICATIONID"));
      vo.setSTATE(rs.getString("STATE"));
      vo.setZIP(rs.getString("ZIP"));
      vo.setCOUNTRY(rs.getString("COUNTRY"));
      vo.setREQUESTEDAMOUNT(rs.getDouble("REQUESTEDAMOUNT"));
    } else { throw new NotFoundException("TFormData Object Not Found!");}

  } finally {
    if (rs!=null) rs.close(); 
    // This helper closes the statement it was given, so callers must not reuse it after the call.
    if (stmt!=null) stmt.close(); 

  }

  }

  /** helper method for all SELECTS which expect more than one result 
  */
  protected List listQuery(Connection con,PreparedStatement stmt) throws SQLException {
  List result=new Vector();
  ResultSet rs=null;
  try {
    rs=stmt.executeQuery();
    while (rs.next()) {
      // Each row gets a new value object, filled column by column as in singleQuery. result keeps
      // the rows in the ORDER BY order of the query.
      TFormData vo=new TFormData();
      vo.setPROCESSID(rs.getString("PROCESSID"));
      vo.setFORMTYPE(rs.getString("FORMTYPE"));
      vo.setRECEIPTID(rs.getString("RECEIPTID"));
      vo.setDATERECEIVED(rs.getString("DATERECEIVED"));
      vo.setSUBMISSIONNAME(rs.getString("SUBMISSIONNAME"));
      vo.setAPPLICANTNAME(rs.getString("APPLICANTNAME"));
      vo.setOWNER(rs.getString("OWNER"));
      vo.setDUNSNUMBER(rs.getString("DUNSNUMBER"));
      vo.setCFDANUMBER(rs.getString("CFDANUMBER"));
      vo.setFUNDOPPNUMBER(rs.getString("FUNDOPPNUMBER"));
      vo.setAORNAME(rs.getString("AORNAME"));
      vo.setPROJECTNAME(rs.getString("PROJECTNAME"));
      vo.setAGENCYRCVDDATE(rs.getString("AGENCYRCVDDATE"));
      vo.setAGENCYACCPTDATE(rs.getString("AGENCYACCPTDATE"));
      vo.setAGENCYNAME(rs.getString("AGENCYNAME"));
      vo.setAGENCYTRACKINGNUMBER(rs.getString("AGENCYTRACKINGNUMBER"));
      vo.setAGENCYID(rs.getString("AGENCYID"));
      vo.setCOMPETITIONID(rs.getString("COMPETITIONID"));
      vo.setTFD_APPLICATIONID(rs.getLong("TFD_APPLICATIONID"));
      vo.setSTATE(rs.getString("STATE"));
      vo.setZIP(rs.getString("ZIP"));
      vo.setCOUNTRY(rs.getString("COUNTRY"));
      vo.setREQUESTEDAMOUNT(rs.getDouble("REQUESTEDAMOUNT"));
      result.add(vo);
     }
    // An empty result set yields an empty Vector, never null.
    return result;
  } finally {
    if (rs!=null) rs.close(); 
    if (stmt!=null) stmt.close(); 
  }

  }

}
