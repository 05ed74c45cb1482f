package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.lowagie.text.Chunk;
import com.lowagie.text.DocListener;
import com.lowagie.text.DocWriter;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * A <CODE>DocWriter</CODE> class for text.
 * <P>
 * This <CODE>DocWriter</CODE> writes everything it receives to an <CODE>OutputStream</CODE>.
 *
 */
public class TextWriter extends DocWriter implements DocListener {

    /**
     * NEWPAGE equals NEWLINE, so a page break appears in the text output only as a line break.
     */
    private static String NEWLINE = "\n";
    private static String NEWPAGE = "\n";

    /** The encoding used to convert text to bytes, or null for the default conversion. */
    private String encoding;

/** Construct a <CODE>TextWriter</CODE> */
    protected TextWriter(Document document, OutputStream os) {
        super(document, os);
        // Registering as listener makes the document forward open, add, newPage and close to this
        // writer.
        document.addDocListener(this);
    }

/** Construct a <CODE>TextWriter</CODE> */
    protected TextWriter(Document document, OutputStream os, String encoding) {
        super(document, os);
        this.encoding = encoding;
        document.addDocListener(this);
    }

/** Use this method to add objects. */
    public boolean add(com.lowagie.text.Element e) throws DocumentException {
        // While paused, elements are refused with false and nothing is written.
        if (pause)
            return false;
        try {
            // Only chunks write text. Phrases, paragraphs and anchors recurse into their children,
            // so nesting flattens to chunk contents in order.
            switch (e.type()) {

                case com.lowagie.text.Element.CHUNK:
                    writeText(((Chunk) e).content());
                    break;

                case com.lowagie.text.Element.PHRASE:

                    for (Iterator j = ((Phrase) e).iterator(); j.hasNext();) {
                        add((com.lowagie.text.Element) j.next());
                    }
                    break;

                case com.lowagie.text.Element.PARAGRAPH:

                    for (Iterator j = ((Paragraph) e).iterator(); j.hasNext();) {
                        add((com.lowagie.text.Element) j.next());
                    }
                    // The newline comes after all children, so each paragraph ends its own line.
                    writeText(NEWLINE);
                    break;

                case com.lowagie.text.Element.ANCHOR:
                    com.lowagie.text.Anchor anchor = (com.lowagie.text.Anchor) e;

                    for (Iterator j = anchor.iterator(); j.hasNext();) {
                        add((com.lowagie.text.Element) j.next());
                    }

                    // The reference follows the anchor text in brackets: text "home" with
                    // reference r gives "home[r]".
                    if (anchor.reference() != null) {
                        writeText("[" + anchor.reference() + "]");
                    }
                    break;
                // Other element types are accepted with true but write nothing.
                default:
                    break;
            }
        } catch (IOException ioe) {
            // A write failure is reported as false, not thrown.
            return false;
        }
        return true;
    }

/** @see com.lowagie.text.DocListener#open() */
    public void open() {
        super.open();
    }

/** @see com.lowagie.text.DocListener#newPage() */
    public boolean newPage() throws DocumentException {
        // No page break is written before the document is open or while paused.
        if (pause || !open)
            return false;
        try {
            writeText(NEWPAGE);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

/** @see com.lowagie.text.DocListener#close() */
    public void close() {
        try {
            // The trailing newline must be written before super.close, or it cannot reach the
            // stream.
            writeText(NEWLINE);
            super.close();
        } catch (IOException ioe) {
            // close cannot declare IOException, so it is rethrown unchecked.
            throw new ExceptionConverter(ioe);
        }
    }

    /**
         * Gets an instance of the <CODE>TextWriter</CODE>.
     *
     * @param doc the <CODE>Document</CODE> that has to be written
     * @param os the <CODE>OutputStream</CODE> the writer has to write to
     * @return a new <CODE>TextWriter</CODE>
     */

    public static TextWriter getInstance(Document doc, OutputStream os) {
        return new TextWriter(doc, os);
    }

    /**
     * Gets an instance of the <CODE>TextWriter</CODE>.
     *
     * @param doc the <CODE>Document</CODE> that has to be written
     * @param os the <CODE>OutputStream</CODE> the writer has to write to
     * @return a new <CODE>TextWriter</CODE>
     */

    public static TextWriter getInstance(Document doc, OutputStream os,
                                          String encoding) {
        return new TextWriter(doc, os, encoding);
    }

    private void writeText(String string) throws IOException {
        if (encoding == null) {
            write(string);
        } else {
            os.write(string.getBytes(encoding));
        }
    }

}
