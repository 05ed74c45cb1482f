/*
 * A parse state that gathers a file attachment from the FileName, MimeType and MimeData child
 * elements. When its own closing tag arrives, it wraps them in a MIMEWrapper and encloses them on
 * the page named by page_. startElement records which child is open and saveValue stores text
 * against that child. endElement hands control back to parent_ once this element closes. setPage
 * must be called before setDocument, because setDocument looks the page up by page_.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.MIMEWrapper;
import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEDocument;
import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEPage;

import org.apache.log4j.Logger;

public class MimeEnclosureType
implements StateInterface
{
  private StateInterface parent_ = null;
  private PEDocument document_ = null;
  private PEPage currentPage_ = null;
  private String tagName_ = "";
  private String dataGroup_ = "";
  private String page_ = "";
  private String baseSid_ = "";
  private String fileName_ = "";
  private String mimeType_ = "";
  private String mimeData_ = "";

  private static Logger _log = 
    Logger.getLogger(MimeEnclosureType.class);

  private String currentTagName_ = "";
  private String attachmentCheckBox_;

  public MimeEnclosureType()
  {
  }

  public MimeEnclosureType(MimeEnclosureType source)
  {
    // The copy shares the same document and page objects as its source. It starts with no parent
    // and an empty current tag, so setParent must be called on it.
    document_ = source.document_;
    currentPage_ = source.currentPage_;
    tagName_ = source.tagName_;
    dataGroup_ = source.dataGroup_;
    page_ = source.page_;
    baseSid_ = source.baseSid_;
    attachmentCheckBox_ = source.attachmentCheckBox_;
    fileName_ = source.fileName_;
    mimeType_ = source.mimeType_;
    mimeData_ = source.mimeData_;
  }

  public StateInterface deepCopy() {
    return new MimeEnclosureType(this);
  }

  /**
   * Closing this element encloses its data, when there is any, and returns control to parent_.
   * Any other closing tag keeps this state.
   */
  public StateInterface endElement(String tagName)
  {
    if (tagName_.equals(tagName))
    {
      if (!mimeData_.equals(""))
      {
        // attachmentCheckBox_, baseSid_ and dataGroup_ are passed through to the page along with
        // the wrapped file.
        currentPage_.encloseData(
          attachmentCheckBox_, 
          new MIMEWrapper(
          mimeData_, 
          mimeType_, 
          fileName_), 
          baseSid_, 
          dataGroup_);
      }
      else
        _log.debug("Empty mime data supplied for enclosure.");

      return parent_;
    }

    return this;
  }

  public String getBaseSid() {
    return baseSid_;
  }

  public String getDataGroup() {
    return dataGroup_;
  }

  public String getPage() {
    return page_;
  }

  public String getTagName() {
    return tagName_;
  }

  public void saveValue(String value)
  {
    if (currentTagName_.equals("FileName"))
    {
      fileName_ = value;
    }

    if (currentTagName_.equals("MimeType"))
    {
      mimeType_ = value;
    }

    // MimeData is kept only if FileName and MimeType have already been seen and are non-empty.
    // Children must therefore come in that order, or the data is logged and dropped, and closing
    // the element encloses nothing.
    if (currentTagName_.equals("MimeData"))
    {
      if ((fileName_ != null && !fileName_.equals("")) && 
        (!mimeType_.equals("")))
      {
        mimeData_ = value;
      }
      else
      {
        _log.debug("Tag error: FileName and MimeType must be provided for MimeEnclosure");
      }
    }
  }

  public void setBaseSid(String sid)
  {
    baseSid_ = sid;
  }

  public void setDataGroup(String dataGroup)
  {
    dataGroup_ = dataGroup;
  }

  public void setDocument(PEDocument document) {
    document_ = document;
    // page_ must already be set; the page found here is the one endElement later encloses onto.
    currentPage_ = document_.getPage(page_);
  }

  public void setPage(String page) {
    page_ = page;
  }

  public void setParent(StateInterface parent) {
    parent_ = parent;
  }

  public void setTagName(String string) {
    tagName_ = string;
  }

  public StateInterface startElement(String tagName) {
    // Returning this keeps every child element inside this state; only its name is remembered, for
    // saveValue to dispatch on.
    currentTagName_ = tagName;

    return this;
  }

  public StateInterface getParent() {
    return parent_; }

  public String getAttachmentCheckBox() {
    return attachmentCheckBox_; }

  public void setAttachmentCheckBox(String string) {
    attachmentCheckBox_ = string;
  }
}
