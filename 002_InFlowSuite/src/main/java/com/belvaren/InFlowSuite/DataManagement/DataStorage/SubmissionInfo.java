/*
 * Carries one submission's header values and its document list as public fields, filled once by
 * the constructor; SubmissionMetaDataStorage.getSubmissionInfo returns this type.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.OperationalData.DocumentInfo;

/**
 * This object represents all of the header and selected body information for a submission.
 *
 * @see SubmissionMetaDataStorage#getSubmissionInfo(String,String)
 */
public class SubmissionInfo
{
  public String processID_;
  public String receiptID_;
  public String batchReceiptID_;
  public String name_;
  public String subType_;
  public String errorLevel_;
  public String timeString_;
  public String signerName_;
  public String customerID_;
  /**
   * The array is held by reference, so later changes to the caller's array show through here.
   */
  public DocumentInfo[] docs_; 

  /**
   * Each argument goes into the field of matching name, in the order the fields are declared; no
   * value is checked, so nulls are stored as given.
   */
  public SubmissionInfo( String processID,
                         String receiptID,
                         String batchReceiptID,
                         String name,
                         String subType,
                         String errorLevel,
                         String timeString,
                         String signerName,
                         String customerID,
                         DocumentInfo[] docs )
  {
    processID_ = processID;
    receiptID_ = receiptID;
    batchReceiptID_ = batchReceiptID;
    name_ = name;
    subType_ = subType;
    errorLevel_ = errorLevel;
    timeString_ = timeString;
    signerName_ = signerName;
    customerID_ = customerID;
    docs_ = docs;
  }
}
