/*
 * Extends the XFDL 2.2 handling to namespaced XFDL 2.3 forms and also keeps binding and instance
 * data alongside the pages. Its overrides take effect inside the inherited file loading.
 * checkFormFile runs the parent's checks, then parses the file again to check the namespace and
 * instance layout. getPagesXPath switches page selection to the prefixed path, and handleDocument
 * adds binding and instance extraction after the pages. The byte[] constructor skips all of this
 * and stores the three arrays as given.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.DialectManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.GgNamespaceURI;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.apache.log4j.NDC;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XFDL23FormVersionPublicationDialect
extends XFDL22FormVersionPublicationDialect {

    /**
     * Hides the parent constant; the getDialect override makes the inherited version check compare
     * against this one.
     */
    private static final Dialect DIALECT = DialectManager.XFDL23_DIALECT;

    public static String NS_PAGES_XPATH = "/xfdl:XFDL/xfdl:page";
    /**
     * Selects every bind element under the xmlmodel bindings; extractBindings requires at least
     * one.
     */
    public static String BINDINGS_XPATH = "/xfdl:XFDL/xfdl:globalpage/xfdl:global/xfdl:xmlmodel/xfdl:bindings/xfdl:bind";
    /**
     * Selects the instances container; getInstancesElement requires exactly one match.
     */
    public static String INSTANCE_XPATH = "/xfdl:XFDL/xfdl:globalpage/xfdl:global/xfdl:xmlmodel/xfdl:instances";
    
    /**
     * Set by the setters while the parent constructor is still running, because loadFromFile calls
     * the overridden handleDocument. The fields have no initializers, so those values are kept;
     * adding an initializer would overwrite them once the parent constructor returns.
     */
    private byte[] _bindingData, _instanceData;

    /**
     * Stores the three arrays as given, with no parsing and no checks.
     */
    public XFDL23FormVersionPublicationDialect(FormVersionKey key, byte[] instanceData, byte[] bindingData, byte[] pageData){
        super(key, pageData);
        _instanceData = instanceData;
        _bindingData = bindingData;
    }
    
    //==================================================================================================================
    // The File constructors load the form through loadFromFile(...).

    public XFDL23FormVersionPublicationDialect(FormVersionKey key, File file) throws IllegalArgumentException{
        // Loads the file without validation, through the parent constructor that calls
        // loadFromFile.
        super(key, file);
    }
    
    
    public XFDL23FormVersionPublicationDialect(FormVersionKey key, File file, boolean validate) throws AppSysRuntimeException{
        super(key, file, validate);
    }
    
    //==================================================================================================================

    
  

  




    protected void checkFormFile(File file) throws FormVersionPublicationDialectException {
        // The parent checks run first, so a form that lacks the required fields or has the wrong
        // version fails before this second parse of the file.
        super.checkFormFile(file); 
        try{
            NDC.push("Check "+this+" Document");
            
            GgNamespaceURI formVersionNSURI = getFormVersionKey().getNamespaceURI();
            Namespace formVersionNS = formVersionNSURI.getNamespace();

            SAXBuilder builder = createBuilder();
            Document rootDoc = builder.build(file);

            Element rootElement = rootDoc.getRootElement();
            // getAdditionalNamespaces lists only the extra namespace declarations on the root, not
            // the root element's own namespace, so the form version namespace must be declared
            // there separately.
            List additionalNamespaceList = rootElement.getAdditionalNamespaces();
            if(!additionalNamespaceList.contains(formVersionNS)){
                throw new FormVersionPublicationDialectException("The FormVersionNamespace "+formVersionNS+" should have been defined in the root XFDL element of this Form.");
            }
            
            
            // For form name X the expected layout is: instances holds exactly one child whose id
            // is X, and that child holds exactly one element in the form version namespace. Any
            // other count, id or namespace throws.
            Element instancesElement = getInstancesElement(rootDoc);
            List instanceList = instancesElement.getChildren();
            if(instanceList.size()!= 1){
                throw new FormVersionPublicationDialectException("Exactly one instance may be present in the xmlmodel but this form's instnaces element has "+instanceList.size()+" child elements!");
            }
            Element instanceElement = (Element)instanceList.get(0);
            String instanceID = instanceElement.getAttributeValue("id");
            String formName = getFormVersionKey().getFormName();
            if(! formName.equals(instanceID)){
                throw new FormVersionPublicationDialectException("The id of the included instance must be the same as the FormName ("+formName+") not \""+instanceID+"\".");
            }
            
            List instanceChildElementList = instanceElement.getChildren();
            if(instanceChildElementList.size() != 1){
                throw new FormVersionPublicationDialectException("The Instance Element must have exactly one chile element not "+instanceChildElementList.size()+" child elements.");
            }
            Element firstChild = (Element)instanceChildElementList.get(0);
            Namespace instanceDataNS = firstChild.getNamespace(); 
            if(! formVersionNS.equals(instanceDataNS)){
                throw new FormVersionPublicationDialectException("The form's instance be within the FormVersionNamespace ("+formVersionNSURI+") not "+instanceDataNS+".");
            }
            
        }catch(JDOMException e){
            throw new FormVersionPublicationDialectException("While attempting to load "+this+" File as a JDOM Document, caught JDOMException: "+e.getLocalizedMessage(), e);
        }catch(IOException e){
            throw new FormVersionPublicationDialectException("While attempting to load "+this+" File as a JDOM Document, caught IOException: "+e.getLocalizedMessage(), e);
        }finally{
            NDC.pop();
        }
    }
    /**
     * A separate private copy with the same settings as the parent's; checkFormFile in this class
     * uses it.
     */
    private static SAXBuilder createBuilder(){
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
     * Order is pages, then bindings, then instance; an exception at any step stops the later ones.
     */
    protected void handleDocument(Document doc) throws AppSysRuntimeException {
        super.handleDocument(doc);
        extractBindings(doc);
        extractInstance(doc);
    }
    
    protected XPath getPagesXPath() throws JDOMException {
        return XPath.newInstance(NS_PAGES_XPATH);
    }
    
    /**
     * Requires at least one bind and stores the binds serialized back to back through
     * outputElements.
     */
    private void extractBindings(Document doc) {
        try{
            NDC.push("Extracting Bindings Data for "+this);
            XPath bindingsPath = XPath.newInstance(BINDINGS_XPATH);
            List bindingElementList = bindingsPath.selectNodes(doc);
            if(bindingElementList.size() < 1){
                throw new FormVersionPublicationDialectException("Unable to find any bindings in Form Document with XPath \""+BINDINGS_XPATH+"\"");
            }
            setBindingData(outputElements(bindingElementList));
        }catch(JDOMException e){
            throw new AppSysRuntimeException("Caught JDOMException: "+e.getLocalizedMessage(), e);
        }finally{
            NDC.pop();
        }
    }
    /**
     * Throws when the path matches zero nodes or more than one; checkFormFile and extractInstance
     * both rely on this.
     */
    private Element getInstancesElement(Document doc) throws JDOMException {
        XPath instancePath = XPath.newInstance(INSTANCE_XPATH);
        List instancesElementList = instancePath.selectNodes(doc);
        if(instancesElementList.size() != 1) throw new FormVersionPublicationDialectException("Unable to find exactly one instances element in Form Document with XPath \""+INSTANCE_XPATH+"\"");
        return (Element)instancesElementList.get(0);
    }
    /**
     * Stores the serialized children of instances, not the container itself. Unlike bindings, no
     * minimum is required, so an empty container gives an empty array. Without validation, several
     * instance elements are stored one after another.
     */
    private void extractInstance(Document doc) {
        try{
            NDC.push("Extracting Instance Data for "+this);
            Element instancesElement = getInstancesElement(doc);
            List elementList = instancesElement.getChildren();
            setInstanceData(outputElements(elementList));
        }catch(JDOMException e){
            throw new AppSysRuntimeException("Caught JDOMException: "+e.getLocalizedMessage(), e);
        }finally{
            NDC.pop();
        }
        
    }
    
    

    public byte[] getBindingData(){
        // Returns the stored array itself, not a copy.
        return _bindingData;
    }
    protected void setBindingData(byte[] bindingData){
        _bindingData = bindingData;
    }


    public byte[] getInstanceData(){
        // Returns the stored array itself, not a copy.
        return _instanceData;
    }
    protected void setInstanceData(byte[] instanceData){
        _instanceData = instanceData;
    }


    /** Implemented to ensure that the Dialect type is the one expected... */
    public Dialect getDialect(){
        return DIALECT;
    }
    
    

}
