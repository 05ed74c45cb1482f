package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;

/**
 * Contract for inserting one document under an owner and a name. No checked exceptions are
 * declared, so failure must come back as false.
 */
public interface DocumentManagement {

  /**
   *<pre>
   *                                                        
   * newDocument  (public)                                 
   *                                                                    
   * Description                                                        
   * Inserts a new EFileDocument object.
   *                                                                    
   * Parameters: 
   *             String      owner    --  name of database 'owner' of the document
   *             String      name     --  name of the document
   *             EFileDocument value  -- the document vo.
   *                                                                    
   * Returns:  boolean - true if the insert works properly.
   *                                                                  
   *</pre>
   */
  public boolean newDocument(String owner, String name, EFileDocument value);
}
