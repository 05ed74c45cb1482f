/*
 * Checks at startup that the classes listed in an XML version file load and that their packages
 * carry the expected manifest versions. start reads the file at apiVersionPath into VersionBeans
 * through createVersionBeans. For each bean, loader creates an instance of the class and checker
 * compares its package's specification version, implementation version and vendor with the bean.
 * Each outcome becomes a report line, followed by the package details from printPackage, and start
 * returns the report with an overall code in a StartupResult. The static block sets the logger and
 * the path before any method runs.
 */
package com.belvaren.InFlowSuite.Operational.StartUp;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class VersionChecker implements Startup {
    private static Logger _log;
    /**
     * Outcome codes shared by checker, loader and start; only FAILURE lowers the overall result.
     */
    public static final int FAILURE = 0;
    public static final int SUCCESS = 1;
    public static final int WARNING_SV = 3;
    public static final int WARNING_IV = 4;
    public static final int WARNING_VID = 5;
    private static final String apiVersionPath;

    /**
     * Beans are processed in file order. The overall result starts at SUCCESS and stays FAILURE
     * after the first failed class, so warnings alone still return SUCCESS. An empty or unreadable
     * version file gives an empty report and SUCCESS.
     */
    public StartupResult start(Properties props) {
        List VLIST = createVersionBeans(apiVersionPath);
        StringBuffer statementBuffer = new StringBuffer();
        int Overall_Result = SUCCESS;
        Iterator VIT = VLIST.iterator();

        while (VIT.hasNext()) {
            VersionBean vb = (VersionBean) VIT.next();
            int loadResult = loader(vb);
            if (loadResult == FAILURE) {
                statementBuffer.append("\n" + "Class " + vb.getIndicatorClass() + " failed to load.\n");
                Overall_Result = FAILURE;
            } else if (loadResult == SUCCESS) {
                statementBuffer.append("\n" + "Class " + vb.getIndicatorClass() + " loaded successfully.\n");
            } else if (loadResult == WARNING_SV) {
                statementBuffer.append("\n" + "Class " + vb.getIndicatorClass() + " loaded with " + "Warning(Wrong Specification Version).\n");
            } else if (loadResult == WARNING_IV) {
                statementBuffer.append("\n" + "Class " + vb.getIndicatorClass() + " loaded with " + "Warning(Wrong Implementation Version).\n");
            } else if (loadResult == WARNING_VID) {
                statementBuffer.append("\n" + "Class " + vb.getIndicatorClass() + " loaded with " + "Warning(Wrong Vendor Implementation Version).\n");
            }

            // The class is loaded again only to reach its Package. A class that cannot be found,
            // or one whose package is null (printPackage then throws), adds no details.
            try {
                Class temp = Class.forName(vb.getIndicatorClass());
                Package p = temp.getPackage();
                printPackage(p, statementBuffer);
            } catch (Exception ex) {
                // do nothing
            }
        }
        return new StartupResult(Overall_Result, statementBuffer.toString());
    }

    /**
     * Every package element, at any depth and in document order, becomes a VersionBean through
     * fillVersionBean. A missing or malformed file is logged at error level and gives an empty
     * list, not null.
     */
    public List createVersionBeans(String fileName) {
        List VERSIONS = new ArrayList();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            // keep external entities out of the parsed document
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // A parser that lacks these features still parses; only the error is logged.
                debug(e);
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new File(fileName));
            Node root = document.getDocumentElement();
            Node versionNode;
            NodeList children;
            if (root.getNodeType() == Node.ELEMENT_NODE) {
                children = ((Element) root).getElementsByTagName("package");
                if (children != null) {
                    for (int i = 0; i < children.getLength(); i++) {
                        versionNode = children.item(i);
                        VersionBean version = new VersionBean();
                        VERSIONS.add(version.fillVersionBean(versionNode));
                    }
                }
            }
        } catch (SAXException e) {
            debug(e);
        } catch (IOException e) {
            debug(e);
        } catch (ParserConfigurationException e) {
            debug(e);
        }

        return VERSIONS;
    }

    /**
     * An expected value of none skips that check. getFailAction is the same for all three checks,
     * so with Stop any mismatch gives FAILURE. Otherwise the last mismatching check decides the
     * code: a wrong specification version and a wrong vendor give WARNING_VID, not WARNING_SV.
     */
    public int checker(Object obj, VersionBean bean) {
        String specVersion = obj.getClass().getPackage().getSpecificationVersion();
        String implVersion = obj.getClass().getPackage().getImplementationVersion();
        String implVendorID = obj.getClass().getPackage().getImplementationVendor();
        int result = SUCCESS;
        if (!bean.getSpecVersion().equals("none") && !bean.getSpecVersion().equals(specVersion)) {
            if (bean.getFailAction().equals("Stop")) {
                result = FAILURE;
            } else {
                result = WARNING_SV;
            }
        }

        if (!bean.getImplVersion().equals("none") && !bean.getImplVersion().equals(implVersion)) {
            if (bean.getFailAction().equals("Stop")) {
                result = FAILURE;
            } else {
                result = WARNING_IV;
            }
        }

        if (!bean.getImplVendorID().equals("none") && !bean.getImplVendorID().equals(implVendorID)) {
            if (bean.getFailAction().equals("Stop")) {
                result = FAILURE;
            } else {
                result = WARNING_VID;
            }
        }

        return result;
    }

    /**
     * Uses the class's no-argument constructor and returns checker's verdict. A missing,
     * inaccessible or non-instantiable class leaves FAILURE, and its message goes to standard
     * output rather than to the report.
     */
    public int loader(VersionBean bean) {
        int toReturn = FAILURE;
        Object obj = null;
        ByteArrayOutputStream sout = new ByteArrayOutputStream();
        PrintStream mout = new PrintStream(sout);
        String clazz = bean.getIndicatorClass();

        try {
            obj = Class.forName(clazz).newInstance();
            toReturn = checker(obj, bean);
        } catch (IllegalAccessException | ClassNotFoundException e) {
            System.out.println("\n" + "UNABLE TO LOAD CLASS " + clazz + " PLEASE CHECK THAT THE CLASS OR THE JAR FILE EXISTS IN CLASSPATH.\n\n");
        } catch (InstantiationException e) {
            System.out.println("\n" + "Class " + clazz + " NOT INSTANTIATED CORRECTLY. Correct APIVersion.xml.\n\n");
        }

        return toReturn;
    }

    /**
     * An attribute the manifest lacks is written as null.
     */
    public void printPackage(Package p, StringBuffer stg) {
        stg.append("Package Name: " + p.getName() + "\n");
        stg.append("Specification Title: " + p.getSpecificationTitle() + "\n");
        stg.append("Specification Version: " + p.getSpecificationVersion() + "\n");
        stg.append("Specification Vendor: " + p.getSpecificationVendor() + "\n");
        stg.append("Implementation Title: " + p.getImplementationTitle() + "\n");
        stg.append("Implementation Version: " + p.getImplementationVersion() + "\n");
        stg.append("Implementation Vendor: " + p.getImplementationVendor() + "\n");
        stg.append("\n\n");
    }

    public static void debug(String dbgStr) {
        if (_log.isDebugEnabled()) {
            _log.debug(dbgStr);
        }

    }

    /**
     * Logs at error level whether or not debug logging is enabled.
     */
    public static void debug(Exception e) {
        _log.error(e);
    }

    static {
        // Runs at class initialization, which also triggers ControlParameters' own static setup of
        // the data directory.
        _log = Logger.getLogger(VersionChecker.class);
        // getDataTop already ends with a separator.
        apiVersionPath = ControlParameters.getDataTop() + "SystemData/APIVersion.xml";
    }
}
