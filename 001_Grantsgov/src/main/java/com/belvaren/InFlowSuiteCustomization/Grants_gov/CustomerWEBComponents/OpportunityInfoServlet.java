/*
 * Serves downloads for grant opportunities (applicant schemas, agency schemas, application
 * packages and instructions files) and provides static helpers that build the URLs for those
 * downloads from opportunity beans. doReply picks a download kind by checking which URL base the
 * request URL starts with. It parses the URL back into an opportunity key, fetches or generates
 * the bytes through OppDownloadManager and hands them to sendFile. The helpers build the same URL
 * types from a key of opportunity number, CFDA number and competition id, in that order. init must
 * run before doReply, because it creates the manager that doReply uses.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OppInstructionsBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityInstructions;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.AgencyOpportunitySchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.ApplicantOpportunitySchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.OpportunityInstructionsURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.OpportunityNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.OpportunityPackageURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas.AgencyOpportunitySchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas.ApplicantOpportunitySchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OppDownloadFormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OpportunityFormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys.OppDownloadManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class OpportunityInfoServlet extends InfoServlet {


    /**
     * Static so that the static URL helpers and doReply log through the same logger.
     */
    private static org.apache.log4j.Logger _log = org.apache.log4j.Logger.getLogger( OpportunityInfoServlet.class );
    /**
     * Null until init assigns it; only doReply uses this instance, while the static helpers create
     * their own manager.
     */
    private OppDownloadManager oppDownloadManager;

    /**
     * Sample key used only to build the template URL objects below, whose getBase() gives the
     * prefix that each doReply branch matches.
     */
    private static OpportunityKey testOppKey=new OpportunityKey( "TEST" ,"0.000", "TEST" );
    /**
     * Shared instructions object passed to the instructions URL template.
     */
    private static OpportunityInstructions testOppInst=new OpportunityInstructions();
    private static OpportunityPackageURL testOpportunityPackageURL=new OpportunityPackageURL( testOppKey );
    private static OpportunityInstructionsURL testOpportunityInstructionsURL=new OpportunityInstructionsURL( testOppKey, testOppInst );
    private static AgencyOpportunitySchemaURL testAgencyOpportunitySchemaURL=new AgencyOpportunitySchemaURL( testOppKey );
    private static ApplicantOpportunitySchemaURL testApplicantOpportunitySchemaURL=new ApplicantOpportunitySchemaURL( testOppKey );

    {
        // This instance initializer runs on every construction and sets the extension and MIME
        // type on the shared static instructions object.
        testOppInst.setExtension( "ext" );
        testOppInst.setMimeType( "text/plain" );
    }
    public OpportunityInfoServlet() {

    }

    /**
     * Calls super.init first so that the base class is set up before the manager is created.
     */
    public void init() throws javax.servlet.ServletException {
        super.init();
        oppDownloadManager = new OppDownloadManager();
    }

    /**
     * Builds a key from the three identifiers, in the order opportunity number, CFDA number,
     * competition id, and returns its full name as the base for file names.
     */
    public static String getOpportuntityFileNameBase( String oppNumber, String cfdaNumber, String competitionId ) {
        return new OpportunityKey( oppNumber, cfdaNumber, competitionId ).getFullName();
    }

    public static String getOpportuntityFileNameBase( OpportunityBean bean ) {
        // On OpportunityBean the CFDA number is read from app_cfdanumber.
        String app_cfdanumber = bean.getApp_cfdanumber();
        return getOpportuntityFileNameBase( bean.getOppnumber(), app_cfdanumber, bean.getCompetitionid() );
    }


    /**
     * Returns the same namespace URI whatever arguments are passed; the parameters are not read.
     */
    public static String getNamespaceURI( String oppNumber, String cfdaNumber, String competitionId ) {
        return OpportunityNamespaceURI.getOpportunityNamespaceURI().toString();
    }

    public static String getNamespaceURI( OpportunityBean bean ) {
        return OpportunityNamespaceURI.getOpportunityNamespaceURI().toString();
    }


    /**
     * Builds the applicant schema URL, the form that doReply's first branch parses back into a
     * key.
     */
    public static String getSchemaURL( String oppNumber, String cfdaNumber, String competitionId ) {
        return ( new ApplicantOpportunitySchemaURL( new OpportunityKey( oppNumber, cfdaNumber, competitionId ) ) ).toString();
    }

    public static String getSchemaURL( OpportunityBean bean ) {
        return getSchemaURL( bean.getOppnumber(), bean.getApp_cfdanumber(), bean.getCompetitionid() );
    }


    public static String getPackageURL( String oppNumber, String cfdaNumber, String competitionId ) {
        return ( new OpportunityPackageURL( new OpportunityKey( oppNumber, cfdaNumber, competitionId ) ) ).toString();
    }

    /**
     * Same key order, but read through OppDownloadFormBean's camel-case getters.
     */
    public static String getPackageURL( OppDownloadFormBean bean ) {
        return getPackageURL( bean.getOppNumber(), bean.getCfdaNumber(), bean.getCompetitionId() );
    }

    public static String getPackageURL( OpportunityBean bean ) {
        return getPackageURL( bean.getOppnumber(), bean.getApp_cfdanumber(), bean.getCompetitionid() );
    }

    /**
     * Only the extension is copied from instructionsBean; the other fields of the new instructions
     * object stay at their defaults.
     */
    public static String getInstructionsURL( OpportunityBean bean, OppInstructionsBean instructionsBean ) {
        OpportunityInstructions instructions = new OpportunityInstructions();
        instructions.setExtension( instructionsBean.getExtension() );
        return ( new OpportunityInstructionsURL( oppBeanToOpportunityKey( bean ), instructions ) ).toString();
    }

    /**
     * Shared conversion, so that every helper builds keys in the same field order.
     */
    private static OpportunityKey oppBeanToOpportunityKey( OpportunityBean bean ) {
        return new OpportunityKey( bean.getOppnumber(), bean.getApp_cfdanumber(), bean.getCompetitionid() );
    }

    private static OpportunityKey oppBeanToOpportunityKey( OppDownloadFormBean bean ) {
        return new OpportunityKey( bean.getOppNumber(), bean.getCfdaNumber(), bean.getCompetitionId() );
    }

    public static String getInstructionsURL( OpportunityBean bean ) {
        OpportunityKey key = oppBeanToOpportunityKey( bean );
        OpportunityInstructions instructions = null;

        if ( instructions == null ) {
            // Logs the application id together with the file name base before returning null.
            _log.error( "Unable to retrieve Instructions for opportunity id=" + bean.getApplicationid() + " " + getOpportuntityFileNameBase( bean ) );
            return null;
        }

        return ( new OpportunityInstructionsURL( key, instructions ) ).toString();
    }

    /**
     * Being static, this cannot use the servlet's manager and creates its own to look up download
     * info by opportunity id. The opportunity id is copied into both id and opportunityId of the
     * instructions.
     */
    public static String getInstructionsURL( OpportunityFormBean bean ) {
        Long oppId = bean.getOpportunityId();
        OppDownloadManager oppDownloadManager = new OppDownloadManager();
        OppDownloadFormBean info = oppDownloadManager.getOppDownloadInfo( oppId );

        OpportunityKey key = oppBeanToOpportunityKey( info );

        OpportunityInstructions instructions = new OpportunityInstructions();
        instructions.setExtension( info.getExtension() );
        instructions.setId( info.getOpportunityId() );
        instructions.setMimeType( info.getMimeType() );
        instructions.setOpportunityId( info.getOpportunityId() );

        return ( new OpportunityInstructionsURL( key, instructions ) ).toString();
    }

    /**
     * The instruction bytes are only checked for null and are not put into the URL; the URL is
     * built from the key plus the extension, id and MIME type.
     */
    public static String getInstructionsURL( OppDownloadFormBean bean ) {
        byte[] instructions = bean.getInstructions();
        OpportunityKey key = oppBeanToOpportunityKey( bean );

        OpportunityInstructions info =
                new OpportunityInstructions();
        info.setExtension( bean.getExtension() );
        info.setId( bean.getOpportunityId() );
        info.setMimeType( bean.getMimeType() );
        info.setOpportunityId( bean.getOpportunityId() );

        if ( instructions == null ) {
            _log.error( "Unable to retrieve Instructions for opportunity id=" + bean.getOpportunityId() );
            return null;
        }

        return ( new OpportunityInstructionsURL( key, info ) ).toString();
    }

    /**
     * Branch order matters: the first base that the URL starts with wins, in the order applicant
     * schema, agency schema, package, instructions. A URL that matches none of them gets 400.
     */
    protected void doReply( HttpServletRequest request, String requestUrl, HttpServletResponse response ) throws ServletException, IOException {
        byte[] bytes = null;

        try {


            if ( requestUrl.startsWith( testApplicantOpportunitySchemaURL.getBase() ) ) {
                // The URL constructors parse the key from the request string; an
                // IllegalArgumentException thrown anywhere in the try is answered with 400 by the
                // outer catch.
                ApplicantOpportunitySchemaURL applicantOpportunitySchemaURL = new ApplicantOpportunitySchemaURL( requestUrl );
                _log.info( "Received Request for Opportunity " + applicantOpportunitySchemaURL.getOpportunityKey() + " Applicant Schema" );
                OpportunityData opportunityData = oppDownloadManager.getSchemaDownloadInfo( applicantOpportunitySchemaURL.getOpportunityKey() );
                // No stored data for the key yields 404, while a failure to generate the schema
                // below yields 400.
                if ( opportunityData == null ) {
                    response.sendError( HttpServletResponse.SC_NOT_FOUND, "The requested Opportunity (" + applicantOpportunitySchemaURL.getOpportunityKey() + ") could not be found" );
                    return;
                }
                try {
                    bytes = new ApplicantOpportunitySchema( opportunityData ).getByteArray();
                }
                catch ( AppSysException e ) {
                    _log.error( "Unable to Generate ApplicantOpportunitySchema due to " + e, e );
                    response.sendError( HttpServletResponse.SC_BAD_REQUEST, "The schema for the requested Opportunity (" + applicantOpportunitySchemaURL.getOpportunityKey() + ") is unavailable at this time." );
                    return;
                }

                // The MIME type and download file name come from the parsed URL object, not from
                // the stored data.
                sendFile( request, response, bytes, applicantOpportunitySchemaURL.getMimeType(), applicantOpportunitySchemaURL.getFileName() );
            }
            else if ( requestUrl.startsWith( testAgencyOpportunitySchemaURL.getBase() ) ) {
                AgencyOpportunitySchemaURL agencyOpportunitySchemaURL = new AgencyOpportunitySchemaURL( requestUrl );
                _log.info( "Received Request for Opportunity " + agencyOpportunitySchemaURL.getOpportunityKey() + " Agency Schema" );
                OpportunityData opportunityData = oppDownloadManager.getSchemaDownloadInfo( agencyOpportunitySchemaURL.getOpportunityKey() );
                if ( opportunityData == null ) {
                    response.sendError( HttpServletResponse.SC_NOT_FOUND, "The requested Opportunity (" + agencyOpportunitySchemaURL.getOpportunityKey() + ") could not be found" );
                    return;
                }
                try {
                    bytes = new AgencyOpportunitySchema( opportunityData ).getByteArray();
                }
                catch ( AppSysException e ) {
                    _log.error( "Unable to Generate AgencyOpportunitySchema due to " + e, e );
                    response.sendError( HttpServletResponse.SC_BAD_REQUEST, "The schema for the requested Opportunity (" + agencyOpportunitySchemaURL.getOpportunityKey() + ") is unavailable at this time." );
                    return;
                }
                sendFile( request, response, bytes, agencyOpportunitySchemaURL.getMimeType(), agencyOpportunitySchemaURL.getFileName() );
            }
            else if ( requestUrl.startsWith( testOpportunityPackageURL.getBase() ) ) {
                OpportunityPackageURL opportunityPackageURL = new OpportunityPackageURL( requestUrl );

                _log.info( "Received Request for Opportunity " + opportunityPackageURL.getOpportunityKey() + " Package" );

                byte[] bytes2 = null;
                try {
                    // Any failure is rethrown as a RuntimeException, which the
                    // IllegalArgumentException handler does not catch, so it leaves doReply.
                    bytes2 = oppDownloadManager.getApplicationPackage( opportunityPackageURL.getOpportunityKey() );

                }
                catch ( Exception e ) {
                    throw new RuntimeException( "can not get the application package:" + opportunityPackageURL.getOpportunityKey() + e.getMessage() );
                }

                sendFile( request, response, bytes2, opportunityPackageURL.getMimeType(), opportunityPackageURL.getFileName() );

            }
            else if ( requestUrl.startsWith( testOpportunityInstructionsURL.getBase() ) ) {
                OpportunityInstructionsURL opportunityInstructionsURL = new OpportunityInstructionsURL( requestUrl );
                _log.info( "Received Request for Opportunity " + opportunityInstructionsURL.getOpportunityKey() + " Instructions" );

                OppDownloadFormBean info =
                        oppDownloadManager.getInstructions( opportunityInstructionsURL.getOpportunityKey() );

                // Only the byte content is checked for null; null bytes give 404.
                byte[] instructions = info.getInstructions();

                if ( instructions == null ) {
                    response.sendError( HttpServletResponse.SC_NOT_FOUND, "Unable to find instructions for opportunity: " + opportunityInstructionsURL.getOpportunityKey() );
                    return;
                }

                // Unlike the other branches, the MIME type here comes from the stored instructions
                // record, while the file name still comes from the URL.
                sendFile( request, response, instructions, info.getMimeType(), opportunityInstructionsURL.getFileName() );

            }
            else {
                response.sendError( HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unrecognized URL" );
            }
        }
        catch ( IllegalArgumentException e ) {
            // Catches IllegalArgumentException from any branch, not only from URL parsing.
            response.sendError( HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unable to determine Form or Opportunity from requested URL" );
            return;
        }
    }
}
