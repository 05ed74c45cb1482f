/*
 * Maps rows of the tcoverblobs table to objects holding a cover blob id, an application id and the
 * cover page as a byte array. Static factories load this class by name once, cache it in
 * beanClass, and pass it to TableRowBean along with a SQL string, a map or a request, casting the
 * results back. Both lookups, by blob id and by application id, return a bean only when exactly
 * one row matches. The accessors expose the fields directly, including the byte array.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class OppCoverBean extends TableRowBean {

    private static String dbTableName = "tcoverblobs";
    /**
     * Fixed-size list naming coverblobid as the only key column, shared by every instance through
     * getPrimaryKeyNames.
     */
    private static List primaryKeyNames = Arrays.asList(new String[]{"coverblobid"});
    private static String prefix = "cover.";
    private Long coverblobid;
    private Long coverid_appid;
    private byte app_cover_page[];

    public OppCoverBean() {
    }

    @Override
    public List getPrimaryKeyNames()
    {
        return primaryKeyNames;
    }

    @Override
    public String getDbTableName()
    {
        return dbTableName;
    }
    
    /**
     * The ternary loads the Class on the first call and keeps it in beanClass, so later calls skip
     * Class.forName.
     */
    public static List query(String query)     { return TableRowBean.query(beanClass == null ? (beanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OppCoverBean")) : beanClass, query); }
    public static List queryForAll(){ return query("select * from " + dbTableName); }
    public static OppCoverBean createFromHttpRequestAttributes(HttpServletRequest request){return (OppCoverBean)TableRowBean.createFromHttpRequestAttributes(beanClass == null ? (beanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OppCoverBean")) : beanClass, request);}
    public static OppCoverBean queryForCoverblobid(Long id)
     {  
     List l = query("select * from " + dbTableName + " where coverblobid='" + id + "'");
     // Null, an empty list or two or more rows all make this return null.
     return (l != null && l.size() == 1) ? (OppCoverBean)l.get(0) : null; }

    public static OppCoverBean queryForApplicationid(Long id){
         List l = query("select * from " + dbTableName + " where coverid_appid='" + id + "'");
         // An application with two cover rows gets null here, so callers cannot tell that from
         // having no cover.
         return (l != null && l.size() == 1)?(OppCoverBean)l.get(0):null;
     }


    public static OppCoverBean createFromMap(Map m)  {  return (OppCoverBean)TableRowBean.createFromMap(beanClass == null ? (beanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OppCoverBean")) : beanClass, m); }
	// default getters and setters

    public Long getCoverid_appid() {
        return coverid_appid;
    }

    public Long getCoverblobid() {
        return coverblobid;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes this bean's cover
     * bytes.
     */
    public byte[] getApp_cover_page() {
        return app_cover_page;
    }

    public void setCoverid_appid(Long coverid_appid) {
        this.coverid_appid = coverid_appid;
    }

    public void setCoverblobid(Long coverblobid) {
        this.coverblobid = coverblobid;
    }

    /**
     * Keeps the passed array reference without copying, so later edits to it show through this
     * bean.
     */
    public void setApp_cover_page(byte[] app_cover_page) {
        this.app_cover_page = app_cover_page;
    }
    /**
     * Null until a static factory first resolves this bean's Class, then reused by all of them.
     */
    static Class beanClass;

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError so the one-line factories can call
     * it without handling a checked exception.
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
