/*
 * Maps rows of the tlktemplates table to TemplateBean objects, with the same pattern of static SQL
 * helpers feeding the superclass's generic query and factory methods through a lazily loaded Class
 * object. Beans hold an id, a name and an owning agency. equals and toString give the bean an
 * identity based mainly on templateid, and queryForAll returns templates sorted by name.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class TemplateBean extends TableRowBean
{
   private static String dbTableName = "tlktemplates";
   private static List primaryKeyNames = Arrays.asList(new String[] {"templateid"});
   private static String prefix = "ptemp.";

   private Long templateid;
   private String templatename;
   private String owningagency;

   /**
    * The branch is chosen by the argument's id, not this bean's: if the argument has no id the
    * names are compared, null-safely; otherwise its id must equal this id. So an argument with id
    * 4 equals a bean with id 4 whatever their names. For a Number argument, the argument's own
    * equals is used, so a Long 4 matches id 4 but an Integer 4 does not.
    */
   public boolean equals(Object t)
   {
      if (t == null)
      {
         return false;
      } else if (t instanceof TemplateBean)
      {
         TemplateBean ft = (TemplateBean) t;
         if (ft.getTemplateid() == null)
         {
            return getTemplatename() == null ? ft.getTemplatename() == null : getTemplatename().equals(ft.getTemplatename());
         } else
         {
            return ft.getTemplateid().equals(getTemplateid());
         }
      } else if (t instanceof java.lang.Number)
      {
         return ((java.lang.Number) t).equals(getTemplateid());
      } else
      {
         return false;
      }
   }

   /**
    * For id 3, name X and no owner this gives id=3 name="X"; the name part is always present and
    * prints as "null" when unset.
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      if (getTemplateid() != null)
      {
         sb.append("id="+getTemplateid()+" ");
      }
      sb.append("name=\"" + getTemplatename() + "\"");
      if (getOwningagency()!=null)
        sb.append(" owner="+getOwningagency());
      return sb.toString();
   }

   public List getPrimaryKeyNames()
   {
      return primaryKeyNames;
   }

   public String getDbTableName()
   {
      return dbTableName;
   }

   public static TemplateBean createFromHttpRequestAttributes(HttpServletRequest request)
   {
      if (templateBeanClass == null)
         templateBeanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.TemplateBean");
      return (TemplateBean) createFromHttpRequestAttributes(templateBeanClass, request);
   }

   public static List query(String queryString)
   {
      if (templateBeanClass == null)
         templateBeanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.TemplateBean");
      return query(templateBeanClass, queryString);
   }

   public static List queryForAll()
   {
      if (templateBeanClass == null)
         templateBeanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.TemplateBean");
      return query(templateBeanClass,
                   "select * from " + dbTableName + " order by templatename");
   }

   /**
    * The id is quoted in the SQL; exactly one matching row returns that bean, and any other result
    * count returns null.
    */
   public static TemplateBean queryForTemplateId(Long templateid)
   {
     List queryResult = query(templateBeanClass == null ? (templateBeanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.TemplateBean")) : templateBeanClass,
                              "select * from " + dbTableName + " where templateid='" + templateid + "'");
      if ((queryResult == null) || (queryResult.size() != 1))
      {
         return null;
      } else
      {
         return (TemplateBean) queryResult.get(0);
      }
   }

   /**
    * whereClause is appended verbatim after " where ", so the caller supplies the whole condition,
    * such as templatename='X'.
    */
   public static List queryByWhere(String whereClause)
   {
      if (templateBeanClass == null)
         templateBeanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.TemplateBean");
      return query(templateBeanClass,
                   "select * from " + dbTableName + " where " + whereClause);
   }
   
   public static TemplateBean createFromMap(Map hashMap)
   {
      if (templateBeanClass == null)
         templateBeanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.TemplateBean");
      return (TemplateBean) createFromMap(templateBeanClass, hashMap);
   }

   public Long getTemplateid()
   {
      return templateid;
   }

   public String getTemplatename()
   {
      return templatename;
   }

   public void setTemplateid(Long templateid)
   {
      this.templateid = templateid;
   }

   public void setTemplatename(String templatename)
   {
      this.templatename = templatename;
   }
   /**
    * Cache of this class's Class object, filled by loadClass on the first static helper call.
    */
   static Class templateBeanClass;
   
   public String getOwningagency()
   {
      return owningagency;
   }
   
   public void setOwningagency(String owningagency)
   {
      this.owningagency = owningagency;
   }

   
   static Class loadClass(String className)
   {
     try
     {
       return Class.forName(className);
     }
     catch (ClassNotFoundException e)
     {
       throw new java.lang.NoClassDefFoundError(e.getMessage());
     }
   }

}
