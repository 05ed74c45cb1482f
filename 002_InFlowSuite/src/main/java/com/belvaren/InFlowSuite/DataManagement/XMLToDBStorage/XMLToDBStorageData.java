/*
 * Carries the state of one storage run: the computed data, the table map, the filed document, the
 * run identifiers and owner, and an XFDReader that is set later and shared between processors.
 * Getters return the held objects directly, so a change to the tables map is seen by every holder.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;

import java.util.HashMap;

public class XMLToDBStorageData
{

    private ComputedData computedData_;
    private HashMap tables_;
    private StructuredDocument efileDoc_;
    private String processId_;
    private String receiptId_;
    private String timeStamp_;
    private String owner_;
    private XFDReader xfdReader_;

    /**
     * The parameters share the field names, so each assignment needs this. The leading null
     * assignments are overwritten by the ones after them, and only xfdReader_ stays null.
     */
    public XMLToDBStorageData(ComputedData computedData_, HashMap tables_, StructuredDocument efileDoc_, String processId_, String receiptId_, String timeStamp_, String owner_)
    {
        this.computedData_ = null;
        this.tables_ = null;
        this.efileDoc_ = null;
        this.processId_ = null;
        this.receiptId_ = null;
        this.timeStamp_ = null;
        this.owner_ = null;
        xfdReader_ = null;
        this.computedData_ = computedData_;
        this.tables_ = tables_;
        this.efileDoc_ = efileDoc_;
        this.processId_ = processId_;
        this.receiptId_ = receiptId_;
        this.timeStamp_ = timeStamp_;
        this.owner_ = owner_;
    }

    public ComputedData getComputedData()
    {
        return computedData_;
    }

    public StructuredDocument getEfileDoc()
    {
        return efileDoc_;
    }

    public String getOwner()
    {
        return owner_;
    }

    public String getProcessId()
    {
        return processId_;
    }

    public String getReceiptId()
    {
        return receiptId_;
    }

    public HashMap getTables()
    {
        return tables_;
    }

    public String getTimeStamp()
    {
        return timeStamp_;
    }

    public XFDReader getXFDReader()
    {
        return xfdReader_;
    }

    /**
     * Set by the multipage processor after it parses the document, so later users of this object
     * can reuse the parsed reader.
     */
    public void putXFDReader(XFDReader xfdreader)
    {
        xfdReader_ = xfdreader;
    }
}
