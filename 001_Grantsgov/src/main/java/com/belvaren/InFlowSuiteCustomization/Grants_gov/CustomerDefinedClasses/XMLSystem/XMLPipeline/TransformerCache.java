package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormIFSBean;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

/** A singleton providing caching for the transform classes used in the IFS->Gg XML process.
 * 
 */
public class TransformerCache {

    private static Logger _log = Logger.getLogger(TransformerCache.class);
    /**
     * Created lazily by the synchronized getInstance, so at most one instance ever exists.
     */
    private static TransformerCache transCache_ = null;
 
    /**
     * One factory is shared by all callers. Its only use here, newTemplates, runs inside the lock
     * on formIFS_XML_Templates; keep any new use under that lock too.
     */
    private static TransformerFactory transFactory = TransformerFactory.newInstance();

    // hashMap to store IFS -> Gg xml stylesheets
    private static HashMap formIFS_XML_Templates;
    // hashMap to store XML -> FO stylesheets
    private static HashMap formXML_FO_Templates;
    /**
     * constructor for TransformerCache
     */
    private TransformerCache() {
        // The maps are static but created here, so they exist only after the first getInstance
        // call. The instance methods that read them can only be reached through that call.
        formIFS_XML_Templates = new HashMap();
        formXML_FO_Templates = new HashMap();
    }
    /**
     * getInstance - returns the single shared cache, creating it on first use.
     * @return the <tt>TransformerCache</tt> instance
     */
    public synchronized static TransformerCache getInstance() {
        if (transCache_ == null) {
            transCache_ = new TransformerCache();
        }
        return transCache_;
    }        
    
    /***
     * Get an IFS->Gg XML transformer for a particular form.
     * 
     * <p>
     * The following algorithm is used to locate XSLT
     * <code>templates</code> for a particular FormID:
     * <ol>
     * <li>Access <code>templates</code> stored in
     * <code>HashMap</code> using FormID.
     * 
     * <li>If an entry is found in cache, use the value.
     * 
     * <li>Otherwise, load the value from the database and then update 
     *     the HashMap with the newly loaded object.
     * </ol>
     * 
     * @param formId the <tt>Long</tt> ID of the form
     * @return transFormer <tt>Transformer</tt>, or null if the transformer could not be configured
     */

    public Transformer getIFStoGgXMLtransformer(Long formId)  {
     Transformer transformer = null;
        try {
         byte lobData[] = null;
         
         // The cache holds compiled Templates, which JAXP allows to be shared between threads. A
         // Transformer is not shared, so a fresh one is made per call below.
         Templates templates;
         synchronized (formIFS_XML_Templates) {
             templates = (Templates)formIFS_XML_Templates.get(formId);
         }
         if (templates == null) {
             synchronized (formIFS_XML_Templates) {
                 // Look again under the lock, so that two threads that both missed do not each
                 // load and compile the same stylesheet.
                 templates = (Templates)formIFS_XML_Templates.get(formId);
                 if (templates == null) {
                     FormIFSBean ifsBean = FormIFSBean.queryForFormid(formId);
                     if (ifsBean == null) {
                         _log.fatal("Cannot find IFS to Gg XSLT for formid=" + formId + " returning null");
                         return null;
                     }
                     if (!ifsBean.retrieveLOB()) {
                         _log.fatal("Cannot retrieve LOB of IFS to Gg XSLT for formid=" + formId + " returning null");
                         return null;
                     }
                     lobData = ifsBean.getXslt();
                     if (lobData.length <= 0) {
                         _log.fatal("LOB of IFS to Gg XSLT for formid=" + formId + " is empty NPE to come");
                     }
                     Source tsource = new StreamSource(new ByteArrayInputStream(lobData));
                     templates = transFactory.newTemplates(tsource);
                     // Only a compiled stylesheet is stored, and entries are never removed. If
                     // newTemplates throws, nothing is cached and the next call retries the load.
                     formIFS_XML_Templates.put(formId, templates);
                 }
             }
         }
         transformer = templates.newTransformer();
         
         
        } catch (TransformerConfigurationException tce) {
            // A configuration failure is logged and the caller gets null rather than an exception.
            _log.fatal("Transformer Configuration Error while loading transformer for formid " + formId + " : " + tce, tce);
        } 
        return transformer;
    }

}
