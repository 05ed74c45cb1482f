/*
 * Implements FormDAO without reaching any data store. Each read ignores its argument and returns a
 * fixed answer, and each write or delete returns without doing anything. Reads give -1 for ids, a
 * default-constructed TForm, a zero-length byte array or a new ArrayList, so callers always get a
 * non-null result and this class never throws a DataAccessException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FullFormVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.DataAccessException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TFormDialect;

import java.util.ArrayList;
import java.util.List;

public class HibernateFormDAO implements FormDAO {
	
	/**
	 * There are no fields to set up, so any two instances behave identically.
	 */
	public HibernateFormDAO() {
    }
    
	/**
	 * Always returns -1, meaning no form version was found.
	 */
    public long getFormIdFromVersionKey(FormVersionKey key) throws DataAccessException {
    	return -1L; 
    }
    
    /**
     * The id is not consulted, and a fresh key is built from two empty strings on each call.
     */
    public FormVersionKey getFormVersionKey(long formVersionId) throws DataAccessException {
    	return new FormVersionKey("","");
    }
    
    /**
     * Returns a new TForm, never null, whatever the id is; getFormInfo below behaves the same way.
     */
    public TForm getFormVersion(long formVersionId) throws DataAccessException {
        return new TForm();
    }
    
    public TForm getFormInfo(long formId) throws DataAccessException {
        return new TForm();
    }
 
    /**
     * Each of the three byte readers returns a new zero-length array, so callers can test its
     * length instead of testing for null.
     */
    public byte[] getFormVersionSchema(long familyFormId) throws DataAccessException {
        	return new byte[0];
    }
    
    public byte[] getFormVersionSampleXML(long familyFormId) throws DataAccessException {
        
    	return new byte[0];
    }
    
    public byte[] getFormVersionRenderer(long familyFormId) throws DataAccessException {
        
    	return new byte[0];
    }

	/**
	 * The three update methods discard their arguments and store nothing, so a later read still
	 * returns an empty array.
	 */
	public void updateFormVersionSchema(long familyFormId, byte[] formVersionSchema) throws DataAccessException {

	}

	public void updateFormVersionSampleXML(long familyFormId, byte[] formVersionSampleXML) throws DataAccessException {
		
	}

	public void updateFormVersionRenderer(long familyFormId, byte[] formVersionRenderer) throws DataAccessException {
		
	}
    
    /**
     * Returns an empty list, never null; the form name is not used.
     */
    public List getFormVersions(String formName) throws DataAccessException {
    	return new ArrayList();
    }
 
    /**
     * Unlike the other readers, this declares no checked exception; it returns a new empty list.
     */
    public List getFormVersionDialects(long familyFormId) { 
        return new ArrayList();
    }
    
	/**
	 * Both insert overloads, deleteForm, updateFormInfo and updateFullFormVersion return at once
	 * with no side effects.
	 */
	public void insertForm(TForm form) throws DataAccessException {
	}

	public void insertForm(TForm form, TFormDialect[] dialects) throws DataAccessException {
	}

	public void deleteForm(long formVersionId) throws DataAccessException {
	}

	public void updateFormInfo(long formId) throws DataAccessException {
	}

 
	public void updateFullFormVersion(FullFormVersion fullData) {
	}
}
