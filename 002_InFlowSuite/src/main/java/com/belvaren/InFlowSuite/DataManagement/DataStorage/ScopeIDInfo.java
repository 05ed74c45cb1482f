package com.belvaren.InFlowSuite.DataManagement.DataStorage;

/**
 * This object represents all of the information required to uniquely
 * identify some entity. An ID is associated with its scope, given the new id,
 * and an optional mask parameter.
 * @see SubmissionMetaDataStorage#getScopeID(String)
 */
public class ScopeIDInfo
{
  public String scopeName_;
  public long newID_;
  public String mask_;

  /**
   * Arguments are stored as given, with no checks; all fields stay public and writable.
   */
  public ScopeIDInfo( String scope, long id, String mask )
  {
    scopeName_ = scope;
    newID_ = id;
    mask_ = mask;
  }
}
