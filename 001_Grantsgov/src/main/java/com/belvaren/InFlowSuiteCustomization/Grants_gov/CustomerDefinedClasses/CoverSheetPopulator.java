package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is used to populate cover sheets with the information fetched
 * from Grants.Gov
 */
public class CoverSheetPopulator
{
    private static Logger _log = Logger.getLogger(CoverSheetPopulator.class);
    /**
     * Do not allow instantiations of this class
     */
    private CoverSheetPopulator()
    {
        super();

    }


    /**
     * Returns a byte array containing the XFD that has been created from all of the pieces you provide.
     */
    public static byte[] populate(String agencyName,String CFDANumber, String CFDATitle,
                                                      String opportunityNumber, String opportunityTitle,
                                                      String competitionID, String postingDate,
                                                      String applicationDeadlineDate,
                                                      String agencyCode,
                                                      String agencyContactInformation,
                                                      List optionalForms,List mandatoryForms)
    {
        // Failure is reported only as a null return. The ProcessingException is logged and
        // swallowed, so callers must check the result for null before using it.
        try
        {
            CoverSheet cs = new CoverSheet();
            // Arguments pass straight through in the same order, so the two lists must be supplied
            // in the order this signature declares.
            cs.populate(agencyName,CFDANumber,CFDATitle,opportunityNumber,
                        opportunityTitle,competitionID,postingDate,
                        applicationDeadlineDate,agencyCode,agencyContactInformation,
                        optionalForms,mandatoryForms);

            return cs.getBytes();
        }
        catch (ProcessingException pe)
        {
            _log.error("Processing Exception while Generating CoverSheet: "+pe.getLocalizedMessage(),pe);
            // Null here means the cover sheet could not be built or serialized.
            return null;
        }
    }

    /**
     * Returns a byte array containing the XFD that has been created from all of the pieces you provide.
     */
    public static byte[] populate(OpportunityBean ob,List optionalForms,List mandatoryForms)
    {
        // Same contract as the overload above: null on any ProcessingException, never a thrown
        // exception.
        try
        {
            CoverSheet cs = new CoverSheet();
            cs.populate(ob,optionalForms,mandatoryForms);

            return cs.getBytes();
        }
        catch (ProcessingException pe)
        {
            _log.error("Processing Exception while Generating CoverSheet: "+pe.getLocalizedMessage(),pe);
            return null;
        }
    }

    /**
     * Populates the cover sheet from a row in the system.
     */
    public static byte[] populate(OpportunityBean ob)
    {
        // Builds the sheet from the bean alone, with no funding agency or headquarters type lists.
        try
        {
            CoverSheet cs = new CoverSheet();
            cs.populate(ob);

            return cs.getBytes();
        }
        catch (ProcessingException pe)
        {
            _log.error("Processing Exception while Generating CoverSheet: "+pe.getLocalizedMessage(),pe);
            return null;
        }
    }
}
