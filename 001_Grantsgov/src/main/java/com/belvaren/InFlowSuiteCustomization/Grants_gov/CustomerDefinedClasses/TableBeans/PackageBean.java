/*
 * Maps rows of the tpackages table to PackageBean objects. Static helpers build SQL select
 * strings, load this class's Class object into packageBeanClass on first use, and pass both to the
 * superclass's generic query, request and map factories, which return beans of this type. Instance
 * getters and setters carry the column values, and required is stored as an Integer 1 or 0 but can
 * be read or written as a boolean. dbTableName and prefix are static and settable, so changing
 * either affects every PackageBean caller at once.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class PackageBean extends TableRowBean
{
   private static String dbTableName = "tpackages";
   /**
    * The single key column, packageid, is returned unchanged by getPrimaryKeyNames for every
    * instance.
    */
   private static List primaryKeyNames = Arrays.asList(new String[] {"packageid"});
   private static String prefix = "pack.";

   private Long packageid;
   private Long pack_templateid;
   private Long pack_formid;
   private Long pack_applicationid;
   private Integer required;
   private Long exception;
   private String notes;
   private Long pack_formfamilyid;
   private Long ordernum;

   /**
    * Shared constants that encode the required flag; requiredValue and requiredEquals use only
    * these two values.
    */
   private static final Integer one = new Integer(1);
   private static final Integer zero = new Integer(0);
   /**
    * The leading and trailing spaces let this be concatenated straight after a where condition
    * without adding a separator.
    */
   private static final String orderBy = " order by ordernum ";

   public List getPrimaryKeyNames()
   {
      return primaryKeyNames;
   }

   public String getDbTableName()
   {
      return dbTableName;
   }

   public static PackageBean createFromHttpRequestAttributes(HttpServletRequest request)
   {
      // packageBeanClass starts null, so each static entry point loads and caches it before
      // handing it to the superclass call.
      if (packageBeanClass == null)
         packageBeanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.PackageBean");
      return (PackageBean) createFromHttpRequestAttributes(packageBeanClass, request);
   }

   public static List query(String queryString)
   {
      if (packageBeanClass == null)
         packageBeanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.PackageBean");
      return query(packageBeanClass, queryString);
   }

   public static List queryForAll()
   {
      if (packageBeanClass == null)
         packageBeanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.PackageBean");
      // Unlike the id lookups below, this selects every row with no order clause, so row order is
      // whatever the database returns.
      return query(packageBeanClass,
                   "select * from " + dbTableName);
   }

   /**
    * Returns a bean only when the query yields exactly one row; a null result, no rows or several
    * rows all give null. For packageid 7 the SQL is "select * from tpackages where packageid=7
    * order by ordernum ", with the number unquoted.
    */
   public static PackageBean queryForPackageId(Long packageid)
   {
      List queryResult = query(packageBeanClass == null ? (packageBeanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.PackageBean")) : packageBeanClass,
                               "select * from " + dbTableName + " where packageid=" + packageid + orderBy);
      if ((queryResult == null) || (queryResult.size() != 1))
      {
         return null;
      } else
      {
         return (PackageBean) queryResult.get(0);
      }
   }
   

   /**
    * This and the next two lookups write the table name tpackages directly instead of using
    * dbTableName, so setDbTableName does not change them. For applicationid 5 the SQL ends "where
    * pack_applicationid='5' order by ordernum ", and the rows come back as a list sorted by
    * ordernum.
    */
   public static List queryForApplicationId(Long applicationid)
   {
      return query("select * from tpackages where pack_applicationid='" + applicationid + "'" + orderBy);
   }

   public static List queryForTemplateId(Long templateid)
   {
      return query("select * from tpackages where pack_templateid='" + templateid + "'" + orderBy);
   }

   public static List queryByFormFamilyId(Long pack_formfamilyid)
   {
     return query("select * from tpackages where pack_formfamilyid='" + pack_formfamilyid + "'" + orderBy);
   }
   

   public static PackageBean createFromMap(Map hashMap)
   {
      if (packageBeanClass == null)
         packageBeanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.PackageBean");
      return (PackageBean) createFromMap(packageBeanClass, hashMap);
   }

   public static String getPrefix()
   {
      return prefix;
   }

   public Long getException()
   {
      return exception;
   }

   public String getNotes()
   {
      return notes;
   }

   public Long getPack_applicationid()
   {
      return pack_applicationid;
   }

   public Long getPack_formid()
   {
      return pack_formid;
   }

   public Long getPack_templateid()
   {
      return pack_templateid;
   }

   public Long getPackageid()
   {
      return packageid;
   }

   public Integer getRequired()
   {
      return required;
   }

   /**
    * True only when required equals 1; a null field or any other number gives false.
    */
   public boolean requiredValue()
   {
      return one.equals(required);
   }

   /**
    * Replaces the table name for all instances, affecting getDbTableName, queryForAll and
    * queryForPackageId.
    */
   public static void setDbTableName(String dbTableName)
   {
      PackageBean.dbTableName = dbTableName;
   }

   public static void setPrefix(String prefix)
   {
      PackageBean.prefix = prefix;
   }

   public void setException(Long exception)
   {
      this.exception = exception;
   }

   public void setNotes(String notes)
   {
      this.notes = notes;
   }

   public void setPack_applicationid(Long pack_applicationid)
   {
      this.pack_applicationid = pack_applicationid;
   }

   public void setPack_formid(Long pack_formid)
   {
      this.pack_formid = pack_formid;
   }

   public void setPack_templateid(Long pack_templateid)
   {
      this.pack_templateid = pack_templateid;
   }

   public void setPackageid(Long packageid)
   {
      this.packageid = packageid;
   }

   public void setRequired(Integer required)
   {
      this.required = required;
   }

   /**
    * Always stores one of the two shared constants, so after this call required is never null.
    */
   public void requiredEquals(boolean required)
   {
      if (required)
      {
         this.required = one;
      } else
      {
         this.required = zero;
      }
   }

   public Long getOrdernum()
   {
      return ordernum;
   }

   public Long getPack_formfamilyid()
   {
      return pack_formfamilyid;
   }

   public void setOrdernum(Long ordernum)
   {
      this.ordernum = ordernum;
   }

   public void setPack_formfamilyid(Long pack_formfamilyid)
   {
      this.pack_formfamilyid = pack_formfamilyid;
   }
   
   public static void main(String[] args)
   {

   }
   /**
    * Package-visible cache of this class's Class object, null until the first static helper runs.
    */
   static Class packageBeanClass;
   
   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the static helpers
    * need no throws clause.
    */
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
