package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
*
* Bean class that represents one record of the tlkformfamily table.
*
*/
public class FormFamilyBean extends TableRowBean
{
    static Class formFamilyBeanClass;

    //
    // CONSTANTS
    //
    private static String dbTableName = "tlkformfamily";

    // here are column names as they are actually in DB
    private static List primaryKeyNames =
        Arrays.asList(new String[]{"formfamilyid"});
    private static String
        prefix = "ptemp."; // this is prefix for variable names in HTML page


    private Long formfamilyid;
    private String formfamilyname;
    private String familyowningagency;

    public FormFamilyBean()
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
     * This static method populates attributes of a newly created object
     * of this class with values coming from HTTP request. Attribute names
     * start with prefix.
     *
     * @param HttpServletRequest The HTTP request with data to be analyzed
     */
    public static FormFamilyBean createFromHttpRequestAttributes
        (HttpServletRequest request)
    {
        Class c = formFamilyBeanClass == null ?
            (formFamilyBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormFamilyBean")) :
            formFamilyBeanClass;
        return (FormFamilyBean)TableRowBean.createFromHttpRequestAttributes
            ( c, request);
    }



    /**
     * general DB query
     *
     */
    public static java.util.List query
        (String queryString)
    {
        Class c = formFamilyBeanClass == null ?
            (formFamilyBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormFamilyBean")) :
            formFamilyBeanClass;
        return TableRowBean.query( c, queryString);
    }


    /**
     * standard query for all rows
     *
     */
    public static java.util.List queryForAll()
    {
        Class c = formFamilyBeanClass == null ?
            (formFamilyBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormFamilyBean")) :
            formFamilyBeanClass;

        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(dbTableName);
		sb.append(" order by formfamilyname");
        return TableRowBean.query( c, sb.toString() );
    }

    /**
     * standard query for form family by id
     * @return FormFamilyBean, or null unless exactly one row matches
     */
    public static FormFamilyBean queryForFormFamiyId( Long formfamilyid )
    {
        Class c = formFamilyBeanClass == null ?
            (formFamilyBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormFamilyBean")) :
            formFamilyBeanClass;

        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(dbTableName);
        sb.append(" where ");
        sb.append("formfamilyid=");
        sb.append("'").append(formfamilyid).append("'");

        List list = TableRowBean.query( c, sb.toString() );
        if( list != null && list.size() == 1)
        {
            return( (FormFamilyBean) list.get(0));
        }
        else
            return null;
    }



    /**
     * standard query for form families by template id
     * @return FormFamilyBean
     */
    public static FormFamilyBean queryForFormFamilyByTemplateId( Long templateid )
    {
        String
            sb1 = " SELECT distinct ff.formfamilyid, ff.formfamilyname, ff.familyowningagency ",
            sb2 = " FROM tlkformfamily ff, tpackages pack ",
            sb3 = new StringBuffer().append(" WHERE ")
				.append(" pack.pack_formfamilyid = ff.formfamilyid ").toString();
        sb3 = new StringBuffer().append( sb3 ).append(" AND  ")
		.append(" pack.pack_templateid = ").append( templateid ).append(" ").toString();
        Class c = formFamilyBeanClass == null ?
            (formFamilyBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormFamilyBean")) :
            formFamilyBeanClass;


        List list = TableRowBean.query( c, new StringBuffer().append( sb1 ).append( sb2 ).append( sb3 ).toString() );
        if( list == null || list.size() == 0 )
        {
            return null;
        }
		else
		{
            return( (FormFamilyBean) list.get(0));
		}
	}


    /**
     * general query for any other field
     * @return List of queried objects
     */
    public static List queryByWhere( String where )
    {
        Class c = formFamilyBeanClass == null ?
            (formFamilyBeanClass =
            loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormFamilyBean")) :
            formFamilyBeanClass;

        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
        sb.append(dbTableName);
        sb.append(" where ");
        sb.append(where);

        return TableRowBean.query( c, sb.toString() );
    }


    /**
     * This static method creates an object of this class and populates
     * attributes of it with the values of the map passed.
     *
     * @return Object of this class
     */
    public static FormFamilyBean createFromMap
        ( Map params )
    {
        Class c = formFamilyBeanClass == null ?
            (formFamilyBeanClass =
            loadClass(
            "com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormFamilyBean")) :
            formFamilyBeanClass;
        return (FormFamilyBean)createFromMap(c, params);
    }

    /*
     * Returns Long
     *
     */
    public Long getFormfamilyid() {
        return formfamilyid;
    }

    /*
     * @param Long
     *
     */
    public void setFormfamilyid(Long formfamilyid) {
        this.formfamilyid = formfamilyid;
    }

    /*
     * Returns String
     *
     */
    public String getFormfamilyname() {
        return formfamilyname;
    }

    /*
     * @param String
     *
     */
    public void setFormfamilyname(String formfamilyname) {
        this.formfamilyname = formfamilyname;
    }

    /*
     * Returns String
     *
     */
    public String getFamilyowningagency() {
        return familyowningagency;
    }

    /*
     * @param String
     *
     */
    public void setFamilyowningagency(String familyowningagency) {
        this.familyowningagency = familyowningagency;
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
