package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;

/**
 * This is the interface that defines application packages.
 * 
 * An Application Package contains whatever is necessary to actually fill in &
 * submit an application for a given opportunity. An Application Package may
 * span several forms.
 */
public interface ApplicationPackage extends Dialected, OpportunityKeyed
{

  /**
   * Returns this Application Package as a byte[]
   * 
   * @returns this Application Package as a byte[]
   */
  public byte[] getBinaryData();

  /**
   * Returns this Application Package as a compressed byte[]
   * 
   * @returns this Application Package as a compressed byte[]
   * @throws UnsupportedOperationException
   *           if it is not supported
   */
  public byte[] getCompressedBinaryData() throws UnsupportedOperationException;

}
