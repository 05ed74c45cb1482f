package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormIFSBean extends TableRowBean
{
    static Class formIFSBeanClass;

    //
    // CONSTANTS
    //
    private static String dbTableName = "tlkifsxslt";

    // here are column names as they are actually in DB
    private static List primaryKeyNames =
        Arrays.asList(new String[]{"xsltid"});
    private static String prefix = "ifsxslt."; // this is prefix for variable names in HTML page

    private Long xsltid;
    private Long xslt_formid;
    private byte[] xslt;

    public FormIFSBean()
    {
    }



    public List getPrimaryKeyNames()
    {
        return primaryKeyNames;
    }

    public String getDbTableName()
    {
        return dbTableName;
    }




    /**
     * general DB query
     *
     */
    public static java.util.List query
        (String queryString)
    {
        Class c = formIFSBeanClass == null ?
            (formIFSBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormIFSBean")) :
            formIFSBeanClass;
        return TableRowBean.query( c, queryString);
    }


    /**
     * standard query for all rows
     *
     */
    public static java.util.List queryForAll()
    {
        Class c = formIFSBeanClass == null ?
            (formIFSBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormIFSBean")) :
            formIFSBeanClass;

        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(dbTableName);
        return TableRowBean.query( c, sb.toString() );
    }



    /**
     * This static method populates attributes of a newly created object
     * of this class with values coming from HTTP request. Attribute names
     * start with prefix.
     *
     * @param HttpServletRequest The HTTP request with data to be analyzed
     */
    public static FormIFSBean createFromHttpRequestAttributes
        (HttpServletRequest request)
    {
        Class c = formIFSBeanClass == null ?
            (formIFSBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormIFSBean")) :
            formIFSBeanClass;
        return (FormIFSBean)TableRowBean.createFromHttpRequestAttributes
            ( c, request);
    }





    /**
     * general query function
     * @return FormIFSBean
     */
    public static FormIFSBean queryForXsltid( Long iXSLTID )
    {
        Class c = formIFSBeanClass == null ?
            (formIFSBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormIFSBean")) :
            formIFSBeanClass; // this is name of the class of object to be returned

        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(dbTableName);
        sb.append(" where ");
        sb.append("xsltid=");
        sb.append("'").append(iXSLTID).append("'");

        List list = TableRowBean.query( c, sb.toString() );
        if( list != null && list.size() == 1)
        {
            return( (FormIFSBean) list.get(0));
        }
        else
            return null;
    }


    /**
     * general query function
     * @return FormIFSBean
     */
    public static FormIFSBean queryForFormid( Long iFormid )
    {
        Class c = formIFSBeanClass == null ?
            (formIFSBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormIFSBean")) :
            formIFSBeanClass; // this is name of the class of object to be returned

        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(dbTableName);
        sb.append(" where ");
        sb.append("xslt_formid=");
        sb.append("'").append(iFormid).append("'");

        List list = TableRowBean.query( c, sb.toString() );
        if( list != null && list.size() == 1)
        {
            return( (FormIFSBean) list.get(0));
        }
        else
            return null;
    }


    /**
     * This static method creates an object of this class and populates
     * attributes of it with the values of the map passed.
     *
     * @return Object of this class
     */
    public static FormIFSBean createFromMap
        ( Map params )
    {
        Class c = formIFSBeanClass == null ?
            (formIFSBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormIFSBean")) :
            formIFSBeanClass;
        return (FormIFSBean)createFromMap(c, params);
    }

    /**
     * @return Returns the xslt
     */
    public byte[] getXslt() {
        return xslt;
    }

    /**
     * @param xslt The xslt to set.
     */
    public void setXslt(byte[] xslt) {
        this.xslt = xslt;
    }

    /**
     * @return Returns the xslt_formid
     */
    public Long getXslt_formid() {
        return xslt_formid;
    }

    /**
     * @param xslt_formid The xslt_formid to set.
     */
    public void setXslt_formid(Long xslt_formid) {
        this.xslt_formid = xslt_formid;
    }

    /**
     * @return Returns the xsltid
     */
    public Long getXsltid() {
        return xsltid;
    }

    /**
     * @param xsltid The xsltid to set.
     */
    public void setXsltid(Long xsltid) {
        this.xsltid = xsltid;
    }

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
