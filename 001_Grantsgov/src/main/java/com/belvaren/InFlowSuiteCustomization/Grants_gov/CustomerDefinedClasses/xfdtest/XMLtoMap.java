package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xfdtest;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Take in a JDOM XML Tree and convert it into a map whose
 * keySet is a set of xpaths in the XML document and whose values
 * are the values for the xpaths. For example this:
 * <CompanyCode>
 *   <division><name>This is the Name</name><code>123</code></division>
 *   <division><name>This is the Other Name</name><code>456</code></division>
 *   <division><name>This is yet the other Name</name><code>789</code></division>
 * </CompanyCode>
 * turns into this:
 * /CompanyCode/division/name = "This is yet the other Name"
 * /CompanyCode/division/code = "789"
 * because a repeated xpath replaces the earlier value.
 *
 * Any type of map can be set as the implementation; TreeMap is the default.
 */
public class XMLtoMap {

	static Class treeMapClass;
	
	/**
	 * TreeMap by default, which keeps xpath keys sorted. The keys are always Strings, so they
	 * compare.
	 */
	private static Class mapImplementation = (treeMapClass == null ? (treeMapClass = loadClass("java.util.TreeMap")) : treeMapClass);


	public static Class getMapImplementation() {
		return mapImplementation;
	}

	/**
	 * Only checks that the class implements Map. A class without a public no-arg constructor fails
	 * later, in getMapInstance. The setting is static and shared by all instances.
	 */
	public static void setMapImplementation(Class mapImplementation) {
		if (!(mapClass == null ? (mapClass = loadClass("java.util.Map")) : mapClass).isAssignableFrom(mapImplementation))
		throw new IllegalArgumentException("The provided Class (" + mapImplementation + ") does not implement "
											+ (mapClass == null ? (mapClass = loadClass("java.util.Map")) : mapClass));
		XMLtoMap.mapImplementation = mapImplementation;
	}

	static Class mapClass;

	private Element root;

	/**
	 * A new map of the current implementation class is created for each getXPathMap call.
	 */
	private Map getMapInstance()
	{
		try
		{
			return (Map) mapImplementation.newInstance();
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException("Couldn't instantiate a new instance of your map implementation because of " + e);
		}
	}//getMapInstance

	public XMLtoMap(Element e) {
		this.root = e;
	}

	public XMLtoMap(Document doc) {
		this.root = doc.getRootElement();
	}

	/**
	 * A root with no child elements yields an empty map.
	 */
	public Map getXPathMap()
	{
		Map result = getMapInstance();

		//start out with the root element's children; the root's name begins every xpath
		insertElementList(result, root.getName(), root.getChildren());

		return result;
	}//getXPathMap

	private void insertElementList(Map  inputMap, String currentXPath, List children)
	{
		Iterator iter = children.iterator();
		while(iter.hasNext())
		{
			Object o = iter.next();
			//non-Elements are ignored
			if (o instanceof Element)
			{
				Element e = (Element) o;
				List eChildren = e.getChildren();
				if (eChildren.size() == 0)
				{
					// The leading slash is added only here, because paths are built without one.
					// For example, root a, child b, leaf c holding "x" gives "/a/b/c" = "x". A
					// repeated path overwrites the earlier value.
					inputMap.put("/" + currentXPath + "/" + e.getName(), e.getText());
				}//if this is a leaf node
				else
				{
					// Text held directly by an element that has child elements is not recorded.
					insertElementList(inputMap, (currentXPath + "/" + e.getName()), eChildren);
				}//this is an intermediate node
			}
		}//for all elements in the list
	}//insertElementList
	
	
	
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());			
		}
	}//loadClass
}//XMLtoMap
