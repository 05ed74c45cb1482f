/*
 * Maps the JavaBean properties of a concrete subclass onto the columns of one database table, and
 * moves rows between that table, bean instances, HTTP request attributes, parameter maps and small
 * HTML fragments. The constructor introspects the subclass once, keeping each read/write property
 * as a column in two parallel lists, or as the single LOB column if its type is an array. Every
 * column read or write then goes through getColumnValue and setColumnValue, which find the
 * lowercase name's index and call the getter or setter by reflection. The inDB flag records
 * whether the bean is known to match a row: query, sync and a successful update set it, and delete
 * clears it. save, update, insert, sync and delete use the shared static jdbc helper, while LOB
 * bytes are read and written separately through updateLOB and retrieveLOB once the primary key
 * values are set.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.WhereInfo;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Subclasses supply the table name and key column names, plus matching getter/setter pairs for the
 * columns; they need a public no-argument constructor because newInstance creates them by
 * reflection.
 */
public abstract class TableRowBean
{

  private static org.apache.log4j.Logger _log = org.apache.log4j.
      Logger.getLogger(com.belvaren.InFlowSuiteCustomization.Grants_gov.
                       CustomerDefinedClasses.
                       TableBeans.
                       TableRowBean.class);
  /**
   * Shared by every instance and subclass, and created lazily by JDBC.getInstance() in query,
   * update, insert, sync and checkDBforPrimaryKeys; delete, updateLOB and retrieveLOB use it as it
   * is, so one of those other calls must have run first.
   */
  protected static JDBC jdbc = null;
  /**
   * Set true after the bean is filled from a result set, synced, or updated successfully; cleared
   * by delete. save uses it to choose between update and insert.
   */
  private boolean inDB = false;
  /**
   * Lowercase property names, kept index-aligned with columnPropertyDescriptors so position i in
   * one list names the descriptor at position i in the other.
   */
  private ArrayList columnNames;
  //These are only the non array columns
  private ArrayList columnPropertyDescriptors;
   //If there is an array in the bean, then the name of that array column is saved here
  private String lobColumnName = null;
   //If there is an array in the bean, then the this is it's property descriptor
  private PropertyDescriptor lobColumnPropertyDescriptor = null;

  /**
   * Each instance introspects its runtime class with TableRowBean as the stop class, so only
   * properties declared by subclasses become columns, not helpers here like isInDB or getHashMap.
   * If introspection fails, the stack trace is printed and both lists stay null.
   */
  public TableRowBean() {
    try
    {
      boolean debugging = false;

      // The stop class is loaded by name; it resolves to this same class, so the lookup only fails
      // if the package is renamed.
      PropertyDescriptor[] descriptors =
          Introspector.getBeanInfo(this.getClass(),
                                   Class.forName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.TableRowBean")).
          getPropertyDescriptors();
      columnNames = new ArrayList(descriptors.length);
      columnPropertyDescriptors = new ArrayList(descriptors.length);

      int columnNumber = 0;

      // A property without both a getter and a setter is skipped entirely, so read-only values
      // never reach the insert, update or request helpers.
      for (int i = 0; i < descriptors.length; i++) {
        //Make sure they have both a getter and a setter.
        if(descriptors[i].getReadMethod()!=null && descriptors[i].getWriteMethod()!= null){
          // Only one LOB is tracked: if several array properties exist, each one found overwrites
          // the previous, so the last one Introspector returns becomes the LOB.
          if (descriptors[i].getPropertyType().isArray()) { //Save the blob column if there is one
            lobColumnName = descriptors[i].getName().toLowerCase();
            lobColumnPropertyDescriptor = descriptors[i];
          }
          else{
            //Update the columns and their descriptions
              columnNames.add(columnNumber, descriptors[i].getName().toLowerCase());
              columnPropertyDescriptors.add(columnNumber, descriptors[i]);
              columnNumber++;
          }
        }
      }

      if(debugging){
        columnNames.trimToSize();
        columnPropertyDescriptors.trimToSize();
      }
    }
    catch (IntrospectionException ex0) {
      ex0.printStackTrace();
    }
    catch (ClassNotFoundException cnfe) {
      cnfe.printStackTrace();
    }
  }

  //These methods must be implemented in any subclass. Odd, but abstract methods can't be static.
  public abstract List getPrimaryKeyNames(); //implemented fields has the primary key infomation
  /**
   * Builds one equality WhereInfo for each primary key that currently has a value. Null keys are
   * logged and skipped, so the list can be shorter than getPrimaryKeyNames(); hasPrimaryKeys,
   * updateLOB and retrieveLOB compare the two sizes to spot partial keys.
   */
  public List getPrimaryKeyWhereInfos() {
    List primaryKeyNames = getPrimaryKeyNames();
    List primaryKeyWhereInfos =
        new ArrayList(primaryKeyNames.size());
    Object columnValue = null;
    Iterator it = primaryKeyNames.iterator();
    while (it.hasNext()) {
      String keyColumn = (String) it.next();
      // getColumnValue lowercases the name, so key names match columns regardless of case; a key
      // that is not a column also returns null and is skipped.
      columnValue = getColumnValue(keyColumn);
      if (columnValue == null) {
        _log.warn("Value of primary Key " + keyColumn + " is null");
      }
      else {
        // The value is compared as text, e.g. a Long key 42 becomes WhereInfo("id", "42", "=").
        primaryKeyWhereInfos.add(new WhereInfo(keyColumn, columnValue.toString(), "="));
      }
    }

    return primaryKeyWhereInfos;
  }
  public abstract String getDbTableName(); //changes for each table class

  /**
   * runs a query that gets rows from the database and returns the
   * resultset of those rows as an list of beans filled with the
   * results of the query
   * @param beanClass the TableRowBean subclass to fill
   * @param whereClause the SQL query to run
   * @return java.util.List a list of tablerowbeans, or NULL
   * if the query failed.
   */
  public static List query(Class beanClass,
                               String whereClause) {
    ResultSet rs = null;
    List beans = null;
    try {
      _log.info("TableRowBean Query=" +whereClause);
       if(jdbc == null){
        jdbc = JDBC.getInstance();
      }
      rs = jdbc.query(whereClause);
      if (rs != null) {
        beans = new java.util.ArrayList();
        while (rs != null && rs.next()) {
          TableRowBean bean = newInstance(beanClass);
          updateBeanFromResultSet(rs, bean);
          beans.add(bean);
        }

        if (rs != null) {
          rs.close();
        }
      }
      else {
        _log.error("TableRowBean: ResultSet == null");
      }
    } catch (SQLException sqle) {
      _log.error("TableRowBean: Java SQL Exception: " + sqle.getMessage(), sqle);
      sqle.printStackTrace();
      try {
        if (rs != null) {
          rs.close();
        }
      } catch (java.sql.SQLException sqlex) {
        _log.error("TableRowBean: Java SQL Exception: " + sqlex.getMessage(), sqle);
      }
    }
    return beans;

  }

  /**
   * Writes every non-null column, keys included, to the row chosen by the current primary key
   * values. Both -1 (failure) and 0 (no row matched) return false and leave inDB unchanged.
   */
  public boolean update(){

    if (!this.inDB){
      _log.warn(
        "TableRowBean Warning: This TableRowBean was never pulled from the database so the update may fail.");
       // jdbc is created only on this branch; when inDB is already true it was set by the query or
       // sync that loaded the bean.
       if(jdbc == null){
        jdbc = JDBC.getInstance();
      }
    }
    //Since we have a where expression, use the update method that takes a string
    int updateCnt = jdbc.update(getDbTableName(),
                                getHashMapLessColumnKeys(),
                                WhereInfo.assembleKeySel(getPrimaryKeyWhereInfos()));

    if (updateCnt == -1) {
      _log.error("TableRowBean: Row Update failed!");
      return false;
    }
    else if (updateCnt == 0) {
      _log.error("TableRowBean: No Rows updated failed!");
      return false;
    }
    else {
      _log.info("TableRowBean: " + updateCnt + "Row(s) Updated");
      this.inDB = true;
      return true;
    }
  }

  /**
   * Inserts every non-null column but does not set inDB, because values the database fills in,
   * such as generated keys, are not read back; save follows a successful insert with sync for
   * that.
   */
  public boolean insert(){
    if(this.inDB){
      _log.warn(
        "Warning: inserting an existing row could cause duplicate data.");
    }
    if(jdbc == null){
        jdbc = JDBC.getInstance();
    }
    return jdbc.insertWithBind(getDbTableName(), getHashMapLessColumnKeys());
  }

  /**
   * Finds the single row that equals this bean on every non-null, non-empty column, then copies
   * all of that row's column values into the bean. For example, id null, status "open" and code 7
   * give "status = 'open' AND code = '7'" (in columnNames order), and a generated id is then
   * filled in from the row. Zero or several matches return false and leave the bean unchanged.
   * Every value is quoted and compared as text.
   */
  public boolean sync(){
    if(this.inDB){
      return true;
    }
    if(jdbc == null){
        jdbc = JDBC.getInstance();
    }

    String whereQuery = "";
    Object columnValue = null;
    ArrayList bufferValues = null;
    for(int i=0; i<this.columnNames.size(); i++){
      String columnName = (String)columnNames.get(i);
      columnValue = getColumnValue(columnName);
      if(columnValue != null && !"".equals(columnValue)){
          if (!"".equals(whereQuery)) {
              whereQuery += " AND ";
          }
          // Apostrophes in the value are escaped before the value is placed inside the
          // single-quoted literal.
          whereQuery += columnName + " = '" +
              JDBC.escapeApostrophes(columnValue.toString()) + "'";
      }
    }

    ResultSet rs = null;
    try {

        _log.info("TableRowBean: Sync: select * from " + getDbTableName() + " where " +
                  whereQuery);
        rs = jdbc.query(getDbTableName(), whereQuery);
        if (rs == null) {
            _log.warn("TableRowBean: Sync failed ResultSet == null");
            return false;
        }
        else if (rs.next()) {
            // The row's values are copied into a buffer before the second rs.next(), because that
            // call moves the cursor and the first row's values could no longer be read.
            bufferValues = new ArrayList(this.columnNames.size());
            for (int i = 0; i < this.columnNames.size(); i++) { //Buffer them, so we can overwrite the old ones
                // Values are read by column name, so every column in columnNames must exist in the
                // table or getObject throws and sync returns false.
                bufferValues.add(i, rs.getObject((String) columnNames.get(i)));
            }
            //This should be the last row now
            if (rs.next()) {
                _log.warn(
                    "TableRowBean: Sync failed: Bean could sync with multiple rows, so canceling.");
                if (rs != null) {
                    rs.close();
                }
                return false;
            }
            else {
                //Load ut the bean with the values from the DB (columns traversed in the same order)
                for (int i = 0; i < this.columnNames.size(); i++) {
                    // This overwrites every column, including those that were null and so left out
                    // of the WHERE clause; LOB data is not touched.
                    setColumnValue( (String) columnNames.get(i), bufferValues.get(i));
                }
                this.inDB = true;
                if (rs != null) {
                    rs.close();
                }
                return true;
            }
        }
        else {
            _log.warn("TableRowBean: Sync failed ResultSet Empty");
            if (rs != null) {
                rs.close();
            }
            return false;
        }
    } catch (SQLException se) {
      _log.error("TableRowBean: Sync failed: SQL Exception: " + se, se);
      se.printStackTrace();
      _log.error("TableRowBean: Sync failed: We really shouldn't have reached this.");
      try {
          if (rs != null) {
              rs.close();
          }
      } catch (java.sql.SQLException sqlex) {
          _log.error("TableRowBean: Java SQL Exception: " + sqlex.getMessage(), sqlex);
      }
      return false;
    }
  }

  /**
   * Chooses the write: update if the bean is known to match a row; update if its set key values
   * match exactly one row; otherwise insert and then sync to load database-filled values. If the
   * insert works but sync then finds zero or several matching rows, save returns false even though
   * a row was written.
   */
  public boolean save(){
    if(this.isInDB()){
      return this.update();
    }
    else if(this.checkDBforPrimaryKeys()){ //in the case that they have set the keys other than sync or insert
      return this.update();
    }
    else if(this.insert()){
      return this.sync();
    }
    return false;
  }

  /**
   * Runs only for a bean marked inDB. With no key values set, it deletes by matching every
   * non-null column instead. It returns true whatever jdbc.delete reports, and clears inDB.
   */
  public boolean delete(){
    if(this.inDB){
      String pkeyKeySel = WhereInfo.assembleKeySel(this.getPrimaryKeyWhereInfos());
      if(pkeyKeySel == null || "".equals(pkeyKeySel)){
        jdbc.delete(getDbTableName(), getHashMapLessColumnKeys());
      }
      else{
        _log.debug("TableRowBean: Delete: keySel=" + pkeyKeySel);
        jdbc.delete(getDbTableName(), pkeyKeySel);
      }
      this.inDB = false;
      return true;
    }
    else{
      _log.warn("TableRowBean: Bean not in DB so no deletion was attempted - try syncing it first.");
      return false;
    }
  }

  /**
   * Reads one request attribute per column, keyed by getColumnKeyString, e.g. table "grant" and
   * column "title" give attribute "grant_title". Attributes must be Strings or the cast throws.
   * Values are trimmed, blanks are ignored, and setColumnValue converts text to Long or Integer
   * where the setter needs it.
   */
  public static TableRowBean createFromHttpRequestAttributes(Class beanClass,
      HttpServletRequest request) {
    TableRowBean bean = newInstance(beanClass);
    String columnName = null;
    String colValue = null;
    int actualColumnsPopulatedCount = 0;

    for (int i = 0; i < bean.columnNames.size(); i++) {
      columnName = (String) bean.columnNames.get(i);
      colValue = (String) request.getAttribute(bean.getColumnKeyString(
          columnName));
      if (colValue != null && !"".equals(colValue.trim())) {
        bean.setColumnValue(columnName, colValue.trim());
        actualColumnsPopulatedCount++;
      }
    }
    // Returns null when no column had a non-blank value, so callers can tell a missing form from
    // an empty bean.
    if (actualColumnsPopulatedCount > 0) {
      return bean;
    }
    else {
      return null;
    }

  }

  /**
   * Stores every column as a String attribute, with null written as ""; reading back with
   * createFromHttpRequestAttributes ignores those blanks, so null columns stay null.
   */
  public void addToHttpRequestAttributes(HttpServletRequest request) {
    String columnName = null;
    String colValue = "";
    Object columnValue = null;

    for (int i = 0; i < this.columnNames.size(); i++) {
      columnName = (String) columnNames.get(i);
      columnValue = getColumnValue(columnName);
      colValue = (columnValue!=null)?columnValue.toString():"";
      request.setAttribute(getColumnKeyString(columnName), colValue);
    }
  }

  //The purpose of this is so you can pass it a map of request parameters if isn't the actual
  //HttpServletRequest map.
  public static TableRowBean createFromMap(Class beanClass,
                                           Map requestMap) {
    // Primary keys are included here, unlike the public updateFromMap(Map), because a new bean has
    // no key of its own to protect.
    TableRowBean bean = newInstance(beanClass);
    int columnsPopulatedCount = bean.updateFromMap(requestMap, true);

    if (columnsPopulatedCount > 0) { //it populated at least one column
      return bean;
    }
    else {
      return null;
    }

  }

  /**
   * The condition reduces to: a column is used unless it is a primary key and primaryKeys is
   * false. A String[] value, as in a servlet parameter map, uses its first element. Blank values
   * are skipped, but a value that is used is stored without trimming. Returns how many columns
   * were set.
   */
  private int updateFromMap(Map requestMap, boolean primaryKeys){

    List primaryKeyNames = this.getPrimaryKeyNames();
    String columnName = null;
    String objValue = null;
    int actualColumnsPopulatedCount = 0;

    Object requestMappedObjValue = null;
    for (int i = 0; i < columnNames.size(); i++) {
        columnName = (String) columnNames.get(i);
        //Only populate primary keys when asked to
        if(!primaryKeyNames.contains(columnName) || (primaryKeyNames.contains(columnName) && primaryKeys) ){
            requestMappedObjValue = requestMap.get(getColumnKeyString(
                columnName));
            objValue = null;
            if (requestMappedObjValue != null) {
              if (requestMappedObjValue instanceof Object[]) {
                  objValue = ( (Object[]) requestMappedObjValue)[0].toString();
              }
              else {
                  objValue = requestMappedObjValue.toString();
              }
            }

            if (objValue != null && !"".equals(objValue.trim())) {
              setColumnValue(columnName, objValue);
              actualColumnsPopulatedCount++;
            }
        }

    }
    return actualColumnsPopulatedCount;
  }

  //The purpose of this is so you can pass it a map of request parameters if isn't the actual
  //HttpServletRequest map.
  public int updateFromMap(Map requestMap) {
      //don't overwrite primary keys
    return this.updateFromMap(requestMap, false);
  }

  /**
   * Builds a URL query string of all non-null columns, e.g. "grant_id=5&grant_title=A+B", using
   * UTF-8 form encoding (a space becomes "+"); an empty-string value still appears as
   * "grant_title=".
   */
  public String JSPtoParameterString(){
    String buffer = "";
    String columnName = null;

    Object columnValue = null;

    for (int i = 0; i < columnNames.size(); i++) {
        columnName = (String) columnNames.get(i);
        PropertyDescriptor desc = (PropertyDescriptor)this.columnPropertyDescriptors.get(i);
        Class retClass = desc.getPropertyType();

        columnValue = this.getColumnValue(columnName);

        if (columnValue != null) {
          if(!buffer.equals("")){
            buffer += "&"; //we're appending parameters so we need the & s
          }
          try {
            buffer += getColumnKeyString(columnName) + "=" + java.net.URLEncoder.encode(columnValue.toString(), "UTF-8");
          } catch (java.io.UnsupportedEncodingException ex) {
            buffer += getColumnKeyString(columnName) + "=" + columnValue;
          }

        }
    }
    return buffer;
  }

  /**
   * Returns a NAME/VALUE attribute pair for one column, e.g. NAME="grant_title" VALUE="a
   * &quot;b&quot;"; the name is lowercased first, an unknown column yields "", and a null value
   * yields VALUE="".
   */
  public String JSPgetColumnNameValue(String columnName){
      String buffer = "";
      columnName = columnName.toLowerCase();
      Object columnValue = null;
      if (this.columnNames.indexOf(columnName) == -1) {
          //Unknown column: return the empty string
      }
      else {
          columnValue = getColumnValue(columnName);
          String colValue = (columnValue != null) ? columnValue.toString() : "";
          buffer = "NAME=\"" + getColumnKeyString(columnName) +
              "\" VALUE=\"" + escapeAttribute(colValue) + "\"";
      }
      return buffer;
  }

  /**
   * Same lookup and escaping as JSPgetColumnNameValue, but wrapped in a complete hidden input tag.
   */
  public String JSPgetHiddenField(String columnName){
      String buffer = "";
      columnName = columnName.toLowerCase();
      Object columnValue = null;
      if (this.columnNames.indexOf(columnName) == -1) {
          //Unknown column: return the empty string
      }
      else {
          columnValue = getColumnValue(columnName);
          String colValue = (columnValue != null) ? columnValue.toString() : "";
          buffer = "<input type=\"hidden\" NAME=\"" + getColumnKeyString(columnName) +
              "\" VALUE=\"" + escapeAttribute(colValue) + "\">";
      }
      return buffer;
  }

  //Escapes a value for use inside a double-quoted HTML attribute
  private static String escapeAttribute(String value){
    StringBuffer escaped = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&':
          escaped.append("&amp;");
          break;
        case '"':
          escaped.append("&quot;");
          break;
        case '<':
          escaped.append("&lt;");
          break;
        case '>':
          escaped.append("&gt;");
          break;
        default:
          escaped.append(c);
      }
    }
    return escaped.toString();
  }

  //Overridable method for cleaness-sake, so changes can be made if necessary
  public String getColumnKeyString(String columnName){
    return this.getDbTableName() + "_" + columnName.toLowerCase();

  }

  /**
   * Writes the LOB property's bytes to the row chosen by the set key values. It refuses when there
   * is no LOB, no key is set, or the LOB property is null, and it only warns when some keys are
   * missing. It passes the non-LOB column count plus one to updateColumnBytes.
   */
  public boolean updateLOB(){
      if(lobColumnName==null){
          _log.error("TableRowBean: This bean has no LOB!");
          return false;
      }
      List keySels = this.getPrimaryKeyWhereInfos();
      if(keySels.size() == 0){
          _log.error("TableRowBean: None of the Primary Keys for this bean are set! Can't update its LOB. Returning false for updateLOB()!");
          return false;
      }
      else if(keySels.size() < this.getPrimaryKeyNames().size()){
         _log.warn("TableRowBean: Not all of the Primary Keys for this bean are set so the LOB update may fail!");
      }
      boolean result = true;
      Object lobProbe = this.callPropertyGet(lobColumnPropertyDescriptor);
      if(lobProbe==null){
          _log.error("TableRowBean: the LOB " + this.lobColumnName + " in the table has a null value. Returning false for updateLOB()");
          return false;
      }
      byte[] lobValue = (byte[]) lobProbe;
      if(lobValue!=null){
          String keySel = WhereInfo.assembleKeySel(keySels);
          result = jdbc.updateColumnBytes(getDbTableName(), this.lobColumnName, keySel, lobValue, columnNames.size()+1);
          if(!result){
              _log.error("Failure to update " +lobValue.length + " bytes for column " + this.lobColumnName + " (of  " + columnNames.size() +  " columns) in " + getDbTableName() + " where " + keySel + " TableRowBean.updateLOB(). Returning false for updateLOB()");
          }
          return result;
      }
      else{
          _log.error("TableRowBean: LOB: " + this.lobColumnName + " has a null value. Returning false for updateLOB()");
          return false;
      }
  }

  //First call sync to get the primary keys
  //Then call this.
  //If the sync fails, that will be why the LOB will fail.
  public boolean retrieveLOB(){
      // Reads the LOB column of the row chosen by the set key values into the LOB property. The
      // keys must already be set, for example by sync, or the method returns false before
      // querying.
      if(lobColumnName==null){
          _log.warn("TableRowBean: This bean has no LOB!");
          return false;
      }
      List keySels = this.getPrimaryKeyWhereInfos();
      if(keySels.size() == 0){
          _log.error("TableRowBean: None of the Primary Keys for this bean are set! Can't retrieve its LOB. Returning false for retrieveLOB()!");
          return false;
      }
      else if(keySels.size() < this.getPrimaryKeyNames().size()){
         _log.warn("TableRowBean: Not all of the Primary Keys for this bean are set so the LOB retrieve may fail!");
      }

      ResultSet rs = null;

      try {

        String sql =  "select " + this.lobColumnName + " from " + this.getDbTableName() + " where " + WhereInfo.assembleKeySel(keySels);
        rs = jdbc.query(sql);
        if (rs == null) {
          System.out.println("TableRowBean: Sync failed ResultSet == null");
          _log.warn("TableRowBean: Sync failed ResultSet == null");
          return false;
        }
        else {
            ResultSetMetaData rsmd = rs.getMetaData();
            // The first result column must be the LOB column (case ignored); otherwise the method
            // returns false without setting anything.
            if ( !this.lobColumnName.equalsIgnoreCase(rsmd.getColumnName(1))) {
                _log.error("TableRowBean: LOB Column '" + this.lobColumnName +
                                   "' not the same as Result Set column: " +
                                   rsmd.getColumnName(1));
                if (rs != null) {
                    rs.close();
                }
                return false;
            }
            else{
                if (rs.next()) {
                    Object resultObj = rs.getObject(1);
                    // The MariaDB driver gives a BLOB column as byte[]
                    if (resultObj instanceof byte[])
                        resultObj = new javax.sql.rowset.serial.SerialBlob((byte[]) resultObj);
                    java.sql.Blob lob = null;
                    // Only Blobs are handled, more implementations could be added
                    if(resultObj instanceof java.sql.Blob){
                        lob = (java.sql.Blob) resultObj;
                        // The length is cast to int, so the read assumes the LOB fits in one Java
                        // array.
                        byte[] bytes = lob.getBytes(1, (int) lob.length()); //the first byte is 1
                        _log.debug(
                            "TableRowBean: Retrieved " + bytes.length +
                            " byte long LOB");
                        this.callPropertySet(this.lobColumnPropertyDescriptor, bytes);

                        if (rs != null) {
                            rs.close();
                        }
                        return true;

                    }
                    else{
                        lob = null;
                        _log.error("TableRowBean: Result is a " + (resultObj == null ? null : resultObj.getClass()) + " not a Blob! Cannot convert to byte[]!");
                        if (rs != null) {
                          rs.close();
                        }
                        return false;
                    }
                }
                else {
                  _log.warn("TableRowBean: Sync failed ResultSet Empty");
                  if (rs != null) {
                    rs.close();
                  }
                  return false;
                }
          }
        }
      } catch (SQLException se) {
        _log.error("TableRowBean: SQLException while trying to retrieve the LOB: " + se, se);
        se.printStackTrace();
        try {
              if (rs != null) {
                  rs.close();
              }
        } catch (java.sql.SQLException sqlex) {
              _log.error("TableRowBean: Java SQL Exception: " + sqlex.getMessage(), sqlex);
        }
        return false;
      }
  }

  /////////////////////////////////////////////////////////////////////////////////////////

  private HashMap getHashMapLessColumnKeys(){
    HashMap columns = new HashMap();
    String columnName = null;
    Object columnValue = null;
    for(int i=0; i<this.columnNames.size(); i++){
      columnName = this.columnNames.get(i).toString();
      columnValue = this.getColumnValue(columnName);
      if (columnValue != null) {
        _log.debug("columnName is " +
                   columnName +
                   " and columnValue is " +
                   columnValue.toString());
        columns.put(columnName, columnValue.toString());
      }
    }
    return columns;
  }

  /**
   * Like getHashMapLessColumnKeys, but keyed by getColumnKeyString, so createFromMap(beanClass,
   * bean.getHashMap()) rebuilds an equal bean for String, Long and Integer columns.
   */
  public HashMap getHashMap(){
    HashMap columns = new HashMap();
    String columnName = null;
    Object columnValue = null;
    for(int i=0; i<this.columnNames.size(); i++){
      columnName = this.columnNames.get(i).toString();
      columnValue = this.getColumnValue(columnName);
      if (columnValue != null) {
        columns.put(this.getColumnKeyString(columnName), columnValue.toString());
      }
    }
    return columns;
  }

  /**
   * Copies each non-null, non-Blob, non-Clob column into the bean by its result-set name; a name
   * that matches no property is logged and skipped, so one odd column does not stop the rest. Blob
   * and Clob values are left for retrieveLOB.
   */
  private static void updateBeanFromResultSet(ResultSet result, TableRowBean bean) throws
      SQLException {
    Object colValue = null;
    ResultSetMetaData metaData = result.getMetaData();

    //If require, Blobs are handled later, by a specific call
    for (int i = 1; i <= metaData.getColumnCount(); i++) {
      colValue = result.getObject(i);
      if (colValue != null && !(colValue instanceof java.sql.Blob) &&
          !(colValue instanceof java.sql.Clob)) {
        bean.setColumnValue(metaData.getColumnName(i), colValue);
      }
    }
    // Marked inDB even if some columns could not be set, since the bean came from a real row.
    bean.inDB = true;
  }

    /**
     * Needs a public no-argument constructor; every reflective failure is logged and null is
     * returned instead of throwing.
     */
    private static TableRowBean newInstance(Class beanClass)
  {
    TableRowBean bean = null;
    try {
      Constructor cons = beanClass.getConstructor();
      bean = (TableRowBean) cons.newInstance();
    } catch (SecurityException ex) {
        _log.error(
       "Unable to create new " + beanClass.getName() + ": It's constuctor should be public.", ex);

    } catch (NoSuchMethodException ex) {
        _log.error(
       "Unable to create new " + beanClass.getName() + ": It should have a public constuctor with no parameters.", ex);
    } catch (IllegalArgumentException ex) {
        _log.error(
       "Unable to create new " + beanClass.getName() + ": It should have a public constuctor with no parameters.", ex);
    } catch (InstantiationException ex) {
        _log.error(
       "Unable to create new " + beanClass.getName() + ": It could not be instatiated.", ex);
    }
    catch (IllegalAccessException ex) {
        _log.error(
       "Unable to create new " + beanClass.getName() + ": It's constuctor should be public.", ex);
    } catch (InvocationTargetException ex) {
        _log.error(
       "Unable to create new " + beanClass.getName() + ": An exception was thrown in creation: " + ex.getTargetException().getMessage(), ex.getTargetException());
        ex.getTargetException().printStackTrace();
    }
    return bean;

 }

  /**
   * The name is lowercased to match columnNames; an unknown name is only logged, so callers get no
   * signal beyond the log.
   */
  private void setColumnValue(String columnName, Object value){
    int index = this.columnNames.indexOf(columnName.toLowerCase());
    if ( index==-1 ){
        _log.error("Column \"" + columnName +
                            "\" does not appear to be in this TableRowBean.");
    }
    else{
       PropertyDescriptor pd =  (PropertyDescriptor)this.columnPropertyDescriptors.get(index);
        this.callPropertySet(pd, value);

    }

 }

  /**
   * A null value goes straight to the setter. Otherwise a value the parameter type cannot accept
   * is converted by MapTypes, and if that conversion gives null the property is left unchanged
   * with a warning. For example, the String "42" for a Long setter becomes Long 42, while "abc"
   * makes Long.valueOf throw NumberFormatException, which none of the catches here handles, so it
   * reaches the caller.
   */
  private void callPropertySet(PropertyDescriptor pd, Object value){
      Method setter = pd.getWriteMethod();
      //check whether the value object is compatible with the setter
      Class[] setParamTypes = setter.getParameterTypes();

      // Setters with more than one parameter are skipped with only a debug message.
      if (setParamTypes.length > 1) {
        _log.debug("Too many parameters for method to set " + pd.getDisplayName());
      }
      else {

        try {
            Object[] parms = new Object[1];
            //We need to do this so that a null can be passed into the setter

            if(value == null){
              parms[0] = null;
              setter.invoke(this, parms);
            }
            else{
              if (!setParamTypes[0].isAssignableFrom(value.getClass())) {
                parms[0] = this.MapTypes(setParamTypes[0], value);
              }
              else {
                parms[0] = value;
              }
              if (parms[0] == null) { //it couldn't map the types
                _log.warn(
                    "TableRowBean: Warning cannot reconcile types. Column \"" +
                    pd.getDisplayName() +
                    "\" is of type " +
                    "\"" + setParamTypes[0] + "\" " +
                    "but the parameter \"" + pd.getDisplayName() + "\" is of type \"" +
                    value.getClass() +
                    "\".");
              }
              else { //else go head and set it with the newly mapped object (or the original value)
                setter.invoke(this, parms);
              }
            }
        }
        catch (IllegalArgumentException ex) {
          _log.error("\nUnable to set " + pd.getDisplayName() +
                     " as the value (" +
                     "\"" + value + "\")" +
                     "should be of the type " + setParamTypes[0] +
                     " but is of the type " + value.getClass(), ex);
          ex.printStackTrace();
        }
        catch (IllegalAccessException ex) {
          _log.error("\nUnable to set " + pd.getDisplayName() +
                     " because the method " + setter.getName() + " cannot be accessed",
                     ex);
        }
        catch (InvocationTargetException ex) {
          _log.error("\nUnable to set " + pd.getDisplayName() +
                     " because " + setter.getName() +
                     " threw an exception: " + ex.getTargetException().getMessage(),
                     ex.getTargetException());
          ex.getTargetException().printStackTrace();

        }

      }

  }

  /**
   * Converts only String or Number values, and only to Long or Integer; e.g. Integer 7 becomes
   * Long 7, and BigDecimal 3.9 becomes Integer 3, because intValue() truncates. Primitive targets
   * are logged, but since long.class is not Long.class they also fall through to null, and so do
   * all other target types.
   */
  private Object MapTypes(Class targetClass, Object originalValue)
  {
    Object newObj = null;

    if(originalValue instanceof String){
        if(targetClass.isPrimitive()){
            _log.error("TableRowBean: Primitive types should not be used in beans");
        }
        if (targetClass.equals(Long.class)) { //Map it to long
            newObj = Long.valueOf( (String) originalValue);
        }
        else if (targetClass.equals(Integer.class)) { //Map it to Integer
            newObj = Integer.valueOf( (String) originalValue);
        }
    }
    else if(originalValue instanceof Number){
        if(targetClass.isPrimitive()){
            _log.error("TableRowBean: Primitive types should not be used in beans");
        }
        if (targetClass.equals(Long.class)) { //Map it to long
            newObj = new Long(((Number)originalValue).longValue());
        }
        else if (targetClass.equals(Integer.class)) { //Map it to Integer
            newObj = new Integer(((Number) originalValue).intValue());
        }

    }
    return newObj; //Else it remains null and we couldn't hadle it.
  }

  /**
   * Returns null both for an unset property and for an unknown column name, the latter also
   * logged, so callers that skip nulls treat both cases the same.
   */
  private Object getColumnValue(String columnName){
      Object value = null;
      int index = this.columnNames.indexOf(columnName.toLowerCase());
      if (index == -1) {

          _log.error("Column \"" + columnName +
                                   "\" does not appear to be in this TableRowBean.");
      }
      else {
          value = callPropertyGet( (PropertyDescriptor) this.
                                  columnPropertyDescriptors.get(index));
      }
      return value;

  }

  /**
   * Any failure in the getter is logged and returns null, which callers cannot tell apart from a
   * property that is really null.
   */
  private Object callPropertyGet(PropertyDescriptor pd){

    Object result = null;
    Method getter = pd.getReadMethod();
    //check that the getter takes no parameters
    Class[] parameterTypes = getter.getParameterTypes();

    if (parameterTypes.length != 0) {
      _log.error("Method to get " + pd.getDisplayName() +
                 " should take no parameters.");
      return null;
    }
    else {
      try {

        result = getter.invoke(this);
      }
      catch (IllegalArgumentException ex) {
        _log.error("\nUnable to get " + pd.getDisplayName() +
                   " as the getter metthod should not take any parameters.", ex);
        ex.printStackTrace();
      }
      catch (IllegalAccessException ex) {
        _log.error("\nUnable to get " + pd.getDisplayName() +
                   " because the method " + getter.getName() +
                   " cannot be accessed",
                   ex);

      }
      catch (InvocationTargetException ex) {
        _log.error("\nUnable to get " + pd.getDisplayName() +
                   " because " + getter.getName() + " threw an exception: " +
                   ex.getTargetException().getMessage(),
                   ex.getTargetException());
        ex.getTargetException().printStackTrace();
      }
    }
    return result;
  }

  //Whether this bean has been loaded from or saved to the DB.
  public boolean isInDB(){
    return this.inDB;
  }

  //This will return true if at least one primary key is set and there is
  //one and only one row in the DB with the keys that are set.
  public boolean checkDBforPrimaryKeys(){
      String sql = null;

      List keySels = this.getPrimaryKeyWhereInfos();
      if (keySels.size() == 0) {
          _log.warn(
              "TableRowBean: Not Checking DB for this bean as none of it's primary keys are set");
          return false;
      }
      else if (jdbc == null) {
          jdbc = JDBC.getInstance();
      }
      sql = "select count(*) from " + getDbTableName() +
          " where " + WhereInfo.assembleKeySel(keySels);

      ResultSet rs = jdbc.query(sql);
      int rowCount = 0;
      try {
          if (rs == null) {
              _log.warn("TableRowBean: " + sql + " failed ResultSet == null");
              return false;
          }
          else if (rs.next()) {
              rowCount = rs.getInt(1);
              // Only one row should be returned
              if (rs.next()) {
                  _log.warn("TableRowBean: " + sql +
                            " failed: too many rows returned");
                  if (rs != null) {
                      rs.close();
                  }
                  return false;
              }
              else {
                  _log.info("TableRowBean: Count " + rowCount + " rows with this primary key.");
                  if (rs != null) {
                      rs.close();
                  }
                  return (rowCount==1);
              }
          }
          else {
              _log.warn("TableRowBean: " +sql + " failed ResultSet Empty");
              if (rs != null) {
                  rs.close();
              }
              return false;
          }
      }
      catch (SQLException se) {
          _log.error("TableRowBean: " + sql + " failed: SQL Exception: " + se, se);
          se.printStackTrace();
          _log.error("TableRowBean: " + sql + " failed: We really shouldn't have reached this.");
          try {
              if (rs != null) {
                  rs.close();
              }
          }
          catch (java.sql.SQLException sqlex) {
              _log.error("TableRowBean: Java SQL Exception: " + sqlex.getMessage(),
                         sqlex);
          }
          return false;
      }
  }

  /**
   * True when every primary key has a non-null value; a subclass with no key names returns true,
   * since both sizes are zero.
   */
  public boolean hasPrimaryKeys(){
    List primaryKeyNames = this.getPrimaryKeyNames();
    List primaryKeyWhereInfos = this.getPrimaryKeyWhereInfos();

    if(primaryKeyNames.size() == primaryKeyWhereInfos.size()){
      return true;
    }
    else{
      return false;
    }
  }

}
