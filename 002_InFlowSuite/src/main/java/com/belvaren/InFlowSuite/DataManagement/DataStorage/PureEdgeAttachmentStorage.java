package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;

/**
 * Implemented by classes to store XML form attachments.
 */
public interface PureEdgeAttachmentStorage
{
  
  /**
   * Store XML attachments for future viewing.
   * @param doc XFDStructuredDocument object containing a processed form and attachments.
   * @exception InFlowSuiteException thrown if an error occurs during storage.
   */
  public void storeAttachments( String processID, String receiptID, XFDStructuredDocument doc ) throws InFlowSuiteException;
}
