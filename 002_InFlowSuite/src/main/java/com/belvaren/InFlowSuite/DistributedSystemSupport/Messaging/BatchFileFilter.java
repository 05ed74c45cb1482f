/*
 * Accepts names ending in "xml", case-sensitive and with no dot required, so "batchxml" passes and
 * "a.XML" does not.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import java.io.File;
import java.io.FilenameFilter;

public class BatchFileFilter implements FilenameFilter {

  /* (non-Javadoc)
   * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
   */
  public boolean accept(File dir, String name) {
    if (name.endsWith("xml"))
      return true;
    else
      return false;
  }
}
