/*
 * Reads named lookup lists, optionally narrowed by one, two or an array of sub-list names. Results
 * come back as raw Lists, so callers must cast each element.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;

import java.util.List;

public interface ListLookupDAO {

    public List lookup(String listLookupName) throws InfrastructureException;

    public List lookup(String listLookupName, String subList) throws InfrastructureException;

    public List lookup(String listLookupName, String subList1, String subList2) throws InfrastructureException;

    public List lookup(String listLookupName, String[] subListNames) throws InfrastructureException;


}
