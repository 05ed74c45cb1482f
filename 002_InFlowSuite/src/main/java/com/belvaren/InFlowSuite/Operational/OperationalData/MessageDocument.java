/*
 * Represents a message as a StructuredDocument, built either from a form definition file or from a
 * map of field values. The FormType constructors read the definition bytes into content_ and write
 * the form's type string into the message-type attribute, which getMessageType and getFormType
 * read back. The map constructor writes the XML text itself and wraps each value in a CDATA
 * section.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.MessageType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MessageDocument extends StructuredDocument implements EFileMessage

{
    private static Logger _log = Logger.getLogger(MessageDocument.class);

    /**
     * Reads the same element and attribute pair that the FormType constructor writes, so a
     * document built from a definition reports the type it was created with.
     */
    public MessageType getMessageType() {
        return new MessageType(this.getAttributeValue(FieldNames.MSGDOC_MT_ELEMENT, FieldNames.MSGDOC_MT_ATTRIBUTE));
    }

    /**
     * Form type and message type share one string: the message type's text is reused as the form
     * type name.
     */
    public FormType getFormType() {
        return new FormType(getMessageType().getString());
    }

    /**
     * Returns null when the process-ID attribute is absent; otherwise the stored text is parsed by
     * ReceiptID.fromString.
     */
    public ReceiptID getProcessID() {
        ReceiptID pid = null;
        String spid = this.getAttributeValue(FieldNames.STDOC_PID_ELEMENT, FieldNames.STDOC_PID_ATTRIBUTE);
        if (spid != null) {
            pid = ReceiptID.fromString(spid);
        }

        return pid;
    }

    /**
     * Create a document of the passed type. The document definitions are read from the
     * configured DATATOP and FORMS directories.
     *
     * @param type
     * @throws com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException
     */
    public MessageDocument(FormType type) throws ProcessingException {
        // Starts with the name "undefined" and placeholder content; content_ is replaced below by
        // the definition bytes, or the constructor throws.
        super("undefined", " ");
        String name = type.getDefinitionFileName();
        if (name != null) {
            String dataTop = SystemConfiguration.getString("DATATOP");
            // The path is a plain concatenation of DATATOP, FORMS and the file name, so the
            // configured values must carry their own separators.
            File messDef = new File(dataTop + SystemConfiguration.getString("FORMS") + name);
            if (messDef.canRead()) {
                InputStream in = null;
                byte[] b = null;
                try {
                    in = new FileInputStream(messDef);
                    DataInputStream data = new DataInputStream(new BufferedInputStream(in));
                    b = new byte[data.available()];
                    data.readFully(b);
                    content_ = b;
                }
                catch (IOException ex) {
                    // The error is logged only when DEBUG is on, but the ProcessingException is
                    // thrown either way and holds only a message.
                    if (SystemConfiguration.getBoolean("DEBUG")) _log.error("MessageDocument: getContent: IOException", ex);
                    throw new ProcessingException("IOException in getContent");
                }
                finally {
                    // Closing the FileInputStream releases the file; a close failure is ignored so
                    // it cannot replace an exception already being thrown.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                this.setAttributeValues(FieldNames.MSGDOC_MT_ELEMENT, FieldNames.MSGDOC_MT_ATTRIBUTE, new String[]{type.getString()});
            }
            else {
                if (SystemConfiguration.getBoolean("DEBUG")) _log.debug("MessageDocument: Unable to read File:" + type.getString());
                throw new ProcessingException(ErrorType.UNKNOWNDEFINITION, "Unable to create File:" + type.getString());
            }
        }
        else {
            if (SystemConfiguration.getBoolean("DEBUG"))
                _log.debug("MessageDocument: Form Type does not have XML Definition IOException" + type.getString());
            throw new ProcessingException(ErrorType.UNKNOWNDEFINITION, "FormType does not have XML Definition: " + type.getString());
        }

    }

    public MessageDocument(FormType type, String name, ReceiptID pid) throws ProcessingException {
        this(type);
        this.setName(name);
        // pid must be non-null; its text goes into the process-ID attribute that getProcessID
        // parses.
        this.setAttributeValues(FieldNames.STDOC_PID_ELEMENT, FieldNames.STDOC_PID_ATTRIBUTE, new String[]{pid.toString()});
    }

    public MessageDocument(String name, String id, HashMap fields) {
        super(name, "");
        StringBuffer topBuffer = new StringBuffer(prologString);

        // Output shape: prolog, the root tag with type="message", a REF_NUM element holding id,
        // one element per field, then the closing root tag.
        topBuffer.append("<").append(FieldNames.MSGDOC_TL_ELEMENT).append(" type=\"message\"").append("> ");

        StringBuffer mainBuffer = new StringBuffer();

        mainBuffer.append("<REF_NUM>").append(id).append("</REF_NUM>");
        StringBuffer bottomBuffer = new StringBuffer();
        bottomBuffer.append("</").append(FieldNames.MSGDOC_TL_ELEMENT).append(">");

        StringBuffer tempBuffer = new StringBuffer(topBuffer).append(mainBuffer);
        String element = "";
        String value = "";
        Set set = fields.entrySet();
        Iterator i = set.iterator();

        // Entries come out in HashMap order, which is unspecified. A Vector value gives one
        // element per item under the same name, so {"PHONE": ["1","2"]} yields two PHONE elements;
        // any other value is cast to String.
        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            element = (String) me.getKey();
            Object vObj = me.getValue();
            Class clazz = null;
            try {
                // The class is looked up only for the isInstance test below; if the lookup fails,
                // the loop breaks and the remaining fields are left out.
                clazz = Class.forName("java.util.Vector");
            } catch (Exception ex) {
                _log.error("MessageDocument: Class path to JVM Language problem", ex);
                break;
            }

            if (clazz.isInstance(vObj)) {
                Vector multVal = (Vector) vObj;
                for (int iter = 0; iter < multVal.size(); iter++) {
                    value = (String) multVal.get(iter);
                    tempBuffer = tempBuffer.append("<").append(element).append("><![CDATA[").append(cdataText(value)).append("]]></").append(element).append("> ");
                }
            } else {
                value = (String) vObj;
                tempBuffer = tempBuffer.append("<").append(element).append("><![CDATA[").append(cdataText(value)).append("]]></").append(element).append("> ");
            }
        }

        tempBuffer.append(bottomBuffer);
        content_ = tempBuffer.toString().getBytes();  // Move to byte array
    }

    public String getTopLevelElementName() {
        return FieldNames.MSGDOC_TL_ELEMENT;
    }

    /**
     * Splits every "]]>" so it can sit inside CDATA: "a]]>b" becomes "a]]]]><![CDATA[>b", which
     * ends the section after "]]" and reopens it before ">", so a parser reads back "a]]>b".
     */
    private static String cdataText(String s) {
        if (s == null) return s;
        StringBuffer sb = new StringBuffer(s.length());
        int start = 0;
        int idx;
        while ((idx = s.indexOf("]]>", start)) >= 0) {
            sb.append(s.substring(start, idx)).append("]]]]><![CDATA[>");
            start = idx + 3;
        }
        sb.append(s.substring(start));
        return sb.toString();
    }
}
