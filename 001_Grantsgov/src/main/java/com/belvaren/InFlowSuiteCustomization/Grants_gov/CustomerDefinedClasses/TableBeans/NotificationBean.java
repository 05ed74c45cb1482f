/*
 * Maps rows of the tnotification table to objects pairing an email address with a notification id
 * and an application id. Static methods resolve this class once into beanClass and hand it, with a
 * SQL string or a source map or request, to TableRowBean, casting the results. Lookup by
 * notification id keeps only a single-row result, while lookup by application id returns every
 * matching row.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class NotificationBean extends TableRowBean {

    private static String dbTableName = "tnotification";
    private static List primaryKeyNames = Arrays.asList(new String[]{"notificationid"});
    private static String prefix = "notification.";
    /**
     * Fields have no access modifier, so other classes in this package can read and write them
     * without the accessors.
     */
    Long notificationid;
    Long notification_appid;
    String emailaddress;

    
    @Override
    public List getPrimaryKeyNames() { return primaryKeyNames; }
    
    @Override
    public String getDbTableName() { return dbTableName; }

    /**
     * getters and setters
     */
    public String getEmailaddress() {
        return emailaddress;
    }

    public Long getNotification_appid() {
        return notification_appid;
    }

    public Long getNotificationid() {
        return notificationid;
    }

    public void setEmailaddress(String emailaddress) {
        this.emailaddress = emailaddress;
    }

    public void setNotification_appid(Long notification_appid) {
        this.notification_appid = notification_appid;
    }

    public void setNotificationid(Long notificationid) {
        this.notificationid = notificationid;
    }
    
    /**
     * The first call loads this class by name and stores it in beanClass; every later call reuses
     * the stored Class.
     */
    public static List query(String query)     { return TableRowBean.query(beanClass == null ? (beanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.NotificationBean")) : beanClass, query); }
    public static List queryForAll(){ return query("select * from " + dbTableName); }
    /**
     * Returns the whole list instead of one bean, since one application can own several
     * notification rows; the list from query is passed on unchanged.
     */
    public static List queryForApplicationId(Long id) { return query("select * from " + dbTableName + " where notification_appid=" + id); }
    public static NotificationBean createFromHttpRequestAttributes(HttpServletRequest request){return (NotificationBean)TableRowBean.createFromHttpRequestAttributes(beanClass == null ? (beanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.NotificationBean")) : beanClass, request);}
    public static NotificationBean queryForNotificationId(Long id)
     {  
     List l = query("select * from " + dbTableName + " where notificationid='" + id + "'");
     // A null list, no match or more than one match all give null.
     return (l != null && l.size() == 1) ? (NotificationBean)l.get(0) : null; }


    public static NotificationBean createFromMap(Map m)  {  return (NotificationBean)TableRowBean.createFromMap(beanClass == null ? (beanClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.NotificationBean")) : beanClass, m); }
    /**
     * Cached Class for this bean, set by the first static factory call and shared by all of them.
     */
    static Class beanClass;

    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error, keeping the
     * factory signatures free of throws clauses.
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
