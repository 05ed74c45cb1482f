package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Table bean for the opportunity instructions table.
 */
public class OppInstructionsBean extends TableRowBean {
  

  private static String dbTableName = "tinstrctns";
  private static List primaryKeyNames = Arrays.asList(new String[] {"instructionid"});
  private static String prefix = "instrctns.";
  private Long instructionid;
  private Long instr_appid;
  private String extension;
  private String mimetype;
  private byte[] instructions;

  public List getPrimaryKeyNames() {
    return primaryKeyNames;
  }

  public String getDbTableName() {
    return dbTableName;
  }

  /* ************************************************************************ */
  /* ***  Finder Methods ****************************************** */
  /* ************************************************************************ */
  /**
   * Executes the SQL Query and returns the objects parsed from the result.
   * 
   * @param sqlQuery String - A plain valid SQL Query, though you have to be
   *          careful of prefixes on returned field names when using more than
   *          one table.
   * @return List - The objects selected from the database and parsed.
   */
  public static List query(String sqlQuery) {
    return TableRowBean.query(oppInstructionsBeanClass==null?oppInstructionsBeanClass=classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OppInstructionsBean"):oppInstructionsBeanClass, sqlQuery);
  }
  /**
   * Selects every row of the table.
   * 
   * @return List - The objects selected from the database and parsed.
   */
  public static List queryForAll() {
    return TableRowBean.query(oppInstructionsBeanClass==null?oppInstructionsBeanClass=classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OppInstructionsBean"):oppInstructionsBeanClass, "select * from "+dbTableName);
  }
  /**
   * Generate a TableRowBean of this type given the request attributes.
   */
  public static OppInstructionsBean createFromHttpRequestAttributes(HttpServletRequest request) {
    //the oppInstructionsBeanClass variable is null if the class has not been resolved yet.
    return (OppInstructionsBean)TableRowBean.createFromHttpRequestAttributes(oppInstructionsBeanClass==null?oppInstructionsBeanClass=classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OppInstructionsBean"):oppInstructionsBeanClass,request);
  }

  /* Primary Key Finder Methods *//**
   * Executes a query using the primary key and returns the one element.
   */
  public static OppInstructionsBean queryForInstructionid(Long instructionid) {
    List storedObjects = TableRowBean.query(oppInstructionsBeanClass==null?oppInstructionsBeanClass=classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OppInstructionsBean"):oppInstructionsBeanClass, "select * from "+dbTableName+" where instructionid='"+instructionid+"'");
    if (storedObjects == null || storedObjects.size() != 1) {
      return null;
    } else {
      return (OppInstructionsBean) storedObjects.get(0);
    }
  }

  /* Secondary Key Finder Methods */
  /**
   * Executes a query using the application id and returns a single element.
   */
  public static OppInstructionsBean queryForApplicationid(Long instr_appid) {
    List storedObjects = TableRowBean.query(oppInstructionsBeanClass==null?oppInstructionsBeanClass=classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OppInstructionsBean"):oppInstructionsBeanClass, "select * from "+dbTableName+" where instr_appid='"+instr_appid+"'");
    if (storedObjects == null || storedObjects.size() != 1) {
      return null;
    } else {
      return (OppInstructionsBean) storedObjects.get(0);
    }
  }
  
  /**
   * Does nothing except call the parser. This is included for
   * consistent syntax.
   */
  public static OppInstructionsBean createFromMap(Map mapValues) {
    return (OppInstructionsBean)TableRowBean.createFromMap(oppInstructionsBeanClass==null?oppInstructionsBeanClass=classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OppInstructionsBean"):oppInstructionsBeanClass,mapValues);
  }

  /* ************************************************************************ */
  /* ***  Retrieval Functions  ****************************************** */
  /* ************************************************************************ */
  public String getExtension() {
    return extension;
  }
  public Long getInstr_appid() {
    return instr_appid;
  }
  public Long getInstructionid() {
    return instructionid;
  }
  public byte[] getInstructions() {
    return instructions;
  }
  public String getMimetype() {
    return mimetype;
  }

  /* ************************************************************************ */
  /* ***  Set Methods  ****************************************** */
  /* ************************************************************************ */
  public void setExtension(String newValue) {
    extension = newValue;
  }

  public void setInstr_appid(Long newValue) {
    instr_appid = newValue;
  }

  public void setInstructionid(Long newValue) {
    instructionid = newValue;
  }

  public void setInstructions(byte[] newValue) {
    instructions = newValue;
  }

  public void setMimetype(String newValue) {
    mimetype = newValue;
  }

  static Class oppInstructionsBeanClass;
  /** Resolves a class by name, turning a missing class into an error. */
    static Class classForName(String className) {
        try {
      return Class.forName(className);
  } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
