/*
 * Supplies JavaBeans introspection metadata for the GGHtmlMessage class, which it loads by name
 * through classForName and caches in static fields shared by every method. getPropertyDescriptors
 * assembles thirteen String-typed properties, each from its own builder. A builder first asks
 * getMethod for an exact public getter and a setter taking one String; if that fails it uses
 * findMethod, which matches by name and parameter count. If creating the descriptor from those
 * methods throws, it falls back to the PropertyDescriptor constructor that derives accessor names
 * itself. Builder failures go to handleException and end as null. Events and methods are declared
 * empty, and the superclass's BeanInfo is offered as additional info.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
 * Methods not overridden here keep SimpleBeanInfo's null results, which tell the Introspector to
 * fall back to reflection for that aspect.
 */
public class GGHtmlMessageBeanInfo extends SimpleBeanInfo
{
/**
 * Lazily filled by getBeanClass or getBeanDescriptor on first use; stays null until then, so reads
 * go through those methods rather than this field.
 */
static Class ggHtmlMessageClass;
/**
 * Cached java.lang.String class used as the single parameter type when looking up each setter;
 * each builder fills it on first need.
 */
static Class stringClass;

/* Static method to find a public method of the given class by name and
* parameter count.
* This method is used in particular in cases where Class.getMethod() is unable * to find the method based upon the given parameter/argument types. This method * though can only find public methods.
* Returns null if the method cannot be found. */
public static Method findMethod(Class cls, String methodName, int parameterCount)
{ try
{ Method methList[] = cls.getMethods();
// Scans the public methods, inherited ones included, in the order getMethods gives them; that
// order is unspecified, so with overloads of equal arity the one picked is arbitrary.
for (int i = 0; i < methList.length; i++)
{ Method meth = methList[i];
Class params[] = meth.getParameterTypes();
// Only the name and count are compared, not the types; for "setDateTime" with count 1, a
// setDateTime taking a Date would match as well as one taking a String.
if (params.length == parameterCount && meth.getName().equals(methodName))
{ return meth; } }
} catch (Throwable th)
{}
// Reached when no method matches or when reflection threw; the caller then passes null on to
// PropertyDescriptor.
return null;
}

/** * Gets the bean's BeanInfo objects. * * @return An array of BeanInfo objects describing * the Superclass of bean. May return a null array.
*/
public BeanInfo[] getAdditionalBeanInfo()
{ Class superClass = null;
// getBeanDescriptor can return null, so the chained call above may throw a NullPointerException;
// that is caught and turned into a null result.
BeanInfo superBeanInfo = null;
// Superclass for bean.
try
{ superClass = getBeanDescriptor().getBeanClass().getSuperclass();
} catch (Throwable th)
{ return null; }
// Only IntrospectionException is caught here; superBeanInfo then stays null and the method returns
// null.
try
{ superBeanInfo = Introspector.getBeanInfo(superClass);
} catch (IntrospectionException ex)
{}
// Wraps the superclass's BeanInfo as the only entry, so the Introspector merges the superclass's
// features with those declared here.
if (superBeanInfo != null)
{ BeanInfo[] superList = new BeanInfo[1];
superList[0] = superBeanInfo;
return superList;
}
return null; }
/**
 * Loads the class on the first call only; if it is absent, the NoClassDefFoundError from
 * classForName propagates to the caller.
 */
public static Class getBeanClass()
{ if (ggHtmlMessageClass == null)
{ ggHtmlMessageClass = classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGHtmlMessage"); }
return ggHtmlMessageClass;
}
/**
 * Returns the name as a literal, so it works without loading the class.
 */
public static String getBeanClassName()
{ return "com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGHtmlMessage"; }
/** * @return The BeanDescriptor provides global information about a "bean", * including its Java class, its displayName, etc.
*/
public BeanDescriptor getBeanDescriptor()
{ BeanDescriptor beanDescriptor = null;
// The ternary both caches and reuses ggHtmlMessageClass; if loading fails, the error is swallowed
// and null is returned.
try
{ beanDescriptor = new BeanDescriptor(ggHtmlMessageClass != null ? ggHtmlMessageClass :
(ggHtmlMessageClass = classForName("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGHtmlMessage")));
} catch (Throwable th)
{}
return beanDescriptor;
}

/** * @return the PropertyDescriptors */
public PropertyDescriptor[] getPropertyDescriptors()
{ try
{ PropertyDescriptor[] properties = new PropertyDescriptor[13];
properties[ 0 ] = messageContentsPropertyDescriptor();
properties[ 1 ] = receiptNumberPropertyDescriptor();
properties[ 2 ] = dateTimePropertyDescriptor();
properties[ 3 ] = submissionTypePropertyDescriptor();
properties[ 4 ] = submissionNamePropertyDescriptor();
properties[ 5 ] = ownerNamePropertyDescriptor();
properties[ 6 ] = ownerEmailPropertyDescriptor();
properties[ 7 ] = filingNamePropertyDescriptor();
properties[ 8 ] = cfdaPropertyDescriptor();
properties[ 9 ] = cfdaDescriptionPropertyDescriptor();
properties[ 10 ] = dunsPropertyDescriptor();
properties[ 11 ] = fopPropertyDescriptor();
properties[ 12 ] = fopDescriptionPropertyDescriptor();
return properties;
} catch (Throwable th)
{ handleException(th);
return null;
}
}

/** * @return the EventSetDescriptors */
public EventSetDescriptor[] getEventSetDescriptors()
{ try
{ return new EventSetDescriptor[0];
} catch (Throwable th)
{ handleException(th);
return null;
}
}

/** * @return the MethodDescriptors */
public MethodDescriptor[] getMethodDescriptors()
{ try
{ return new MethodDescriptor[0];
} catch (Throwable th)
{ handleException(th);
return null;
}
}

// Exceptions are deliberately ignored.
private void handleException(Throwable th)
{ }

/** * @return the PropertyDescriptor */
public PropertyDescriptor messageContentsPropertyDescriptor()
{ PropertyDescriptor p = null;
try
{ try
{ java.lang.reflect.Method rmeth = null;
java.lang.reflect.Method wmeth = null;
try
{ Class[] params = {};
// An empty parameter array makes getMethod look for an exact public no-argument getter; any
// failure drops to the name-and-count scan.
rmeth = getBeanClass().getMethod("getMessageContents", params);
} catch (Throwable th)
{ handleException(th);
rmeth = findMethod(getBeanClass(), "getMessageContents", 0); }
try
{ Class[] params = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
wmeth = getBeanClass().getMethod("setMessageContents", params);
} catch (Throwable th)
{ handleException(th);
wmeth = findMethod(getBeanClass(), "setMessageContents", 1); }
// If both lookups failed, null read and write methods are passed on; if this constructor throws,
// the inner catch rebuilds the descriptor by name.
p = new PropertyDescriptor("messageContents", rmeth, wmeth);
} catch (Throwable th)
{ handleException(th);
// This constructor derives getMessageContents and setMessageContents from the capitalized property
// name and throws IntrospectionException if they are missing; the outer catch then leaves p null.
p = new PropertyDescriptor("messageContents", getBeanClass()); }
// Of the thirteen properties, only messageContents is marked bound, which tells tools that changes
// to it fire PropertyChange events.
p.setBound(true);
p.setShortDescription("A HTML message contents which send back to client");
} catch (Throwable th)
{ handleException(th); }
// May be null when every fallback failed; getPropertyDescriptors stores it as is.
return p; }
/** * @return the PropertyDescriptor */
public PropertyDescriptor receiptNumberPropertyDescriptor()
{ PropertyDescriptor p = null;
try
{ try
{ java.lang.reflect.Method rmeth = null;
java.lang.reflect.Method wmeth = null;
try
{ Class[] params = {};
// Same three-stage lookup as messageContents, but the result is not marked bound.
rmeth = getBeanClass().getMethod("getReceiptNumber", params);
} catch (Throwable th)
{ handleException(th);
rmeth = findMethod(getBeanClass(), "getReceiptNumber", 0); }
try
{ Class[] params = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
wmeth = getBeanClass().getMethod("setReceiptNumber", params);
} catch (Throwable th)
{ handleException(th);
wmeth = findMethod(getBeanClass(), "setReceiptNumber", 1); }
p = new PropertyDescriptor("receiptNumber", rmeth, wmeth);
} catch (Throwable th)
{ handleException(th);
// The name-derived fallback looks for getReceiptNumber or isReceiptNumber and setReceiptNumber.
p = new PropertyDescriptor("receiptNumber", getBeanClass()); }
p.setShortDescription("The receipt number of submission package");
} catch (Throwable th)
{ handleException(th); }
return p; }
/** * @return the PropertyDescriptor */
public PropertyDescriptor dateTimePropertyDescriptor()
{ PropertyDescriptor p = null;
try
{ try
{ java.lang.reflect.Method rmeth = null;
java.lang.reflect.Method wmeth = null;
try
{ Class[] params = {};
// The getter is matched by name alone, so its return type becomes the property type even though
// the setter lookup assumes String.
rmeth = getBeanClass().getMethod("getDateTime", params);
} catch (Throwable th)
{ handleException(th);
rmeth = findMethod(getBeanClass(), "getDateTime", 0); }
try
{ Class[] params = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
wmeth = getBeanClass().getMethod("setDateTime", params);
} catch (Throwable th)
{ handleException(th);
wmeth = findMethod(getBeanClass(), "setDateTime", 1); }
p = new PropertyDescriptor("dateTime", rmeth, wmeth);
} catch (Throwable th)
{ handleException(th);
p = new PropertyDescriptor("dateTime", getBeanClass()); }
p.setShortDescription("The receipt number of submission package");
} catch (Throwable th)
{ handleException(th); }
return p; }
/** * @return the PropertyDescriptor */
public PropertyDescriptor submissionTypePropertyDescriptor()
{ PropertyDescriptor p = null;
try
{ try
{ java.lang.reflect.Method rmeth = null;
java.lang.reflect.Method wmeth = null;
try
{ Class[] params = {};
// Follows the same getter, setter and fallback order, so submissionType ends up null only if all
// three stages fail.
rmeth = getBeanClass().getMethod("getSubmissionType", params);
} catch (Throwable th)
{ handleException(th);
rmeth = findMethod(getBeanClass(), "getSubmissionType", 0); }
try
{ Class[] params = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
wmeth = getBeanClass().getMethod("setSubmissionType", params);
} catch (Throwable th)
{ handleException(th);
wmeth = findMethod(getBeanClass(), "setSubmissionType", 1); }
p = new PropertyDescriptor("submissionType", rmeth, wmeth);
} catch (Throwable th)
{ handleException(th);
p = new PropertyDescriptor("submissionType", getBeanClass()); }
p.setShortDescription("The receipt number of submission package");
} catch (Throwable th)
{ handleException(th); }
return p; }
/** * @return the PropertyDescriptor */
public PropertyDescriptor submissionNamePropertyDescriptor()
{ PropertyDescriptor p = null;
try
{ try
{ java.lang.reflect.Method rmeth = null;
java.lang.reflect.Method wmeth = null;
try
{ Class[] params = {};
// Both lookups target the same bean class obtained through the cached getBeanClass.
rmeth = getBeanClass().getMethod("getSubmissionName", params);
} catch (Throwable th)
{ handleException(th);
rmeth = findMethod(getBeanClass(), "getSubmissionName", 0); }
try
{ Class[] params = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
wmeth = getBeanClass().getMethod("setSubmissionName", params);
} catch (Throwable th)
{ handleException(th);
wmeth = findMethod(getBeanClass(), "setSubmissionName", 1); }
p = new PropertyDescriptor("submissionName", rmeth, wmeth);
} catch (Throwable th)
{ handleException(th);
p = new PropertyDescriptor("submissionName", getBeanClass()); }
p.setShortDescription("The receipt number of submission package");
} catch (Throwable th)
{ handleException(th); }
return p; }
/** * @return the PropertyDescriptor */
public PropertyDescriptor ownerNamePropertyDescriptor()
{ PropertyDescriptor p = null;
try
{ try
{ java.lang.reflect.Method rmeth = null;
java.lang.reflect.Method wmeth = null;
try
{ Class[] params = {};
// As with every builder, a missing getter leaves rmeth null rather than aborting, and a write-only
// descriptor may still result.
rmeth = getBeanClass().getMethod("getOwnerName", params);
} catch (Throwable th)
{ handleException(th);
rmeth = findMethod(getBeanClass(), "getOwnerName", 0); }
try
{ Class[] params = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
wmeth = getBeanClass().getMethod("setOwnerName", params);
} catch (Throwable th)
{ handleException(th);
wmeth = findMethod(getBeanClass(), "setOwnerName", 1); }
p = new PropertyDescriptor("ownerName", rmeth, wmeth);
} catch (Throwable th)
{ handleException(th);
p = new PropertyDescriptor("ownerName", getBeanClass()); }
p.setShortDescription("The receipt number of submission package");
} catch (Throwable th)
{ handleException(th); }
return p; }
/** * @return the PropertyDescriptor */
public PropertyDescriptor ownerEmailPropertyDescriptor()
{ PropertyDescriptor p = null;
try
{ try
{ java.lang.reflect.Method rmeth = null;
java.lang.reflect.Method wmeth = null;
try
{ Class[] params = {};
// A getter found by findMethod is not checked for its return type before being used.
rmeth = getBeanClass().getMethod("getOwnerEmail", params);
} catch (Throwable th)
{ handleException(th);
rmeth = findMethod(getBeanClass(), "getOwnerEmail", 0); }
try
{ Class[] params = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
wmeth = getBeanClass().getMethod("setOwnerEmail", params);
} catch (Throwable th)
{ handleException(th);
wmeth = findMethod(getBeanClass(), "setOwnerEmail", 1); }
p = new PropertyDescriptor("ownerEmail", rmeth, wmeth);
} catch (Throwable th)
{ handleException(th);
p = new PropertyDescriptor("ownerEmail", getBeanClass()); }
p.setShortDescription("The receipt number of submission package");
} catch (Throwable th)
{ handleException(th); }
return p; }
/** * @return the PropertyDescriptor */
public PropertyDescriptor filingNamePropertyDescriptor()
{ PropertyDescriptor p = null;
try
{ try
{ java.lang.reflect.Method rmeth = null;
java.lang.reflect.Method wmeth = null;
try
{ Class[] params = {};
// Exact lookup first; findMethod only runs when getMethod throws.
rmeth = getBeanClass().getMethod("getFilingName", params);
} catch (Throwable th)
{ handleException(th);
rmeth = findMethod(getBeanClass(), "getFilingName", 0); }
try
{ Class[] params = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
wmeth = getBeanClass().getMethod("setFilingName", params);
} catch (Throwable th)
{ handleException(th);
wmeth = findMethod(getBeanClass(), "setFilingName", 1); }
p = new PropertyDescriptor("filingName", rmeth, wmeth);
} catch (Throwable th)
{ handleException(th);
p = new PropertyDescriptor("filingName", getBeanClass()); }
p.setShortDescription("The receipt number of submission package");
} catch (Throwable th)
{ handleException(th); }
return p; }
/** * @return the PropertyDescriptor */
public PropertyDescriptor cfdaPropertyDescriptor()
{ PropertyDescriptor p = null;
try
{ try
{ java.lang.reflect.Method rmeth = null;
java.lang.reflect.Method wmeth = null;
try
{ Class[] params = {};
// The accessors use the uppercase stem CFDA while the property is named "cfda"; the explicit name
// here keeps that lowercase spelling.
rmeth = getBeanClass().getMethod("getCFDA", params);
} catch (Throwable th)
{ handleException(th);
rmeth = findMethod(getBeanClass(), "getCFDA", 0); }
try
{ Class[] params = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
wmeth = getBeanClass().getMethod("setCFDA", params);
} catch (Throwable th)
{ handleException(th);
wmeth = findMethod(getBeanClass(), "setCFDA", 1); }
p = new PropertyDescriptor("cfda", rmeth, wmeth);
} catch (Throwable th)
{ handleException(th);
// The name-derived constructor capitalizes "cfda" to "Cfda", so this fallback looks for getCfda
// and setCfda, not the CFDA accessors used above.
p = new PropertyDescriptor("cfda", getBeanClass()); }
p.setShortDescription("The CFDA of the submission package");
} catch (Throwable th)
{ handleException(th); }
return p; }
/** * @return the PropertyDescriptor */
public PropertyDescriptor cfdaDescriptionPropertyDescriptor()
{ PropertyDescriptor p = null;
try
{ try
{ java.lang.reflect.Method rmeth = null;
java.lang.reflect.Method wmeth = null;
try
{ Class[] params = {};
// Accessor stem is CFDADescription; the property name passed below is "cfdaDescription".
rmeth = getBeanClass().getMethod("getCFDADescription", params);
} catch (Throwable th)
{ handleException(th);
rmeth = findMethod(getBeanClass(), "getCFDADescription", 0); }
try
{ Class[] params = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
wmeth = getBeanClass().getMethod("setCFDADescription", params);
} catch (Throwable th)
{ handleException(th);
wmeth = findMethod(getBeanClass(), "setCFDADescription", 1); }
p = new PropertyDescriptor("cfdaDescription", rmeth, wmeth);
} catch (Throwable th)
{ handleException(th);
// The derived accessor names here would be getCfdaDescription and setCfdaDescription.
p = new PropertyDescriptor("cfdaDescription", getBeanClass()); }
p.setShortDescription("The CFDA Description of the submission package");
} catch (Throwable th)
{ handleException(th); }
return p; }
/** * @return the PropertyDescriptor */
public PropertyDescriptor dunsPropertyDescriptor()
{ PropertyDescriptor p = null;
try
{ try
{ java.lang.reflect.Method rmeth = null;
java.lang.reflect.Method wmeth = null;
try
{ Class[] params = {};
// Accessors use the stem DUNS while the property is named "duns".
rmeth = getBeanClass().getMethod("getDUNS", params);
} catch (Throwable th)
{ handleException(th);
rmeth = findMethod(getBeanClass(), "getDUNS", 0); }
try
{ Class[] params = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
wmeth = getBeanClass().getMethod("setDUNS", params);
} catch (Throwable th)
{ handleException(th);
wmeth = findMethod(getBeanClass(), "setDUNS", 1); }
p = new PropertyDescriptor("duns", rmeth, wmeth);
} catch (Throwable th)
{ handleException(th);
// The derived accessor names here would be getDuns and setDuns.
p = new PropertyDescriptor("duns", getBeanClass()); }
p.setShortDescription("The DUNS number of the submission package");
} catch (Throwable th)
{ handleException(th); }
return p; }
/** * @return the PropertyDescriptor */
public PropertyDescriptor fopPropertyDescriptor()
{ PropertyDescriptor p = null;
try
{ try
{ java.lang.reflect.Method rmeth = null;
java.lang.reflect.Method wmeth = null;
try
{ Class[] params = {};
// Accessors use the stem FOP while the property is named "fop".
rmeth = getBeanClass().getMethod("getFOP", params);
} catch (Throwable th)
{ handleException(th);
rmeth = findMethod(getBeanClass(), "getFOP", 0); }
try
{ Class[] params = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
wmeth = getBeanClass().getMethod("setFOP", params);
} catch (Throwable th)
{ handleException(th);
wmeth = findMethod(getBeanClass(), "setFOP", 1); }
p = new PropertyDescriptor("fop", rmeth, wmeth);
} catch (Throwable th)
{ handleException(th);
// The derived accessor names here would be getFop and setFop.
p = new PropertyDescriptor("fop", getBeanClass()); }
p.setShortDescription("The FOP of the submission package");
} catch (Throwable th)
{ handleException(th); }
return p; }
/** * @return the PropertyDescriptor */
public PropertyDescriptor fopDescriptionPropertyDescriptor()
{ PropertyDescriptor p = null;
try
{ try
{ java.lang.reflect.Method rmeth = null;
java.lang.reflect.Method wmeth = null;
try
{ Class[] params = {};
// Last of the thirteen builders; it fills slot 12 of the descriptor array.
rmeth = getBeanClass().getMethod("getFOPDescription", params);
} catch (Throwable th)
{ handleException(th);
rmeth = findMethod(getBeanClass(), "getFOPDescription", 0); }
try
{ Class[] params = {stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))};
wmeth = getBeanClass().getMethod("setFOPDescription", params);
} catch (Throwable th)
{ handleException(th);
wmeth = findMethod(getBeanClass(), "setFOPDescription", 1); }
p = new PropertyDescriptor("fopDescription", rmeth, wmeth);
} catch (Throwable th)
{ handleException(th);
// The derived accessor names here would be getFopDescription and setFopDescription.
p = new PropertyDescriptor("fopDescription", getBeanClass()); }
p.setShortDescription("The FOP Description of the submission package");
} catch (Throwable th)
{ handleException(th); }
return p; }
/**
 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
 * used inside expressions; callers that catch Throwable absorb it, while getBeanClass lets it
 * propagate.
 */
static Class classForName(String className)
{ try
{ return Class.forName(className);
} catch (ClassNotFoundException ex)
{ throw new NoClassDefFoundError(ex.getMessage()); }
}
}
