/*
 * Checked exception that carries only a message string.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

public class NotFoundException extends Exception {

  public NotFoundException(String error){
    super(error);
  }

}
