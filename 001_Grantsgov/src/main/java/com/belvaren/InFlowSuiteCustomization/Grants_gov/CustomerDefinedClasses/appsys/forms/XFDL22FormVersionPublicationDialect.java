/*
 * Holds the page markup of an XFDL 2.2 form version. The markup is either passed in as bytes or
 * taken from a form file. The File constructors run loadFromFile, which can first check the file
 * through checkFormFile. It then parses the file with a builder that reads no external entities
 * and passes the Document to handleDocument. That calls extractPages, which selects nodes with
 * getPagesXPath and stores their serialized bytes through setPageData. checkFormFile,
 * handleDocument, getPagesXPath and getDialect can all be overridden, so a subclass changes the
 * steps the constructors take while the object is still being built.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.DialectManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.FormFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEFormNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XFDL22FormVersionPublicationDialect
extends FormVersionPublicationDialect {

    private static Logger _log = Logger.getLogger(XFDL22FormVersionPublicationDialect.class);
    
    /**
     * Returned by getDialect; checkFormFile compares the form's reported version against
     * getDialect(), so the check uses whichever constant the runtime class returns.
     */
    private static final Dialect DIALECT = DialectManager.XFDL22_DIALECT;

    /**
     * Unprefixed, so it matches only page children of a root XFDL element that has no namespace;
     * subclasses supply another path by overriding getPagesXPath.
     */
    public static String PAGES_XPATH = "/XFDL/page";

    /**
     * Serialized page elements placed one after another; set by the byte[] constructor, or by
     * extractPages while a file is loaded.
     */
    private byte[] _pageData;

    /**
     * Builds the object from bytes that were already extracted, with no parsing and no checks.
     */
    public XFDL22FormVersionPublicationDialect(FormVersionKey key, byte[] pageData){
        super(key);
        _pageData = pageData;
    }
    
    //==================================================================================================================
    // The File constructors load the form through loadFromFile(...).

    public XFDL22FormVersionPublicationDialect(FormVersionKey key, File file) throws AppSysRuntimeException{
        // Loads the file without validation.
        this(key, file, false);
    }
    
    
    public XFDL22FormVersionPublicationDialect(FormVersionKey key, File file, boolean validate) throws AppSysRuntimeException{
        super(key);
        // Runs overridable methods before any subclass constructor body has run, so overrides
        // cannot rely on subclass field initializers.
        loadFromFile(file, validate);
    }
    
    /**
     * The context is pushed first so that log lines from validation and extraction carry it, and
     * the finally pops it even when a step throws. Validation runs before parsing, so a form that
     * fails checkFormFile is never extracted. Parse failures are logged at warn level and rethrown
     * as AppSysRuntimeException with the cause attached.
     */
    protected void loadFromFile(File file, boolean validate) throws FormVersionPublicationDialectException{
            NDC.push("Load "+this);
			try {
			    if(validate) checkFormFile(file);
                SAXBuilder builder = createBuilder();
                Document doc = null;
                try {
                    doc = builder.build(file);
                }catch(JDOMException jde) {
                    String logMsg = "Caught JDOMException: "+jde.getLocalizedMessage();
                    _log.warn(logMsg, jde);
                    throw new AppSysRuntimeException(logMsg, jde);
                }catch(IOException ioe){
                    String logMsg = "Caught IOException: "+ioe.getLocalizedMessage();
                    _log.warn(logMsg, ioe);
                    throw new AppSysRuntimeException(logMsg, ioe);
                }
                
                handleDocument(doc);
                
			}finally{
				NDC.pop();
			}
    }
    //==================================================================================================================

    private static SAXBuilder createBuilder(){
        // Turns off external general and parameter entities, and the resolver returns empty text
        // for any entity the parser still asks for, so parsing uses only the file's own content.
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return builder;
    }
    
    /**
     * Serializes each Element in the list into one byte array, one after another with no wrapping
     * root. Any other node type is skipped and logged at debug. For two matched pages the result
     * is the first page's markup followed directly by the second's; an empty list gives an empty
     * array. An IOException from the outputter is rethrown unchecked.
     */
    protected byte[] outputElements(List elementList){
        try {
            XMLOutputter outputter = new XMLOutputter();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            Document doc = null;
            Element root = null;
            for(Object obj : elementList){
                if(obj instanceof Element){
                    Element element = (Element)obj;
                    outputter.output(element, outputStream);
                }else{
                    _log.debug("XPath returned "+ obj.getClass().getName()+" type rather than Element. Ignoring this node");
                }
            }
            return outputStream.toByteArray();
        } catch (IOException e) {
            throw new AppSysRuntimeException("While outputting Element list to byte[], caught IOException: "+e, e);
        }
    }


    /**
     * Called by loadFromFile after parsing; subclasses extend it to extract more parts after the
     * pages.
     */
    protected void handleDocument(Document doc) throws AppSysRuntimeException {
        extractPages(doc);
    }
    
    protected void extractPages(Document doc) throws AppSysRuntimeException {
        try{
            NDC.push("Extracting Page Data for "+this);
            XPath pagesPath = getPagesXPath();
            List pageElements = pagesPath.selectNodes(doc);
            // With no match this throws before setPageData is reached, so no page data is stored.
            if(pageElements.size() < 1) throw new FormVersionPublicationDialectException("Unable to find any pages in Form Document with XPath \""+PAGES_XPATH+"\"");
            setPageData(outputElements(pageElements));
        }catch(JDOMException e){
            throw new AppSysRuntimeException("Caught JDOMException: "+e.getLocalizedMessage(), e);
        }finally{
            NDC.pop();
        }
        
    }
    /**
     * extractPages calls this rather than reading PAGES_XPATH, so a dialect with namespaced markup
     * can supply its own page path.
     */
    protected XPath getPagesXPath() throws JDOMException {
        return XPath.newInstance(PAGES_XPATH);
    }
    // Always yields the pages XPath; the argument is not used.
    protected XPath createXPath(String path) throws JDOMException {
        return getPagesXPath();
    }
    /**
     * Loads the file through FormFactory and requires three fields named after the form: for form
     * name X it looks up X.NextPage, X.PreviousPage and X.Mandatory, and throws at the first one
     * missing. It then requires getDialect() to equal the version string the form reports. Load
     * errors and a missing file are wrapped in FormVersionPublicationDialectException. The finally
     * closes the stream, only logging a close failure, and pops the context.
     */
    protected void checkFormFile(File file) throws FormVersionPublicationDialectException {
        FileInputStream formInput = null;
        try{
            NDC.push("Check "+this);

            FormFactory formFactory = new FormFactory();
            formInput = new FileInputStream(file);
            PEFormNode formNode = formFactory.loadForm(formInput);
            
            if(!formNode.doesNodeExist(getFormVersionKey().getFormName()+".NextPage")){
                throw new FormVersionPublicationDialectException("Form "+getFormVersionKey()+" PureEdge does not contain a page with sid=\""+getFormVersionKey().getFormName()+"\" that contains a NextPage field:"+getFormVersionKey().getFormName()+".NextPage");
            }
            if(!formNode.doesNodeExist(getFormVersionKey().getFormName()+".PreviousPage")){
                throw new FormVersionPublicationDialectException("Form "+getFormVersionKey()+" PureEdge does not contain a page with sid=\""+getFormVersionKey().getFormName()+"\" that contains a PreviousPage field"+getFormVersionKey().getFormName()+".PreviousPage");
            }
            if(!formNode.doesNodeExist(getFormVersionKey().getFormName()+".Mandatory")){
                throw new FormVersionPublicationDialectException("Form "+getFormVersionKey()+" PureEdge does not contain a page with sid=\""+getFormVersionKey().getFormName()+"\" that contains a Mandatory field:"+getFormVersionKey().getFormName()+".Mandatory");
            }
            
            String fileVersion = formNode.getVersion();
            if(!getDialect().equals(fileVersion)){
                String errMsg = "For form "+getFormVersionKey()+" the Dialect should equate to "+getDialect()+" but it in the file it is listed as "+fileVersion+" in \""+file.getAbsolutePath()+"\"";
                throw new FormVersionPublicationDialectException(errMsg);
            }
            
        }catch(UWIException uwie){
            throw new FormVersionPublicationDialectException("Exception while loading PE for for form "+getFormVersionKey()+" at \""+file.getAbsolutePath()+"\"", uwie);
        }catch(FileNotFoundException fnfe){
            throw new FormVersionPublicationDialectException("File Not Found exception while loading PE for for form "+getFormVersionKey()+" at \""+file.getAbsolutePath()+"\"", fnfe);
        }finally{
            if(formInput != null){
                try{
                    formInput.close();
                }catch(IOException ioe){
                    _log.warn("Caught IOException while closing \""+file.getAbsolutePath()+"\": "+ioe.getLocalizedMessage(), ioe);
                }
            }
            NDC.pop();
        }
    }
    protected void setPageData(byte[] data){
        // Stores the reference as given; the array is not copied.
        _pageData = data;
    }
    
    /** Accessor */
    public byte[] getPageData(){
        // Hands out the stored array itself, so changes a caller makes to it show up in this
        // object.
        return _pageData;
    }
    /** Implemented to ensure that the Dialect type is the one expected... */
    public Dialect getDialect(){
        return DIALECT;
    }
    
    
}
