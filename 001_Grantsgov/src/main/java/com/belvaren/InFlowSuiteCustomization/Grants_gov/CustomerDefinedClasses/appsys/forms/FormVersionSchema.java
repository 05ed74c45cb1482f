/*
 * Holds the schema bytes for one form version, tagged with its FormVersionKey. The bytes come
 * either straight from the caller or from a file read through GgXMLLocalizationHandler. A file
 * load can run an optional check that the document is a W3C schema whose targetNamespace matches
 * the key. The stored bytes are later handed out as InputSource objects, through both
 * getInputSource and the XMLSchemaProvider method, to build XMLValidator instances. The key must
 * be set before loading, because toString and the namespace check both read it.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.FormVersionNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.GgURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.AppSysXMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgXMLLocalizationHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.resolvers.GgEntityResolver;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLSchemaProvider;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLValidator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * <p>Loading from a File can check the schema data immediately.</p>
 * 
 */
public class FormVersionSchema implements FormVersionKeyed, XMLSchemaProvider 
{
    
    /**
     * No check runs on this path; the array is kept as given.
     */
    public FormVersionSchema(FormVersionKey formVKey, byte[] schemaData)
    {
        _formVKey = formVKey;
        _schemaData = schemaData;
    }
    
    /**
     * Construct a FormVersionSchema loading the Schema data from a File.
     * If validate is true it will immediately validate the file.
     * @param formVKey
     * @param file
     * @param validate  true to validate the schema as it is loaded. 
     * @throws AppSysRuntimeException when there it is unable to read the schema from the file.
     */
    public FormVersionSchema(FormVersionKey formVKey, File file, boolean validate) 
    {
        // The key is assigned first because the NDC label from toString and the targetNamespace
        // check in checkSchemaData both read getFormVersionKey.
        _formVKey = formVKey;
        
        loadFromFile(file, validate);
    }

    
    private void loadFromFile(File file, boolean validate) 
    {
        // Tags log output with this schema's label; the finally block pops it, so the context
        // stays balanced even when loading throws.
        NDC.push("Load " + this );
        try
        {
            // The data is stored before the check because checkSchemaData reads it back through
            // getSchemaData.
            setSchemaData(GgXMLLocalizationHandler.localizeToByteArray(new FileInputStream(file)));
            if( validate )
            {
                // A failed check throws AppSysRuntimeException, which the IOException handlers
                // below do not catch. It reaches the caller after the NDC pop.
                checkSchemaData();
            }
        }
        catch( FileNotFoundException ex )
        {
         // FileNotFoundException is a subclass of IOException, so it must be caught before
         // IOException; the other order would not compile.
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


    /*
     * Checks that the Schema Data is good, by ensuring that
     * it is a W3C XML Schema and it's targetNamespace equals the
     * FormVersionNamespaceURI.  This does not actually validate
     * it as a Schema, it only does a very high level focus just on those things.
     */    
    private void checkSchemaData() 
    {
        try
        {
            SAXBuilder builder = new SAXBuilder();
            // Parses the whole byte array into a JDOM document; malformed XML surfaces as
            // JDOMException and is wrapped below.
            Document schemaDoc = builder.build(new ByteArrayInputStream(this.getSchemaData()));
            Element root = schemaDoc.getRootElement();
            // Only the local name is compared, so a root written as xs:schema or xsd:schema both
            // pass; the namespace is checked next.
            if( !   root.getName().equals(W3C_SCHEMA_ROOT))
                  throw new AppSysRuntimeException("This file cannot be an XML Schema as it's Root Element (" + root.getName() + ") is not the W3C Schema Root (" + W3C_SCHEMA_ROOT + ")!");
            
            if( ! root.getNamespace().getURI().equals(W3C_SCHEMA_NAMESPACE_URI) )
            {
                throw new AppSysRuntimeException("This file cannot be an XML Schema as it's Root Element's Namespace (" + root.getNamespace() + ") is not the W3C Schema Namespace (" + W3C_SCHEMA_NAMESPACE_URI + ")!");
            }
            
            String targetNamespace = root.getAttributeValue("targetNamespace");
            // The expected namespace is derived from the form version key. A valid W3C schema
            // filed under the wrong form version therefore fails here.
            GgURI expTNS = new FormVersionNamespaceURI(getFormVersionKey());
            if( ! expTNS.equals(targetNamespace))
            {
                throw new AppSysRuntimeException("This XML Schema has the wrong targetNamespace \"" + targetNamespace + "\" when it should have \"" + expTNS + "\"!");
            }
        }
         catch (JDOMException ex)
        {
            // Logs the cause at debug level with its stack, then rethrows unchecked, so the
            // constructors declare no checked exceptions.
            String errorMsg = "Caught JDOMException: " + ex.getLocalizedMessage();
            _log.debug(errorMsg, ex);
            throw new AppSysRuntimeException(errorMsg, ex);
        }
         catch (IOException ex)
        {
            String errorMsg = "Caught IOException: " + ex.getLocalizedMessage();
            _log.debug(errorMsg, ex);
            throw new AppSysRuntimeException(errorMsg, ex);
        }
    }
    
    
    public InputSource getInputSource()
    {
        // A fresh stream over the same bytes is built on every call, so each consumer reads from
        // the start.
        return new InputSource(new ByteArrayInputStream(getSchemaData()));
    }
    
    public XMLValidator getValidator() throws AppSysXMLException
    {
        // Uses a new GgEntityResolver by default; the overload below lets the caller supply a
        // different resolver.
        return getValidator(new GgEntityResolver());
    }


    public XMLValidator getValidator(EntityResolver resolver) throws AppSysXMLException
    {
        try {
            // Passes this object as the schema provider; a checked XMLException is rewrapped as
            // AppSysXMLException labelled with this schema.
            return new XMLValidator(this, resolver);
        } catch (XMLException ex)
        {
            throw new AppSysXMLException("Unable to obtain XMLValidator for " + this + " due to XMLException: " + ex.getLocalizedMessage(), ex);
        }
    }

    public byte[] getSchemaData() {
        return _schemaData;
    }

    public void setSchemaData(byte[] schemaData) {
        // Replaces the bytes without rerunning checkSchemaData.
        this._schemaData = schemaData;
    }

    
    public void setFormVersionKey(FormVersionKey key)
    {
        _formVKey = key;        
    }
    
    /*
     * (non-Javadoc)
     * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKeyed#getFormVersionKey()
     */
    public FormVersionKey getFormVersionKey()
    {
        return _formVKey;
    }

    /*
     * (non-Javadoc)
     * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLSchemaProvider#getSchemaInputSource()
     */
    public InputSource getSchemaInputSource()
    {
        // Delegates so that both accessor names yield an independent stream over the same data.
        return getInputSource();
    }
    

    public String toString()
    {
        // The string concatenation makes a null key print as "null" instead of throwing.
        return "" + getFormVersionKey() + " Schema";
    }
    
    private static Logger _log = Logger.getLogger(FormVersionSchema.class);
    
    /**
     * Compared exactly against the root element's namespace URI during the check.
     */
    private static final String W3C_SCHEMA_NAMESPACE_URI = "http://www.w3.org/2001/XMLSchema";
    private static final String W3C_SCHEMA_ROOT = "schema";
    
    private FormVersionKey _formVKey;
    private byte[] _schemaData;
}
