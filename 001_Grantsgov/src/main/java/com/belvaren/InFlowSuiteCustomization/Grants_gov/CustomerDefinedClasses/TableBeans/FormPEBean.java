package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormPEBean extends TableRowBean
{
    static Class formPEBeanClass;

    //
    // CONSTANTS
    //
    private static String dbTableName = "tformblobs";

    // here are column names as they are actually in DB
    private static List primaryKeyNames =
        Arrays.asList(new String[]{"formblobid"});
    private static String prefix = "fblob."; // this is prefix for variable names in HTML page

    private Long formblobid;
    private Long blobid_formid;
    private byte[] xfd;

    public FormPEBean()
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
        Class c = formPEBeanClass == null ?
            (formPEBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormPEBean")) :
            formPEBeanClass;
        return TableRowBean.query( c, queryString);
    }


    /**
     * standard query for all rows
     *
     */
    public static java.util.List queryForAll()
    {
        Class c = formPEBeanClass == null ?
            (formPEBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormPEBean")) :
            formPEBeanClass;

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
    public static FormPEBean createFromHttpRequestAttributes
        (HttpServletRequest request)
    {
        Class c = formPEBeanClass == null ?
            (formPEBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormPEBean")) :
            formPEBeanClass;
        return (FormPEBean)TableRowBean.createFromHttpRequestAttributes
            ( c, request);
    }





    /**
     * general query function
     * @return FormPEBean
     */
    public static FormPEBean queryForPEid( Long iPEID )
    {
        Class c = formPEBeanClass == null ?
            (formPEBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormPEBean")) :
            formPEBeanClass; // this is name of the class of object to be returned

        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(dbTableName);
        sb.append(" where ");
        sb.append("formblobid=");
        sb.append("'").append( iPEID ).append("'");

        List list = TableRowBean.query( c, sb.toString() );
        if( list != null && list.size() == 1)
        {
            return( (FormPEBean) list.get(0));
        }
        else
            return null;
    }


    /**
     * general query function
     * @return FormPEBean
     */
    public static FormPEBean queryForFormid( Long iFormid )
    {
        Class c = formPEBeanClass == null ?
            (formPEBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormPEBean")) :
            formPEBeanClass; // this is name of the class of object to be returned

        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(dbTableName);
        sb.append(" where ");
        sb.append("blobid_formid=");
        sb.append("'").append( iFormid ).append("'");

        List list = TableRowBean.query( c, sb.toString() );
        if( list != null && list.size() == 1)
        {
            return( (FormPEBean) list.get(0));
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
    public static FormPEBean createFromMap
        ( Map params )
    {
        Class c = formPEBeanClass == null ?
            (formPEBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormPEBean")) :
            formPEBeanClass;
        return (FormPEBean)createFromMap(c, params);
    }

    /**
     * @return Returns the blobid_formid.
     */
    public Long getBlobid_formid() {
        return blobid_formid;
    }

    /**
     * @param blobid_formid The blobid_formid to set.
     */
    public void setBlobid_formid(Long blobid_formid) {
        this.blobid_formid = blobid_formid;
    }

    /**
     * @return Returns the formblobid.
     */
    public Long getFormblobid() {
        return formblobid;
    }

    /**
     * @param formblobid The formblobid to set.
     */
    public void setFormblobid(Long formblobid) {
        this.formblobid = formblobid;
    }

    /**
     * @return Returns the xfd.
     */
    public byte[] getXfd() {
        return xfd;
    }

    /**
     * @param xfd The xfd to set.
     */
    public void setXfd(byte[] xfd) {
        this.xfd = xfd;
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
