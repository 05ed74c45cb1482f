/*
 * Carries a template's identity together with its family, dialect, parent form and owning agency,
 * plus the forms on offer and the ones picked, through plain getters and setters. The forms come
 * in pairs: mandatoryForms and optionalForms sit beside reqMandatoryForms and reqOptionalForms.
 * Each list is stored and returned as the same List object. Nothing checks that a picked form
 * appears in the matching list, and every field stays null until it is set.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing the bean succeeds only if all four form lists hold serializable elements.
 */
public class TemplateFormBean implements Serializable {
	
	//available forms
	private List availableForms;
	//task dialect - for display
	private String dialect;
	//task family id
	private Long familyId;
	public List getAvailableForms() {
		return availableForms;
	}
	public void setAvailableForms(List availableForms) {
		this.availableForms = availableForms;
	}
	public String getDialect() {
		return dialect;
	}
	public void setDialect(String dialect) {
		this.dialect = dialect;
	}
	public Long getFamilyId() {
		return familyId;
	}
	public void setFamilyId(Long familyId) {
		this.familyId = familyId;
	}
	public String getFamilyName() {
		return familyName;
	}
	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it change the bean.
	 */
	public List getMandatoryForms() {
		return mandatoryForms;
	}
	public void setMandatoryForms(List mandatoryForms) {
		this.mandatoryForms = mandatoryForms;
	}
	public List getOptionalForms() {
		return optionalForms;
	}
	public void setOptionalForms(List optionalForms) {
		this.optionalForms = optionalForms;
	}
	public String getOwningAgency() {
		return owningAgency;
	}
	public void setOwningAgency(String owningAgency) {
		this.owningAgency = owningAgency;
	}
	public String getOwningAgencyName() {
		return owningAgencyName;
	}
	public void setOwningAgencyName(String owningAgencyName) {
		this.owningAgencyName = owningAgencyName;
	}
	/**
	 * Set separately from parentFormName, and nothing keeps the id and the title in step.
	 */
	public Long getParentFormID() {
		return parentFormID;
	}
	public void setParentFormID(Long parentFormID) {
		this.parentFormID = parentFormID;
	}
	public String getParentFormName() {
		return parentFormName;
	}
	public void setParentFormName(String parentFormName) {
		this.parentFormName = parentFormName;
	}
	/**
	 * The picked subset kept apart from mandatoryForms; the two lists are set independently and
	 * are not compared here.
	 */
	public List getReqMandatoryForms() {
		return reqMandatoryForms;
	}
	public void setReqMandatoryForms(List reqMandatoryForms) {
		this.reqMandatoryForms = reqMandatoryForms;
	}
	public List getReqOptionalForms() {
		return reqOptionalForms;
	}
	public void setReqOptionalForms(List reqOptionalForms) {
		this.reqOptionalForms = reqOptionalForms;
	}
	public Long getTemplateId() {
		return templateId;
	}
	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	//task family "name"
	private String familyName;
	//mandatory forms
	private List mandatoryForms;
	//optional forms
	private List optionalForms;
	//owning agency abbr
	private String owningAgency;
	//owning agency full name
	private String owningAgencyName;
	//parent task form title
	private String parentFormName;
	//parent task form ID
	private Long parentFormID;
	//selected mandatory forms
	private List reqMandatoryForms;
	//selected optional forms
	private List reqOptionalForms;
	//task form id
	private Long templateId;
	//task form name
	private String templateName;
	/**
	 * Leaves every field null. Java allows fields to be declared after the methods that use them,
	 * as familyName and the fields after it are here.
	 */
	public TemplateFormBean() {
		super();
	}

}
