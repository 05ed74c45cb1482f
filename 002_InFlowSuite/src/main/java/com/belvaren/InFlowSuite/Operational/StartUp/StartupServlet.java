/*
 * Runs system startup when the servlet container initializes the servlet. init reads Startup.xml
 * from the configuration directory, turns each CheckClass element into a StartupBean, then loads,
 * instantiates and starts each named Startup class in turn. Each result is printed, treated as a
 * warning, or handed to a StartupFailureActivity loaded lazily from the same document. Startup
 * objects marked Keep-Alive are stored in the servlet's map so they stay referenced.
 */
package com.belvaren.InFlowSuite.Operational.StartUp;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is a servlet that kicks off system initialization.
 * Runs all classes found in the listed startup document.
 *
 **/

public class StartupServlet extends HttpServlet
{
    /**
     * Appended to ControlParameters.getDataTop(), which already ends with a separator.
     */
    private static final String _xmlfilename = "SystemData/Startup.xml";

    /**
     * Loaded from the document on the first non-warning failure and reused after that.
     */
    private StartupFailureActivity _failureActivity = null;

    /**
     * The Keep-Alive steps, by class name, kept for the life of the servlet.
     */
    private Map map = new HashMap(13);

    public StartupServlet ()
    {
    }

    /**
     * Runs each CheckClass in document order. A failed step with warning severity is logged and
     * startup continues; any other severity goes to the failure handler. A step that cannot be
     * loaded or throws is a failed step. Any other exception ends the loop, so later steps never
     * run, and fails the servlet's start.
     */
    public void init(ServletConfig config) throws ServletException
    {
        try 
        {
            debug("Running Startup Servlet...");

            // An empty or missing init parameter leaves the system property unset.
            String configdir = config.getInitParameter("inflowsuite-configdir");
            if(configdir ==null || "".equals(configdir))
            {
                debug("com.belvaren.inflowsuite.configdir not set : using the default");
                debug("Using the default configuration");
            }
            else
            {
                // Set as a JVM-wide system property before ControlParameters is used below.
                System.setProperty("com.belvaren.inflowsuite.configdir", configdir);
            }

            debug("");
            debug("Using configuration directory: "+ControlParameters.getDataTop());
            debug("");

            // parse returns null when reading fails. createStartupBeans then throws, and the outer
            // catch turns that into a ServletException before any step runs.
            Document document = parse( ControlParameters.getDataTop()+ _xmlfilename);
            List startupBeanList = createStartupBeans(document);
            Iterator startupBeans = startupBeanList.iterator();

            while (startupBeans.hasNext()) 
            {
                StartupBean startupBean = (StartupBean)startupBeans.next();
                debug("Starting up: "+startupBean.getClassNameLoading());
                // The class must implement Startup and have a public no-argument constructor.
                // Otherwise, as when the step throws, the step has failed.
                Startup startupMethod = null;
                StartupResult result;
                try
                {
                    startupMethod = (Startup)Class.forName(startupBean.getClassNameLoading()).newInstance();
                    result = startupMethod.start( startupBean.getParameters());
                }
                catch (Exception exception)
                {
                    debug(exception);
                    result = new StartupResult(StartupResult.FAILURE, "\nUnable to start "+startupBean.getClassNameLoading()+": "+exception+"\n");
                }
                result.getMessage();

                if(!result.isSuccessful())
                {
                    // The comparison is exact and case-sensitive, so "WARNING" and "fatal" both
                    // take the failure path.
                    if(StartupBean.WARNING_SEVERITY.equals(startupBean.getSeverity())) 
                    {
                        issueWarning(result);
                    }
                    else 
                    {
                        // If no handler class could be loaded, fa is null and the call throws,
                        // ending startup through the outer catch. StartupFailureActivityImpl does
                        // not return; it exits the JVM.
                        StartupFailureActivity fa = getFailureActivity(document);
                        fa.handleStartupFailure(result);
                    }
                }
                else
                {
                    debug(result.getMessage());
                }

                // Kept whether or not the step succeeded. When the class could not be loaded the
                // stored value is null, and two steps with the same class name keep only the later
                // object.
                if (startupBean.getKeepAlive())
                {
                    map.put(startupBean.getClassNameLoading(), startupMethod);
                }
            }
        }
        catch (Exception exception) 
        {
            debug(exception);
            throw new ServletException("Startup failed: "+exception, exception);
        }
    }

    /**
     * Parses without DTD validation. Parse, I/O and configuration errors are printed and give a
     * null Document.
     */
    private Document parse(String file) 
    {
        Document document = null;
        try 
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(new File(file));
        } catch (SAXException e) 
        {
            e.printStackTrace();
        } catch (IOException e) 
        {
            e.printStackTrace();
        } catch (ParserConfigurationException e) 
        {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * Beans follow document order, which is the order init runs them. CheckClass elements are
     * found at any depth under the root.
     */
    private List createStartupBeans(Document document) 
    {
        List list = new ArrayList();
        Node nd = document.getDocumentElement();
		
        if( nd.getNodeType() == Node.ELEMENT_NODE) 
        {
			
            NodeList nl = ((Element)nd).getElementsByTagName("CheckClass");
			
            if ((nl != null) ) 
            {
                for ( int i=0; i<nl.getLength(); i++) 
                {
                    Node n = nl.item(i);
                    StartupBean bean = new StartupBean().fillStartupBean(n);
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * Get the implement of the StartupFailureActivity.
     * @param document the document used to define all of the Startups
     * @return StartupFailureActivity handler
     */
    private StartupFailureActivity getFailureActivity(Document document) 
    {
        // Tries each StartupFailureActivityClass element in order and keeps the first class that
        // loads and instantiates; each load error is printed and the next element is tried. A
        // class that does not implement the interface throws ClassCastException, which is not
        // caught here. With no usable class the result is null, and the search is repeated on the
        // next call.
        if (_failureActivity == null) 
        {
            Node nd = document.getDocumentElement();
            if(nd.getNodeType() == Node.ELEMENT_NODE) 
            {

                NodeList nl = ((Element)nd).getElementsByTagName("StartupFailureActivityClass");
                if (nl != null ) 
                {

                    for( int i=0; i<nl.getLength(); i++) 
                    {
                        Class cl = null;
                        try 
                        {
                            cl = Class.forName(nl.item(i).getFirstChild().getNodeValue());
                            _failureActivity = (StartupFailureActivity) cl.newInstance();
                            break;
                        }
                        catch (IllegalAccessException ie) 
                        {
                            System.out.println("\nUNABLE TO LOAD CLASS " + cl +" PLEASE CHECK THAT THE CLASS OR THE JAR FILE EXISTS IN CLASSPATH.\n\n");
                        }
                        catch (InstantiationException ie) 
                        {
                            System.out.println("\nClass " + cl +" NOT INSTANTIATED CORRECTLY. Correct APIVersion.xml.\n\n");
                        }
                        catch (ClassNotFoundException e) 
                        {
                            System.out.println("\nUNABLE TO LOAD CLASS " + cl +" PLEASE CHECK THAT THE CLASS OR THE JAR FILE EXISTS IN CLASSPATH.\n\n");
                        }
                    }
                }
            }
        }
        return _failureActivity;
    }

    /**
     * Only prints; startup continues with the next step.
     */
    private void issueWarning(StartupResult result) 
    {
        debug("WARNING: "+result.getMessage());
    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp)
    {
    }

    /**
     * For right now we just print to System.out
     */
    public static void debug(String str)
    {
        System.out.println(str);
    }
	
    public static void debug(Exception e)
    {
        // Prints the stack trace to standard error.
        e.printStackTrace();
    }

}
