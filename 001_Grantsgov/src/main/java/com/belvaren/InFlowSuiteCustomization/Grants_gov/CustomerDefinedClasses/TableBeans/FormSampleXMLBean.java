/*
 * Maps rows of the tlksamplexml table to objects holding a numeric id, an owning form id and the
 * sample XML as a byte array. Static lookups build a SQL string and pass it, with this class's
 * Class object, to TableRowBean.query, then cast the returned list elements to this type. The
 * Class object is loaded by name on first use and cached in beanClass, which every static factory
 * shares. Single-row lookups return null unless exactly one row comes back.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormSampleXMLBean extends TableRowBean {

    private static String dbTableName = "tlksamplexml";
    /**
     * One-element list naming xmlid as the key column; Arrays.asList makes it fixed-size, so add
     * or remove calls on it throw.
     */
    private static List primaryKeyNames = Arrays.asList(new String[]{"xmlid"});
    private static String prefix = "ifsxslt.";
    private Long xmlid;
    private Long xml_formid;
    private byte samplexml[];

    public FormSampleXMLBean() {
    }

    @Override
    public List getPrimaryKeyNames()
    {
        // Hands out the shared static list itself, so every instance returns the same object.
        return primaryKeyNames;
    }

    @Override
    public String getDbTableName()
    {
        return dbTableName;
    }
    
    /**
     * The ternary fills beanClass on the first call and reuses it afterwards; two threads racing
     * on that first call just both store the same Class.
     */
    public static List query(String query)     { return TableRowBean.query(beanClass == null ? (beanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormSampleXMLBean")) : beanClass, query); }
    public static List queryForAll(){ return query("select * from " + dbTableName); }
    public static FormSampleXMLBean createFromHttpRequestAttributes(HttpServletRequest request){return (FormSampleXMLBean)TableRowBean.createFromHttpRequestAttributes(beanClass == null ? (beanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormSampleXMLBean")) : beanClass, request);}
    public static FormSampleXMLBean queryForxmlid(Long id)
     {  
     List l = query("select * from " + dbTableName + " where xmlid='" + id + "'");
     // Null, zero rows or two or more rows all give null, so the caller cannot tell a missing row
     // from a duplicate.
     return (l != null && l.size() == 1) ? (FormSampleXMLBean)l.get(0) : null; }

    public static FormSampleXMLBean queryForFormid(Long id){
         List l = query("select * from " + dbTableName + " where xml_formid='" + id + "'");
         // Several sample rows sharing one form id also give null rather than the first match.
         return (l != null && l.size() == 1)?(FormSampleXMLBean)l.get(0):null;
     }


    public static FormSampleXMLBean createFromMap(Map m)  {  return (FormSampleXMLBean)TableRowBean.createFromMap(beanClass == null ? (beanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormSampleXMLBean")) : beanClass, m); }
    
    public byte[] getSamplexml() {
        return samplexml;
    }

    public void setSamplexml(byte[] samplexml) {
        this.samplexml = samplexml;
    }

    public Long getXml_formid() {
        return xml_formid;
    }

    public void setXml_formid(Long xml_formid) {
        this.xml_formid = xml_formid;
    }

    public Long getXmlid() {
        return xmlid;
    }

    public void setXmlid(Long xmlid) {
        this.xmlid = xmlid;
    }

    /**
     * Null until a static factory first runs, then holds this bean's Class for every later call.
     */
    static Class beanClass;
    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an Error, so the one-line
     * factories need no throws clause.
     */
    static Class loadClass(String className)
    {
        try
        {
      	return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
      	throw new NoClassDefFoundError(e.getMessage());
        }
    }
   
}
