package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.DialectManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.FormVersionNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEFormNode;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * An XFDL23CoverSheet.
 * @see CoverSheet
 */
public class XFDL23CoverSheet extends XFDLCoverSheet {
    private static Logger _log = Logger.getLogger(XFDL23CoverSheet.class);
    private static Dialect XFDL23_DIALECT = DialectManager.XFDL23_DIALECT;
    private static String CLOSE_INSTANCES_LINE = "</instances>";
    private static String CLOSE_BINDINGS_LINE = "</bindings>";

    private byte[] preInstancesData;
    private byte[] preBindingsData;
    private byte[] prePagesData;

    public XFDL23CoverSheet(byte[] fileBytes) {
        super(fileBytes);
    }

    public XFDL23CoverSheet(FormNodeP cover) throws AppSysRuntimeException {
        super(cover);
    }

    public XFDL23CoverSheet(PEFormNode coverSheet) throws AppSysRuntimeException {
        super(coverSheet);
    }

    @Override
    public void setMandatoryForms(List mandatoryForms) throws AppSysRuntimeException {
        super.setMandatoryForms(mandatoryForms);
        addFVNStoFormNode(mandatoryForms);
    }

    @Override
    public void setOptionalForms(List optionalForms) throws AppSysRuntimeException {
        super.setOptionalForms(optionalForms);
        addFVNStoFormNode(optionalForms);
    }

    /**
     * this method is called on the Forms when they
     * are added to the cover sheet, because when the form
     * gets set a new  namespace needs to be made for it in
     * the cover sheet.
     * @param forms a List of Forms to be added to the cover sheet.
     * @throws AppSysRuntimeException if the namespaces can't
     * be added to the cover sheet's form node.
     */
    private void addFVNStoFormNode(List forms) throws AppSysRuntimeException {
        try {
            for (Iterator formsIter = forms.iterator(); formsIter.hasNext();) {
                // Any element that is not a FormVersionKey fails here with a ClassCastException
                // before its namespace is added. Namespaces added for earlier elements stay on the
                // node.
                FormVersionKey form = (FormVersionKey) formsIter.next();
                FormVersionNamespaceURI namespaceURI = form.getNamespaceURI();
                // Declares the form's namespace prefix and URI on the cover sheet's form node so
                // the form's content can be referenced under that prefix.
                getPEFormNode().addNamespace(namespaceURI.getNamespacePrefix(), namespaceURI.toString());
            }
        } catch (UWIException ue) {
            throw new AppSysRuntimeException("Unable to add Namespaces" + " to PEFormNode for " + forms + " due to UWIException", ue);
        }
    }

    @Override
    public byte[] getBinaryData() throws AppSysRuntimeException {
        //update the form node
        PEFormNode coverSheet = getPEFormNode();
        try {
            // Pushes pending changes, such as added namespaces, into the XML model so the
            // serialized bytes reflect the current form node.
            coverSheet.xmlModelUpdate();
        } catch (UWIException ue) {
            throw new AppSysRuntimeException("Unable to update the XML Model within this form due to UWIException.", ue);
        }
	     return super.getBinaryData();
    }

    /**
     * Splits the cover sheet from one piece of byte arrays into three
     * separate byte arrays: one for the pre Instances Data, another for the
     * Pre Bindings Data, and 1 for the pre Pages data.
     * @throws AppSysRuntimeException if there's any parsing of the CoverSheet
     * file dies.  No errors should actually ever occur here, but we're being
     * careful.
     */
    private void splitCoverSheet() {
        try {
            _log.debug("Beginning splitting of CoverSheet Data");
            // This calls the overriding getBinaryData, which updates the XML model before
            // serializing. The bytes are decoded and encoded again as UTF-8, the encoding the form
            // is written in, and println re-terminates every line with the platform line separator.
            BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(getBinaryData()), "UTF-8"));

            ByteArrayOutputStream preInstancesOS = new ByteArrayOutputStream();
            // Each writer auto-flushes on println, so the byte streams are complete when
            // toByteArray is called.
            PrintWriter preInstancesOut = new PrintWriter(new OutputStreamWriter(preInstancesOS, "UTF-8"), true);

            ByteArrayOutputStream preBindingsOS = new ByteArrayOutputStream();
            PrintWriter preBindingsOut = new PrintWriter(new OutputStreamWriter(preBindingsOS, "UTF-8"), true);

            ByteArrayOutputStream prePagesOS = new ByteArrayOutputStream();
            PrintWriter prePagesOut = new PrintWriter(new OutputStreamWriter(prePagesOS, "UTF-8"), true);

            //read Pre Instances Data
            String firstPost = copyUntil(in, preInstancesOut, CLOSE_INSTANCES_LINE);

            //copy first_post
            preBindingsOut.println(firstPost);

            String secondPost = copyUntil(in, preBindingsOut, CLOSE_BINDINGS_LINE);

            //copy secondPost
            prePagesOut.println(secondPost);

            //read thirdPost
            copyUntil(in, prePagesOut, XFDL_TAG);

            //save the data
            preInstancesData = preInstancesOS.toByteArray();
            preBindingsData = preBindingsOS.toByteArray();
            prePagesData = prePagesOS.toByteArray();
            _log.debug("Completed split of CoverSheet Data into " + "\n\t" + preInstancesData.length + " byte Pre-Instances Section" + " \n\t" + preBindingsData.length + " byte Pre-Bindings Section" + " \n\t" + prePagesData.length + " byte Pre-Pages Section");
        } catch (IOException ioe) {
            //this never should happen
            throw new AppSysRuntimeException("While splitting the CoverSheet unexpectedly caught IOExcepion: " + ioe, ioe);
        }
    }

    /**
     * Copies whole lines until one contains endOfCopy anywhere within it. That line is returned
     * instead of written. The method returns null if the input ends first.
     */
    private String copyUntil(BufferedReader in, PrintWriter out, String endOfCopy) throws IOException {
        boolean done = false;
        String line = null;
        while (!done && (line = in.readLine()) != null) {
            done = (line.indexOf(endOfCopy) != -1) ? true : false;
            if (!done) {
                out.println(line);
            }
        }
        return line;
    }

    @Override
    public byte[] getPreInstancesData() throws AppSysRuntimeException {
        // One split fills all three sections at once. They are cached and never cleared here, so
        // later form changes do not reach these bytes.
        if (preInstancesData == null) {
            splitCoverSheet();
        }
        return preInstancesData;
    }

    @Override
    public byte[] getPreBindingsData() throws AppSysRuntimeException {
        if (preBindingsData == null) {
            splitCoverSheet();
        }
        return preBindingsData;
    }

    @Override
    public byte[] getPrePagesData() throws AppSysRuntimeException {
        if (prePagesData == null) {
            splitCoverSheet();
        }
        return prePagesData;
    }

    @Override
    public byte[] getPostPagesData() {
        // Closes the document whose preceding lines were split off into the pre-pages section.
        return XFDL_TAG.getBytes();
    }


    @Override
    public Dialect getDialect() {
        return XFDL23_DIALECT;
    }
}
