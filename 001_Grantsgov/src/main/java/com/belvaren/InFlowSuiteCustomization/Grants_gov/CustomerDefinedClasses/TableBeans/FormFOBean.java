/*
 * Maps rows of tlkformatobjcts to beans, each holding a byte array of format objects linked to a
 * form through fob_formid, using the generic TableRowBean helpers. Static finders build SELECT
 * text from the shared table name and return one bean only when exactly one row matches.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormFOBean extends TableRowBean {
    /**
     * Unlike FormBean, this class has no setter, so every query uses this table name.
     */
    private static String dbTableName = "tlkformatobjcts";
    private static List primaryKeyNames = Arrays.asList(new String[]{"fobid"});
    private static String prefix = "fschema.";
    private Long fobid;
    private Long fob_formid;
    /**
     * The getter and setter return and store this same array reference without copying, so a
     * caller that changes the array changes the bean.
     */
    private byte [] formatobjects;
    
    
    public List getPrimaryKeyNames() {
        return FormFOBean.primaryKeyNames;
    }

    public String getDbTableName() {
        return FormFOBean.dbTableName;
    }

    /**
     * As in FormBean, the argument is the whole SQL statement, not a WHERE fragment.
     */
    public static List query(String whereclause) {
        return TableRowBean.query(FormFOBean.class, whereclause);
    }
    
    public static List queryForAll() {
        return TableRowBean.query(FormFOBean.class, "select * from " + FormFOBean.dbTableName);
    }
    public static FormFOBean createFromHttpRequestAttributes(HttpServletRequest req) {
        return (FormFOBean)TableRowBean.createFromHttpRequestAttributes(FormFOBean.class, req);
    }
    
    /**
     * Returns null for zero rows, several rows or a null list, and a null id is written as
     * fobid='null'.
     */
    public static FormFOBean queryForFOid(Long fobid) {
        String sql = "select * from " + FormFOBean.dbTableName + " where fobid='" + fobid + "'";
        List lst = TableRowBean.query(FormFOBean.class,sql);
        if (lst != null && lst.size() == 1) {
            return (FormFOBean)lst.get(0);
        }
        return null;
    }
        
    /**
     * Looks the row up by its owning form rather than its key, so a form with two format-object
     * rows gives null, just as a form with none does.
     */
    public static FormFOBean queryForFormid(Long formId) {
        String sql = "select * from " + FormFOBean.dbTableName + " where fob_formid='" + formId + "'";
        List lst = TableRowBean.query(FormFOBean.class,sql);
        if (lst != null && lst.size() == 1) {
            return (FormFOBean)lst.get(0);
        }
        return null;
    }
    
    /**
     * Hands the map to the generic factory along with this class and casts the result back to
     * FormFOBean.
     */
    public static FormFOBean createFromMap(Map map) {
        return (FormFOBean)TableRowBean.createFromMap(FormFOBean.class, map);
    }

    
    public Long getFob_formid() {
        return this.fob_formid;
    }
    public Long getFobid() {
        return this.fobid;
    }
    public byte [] getFormatobjects() {
            return this.formatobjects;
    }
    public void setFob_formid(Long fob_formId) {
        this.fob_formid = fob_formId;
    }
    public void setFobid(Long fobid) {
        this.fobid = fobid;
    }
    public void setFormatobjects(byte []  formatobjects) {
            this.formatobjects = formatobjects;
    }

}
