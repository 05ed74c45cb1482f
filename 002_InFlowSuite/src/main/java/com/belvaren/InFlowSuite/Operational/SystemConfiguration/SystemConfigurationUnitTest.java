/*
 * Runs a manual check of the configuration load from the command line: it builds a
 * SystemConfiguration, then logs whether the load succeeded and the value of each known setting
 * through IFSLogger. Nothing is asserted; a missing or bad setting just shows as an empty string,
 * -1 or no lines at all, so the results must be read from the log.
 */
package com.belvaren.InFlowSuite.Operational.SystemConfiguration;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

public class SystemConfigurationUnitTest
{
    public static void main(String[] args)
    {
        try
        {
            // Constructing the object triggers the load; if the data file is missing, its
            // exception jumps straight to the catch at the end and no settings are logged.
            SystemConfiguration sconf=new SystemConfiguration();
            // isReady and the getters are static and are only called through the instance here;
            // they all read the same shared map.
            IFSLogger.debug("Is Load XML ? : "+sconf.isReady(),"SystemConfigurationUnitTest");
            // When isReady is true DATATOP is present, since initialize adds it before setting the
            // flag.
            IFSLogger.debug("DATATOP ="+sconf.getString("DATATOP"),"SystemConfigurationUnitTest");
            IFSLogger.debug("TEMP = "+sconf.getString("TEMP"),"SystemConfigurationUnitTest");
            IFSLogger.debug("TESTDATA ="+sconf.getString("TESTDATA"),"SystemConfigurationUnitTest");
            IFSLogger.debug("WORKFLOWDEFINITION ="+sconf.getString("WORKFLOWDEFINITION"),"SystemConfigurationUnitTest");
            IFSLogger.debug("FORMS = "+sconf.getString("FORMS"),"SystemConfigurationUnitTest");
            IFSLogger.debug("JSP = "+sconf.getString("JSP"),"SystemConfigurationUnitTest");
            IFSLogger.debug("STORAGETOP = "+sconf.getString("STORAGETOP"),"SystemConfigurationUnitTest");
            IFSLogger.debug("LDAPURL = "+sconf.getString("LDAPURL"),"SystemConfigurationUnitTest");
            IFSLogger.debug("CTXFACTORY = "+sconf.getString("CTXFACTORY"),"SystemConfigurationUnitTest");
            IFSLogger.debug("ADDLDN = "+sconf.getString("ADDLDN"),"SystemConfigurationUnitTest");
            IFSLogger.debug("MAILDN = "+sconf.getString("MAILDN"),"SystemConfigurationUnitTest");
            IFSLogger.debug("DOCUMENTBUILDERFACTORY = "+sconf.getString("DOCUMENTBUILDERFACTORY"),"SystemConfigurationUnitTest");
            IFSLogger.debug("DOCUMENTBUILDERFACTORYIMPL = "+sconf.getString("DOCUMENTBUILDERFACTORYIMPL"),"SystemConfigurationUnitTest");
            IFSLogger.debug("SAXPARSERFACTORY = "+sconf.getString("SAXPARSERFACTORY"),"SystemConfigurationUnitTest");
            IFSLogger.debug("SAXPARSERFACTORYIMPL = "+sconf.getString("SAXPARSERFACTORYIMPL"),"SystemConfigurationUnitTest");
            IFSLogger.debug("TRANSFORMERFACTORY = "+sconf.getString("TRANSFORMERFACTORY"),"SystemConfigurationUnitTest");
            IFSLogger.debug("TRANSFORMERFACTORYIMPL = "+sconf.getString("TRANSFORMERFACTORYIMPL"),"SystemConfigurationUnitTest");
            IFSLogger.debug("MAILHOST = "+sconf.getString("MAILHOST"),"SystemConfigurationUnitTest");
            IFSLogger.debug("RETURNMAIL = "+sconf.getString("RETURNMAIL"),"SystemConfigurationUnitTest");
            IFSLogger.debug("ACCEPTANCEQUEUE = "+sconf.getString("ACCEPTANCEQUEUE"),"SystemConfigurationUnitTest");
            IFSLogger.debug("NOTIFYQUEUE = "+sconf.getString("NOTIFYQUEUE"),"SystemConfigurationUnitTest");
            IFSLogger.debug("WORKFLOWQUEUE = "+sconf.getString("WORKFLOWQUEUE"),"SystemConfigurationUnitTest");
            IFSLogger.debug("DATAMANAGEMENTQUEUE = "+sconf.getString("DATAMANAGEMENTQUEUE"),"SystemConfigurationUnitTest");
            IFSLogger.debug("RECEIPTQUEUE = "+sconf.getString("RECEIPTQUEUE"),"SystemConfigurationUnitTest");
            // getInt logs -1 when the entry is missing or isn't a whole number.
            IFSLogger.debug("NUMBEROFQUEUEMANAGERTYPE = "+sconf.getInt("NUMBEROFQUEUEMANAGERTYPE"),"SystemConfigurationUnitTest");
            // getArray returns every value stored under the name, so a multi-valued setting is
            // listed one line per value; an absent name gives an empty array and the loop logs
            // nothing.
            Object[] vec=sconf.getArray("QUEUEMANAGERURL");
            for(int i=0;i<vec.length;i++)
            {
                // A new array is built on each pass and only slot i is filled, so only the current
                // element is logged.
                String[] names=new String[vec.length];
                names[i]=vec[i].toString();
                IFSLogger.debug("QUEUEMANAGERURL["+i+"] = "+names[i],"SystemConfigurationUnitTest");
            }
            // Same per-element listing as above, for NUMBEROFQUEUEMANAGERTHREAD.
            Object[] vec1=sconf.getArray("NUMBEROFQUEUEMANAGERTHREAD");
            for(int i=0;i<vec1.length;i++)
            {
                String[] names=new String[vec1.length];
                names[i]=vec1[i].toString();
                IFSLogger.debug("NUMBEROFQUEUEMANAGERTHREAD["+i+"] = "+names[i],"SystemConfigurationUnitTest");
            }
            IFSLogger.debug("JMS_ACK_MODE = "+sconf.getInt("JMS_ACK_MODE"),"SystemConfigurationUnitTest");
            IFSLogger.debug("DEBUG = "+sconf.getString("DEBUG"),"SystemConfigurationUnitTest");
            IFSLogger.debug("VIRUS_CMD_HEAD = "+sconf.getString("VIRUS_CMD_HEAD"),"SystemConfigurationUnitTest");
            IFSLogger.debug("VIRUS_CMD_TAIL = "+sconf.getString("VIRUS_CMD_TAIL"),"SystemConfigurationUnitTest");
            IFSLogger.debug("VIRUS_RSLT_FILE = "+sconf.getString("VIRUS_RSLT_FILE"),"SystemConfigurationUnitTest");             
            
        }
        catch(Exception ee)
        {
           // Reached mainly by the constructor's exception, since the getters catch their own and
           // return defaults; the failure is logged at debug level only.
           IFSLogger.debug("Error happen ; "+ee.getLocalizedMessage(),"SystemConfigurationUnitTest");
        }
    }
}
