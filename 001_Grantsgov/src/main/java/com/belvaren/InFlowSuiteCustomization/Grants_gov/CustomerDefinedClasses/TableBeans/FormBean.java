/*
 * Maps rows of the tlkforms table to beans holding a form's id, name, version, active flag,
 * description, XML root, owning agency and expiry date. Static finders build SELECT text and pass
 * it with this class to the TableRowBean query helper, and callers cast the returned elements to
 * FormBean. Every instance and every finder shares the static table name, key list and prefix, so
 * the static setters change them for all later queries. The finders for a template, an application
 * or a form family join through tpackages.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Because it implements FormInfo, equals can also match other FormInfo implementations, not only
 * FormBean.
 */
public class FormBean extends TableRowBean implements FormInfo {
    /**
     * The finders read this static, non-final field each time they build SQL, so setDbTableName
     * redirects all of them.
     */
    private static String dbTableName = "tlkforms";
    /**
     * There is a single key column, and Arrays.asList gives a fixed-size list, so callers of
     * getPrimaryKeyNames cannot add or remove entries.
     */
    private static List primaryKeyNames = Arrays.asList(new String[]{"formid"});
    private static String prefix = "form.";
    private Long formid;
    private String formname;
    private Integer active;
    private String version;
    private String description;
    private String xmlroot;
    private String owningagency;
    /**
     * The date is kept as a String, and nothing in this class parses it.
     */
    private String expdate;
    
    /**
     * When the other FormInfo has no id, name and version decide, so two unsaved forms with the
     * same name and version are equal. Otherwise the ids decide, and because that.getFormid() is
     * the receiver, a null id on this side just gives false.
     */
    public boolean equals(Object o) {
        boolean retval = false;
        if (o == null) return retval;
        if (o instanceof FormInfo) {
            FormInfo that = (FormInfo)o;
            if (that.getFormid() == null)
                return same(this.getFormname(), that.getFormname()) && same(this.getVersion(), that.getVersion());
            else
                return that.getFormid().equals(this.getFormid());
        } else if (o instanceof Number) {
            // Number.equals needs the same boxed type: Long 5 matches a formid of 5, but Integer 5
            // does not.
            return ((Number)o).equals(this.getFormid());
        }
        return retval;
    }

    public int hashCode() {
        // equality may rest on the id or on name and version, so only a shared hash stays consistent with equals
        return 0;
    }

    /**
     * Null-tolerant equality: two nulls match, and a single null does not.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
    
    /**
     * A name of Budget with version 1.1 gives "Budget-V1.1", and a null part prints as "null".
     */
    public String toString() {
        return this.getFormname() + "-V" + this.getVersion() ;
    }

    public List getPrimaryKeyNames() {
        return FormBean.primaryKeyNames;
    }

    public String getDbTableName() {
        return FormBean.dbTableName;
    }

    public static FormInfo createFromHttpRequestAttributes(HttpServletRequest req) {
        return (FormInfo)TableRowBean.createFromHttpRequestAttributes(FormBean.class, req);
    }
    
    /**
     * The argument is used as the whole SQL statement, not only a WHERE clause. queryByWhere is
     * the method that adds the SELECT prefix.
     */
    public static List query(String whereclause) {
        return TableRowBean.query(FormBean.class,whereclause);        
    }
    
    public static List queryForAll() {
        return TableRowBean.query(FormBean.class,"select * from " + FormBean.dbTableName);        
    }
    
    /**
     * The caller gives the text after WHERE, so "active=1" becomes select * from tlkforms where
     * active=1.
     */
    public static List queryByWhere(String whereclause) {
        return TableRowBean.query(FormBean.class,"select * from " + FormBean.dbTableName + " where " + whereclause );        
    }
    
    /**
     * Gives a bean only when exactly one row comes back, and null for zero rows, several rows or a
     * null list. The id is quoted as a string literal, so a null id becomes formid='null'.
     */
    public static FormBean queryForFormId(Long formid) {
        String sql = "select * from " + FormBean.dbTableName + " where formid='" + formid + "'";
        List lst = TableRowBean.query(FormBean.class,sql);
        if (lst != null && lst.size() == 1) {
            return (FormBean)lst.get(0);
        }
        return null;
    }
    
    /**
     * Apostrophes in the name and version are escaped before quoting. As with queryForFormId, two
     * rows with the same name and version give null, the same as no row.
     */
    public static FormBean queryByFormNameVersion(String formname,String version) {
        System.out.println("Query for formName=" + formname + " version=" + version);
        String sql = "select * from " + FormBean.dbTableName + " where formname='" + JDBC.escapeApostrophes(formname) + "' and version='" + JDBC.escapeApostrophes(version) + "'";
        List lst = TableRowBean.query(FormBean.class,sql);
        if (lst != null && lst.size() == 1) {
            return (FormBean)lst.get(0);
        }
        return null;
    }


    
    /**
     * Joins tlkforms to tpackages on pack_formid, keeps the package rows for this template, and
     * sorts by tpackages.ordernum so forms come back in package order.
     */
    public static List queryForFormListByTemplateId(Long templateid) {
        String sql = "select " + FormBean.dbTableName + ".* from " + FormBean.dbTableName + ",tpackages "
                    + "where " + "tpackages.pack_templateid='" + templateid + "' and "
                    + "tpackages.pack_formid=" + FormBean.dbTableName + ".formid "
                    + "order by " + "tpackages.ordernum";
        return TableRowBean.query(FormBean.class, sql);
    }
    
    /**
     * Same join with an extra filter on tpackages.required, written as '1' for true and '0' for
     * false.
     */
    public static List queryForFormListByTemplateId(Long templateid, boolean required) {
        String sql = "select " + FormBean.dbTableName + ".* from " + FormBean.dbTableName + ",tpackages "
                    + "where " + "tpackages.pack_templateid='" + templateid + "' and "
                    + "tpackages.pack_formid=" + FormBean.dbTableName + ".formid and "
                    + "tpackages.required='" + (required?"1":"0") + "' "
                    + "order by " + "tpackages.ordernum";
        return TableRowBean.query(FormBean.class, sql);
    }
    
    /**
     * Same as the template variant, but it filters on pack_applicationid.
     */
    public static List queryForFormListByApplicationId(Long applicationid) {
        String sql = "select " + FormBean.dbTableName + ".* from " + FormBean.dbTableName + ",tpackages "
                    + "where " + "tpackages.pack_applicationid='" + applicationid + "' and "
                    + "tpackages.pack_formid=" + FormBean.dbTableName + ".formid "
                    + "order by " + "tpackages.ordernum";
        return TableRowBean.query(FormBean.class, sql);
    }
    
    public static List queryForFormListByApplicationId(Long applicationid, boolean required) {
        String sql = "select " + FormBean.dbTableName + ".* from " + FormBean.dbTableName + ",tpackages "
                    + "where " + "tpackages.pack_applicationid='" + applicationid + "' and "
                    + "tpackages.pack_formid=" + FormBean.dbTableName + ".formid and "
                    + "tpackages.required='" + (required?"1":"0") + "' "
                    + "order by " + "tpackages.ordernum";
        return TableRowBean.query(FormBean.class, sql);
    }

    /**
     * Only family rows with no template (pack_templateid IS NULL) count. The required flag is
     * written as its number, so 1 gives required='1'. Rows are sorted by form description, not
     * ordernum.
     */
    public static List queryFormFormListByFormFamilyId(Long familyid,int required)
    {   System.out.println("test1****fId= "+familyid+"status "+required);
        String sql = "select " + FormBean.dbTableName + ".* from " + FormBean.dbTableName + ",tpackages "
                    + "where " + "tpackages.pack_templateid IS NULL and "
                    + "tpackages.pack_formfamilyid='" + familyid + "' and "
                    + "tpackages.pack_formid=" + FormBean.dbTableName + ".formid and "
                    + "tpackages.required='" + (required) + "' "
                    + "order by " + FormBean.dbTableName + ".description";
        return TableRowBean.query(FormBean.class, sql);
    }

    /**
     * Hands the map to the generic factory along with this class and casts the result to FormInfo.
     */
    public static FormInfo createFromMap(Map map) {
        return (FormInfo)TableRowBean.createFromMap(FormBean.class, map);
    }
    public static String getPrefix() {
        return FormBean.prefix;
    }
    public Integer getActive() {
        return this.active;
    }
    public Long getFormid() {
        return this.formid;
    }
    public String getFormname() {
        return this.formname;
    }
    public String getVersion() {
        return this.version;
    }
    
    /**
     * This is static, so it changes the table for every FormBean and every later finder call.
     */
    public static void setDbTableName(String dbTableName) {
        FormBean.dbTableName = dbTableName;
    }
    public static void setPrefix(String prefix) {
        FormBean.prefix = prefix;
    }
    public void setActive(Integer active) {
        this.active = active;
    }
    public void setFormid(Long formid) {
        this.formid = formid;
    }
    public void setFormname(String formname) {
        this.formname = formname;
    }
    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getXmlroot() {
        return xmlroot;
    }

    public void setXmlroot(String xmlroot) {
        this.xmlroot = xmlroot;
    }

    public String getExpdate() {
        return expdate;
    }

    public void setExpdate(String expdate) {
        this.expdate = expdate;
    }

    public String getOwningagency() {
        return owningagency;
    }

    public void setOwningagency(String owningagency) {
        this.owningagency = owningagency;
    }
}
