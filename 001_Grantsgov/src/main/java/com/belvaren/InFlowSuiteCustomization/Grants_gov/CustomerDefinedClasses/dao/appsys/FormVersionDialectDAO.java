package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKeyed;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionProcessingDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionPublicationDialect;

import java.util.Collection;

/**
 * The two read overloads differ in case: getformVersionDialects takes a FormVersionKey,
 * getFormVersionDialects a FormVersionKeyed. Renaming one changes which callers compile.
 */
public interface FormVersionDialectDAO {

  /**
   * Gets the formVersionDialects.
   * @return The formVersionDialects.
   */
  public Collection getformVersionDialects ( FormVersionKey aFormVersionKey );

  /**
   * Gets the formVersionDialects.
   * @return The formVersionDialects.
   */
  public Collection getFormVersionDialects ( FormVersionKeyed aFormVersionKeyed );

  /**
   * Counterpart of getProcessingDialect; both select one dialect of a version by key and Dialect.
   */
  public FormVersionPublicationDialect getPublicationDialect ( FormVersionKey aFormVersionKey, Dialect aDialect );

  public FormVersionProcessingDialect getProcessingDialect ( FormVersionKey aFormVersionKey, Dialect aDialect );

  /**
   * Adds a Dialect.
   *
   * @param aDialect The FormVersionDialect to add.
   */
  public void addDialect ( FormVersionDialect aDialect );

  /**
   * Java chooses among these updateDialect overloads at compile time from the argument's declared
   * type. An object held in a FormVersionDialect variable goes to this method whatever its runtime
   * class.
   */
  public void updateDialect ( FormVersionDialect aDialect );

  public void updateDialect ( FormVersionProcessingDialect aDialect );

  public void updateDialect ( FormVersionPublicationDialect aDialect );

  /**
   * Removes a Dialect.
   *
   * @param aDialect The FormVersionDialect to remove.
   */
  public void removeDialect ( FormVersionDialect aDialect );

  /**
   * Removes a FormDialect.
   *
   * @param aFormVersionKey The Form Version Key.
   * @param aDialect The Dialect to remove.
   */
  public void removeDialect ( FormVersionKey aFormVersionKey,
                              Dialect aDialect );

}
