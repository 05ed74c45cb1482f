package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import org.apache.log4j.Logger;

/**
 * This class caches a coversheet template, and returns to the user  a unique copy of
 * the cover sheet every time it is requested. Note this is a singleton class.
 */
public class CoverSheetCache
{
    /**
     * Logger shared by every static method here.
     */
    private static Logger _log = Logger.getLogger(CoverSheetCache.class);
    /** Filename of the Coversheet template */
    private static final String CS_FILENAME =
            ControlParameters.DATATOP + SystemConfiguration.getString("FORMS")+
            SystemConfiguration.getString("COVERSHEET");

    /** Singleton cover sheet */
    private static FormNodeP coverForm=null;

    private CoverSheetCache()
    {
        super();

        
    }

    /**
     * Private Method used to load the Coversheet template from the file system
     * and read it in to the Singleton object
     */
    private static synchronized void loadCoverSheet() throws ProcessingException
    {
        _log.debug("Loading a CoverSheet from the filesystem into the Cache");
        // This check repeats inside the synchronized method so that two callers who both saw null
        // in getTheCoverSheet load the template only once.
        if (coverForm!=null)
        {
            /** Once a cover form has been loaded, it is not loaded again until clear() is called. */
            return;
        }

        XFDReader reader = new XFDReader();
        try
        {
            reader.initializePEAPI();
            reader.loadData(CS_FILENAME);
            // The form is duplicated before reader.destroy() runs, and the cache holds that duplicate
            // rather than the reader's own form.
            coverForm=duplicateForm(reader.getTheForm());
        }
        finally
        {
            reader.destroy();
        }
        reader=null;
    }

    /**
     * Private Method used to make a copy of the PE Form node passed in
     *
     * @param theForm - ancestor PE Object to duplicate.
     * @return a duplicate of the original
     */
    private static FormNodeP duplicateForm(FormNodeP theForm) throws ProcessingException
    {
        try
        {
            // A UWIException is logged with its detail here and replaced by a ProcessingException
            // that carries no cause or message.
            return theForm.duplicate(null,4,null);
        }
        catch (UWIException uwe)
        {
            _log.error("While duplicating a form, caught a UWIException: "+uwe.getLocalizedMessage(),uwe);
            throw new ProcessingException();
        }
    }

    /**
     * Public method used to get access to the 'Master' cover sheet
     * @return the cached cover sheet, loading it first if needed
     */
    public static synchronized FormNodeP getTheCoverSheet() throws ProcessingException
    {
        // The template loads on the first request. Later calls return the same master instance
        // until clear() resets it.
        if (coverForm==null)
        {
            loadCoverSheet();
        }
        return coverForm;
    }

    /**
     * Destroys the master and nulls the field so the next request reloads from CS_FILENAME. If
     * destroy throws, the field stays set.
     */
    public static synchronized void clear() throws ProcessingException
    {
        try
        {
            if (coverForm!=null)
            {
                coverForm.destroy();
            }
        }
        catch (UWIException uwe)
        {
            _log.error("While clearing the cached form: caught a UWIException: "+uwe.getLocalizedMessage(),uwe);
            throw new ProcessingException();
        }
        coverForm=null;
    }

    /**
     * Used to get a copy of the coversheet to use.
     */
    public static synchronized FormNodeP getCoverSheet() throws ProcessingException
    {
        // Each call hands out a fresh duplicate, so callers can change or destroy their copy
        // without touching the cached master.
        return duplicateForm(getTheCoverSheet());
    }

}
