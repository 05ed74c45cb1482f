/*
 * Drives the XML-to-XFDL translation. A DocumentRoot tree of tag handlers is built by hand, and a
 * SAX parse of the incoming data through StateMachineHandler writes each matched element into a
 * form. The form is parsed with DOM and wrapped in a PEDocument, and the tests read it back
 * through PEDocument and the DOM.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import static org.junit.Assert.assertEquals;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEDocument;
import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValue;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Incoming XML data written into an XFDL form through the translator's state machine. */
public class StateMachineHandlerTest {

    /**
     * A one-page form with a text field, a cell in group G, and a check box that starts off.
     */
    private static final String FORM =
        "<XFDL><version>4.0.0</version><page sid=\"PAGE1\">"
        + "<field sid=\"SUBJECT\"><value></value></field><cell sid=\"C1\"><group>G</group><value>x</value></cell>"
        + "<check sid=\"HAS_ATT\"><value>off</value></check></page></XFDL>";

    /**
     * The first Attachment element is empty; the second carries a file name, MIME type and data,
     * and is the one expected as an enclosure.
     */
    private static final String DATA =
        "<Application><Attachment></Attachment><Subject>Budget</Subject>"
        + "<Attachment><FileName>a.txt</FileName><MimeType>text/plain</MimeType><MimeData>SGVsbG8=</MimeData></Attachment>"
        + "</Application>";

    @Test
    public void fillsFieldsAndEnclosesAttachmentsPastAnEmptyOne() throws Exception {
        DocumentRoot root = new DocumentRoot();
        // Matched against the outer element of DATA.
        root.setTagName("Application");
        FieldValueType subject = new FieldValueType();
        subject.setTagName("Subject");
        subject.setLocation("PAGE1.SUBJECT");
        root.addValueActionInterface(subject);
        MimeEnclosureType attachment = new MimeEnclosureType();
        attachment.setTagName("Attachment");
        attachment.setPage("PAGE1");
        attachment.setBaseSid("ATT");
        // An enclosure goes on PAGE1 with sid ATT in the Message Attachments group, and turns the
        // HAS_ATT check box on.
        attachment.setDataGroup("Message Attachments");
        attachment.setAttachmentCheckBox("HAS_ATT");
        root.addStateInterface(attachment);

        // The factory class is named explicitly, so any other default DocumentBuilderFactory set
        // for the JVM does not apply here.
        Document form = DocumentBuilderFactory.newInstance("com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl", null)
            .newDocumentBuilder().parse(new ByteArrayInputStream(FORM.getBytes("UTF-8")));
        PEDocument pedoc = new PEDocument(form);
        root.setDocument(pedoc);
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(DATA.getBytes("UTF-8")), new StateMachineHandler(root));

        assertEquals("Budget", pedoc.getValue("PAGE1.SUBJECT").getValue());
        assertEquals("on", pedoc.getValue("PAGE1.HAS_ATT").getValue());
        // The first data element is the enclosure from the filled Attachment, with the base sid
        // ATT unchanged.
        Element data = (Element) form.getElementsByTagName("data").item(0);
        assertEquals("ATT", data.getAttribute("sid"));
        assertEquals("a.txt", data.getElementsByTagName("filename").item(0).getFirstChild().getNodeValue());
        // The mime data is stored exactly as it arrived in the incoming XML.
        assertEquals("SGVsbG8=", data.getElementsByTagName("mimedata").item(0).getFirstChild().getNodeValue());
        assertEquals("Message Attachments", data.getElementsByTagName("ae").item(0).getFirstChild().getNodeValue());
    }

    @Test
    public void aCellReportsTheCellType() throws Exception {
        Document form = DocumentBuilderFactory.newInstance("com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl", null)
            .newDocumentBuilder().parse(new ByteArrayInputStream(FORM.getBytes("UTF-8")));
        // getType reports what kind of item a path names, here the cell C1.
        assertEquals(PEValue.CELL_TYPE, new PEDocument(form).getValue("PAGE1.C1").getType());
    }

    /** Data that is not well-formed is a translation error, not an empty form. */
    @Test(expected = ProcessingException.class)
    public void malformedDataIsATranslationError() throws Exception {
        // The input stops inside two open elements, so it is not well-formed.
        XMLTranslator.translatorForForm("TAA").process(new ByteArrayInputStream("<TAA><Applicant>".getBytes("UTF-8")));
    }
}
