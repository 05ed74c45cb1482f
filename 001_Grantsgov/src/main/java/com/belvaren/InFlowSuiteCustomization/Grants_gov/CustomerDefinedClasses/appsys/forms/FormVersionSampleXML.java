package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.FormVersionNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.GgURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgXMLLocalizationHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * Sample XML bytes for one form version, together with the local name of their root element.
 */
public class FormVersionSampleXML implements FormVersionKeyed
{
    
    /**
     * Create a Sample XML from it's data, you must manually provide the Root Element.
     * @param formVKey
     * @param rootElement
     * @param sampleXMLData
     */
    public FormVersionSampleXML(FormVersionKey formVKey, String rootElement, byte[] sampleXMLData)
    {
        _formVKey = formVKey;
        _rootElement = rootElement;
        _sampleXMLData = sampleXMLData;
    }

    /**
     * Construct a FormVersionSampleXML from a File acquiring the Sample data from the file.
     * It does not validate the file, use FormVersionSampleXML(formVKey, file, true) to validate.
     * 
     * This also obtains the RootElement of the Sample XML.
     * @param formVKey
     * @param file
     * @throws AppSysRuntimeException when there it is unable to read the sample XML from the file.
     */
    public FormVersionSampleXML(FormVersionKey formVKey, File file) throws AppSysRuntimeException
    {
        this(formVKey, file, false);
    }
    
    
    /**
     * Construct a FormVersionSampleXML from a File acquiring the Sample data from the file.
     * 
     * If validate is true it will ensure that this file can actually be a Sample XML for the given
     * FormVersionKey, doing namespace URI & prefix checks.
     * 
     * @param formVKey
     * @param file
     * @param validate
     * @throws AppSysRuntimeException when there it is unable to read the sample XML from the file.
     */
    public FormVersionSampleXML(FormVersionKey formVKey, File file, boolean validate) throws AppSysRuntimeException
    {
        _formVKey = formVKey;
        
        // The key must be set first, because toString uses it for the NDC and for error messages
        // inside loadFromFile.
        loadFromFile(file, validate);
    }

    private void loadFromFile(File file, boolean validate) throws AppSysRuntimeException
    {
        NDC.push("Load " + this );
        try
        {
            setSampleXMLData(GgXMLLocalizationHandler.localizeToByteArray(new FileInputStream(file)));
            
            // Parsed from the stored bytes, so the checks see exactly what getSampleXMLData
            // returns.
            Document schemaDoc = getDocument(new ByteArrayInputStream(this.getSampleXMLData()));
            
            if( validate )
            {
            // Runs before the root name is stored, so a rejected document leaves the root element
            // name unset.
            checkDoc(schemaDoc);        // Make sure that this is REALLY the Sample XML Document for that form type
            }
            Element root = schemaDoc.getRootElement();
            // Stores the local name only, without any namespace prefix.
            setRootElement(root.getName());
        }
        catch( FileNotFoundException ex )
        {
         // Parse and validation failures arrive as AppSysRuntimeException and pass through
         // uncaught here. Only file read errors get the file path added.
         throw new AppSysRuntimeException("While Loading " + this + " from \"" + file.getAbsolutePath() + "\" Caught FileNotFoundException: " + ex.getLocalizedMessage(), ex); 
        }
        catch( IOException ex )
        {
         throw new AppSysRuntimeException("While Reading " + this + " from \"" + file.getAbsolutePath() + "\" Caught IOException: " + ex.getLocalizedMessage(), ex); 
        }
        finally
        {
            NDC.pop();
        }
    }

    
    /**
     * Wraps JDOM and IO failures in the unchecked AppSysRuntimeException after logging them at
     * debug level.
     */
    private Document getDocument(InputStream in) throws AppSysRuntimeException
    {
        try
        {
            SAXBuilder builder = new SAXBuilder();
             return builder.build(in);
        }
        catch( JDOMException ex )
        {
            String errorMsg = "Caught JDOMException: " + ex.getLocalizedMessage();
            _log.debug(errorMsg, ex);
            throw new AppSysRuntimeException(errorMsg, ex);
        }
        catch( IOException ex )
        {
            String errorMsg = "Caught IOException: " + ex.getLocalizedMessage();
            _log.debug(errorMsg, ex);
            throw new AppSysRuntimeException(errorMsg, ex);
        }
    }

    /**
     * Both the namespace URI and the prefix must match. For example, a form named ABC needs a root
     * such as <ABC:Root xmlns:ABC="..."> bound to its FormVersionNamespaceURI.
     */
    private void checkDoc(Document sampleXMLDoc) throws AppSysRuntimeException
    {
        GgURI expNSURI = new FormVersionNamespaceURI(getFormVersionKey());
        Namespace rootElemNS = sampleXMLDoc.getRootElement().getNamespace();  // Check if Root is same namespace?
        if( ! expNSURI.equals(rootElemNS.getURI()))
        {
            throw new AppSysRuntimeException("The Namespace URI of the root element is \"" + rootElemNS.getURI() + "\" when it should be \"" + expNSURI + "\"");
        }
        
        String nsPrefix = rootElemNS.getPrefix();
        // The prefix must equal the form name exactly. The right URI bound to any other prefix is
        // rejected.
        if( ! getFormVersionKey().getFormName().equals(nsPrefix) )
        {
            throw new AppSysRuntimeException("The NameSpace Prefix of the root element is \"" + nsPrefix + "\" when it should be \"" + getFormVersionKey().getFormName() +"\"");
        }
    }


    public String getRootElement()
    {
        return _rootElement;
    }


    public void setRootElement(String rootElement)
    {
        _rootElement = rootElement;
    }


    public byte[] getSampleXMLData()
    {
        return _sampleXMLData;
    }


    protected void setSampleXMLData(byte[] sampleXMLData)
    {
        _sampleXMLData = sampleXMLData;
    }

    public FormVersionKey getFormVersionKey()
    {
        return _formVKey;
    }

    protected void setFormVersionKey(FormVersionKey key)
    {
        _formVKey = key;
    }
    
   
    public String toString()
    {
        return "" + getFormVersionKey() + " Sample XML";
    }

    private static Logger _log = Logger.getLogger(FormVersionSampleXML.class);

    private FormVersionKey  _formVKey;
    private String _rootElement;
    private byte[] _sampleXMLData;

}
