package com.belvaren.InFlowSuite.DataManagement.XMLParsing.GenericParsing;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Drives reflection-based object building: maps tag names to classes in the package prefix and to
 * add/set methods found by the registered rules.
 */
public class DefaultResolver implements Resolver {
  /**
   * Also caches null for names with no class, so a failed Class.forName is tried only once per
   * name.
   */
  private HashMap classCache_ = new HashMap();
  private HashMap methodCache_ = new HashMap();
  private String packagePrefix_;
  /**
   * Rules run in insertion order, and the constructor adds "add" before "set", so addX wins over
   * setX when both exist.
   */
  private Collection methodGenerationRules_ = new ArrayList();

    public DefaultResolver(String packagePrefix) {
    packagePrefix_=packagePrefix;
    addMethodGenerationRule(new PrefixRule("add"));
    addMethodGenerationRule(new PrefixRule("set"));
  }

  public void addMethodGenerationRule(MethodGenerationRule rule) {
    methodGenerationRules_.add(rule);
  }
  /**
   * Tries each method name generated for the tag and returns the
   * first method that resolves, or null if none does.
   */
  protected java.lang.reflect.Method internalResolveMethod(Class targetClass, String tag, Class paramClass, boolean recurse) {
    Method method = null;
    Iterator it;
    if (paramClass==null) return null;
    Collection c = new ArrayList();
    it = methodGenerationRules_.iterator();
    while(it.hasNext()) {
      MethodGenerationRule mgr = (MethodGenerationRule)it.next();
      c.addAll(mgr.getMethodNames(tag, paramClass));
    }
    it = c.iterator();
    // The first candidate name that resolves wins, so rule order sets precedence.
    while(it.hasNext() && (method==null)) {
      String resolution = (String)it.next();
      method = resolveMethod(targetClass, resolution, paramClass, recurse);
    }
    return method;
  }

  /**
   * Construct a class object from the tag name. This method
   * assumes that the class name is the tag name with the first
   * letter capitolized. It also assumes that the classes are located in
   * the packaged identified as this object is constructed. If the 
   * class cant be found then a null is returned. 
   * @return The class identified by the name of tag in the package
   * rooting this object or null if the class can't be found.
   */
  public java.lang.Class resolveClass(String tag) {
    // For example, prefix "a.b" and tag "display" give "a.b.Display". An empty tag throws
    // StringIndexOutOfBoundsException.
    String className = packagePrefix_ + "." + tag.substring(0, 1).toUpperCase() + tag.substring(1);
    Class c = null;
    if(classCache_.containsKey(className)) {
      c=(Class)classCache_.get(className);
    } else {
      try {
        c = Class.forName(className);
      } catch(ClassNotFoundException ex) {
        ex.printStackTrace(System.out);
      }
      classCache_.put(className,c);
    }
    return c;
  }
    
  private java.lang.reflect.Method resolveMethod(Class oClass, String tag, Class paramClass, boolean recurse) {
    java.lang.reflect.Method method = null;
    if(paramClass==null) return null;
    Class[] paramClasses = { paramClass };
    try {
      method = oClass.getMethod(tag, paramClasses);
    } catch(SecurityException ex) {
      method=null;
    } catch(NoSuchMethodException ex) {
      method=null;
    }
    // getMethod sees only public methods, inherited ones included. getDeclaredMethod also finds
    // non-public methods, but only those declared on oClass itself.
    if (method==null) {
      try {
        method = oClass.getDeclaredMethod(tag, paramClasses);
      } catch(SecurityException ex) {
        method=null;
      } catch(NoSuchMethodException ex) {
        method=null;
      }
    }
    if(recurse && (method==null)) {
      Class[] clazzes = paramClass.getInterfaces();
      // Tries the interfaces paramClass implements directly, then recurses to its superclass.
      // Recursion ends at line 74 once getSuperclass returns null.
      for(int i=0; (i<clazzes.length) && (method==null); i++) {
        try {
          paramClasses[0]=clazzes[i];
          method = oClass.getMethod(tag, paramClasses);
        } catch(SecurityException ex) {
          method=null;
        } catch(NoSuchMethodException ex) {
          method=null;
        }
        if (method==null) {
          try {
            method = oClass.getDeclaredMethod(tag, paramClasses);
          } catch(SecurityException ex) {
            method=null;
          } catch(NoSuchMethodException ex) {
            method=null;
          }
        }
      }
      if(method==null) {
        method = resolveMethod(oClass, tag, paramClass.getSuperclass(), recurse);
      }
    }
    return method;
  }

  public java.lang.reflect.Method resolveMethod(Object object,String tag, Class paramClass) {
    return resolveMethod(object, tag, paramClass, false);
  }

  /**
   * @param object The object to resolve the method against. 
   * @param tag The tag name the candidate method names are built from.
   * @param paramClass The class representing the parameter of the 
   * method being resolved.
   * @param recurse Not used; the interfaces and superclasses of the
   * parameter class are always searched.
   * @return A method corresponding to the tag name. Or null if one can't 
   * be found. 
   */
  public Method resolveMethod(Object object, String tag, Class paramClass, boolean recurse) {
    Method temp;
    // A "class" tag is looked up as "className", so it maps to addClassName or setClassName.
    if(tag.equals("class")) {
      tag="className";
    }
    // For example, "x.Person.name(java.lang.String)". recurse is not part of the key, and null
    // results are cached too, so a failed lookup is not repeated.
    String key = object.getClass().getName()+"."+tag+"("+paramClass.getName()+")";
    if(methodCache_.containsKey(key)) {
      temp = (Method)methodCache_.get(key);
    } else {
      temp = internalResolveMethod(object.getClass(), tag, paramClass, true);
      methodCache_.put(key,temp);
    }
    return temp;
  }
}
