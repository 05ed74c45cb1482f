package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.NotFoundException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.TAttachments;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Data Access Object (DAO) for table TAttachments.
 * <p>
 * DAO generator version 2.2.2
 *
 */
 
public class TAttachmentsDao 
{
   // Class and package name, for logging purposes.
   static Logger logger = Logger.getLogger( TAttachmentsDao.class.getName() );


   /**
    * Loads an object from the TAttachments table.
    *
    * @throws NotFoundException if the object is not found
    */
   public void load( Connection con, TAttachments p ) throws NotFoundException, SQLException {

      // A null key is rejected before any SQL runs. An empty string is still sent to the query.
      if ( p.getProcessID() == null ) {
         throw new NotFoundException( "Can not select without Primary-Key!" );
      }

      String sql = "SELECT * FROM tAttachments WHERE "
            + "PROCESSID = ?  ";

      PreparedStatement ps = null;
      try {
         ps = con.prepareStatement( sql );
         ps.setString( 1, p.getProcessID() );
         singleQuery( con, ps, p );
      } finally {
         // singleQuery already closes ps. Under JDBC, closing a statement that is already closed
         // has no effect.
         if (ps!=null) ps.close();
      }

   }

   /**
    * Loads all rows from the TAttachments table.
    */
   public List loadAll( Connection con ) throws SQLException {

      String sql = "SELECT * FROM tAttachments ORDER BY PROCESSID ASC ";

      List lst;
      // No finally is needed here because listQuery closes ps after running it.
      PreparedStatement ps = con.prepareStatement( sql );
      lst = listQuery( con, ps );
      return lst;

   }

   /**
    * Creates an entry in the tAttachments table based on the provided TAttachments object.
    *
    */
   public synchronized void create( Connection con, TAttachments p ) throws SQLException {

      String sql = "";

      PreparedStatement ps = null;
      ResultSet rss = null;
   
      try {
         sql = "INSERT INTO tAttachments ( "
               + "PROCESSID, RECEIPTID, NAME, TYPE, DOCTYPE, PARENT) "
               + "VALUES (?, ?, ?, ?, ?, ?) ";

         ps = con.prepareStatement( sql );
            ps.setString( 1, p.getProcessID() );
            ps.setString( 2, p.getReceiptID() );
            ps.setString( 3, p.getName() );
            ps.setString( 4, p.getType() );
            ps.setString( 5, p.getDocType() );
            ps.setString( 6, p.getParent() );
         int rc = databaseUpdate(con, ps);
         
         // Exactly one inserted row counts as success. Any other count is reported as a key error.
         if (rc != 1){
            throw new SQLException("PrimaryKey Error when updating DB!");
         }
      } 
    finally {
         if (ps!=null) ps.close();
         
      } 




   }

   /**
    * Saves all editable fields for the provided TAttachments object to the database.
    *
    * @throws NotFoundException if the pk of this object is not found
    */
   public void save( Connection con, TAttachments p ) throws NotFoundException, SQLException {
      String sql = "UPDATE tAttachments SET ";
      sql += "RECEIPTID = ?, ";
      sql += "NAME = ?, ";
      sql += "TYPE = ?, ";
      sql += "DOCTYPE = ?, ";
      sql += "PARENT = ? ";
      sql += "WHERE (PROCESSID = ? ) ";

      PreparedStatement ps = null;
      try {
         ps = con.prepareStatement( sql );
         ps.setString( 1, p.getReceiptID() );
         ps.setString( 2, p.getName() );
         ps.setString( 3, p.getType() );
         ps.setString( 4, p.getDocType() );
         ps.setString( 5, p.getParent() );
         ps.setString( 6, p.getProcessID() );
         int rc = databaseUpdate(con, ps);
         // Zero rows means the key was absent. More than one row means PROCESSID did not identify
         // a single row, and the update has already run when this is thrown.
         if (rc == 0) {
             throw new NotFoundException("Object could not be saved! (PrimaryKey not found)");
          } else if (rc > 1){
             throw new SQLException("PrimaryKey Error when updating DB! (Many objects were affected!)");
         }
        } finally {
         if (ps!=null) ps.close();
      }

   }

   /**
    * Deletes the TAttachments object from the database.
    *
    * @throws NotFoundException if the pk of this object is not found
    */
   public void delete( Connection con, TAttachments p ) throws NotFoundException, SQLException {
      if ( p.getProcessID() == null ) {
         throw new NotFoundException( "Can not delete without Primary-Key!" );
      }

      String sql = "DELETE FROM tAttachments WHERE "
            + "(PROCESSID = ? ) ";

      PreparedStatement ps = null;
      try {
         ps = con.prepareStatement( sql );
         ps.setString( 1, p.getProcessID() );
         int rc = databaseUpdate(con, ps);
         // As in save, the delete has already run when the many-rows error is thrown.
         if (rc == 0) {
             throw new NotFoundException("Object could not be deleted! (PrimaryKey not found)");
          } else if (rc > 1) {
             throw new SQLException("PrimaryKey Error when updating DB! (Many objects were deleted!)");
          }
      } finally {
         if (ps!=null) ps.close();
      }
   }

   /**
    * Deletes all rows with this process id of TAttachments object from the database in ALL Tables defined.
    *
    * @throws NotFoundException if the pk of this object is null
    */
    public void deleteInAllTables( Connection con, TAttachments p ) throws NotFoundException, SQLException {
                                                                                  
        con.setAutoCommit(true);                                                   
                                                                                  
        if ( p.getProcessID() == null ) {                                         
            throw new NotFoundException( "Can not delete without Primary-Key!" ); 
        }                                                                         
        // Must match the number of statements below, or the loop skips entries or hits a null.
        int tablecount = 8;                                                        
        String [] sqlArray= new String[tablecount];                                                           
        sqlArray[0]= "Delete From TSTATUS Where processid =?"; 
        // These two tables are matched on workitemid, but the same process id value is bound to
        // them.
        sqlArray[1]= "Delete From TACTIVITYINSTANCE Where workitemid =?"; 
        sqlArray[2]= "Delete From TPROCESSINSTANCE Where workitemid =?"; 
        sqlArray[3]= "Delete From TATTACHMENTS Where processid =?";
        sqlArray[4]= "Delete From TFORMDATA Where processid =?";   
        sqlArray[5]= "Delete From TSUBMISSION Where processid =?"; 
        sqlArray[6]= "Delete From TFILE Where processid =?";       
        sqlArray[7]= "Delete From TWORKITEM Where processid =?";   

         

                                                                                  
        for (int i = 0; i < tablecount; i++){
            String sql = sqlArray[i];                                             
            deleteARecord(con, sql, p);                                           
        }                                                                         
    }                                                                             
    
    

/**
 * Zero matched rows is not an error here, unlike delete(). The connection is always left with
 * auto-commit off when this returns or throws, so callers that expect auto-commit must turn it
 * back on.
 */
public void deleteARecord( Connection con, String sql, TAttachments p ) throws NotFoundException, SQLException {

    con.setAutoCommit(true);
                                                                                
    PreparedStatement ps = null;                                                
    try {                                                                       
        ps = con.prepareStatement( sql );                                       
        ps.setString( 1, p.getProcessID() );                                    
                                                                                
        int rc = databaseUpdate(con, ps);                                       
                                                                                
    } finally {                                                                 
        if (ps!=null) ps.close();                                               
        con.setAutoCommit(false);                                               
    }                                                                           
}                                                                               



   /**
    * Deletes all rows from the TAttachments table. Use with care.
    */
   public void deleteAll( Connection con ) throws SQLException {

      String sql = "DELETE FROM tAttachments";
      PreparedStatement ps = null;
      try {
         ps = con.prepareStatement( sql );
         databaseUpdate(con, ps);
      } finally {
         if (ps!=null) ps.close();
      }

   }

   /**
    * Gets count of all rows in the TAttachments table.
    */
   public int countAll( Connection con ) throws SQLException {

      String sql = "SELECT count(*) FROM tAttachments";

      PreparedStatement ps = null;
      ResultSet rss = null;
      
      try {
         int count = 0;
   
         ps = con.prepareStatement( sql );
         rss = ps.executeQuery();
      
         // An empty result yields 0.
         if ( rss.next() ) {
            count = rss.getInt(1);
         }
         return count;
         
      } finally {
         if (rss != null) {
            rss.close();
         }
         if (ps != null) {
            ps.close();
         }
      }

   }

   /**
    * Gets a List of TAttachments objects matching the search criteria p.
    */
   public List searchMatching( Connection con, TAttachments p ) throws SQLException {

      List lst;
      // Becomes false once any criterion is set. With no criteria, no query runs and an empty list
      // is returned.
      boolean first = true;
      StringBuffer where = new StringBuffer("SELECT * FROM tAttachments WHERE 1=1 ");
      // LIKE patterns, bound in order of the placeholders
      List params = new Vector();

      
      if (p.getProcessID() != null) {
         if (first) {
            first = false;
            
         }
         where.append("AND PROCESSID LIKE ? ");
         // Each non-null field is a prefix match, so "abc" becomes "abc%". Any % or _ inside the
         // value also acts as a wildcard, and an empty string matches every non-null value in that
         // column.
         params.add(p.getProcessID() + "%");
      }
      
      if (p.getReceiptID() != null) {
         if (first) {
            first = false;
            
         }
         where.append("AND RECEIPTID LIKE ? ");
         params.add(p.getReceiptID() + "%");
      }
      
      if (p.getName() != null) {
         if (first) {
            first = false;
            
         }
         where.append("AND NAME LIKE ? ");
         params.add(p.getName() + "%");
      }
      
      if (p.getType() != null) {
         if (first) {
            first = false;
            
         }
         where.append("AND TYPE LIKE ? ");
         params.add(p.getType() + "%");
      }
      
      if (p.getDocType() != null) {
         if (first) {
            first = false;
            
         }
         where.append("AND DOCTYPE LIKE ? ");
         params.add(p.getDocType() + "%");
      }
      
      if (p.getParent() != null) {
         if (first) {
            first = false;
            
         }
         where.append("AND PARENT LIKE ? ");
         params.add(p.getParent() + "%");
      }
      

      where.append("ORDER BY PROCESSID ASC ");
      
      if (first){
         lst = new java.util.Vector();
      } else {
         String sql = where.toString();
         PreparedStatement ps = con.prepareStatement( sql );
         // Parameters are bound in the order the conditions were appended, starting at index 1.
         for (int i = 0; i < params.size(); i++) {
            ps.setString( i + 1, (String) params.get(i) );
         }
         lst = listQuery( con, ps );
      }
      return lst;
   }

    /**
     * Gets the daogen version.
     */
    public String getDaogenVersion () {
        return "DaoGen version 2.2.2";
    }

   /**
    * Executes an  INSERT, UPDATE, DELETE SQL query.
    * @param ps : prepared statement that represents the SQL to execute
    * @return count
    */
   protected int databaseUpdate(Connection con,  PreparedStatement ps) throws SQLException {
        // Returns the driver's affected-row count, which the callers check against the expected
        // key match.
        return ps.executeUpdate();
   }

   /**
    * Loads an object from the TAttachments using the already constructed PreparedStatement.
    * Only the first row in the ResultSet is used.
    *
    * @param ps   An already constructed PreparedStatement that returns rows from the
    *  tAttachments table.
    * @param p   A populated TAttachments object.
    * @throws NotFoundException   Thrown if the TAttachments cannot be found in the database.
    */
   protected void singleQuery(Connection con,  PreparedStatement ps, TAttachments p) throws NotFoundException, SQLException {

      ResultSet rs = null;
      try {

         rs = ps.executeQuery();
         // Only the first row is read, and any further rows are ignored. Both rs and ps are closed
         // here, so the caller's statement cannot be reused.
         if ( !rs.next() ) {
            throw new NotFoundException("TAttachments Object Not Found!");
         }

         p.setProcessID(rs.getString( "PROCESSID" ));
         p.setReceiptID(rs.getString( "RECEIPTID" ));
         p.setName(rs.getString( "NAME" ));
         p.setType(rs.getString( "TYPE" ));
         p.setDocType(rs.getString( "DOCTYPE" ));
         p.setParent(rs.getString( "PARENT" ));

      } finally {
         if (rs!=null) rs.close();
         if (ps!=null) ps.close();
      }
   }

   
   /**
    * Loads a collection of  TAttachments using the already constructed PreparedStatement.
    *
    * @param ps  An already constructed PreparedStatement.
    * @return  A Vector of populated  TAttachments. 
    */
   protected List listQuery(Connection con, PreparedStatement ps) throws SQLException {
      // An empty result gives an empty Vector, never null. The statement is closed on return.
      List lst = new Vector();
      ResultSet rs = null;
      try {
         rs = ps.executeQuery();
   
         while ( rs.next() ) {
            TAttachments temp = new TAttachments();
            temp.setProcessID(rs.getString( "PROCESSID" ));
            temp.setReceiptID(rs.getString( "RECEIPTID" ));
            temp.setName(rs.getString( "NAME" ));
            temp.setType(rs.getString( "TYPE" ));
            temp.setDocType(rs.getString( "DOCTYPE" ));
            temp.setParent(rs.getString( "PARENT" ));
   
            lst.add(temp);
         }
      } finally {
         if (rs!=null) rs.close();
         if (ps!=null) ps.close();
      }
      
      return lst;
   }
}
