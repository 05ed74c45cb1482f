package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.AppSysProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgXMLLocalizationHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.GgXMLwithAttachments;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLwithAttachments;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.logger.Log4JLogger;
import org.apache.fop.apps.Driver;
import org.apache.fop.messaging.MessageHandler;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Element;
import org.jdom.transform.JDOMSource;

/**
 * Holds the XSL-FO stylesheet for one form version and renders XML messages to PDF through FOP.
 * The stylesheet bytes are kept only until the first Transformer is built from them.
 */
public class FormVersionRenderer implements FormVersionKeyed
{
    

    public FormVersionRenderer(FormVersionKey formVKey, byte[] rendererData) 
    {
        _formVKey = formVKey;
        setRendererData(rendererData);
    }
    
    /**
     * Construct a FormVersionRenderer loading the XSL-FO stylesheet data from a File.
     * @param formVKey
     * @param file
     * @throws AppSysRuntimeException when there it is unable to read the stylesheet from the file.
     */
    public FormVersionRenderer(FormVersionKey formVKey, File file)
    {
        _formVKey = formVKey;
        // Pushed before the try, and the finally always pops it, so the diagnostic context stays
        // balanced whether loading succeeds or throws.
        NDC.push("Load " + this );
        
        try
        {
            // The stored data is what localizeToByteArray returns, not the file read directly.
            setRendererData(GgXMLLocalizationHandler.localizeToByteArray(new FileInputStream(file)));
        }
        catch( FileNotFoundException ex )
        {
            // FileNotFoundException must be caught before IOException because it is a subclass;
            // reversing the two catches would not compile.
            throw new AppSysRuntimeException("While Loading " + this  + " from \"" + file.getAbsolutePath() + "\" Caught FileNotFoundException: " + ex.getLocalizedMessage(), ex); 
        }
        catch( IOException ex )
        {
            throw new AppSysRuntimeException("While Reading " + this  + " from \"" + file.getAbsolutePath() + "\" Caught IOException: " + ex.getLocalizedMessage(), ex); 
        }
        finally
        {
            NDC.pop();
        }
    }
    

    /**
     * Returns null once getTransformer has built the Transformer.
     */
    public byte[] getRendererData()
    {
        return _rendererData;
    }


    protected void setRendererData(byte[] rendererData)
    {
        _rendererData = rendererData;
    }


    protected void setFormVersionKey(FormVersionKey key)
    {
        _formVKey = key;
    }



    /**
     * Get the Transformer for this renderer, this can be repeatedly used to transform
     * xlMessages but remember that the XSL-FO Transformer will hold XML data in memory, so
     * reuse of the transformer should be avoided to save memory.  Use repeated access to .render() to save memory.
     * @return
     * @throws AppSysProcessingException If the stylesheet fails transformer creation.
     */
    private Transformer getTransformer() throws AppSysProcessingException
    {
        // Built lazily on first use and then cached, so every later render reuses this one
        // Transformer.
        if( processor == null )
        {
            try
            {
                _log.info("Creating XSL-FO Transformer for " + this);
                // Create Transformer from XSL Stylesheet Transform
                processor = TransformerFactory.newInstance().newTransformer(new StreamSource(new ByteArrayInputStream(getRendererData())));
            }
            catch( TransformerConfigurationException ex )
            {
                // On failure, processor stays null and the stylesheet bytes are kept, so the next
                // call tries again.
                throw new AppSysProcessingException("While creating Transformer from FormVersionRenderer, " + this + " caught TransformerConfigurationException: " + ex.getLocalizedMessage(), ex);
            }
            catch( TransformerFactoryConfigurationError ex )
            {
                throw new AppSysProcessingException("While creating Transformer from FormVersionRenderer, " + this + " caught TransformerFactoryConfigurationError: " + ex.getLocalizedMessage(), ex);
            }
            
            // Reached only after a successful build. Setting new renderer data after this point
            // has no effect on rendering, because the cached processor is used.
            setRendererData(null);  // The renderer no longer needs the XMl data, it is already in the Transformer
        }
        return processor;
        
    }
    
   
    
    public URIResolver getURIResolver()
    {
        return uriResolver;
    }


    /**
     * The resolver is applied to the cached Transformer only when it is non-null. Setting null
     * later does not remove a resolver already applied by an earlier render.
     */
    public void setURIResolver(URIResolver resolver)
    {
        uriResolver = resolver;
    }
    
    /**
     * Render the given XMLwithAttachments into a PDF returned as a byte[].  It will only add the attachments that it contains.
     * @param xlMessage
     * @return The byte[] of the PDF page.
     * @throws AppSysProcessingException
     */
    public byte[] render(XMLwithAttachments xlMessage) throws AppSysProcessingException
    {
        // The whole PDF is buffered in memory before it is returned.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        render(xlMessage, out);
        
        byte[] pdfBytes = out.toByteArray();
        // Short output is still returned to the caller; it is only logged, as a String in the
        // platform default charset.
        if( pdfBytes.length < 500 )  // Unusually short output is logged for diagnosis.
        {
            _log.warn("Rendered PDF is too short: only " + pdfBytes.length + " bytes long:\n" + new String(pdfBytes));
            try
            {
                // The XML dump is only possible for GgXMLwithAttachments. Any other type throws
                // ClassCastException, which is ignored so the warning alone stands.
                _log.debug("XML To be Rendered:\n" + ((GgXMLwithAttachments) xlMessage).outputToString());
            }
            catch( ClassCastException e )  // It is only a GgXMLwithAttachments.outputToString()
            {
                // Just Let this go, even in the Worse Case Scenario I won't get the XML   
            }

        }
        
        return pdfBytes;
        
    }


    /**
     * Render the given XMLwithAttachments into the OutputStream as a PDF.  It will only add the attachments that it contains.
     * @param xlMessage
     * @param out The PDF will be sent to this OutputStream.
     * @throws AppSysProcessingException
     */
    public void render(XMLwithAttachments xlMessage, OutputStream out) throws AppSysProcessingException
    {
        try
        {
            // Pushed inside the try so the finally pops it on every path.
            NDC.push("Rendering " + this.getFormVersionKey());

            _log.info("Rendering " + this.getFormVersionKey() + " PDF of " + xlMessage);
            
            Transformer 
            transformer = getTransformer();
            
            if( uriResolver != null )
            {
                transformer.setURIResolver( uriResolver );
            }
    
            // Hook up FOP into SAX Events to handle the Formatting Objects
            Driver driver = new Driver();
            // MessageHandler.setScreenLogger is a static call, so it changes FOP's screen logger
            // for the whole JVM, not just this render.
            Log4JLogger logger = new Log4JLogger(_log);
            driver.setLogger(logger);
            MessageHandler.setScreenLogger(logger);
            driver.setRenderer(Driver.RENDER_PDF);  // PDF renderer
            // This method never closes out; the caller owns the stream.
            driver.setOutputStream(out);
        
            
            // Setup Input
            Element inputElement = xlMessage.getRootElement();
            _log.debug("Using XMLRoot Element " + inputElement + " for the Transform Source");
            JDOMSource src = new JDOMSource(inputElement);
       
            // Setup Output
            SAXResult res = new SAXResult(driver.getContentHandler());
       
            _log.info("Beginnning " + this.getFormVersionKey() + " XSL-FO Transformation & Rendering.");
            // The stylesheet output feeds FOP's ContentHandler as SAX events, so the PDF is
            // written to out during this call.
            transformer.transform(src, res);
            _log.info("Completed " + this.getFormVersionKey() + " XSL-FO Transformation & Rendering.");
        }
        catch( TransformerException ex )
        {
            // Only TransformerException is wrapped. Runtime exceptions propagate unchanged, and
            // the NDC is still popped.
            throw new AppSysProcessingException("Unable to Render PDF of XML due to TransformerException " + ex, ex);
        }
        finally
        {
            NDC.pop();
        }
   
    }
    
    /*
     * (non-Javadoc)
     * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKeyed#getFormVersionKey()
     */
    public FormVersionKey getFormVersionKey()
    {
        return _formVKey;
    }


    public String toString()
    {
        // A null key prints as "null" rather than throwing.
        return "" + getFormVersionKey() + " XSL-FO Renderer";
    }
    

    private static Logger _log = Logger.getLogger(FormVersionRenderer.class);

    private byte[] _rendererData;
    private FormVersionKey _formVKey;
    private Transformer processor;
    private URIResolver uriResolver = null;

}
