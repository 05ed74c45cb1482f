/*
 * Holds a structured form document whose content comes from a file, from given bytes or text, from
 * a form definition named by a FormType, or from a map of element values. The definition
 * constructors read the whole file into content_. The map constructor writes the XML text itself,
 * escaping each value with escapeText. getFormType reads the form type back from the document.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StandardStructuredDocument extends StructuredDocument
{

    public StandardStructuredDocument(File stfile) throws ProcessingException
    {
        super(stfile);
    }

    public StandardStructuredDocument(String name, byte[] content)
    {
        super(name,content);
    }

    public StandardStructuredDocument(String name, String content)
    {
        super(name,content);
    }

    /**
     * Builds the FormType from the text of the STDOC message-type element and attribute pair.
     */
    public FormType getFormType()
    {
        return new FormType(this.getAttributeValue(FieldNames.STDOC_MT_ELEMENT, FieldNames.STDOC_MT_ATTRIBUTE));
    }

    /**
     * Create a document of the passed type. The document definitions are read from the
     * configured DATATOP and FORMS directories.
     *
     * @param type
     * @throws ProcessingException
     */

    public StandardStructuredDocument(FormType type, String name) throws ProcessingException
    {
        // Loads the definition through the one-argument constructor first, then replaces the
        // default name "undefined".
        this(type);
        this.setName(name);
    }

    /**
     * Method creates a StructuredDocument starting from a definition 
     * of the form.  The name by default is set to undefined.
     *
     * @param type
     * @throws ProcessingException
     */
    public StandardStructuredDocument(FormType type) throws ProcessingException
    {
        // Placeholder name and content; content_ is overwritten with the definition bytes, or the
        // constructor throws.
        super("undefined", " ");
        String name = type.getDefinitionFileName();
        if (name != null)
        {
            String dataTop = SystemConfiguration.getString("DATATOP");
            // The path is DATATOP, FORMS and the file name joined as strings, so the configured
            // values must end with separators.
            File messDef = new File(dataTop + SystemConfiguration.getString("FORMS") + name);
            if (messDef.canRead())
            {
                byte[] b = null;
                DataInputStream data = null;
                try
                {
                    data = new DataInputStream(new BufferedInputStream(new FileInputStream(messDef)));
                    b = new byte[data.available()];
                    data.readFully(b);
                    content_ = b;
                }
                catch (IOException ex)
                {
                    // The thrown exception holds only this message.
                    throw new ProcessingException("IOException in getContent");
                }
                finally
                {
                    // Closing the DataInputStream also closes the wrapped FileInputStream; close
                    // errors are ignored.
                    if (data != null)
                    {
                        try
                        {
                            data.close();
                        }
                        catch (IOException ex)
                        {
                        }
                    }
                }

            }
            else
            {

                // Both failures use UNKNOWNDEFINITION: an unreadable file here, or a FormType with
                // no definition file name below.
                throw new ProcessingException(ErrorType.UNKNOWNDEFINITION, "Unable to create File:" + type.getString());
            }
        }
        else
        {
            throw new ProcessingException(ErrorType.UNKNOWNDEFINITION, "FormType does not have XML Definition: " + type.getString());
        }

    }

    public StandardStructuredDocument(FormType type, String name, HashMap values)
    {
        super(name, "");
        StringBuffer topBuffer = new StringBuffer(prologString);
        // getTopLevelElementName can be overridden, so a subclass's root name is used even during
        // construction.
        topBuffer.append("<").append(getTopLevelElementName()).append(" type=\"message\"").append("> ");
        StringBuffer mainBuffer = new StringBuffer();
        // The form type string goes into a formname element right after the opening root tag,
        // before any values.
        mainBuffer.append("<formname>").append(type.getString()).append("</formname>");
        StringBuffer bottomBuffer = new StringBuffer();
        bottomBuffer.append("</").append(getTopLevelElementName()).append(">");

        StringBuffer tempBuffer = new StringBuffer(topBuffer).append(mainBuffer);
        String element = "";
        String value = "";
        Set set = values.entrySet();
        Iterator i = set.iterator();

        // One element per map entry, in unspecified HashMap order. Each value must be a String;
        // keys are written as element names directly, so they must already be valid XML names.
        // {"CITY": "A&B"} gives "<CITY>A&amp;B</CITY> ".
        while (i.hasNext())
        {
            Map.Entry me = (Map.Entry) i.next();
            element = (String) me.getKey();
            value = (String) me.getValue();
            tempBuffer = tempBuffer.append("<").append(element).append(">").append(escapeText(value)).append("</").append(element).append("> ");
        }

        tempBuffer.append(bottomBuffer);
        // Encoded with the platform default charset.
        content_ = tempBuffer.toString().getBytes();  // Move to byte array
    }

    public String getTopLevelElementName()
    {
        return FieldNames.STDOC_TL_ELEMENT;
    }

    /**
     * Escapes only &, < and >, which is enough for element text. "A&B<1>" becomes
     * "A&amp;B&lt;1&gt;". Null is returned as null, and StringBuffer.append then writes the text
     * "null".
     */
    public static String escapeText(String s)
    {
        if (s == null) return s;
        StringBuffer sb = new StringBuffer(s.length());
        for (int k = 0; k < s.length(); k++)
        {
            char c = s.charAt(k);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
