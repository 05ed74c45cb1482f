package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo;

import java.io.Serializable;

/**
 * One entry of a pick list built by the list lookup queries: the text shown and the id it stands
 * for, kept as text.
 */
public class LabelValueBean implements Serializable {
	private String label;
	private String value;

	/**
	 * Called by the "select new" of the named list queries with a name and a numeric id.
	 */
	public LabelValueBean(String label, Long value) {
		this.label = label;
		this.value = String.valueOf(value);
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
