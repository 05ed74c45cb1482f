/*
 * Maps rows of the tlkschema table to objects carrying a schema id, an owning form id and the
 * schema as a byte array. Each static factory resolves this class through the lazily cached
 * beanClass and hands it to the matching TableRowBean method, casting what comes back. Lookups by
 * schema id or form id accept only a single matching row and otherwise give null.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormSchemaBean extends TableRowBean
{

    private static String dbTableName = "tlkschema";
    /**
     * Fixed-size single list naming schemaid as the key; getPrimaryKeyNames returns this same
     * object to every caller.
     */
    private static List primaryKeyNames = Arrays.asList(new String[]{"schemaid"});
    private static String prefix = "fschema.";
    private Long schemaid;
    private Long schema_formid;
    private byte schemaform[];

    public FormSchemaBean()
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
     * beanClass is null only before the first factory call; the assignment inside the ternary
     * caches the loaded Class for all later ones.
     */
    public static List query(String query)     { return TableRowBean.query(beanClass == null ? (beanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormSchemaBean")) : beanClass, query); }
    public static List queryForAll(){ return query("select * from " + dbTableName); }
    public static FormSchemaBean createFromHttpRequestAttributes(HttpServletRequest request){return (FormSchemaBean)TableRowBean.createFromHttpRequestAttributes(beanClass == null ? (beanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormSchemaBean")) : beanClass, request);}
    public static FormSchemaBean queryForSchemaid(Long id)
     {  
     List l = query("select * from " + dbTableName + " where schemaid='" + id + "'");
     // Returns the bean only when the list has exactly one element; a null list, no rows or
     // duplicates all yield null.
     return (l != null && l.size() == 1) ? (FormSchemaBean)l.get(0) : null; }

    public static FormSchemaBean queryForFormid(Long id){
         List l = query("select * from " + dbTableName + " where schema_formid='" + id + "'");
         // A form with two schema rows gives null here, not either of them.
         return (l != null && l.size() == 1)?(FormSchemaBean)l.get(0):null;
     }


    public static FormSchemaBean createFromMap(Map m)  {  return (FormSchemaBean)TableRowBean.createFromMap(beanClass == null ? (beanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormSchemaBean")) : beanClass, m); }
	// default getters and setters
    public Long getSchema_formid() {
        return schema_formid;
    }

    public byte[] getSchemaform() {
        return schemaform;
    }

    public Long getSchemaid() {
        return schemaid;
    }

    public void setSchema_formid(Long schema_formid) {
        this.schema_formid = schema_formid;
    }

    /**
     * Stores the caller's array reference without copying, so later changes to that array show
     * through this bean.
     */
    public void setSchemaform(byte[] schemaform) {
        this.schemaform = schemaform;
    }

    public void setSchemaid(Long schemaid) {
        this.schemaid = schemaid;
    }
    static Class beanClass;
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so callers of the static factories
     * get an unchecked Error instead.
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
