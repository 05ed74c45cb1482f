/*
 * Holds the settings of one CheckClass element of the startup document: the class to load, its
 * Keep-Alive flag, its severity and its Parameter name/value pairs. fillStartupBean reads them
 * from the element and returns the same bean, which StartupServlet then reads through the getters.
 * Values the element does not set keep the defaults below.
 */
package com.belvaren.InFlowSuite.Operational.StartUp;

import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StartupBean
{

    /**
     * Severity values deciding how a failed startup class is handled.
     */
    public static final String WARNING_SEVERITY = "warning";
    public static final String FATAL_SEVERITY = "fatal";

    // Defaults
    private String classnameloading;
    private Properties parameters;
    private boolean keepalive = false;
    /**
     * Any value other than exactly "warning" sends a failed step to the failure handler, for
     * example "Warning" or "fatal".
     */
    private String severity = WARNING_SEVERITY;

    public Document document;

    /**
     * getElementsByTagName matches all descendants, not just direct children, and a tag given more
     * than once leaves its last value. Each matched element needs a child node; otherwise
     * getFirstChild returns null and a NullPointerException is thrown.
     */
    public StartupBean fillStartupBean(Node n) 
    {
        /**
         * Solicit data from document
         * Construct bean from that data
         */
        Properties prop = new Properties();
        Element element = (Element)n;
        NodeList ClassNameList = element.getElementsByTagName("Class");
        NodeList KeepAliveList = element.getElementsByTagName("Keep-Alive");
        NodeList SeverityList = element.getElementsByTagName("Severity");
        NodeList ParameterList = element.getElementsByTagName("Parameter");
		
        for (int k=0; k<ClassNameList.getLength(); k++) 
        { 
            String key = ClassNameList.item(k). getFirstChild().getNodeValue();
            if(key != null) 
            {
                setClassNameLoading(key);
            }
        }
			
        for (int k=0; k < KeepAliveList.getLength(); k++) 
        {
            String key = KeepAliveList.item(k). getFirstChild().getNodeValue();
            if(key != null)
            {
                // Only "true", in any letter case, gives true; "yes" or "1" gives false.
                setKeepAlive(Boolean.valueOf(key).booleanValue());
            }
        }

        for (int k=0; k<SeverityList.getLength(); k++) 
        { 
            String key = SeverityList.item(k). getFirstChild().getNodeValue();
            if(key != null) 
            {
                setSeverity(SeverityList.item(k). getFirstChild().getNodeValue());
            }
        }
                
        for (int k=0; k<ParameterList.getLength(); k++) 
        { 
            ParameterList.item(k).getAttributes();
			
            // Each Parameter needs both name and value attributes, or getNamedItem returns null
            // and this throws. A repeated name keeps the last value.
            prop.setProperty(ParameterList.item(k).getAttributes().getNamedItem("name").getNodeValue(),
                             ParameterList.item(k).getAttributes().getNamedItem("value").getNodeValue());
        }
        // Always set, so after fillStartupBean getParameters returns an empty Properties rather
        // than null when there are no Parameter elements.
        setParameters(prop);
        return this;
    }

    /**
     * set and get methods
     */
    public void setClassNameLoading(String str)
    {
        classnameloading = str;
    }
	
    public void setParameters(Properties prop)
    {
        parameters = prop;
    }

    public void setKeepAlive(boolean keep)
    {
        keepalive = keep;
    }
	
    public void setSeverity(String str)
    {
        severity = str;
    }
	
    public String getClassNameLoading()
    {
        return classnameloading;
    }
	
    public Properties getParameters()
    {
        return parameters;
    }
	
    public boolean getKeepAlive()
    {
        return keepalive;
    }
	
    public String getSeverity()
    {
        return severity;
    }

    /**
     * Debug dump to standard output, one value per line between "Start" and "End".
     */
    public void printProp() 
    {
        System.out.println("Start");
        if(classnameloading != null)
            System.out.println(getClassNameLoading());
        System.out.println(getKeepAlive());
        System.out.println(getSeverity());
        if(parameters != null)
            System.out.println(getParameters());
		System.out.println("End");
    }

}
