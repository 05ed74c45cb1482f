/*
 * Holds version details read from one element of a version document: an indicator class,
 * specification and implementation versions, a vendor id and a fail action. fillVersionBean copies
 * the text of each named child into the matching setter and returns the same bean. Every field
 * starts as "none" and the setters turn null into "none", so the getters never return null.
 */
package com.belvaren.InFlowSuite.Operational.StartUp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VersionBean
{

    public static final String NONE = "none";
    public static final String STOP = "Stop";

    // Defaults
    private String indicatorClass = NONE;
    private String specVersion = NONE;
    private String implVersion = NONE;
    private String implVendorID = NONE;
    private String failAction = NONE;

    public Document document;

    /**
     * Tags are matched at any depth, the last occurrence of a tag wins, and a missing tag keeps
     * "none". An empty element such as <specVersion/> has no first child, so getFirstChild returns
     * null and this throws a NullPointerException.
     */
    public VersionBean fillVersionBean(Node n)
    {
        /**
         * Get data from doc.
         * Make the beans from the data obtained from
         * document
         */
        Element element = (Element)n;
        NodeList indicatorClassList = element.getElementsByTagName("indicatorClass");
        NodeList specVersionList = element.getElementsByTagName("specVersion");
        NodeList implVersionList = element.getElementsByTagName("implVersion");
        NodeList implVendorIDList = element.getElementsByTagName("implVendorID");
        NodeList failActionList = element.getElementsByTagName("failAction");

        for (int k=0; k<indicatorClassList.getLength(); k++)
        {
            // If the first child is an element rather than text, getNodeValue returns null and the
            // setter stores "none".
            setIndicatorClass(indicatorClassList.item(k). getFirstChild().getNodeValue());
        }

        for (int k=0; k<specVersionList.getLength(); k++)
        {
            setSpecVersion(specVersionList.item(k). getFirstChild().getNodeValue());
        }

        for (int k=0; k<implVersionList.getLength(); k++)
        {
            setImplVersion(implVersionList.item(k). getFirstChild().getNodeValue());
        }

        for (int k=0; k<implVendorIDList.getLength(); k++)
        {
            setImplVendorID(implVendorIDList.item(k). getFirstChild().getNodeValue());
        }

        for (int k=0; k<failActionList.getLength(); k++)
        {
            setFailAction(failActionList.item(k). getFirstChild().getNodeValue());
        }

        return this;
    }

    /**
     * set and get methods
     */
    public void setIndicatorClass(String str)
    {
        // A null value is stored as "none", the same value as an unset field.
        if(str == null)
        {
            indicatorClass = NONE;
        }
        else
        {
            indicatorClass = str;
        }
    }

    public void setSpecVersion(String str)
    {
        if(str == null)
        {
            specVersion = NONE;
        }
        else
        {
            specVersion = str;
        }
    }

    public void setImplVersion(String str)
    {
        if(str == null)
        {
            implVersion = NONE;
        }
        else
        {
            implVersion = str;
        }
    }

    public void setImplVendorID(String str)
    {
        if(str == null)
        {
            implVendorID = NONE;
        }
        else
        {
            implVendorID = str;
        }
    }

    public void setFailAction(String str)
    {
        if(str == null)
        {
            failAction = NONE;
        }
        else
        {
            failAction = str;
        }
    }

    public String getIndicatorClass()
    {
        return indicatorClass;
    }

    public String getSpecVersion()
    {
        return specVersion;
    }

    public String getImplVersion()
    {
        return implVersion;
    }

    public String getImplVendorID()
    {
        return implVendorID;
    }

    public String getFailAction()
    {
        return failAction;
    }

    /**
     * Debug dump of the five values to standard output between "Start" and "End".
     */
    public void printProps()
    {
        System.out.println("Start");
        if(indicatorClass != null)
            System.out.println(getIndicatorClass());
        if(specVersion != null)
            System.out.println(getSpecVersion());
        if(implVersion != null)
            System.out.println(getImplVersion());
        if(implVendorID != null)
            System.out.println(getImplVendorID());
        if(failAction != null)
            System.out.println(getFailAction());
        System.out.println("End");
    }

}
