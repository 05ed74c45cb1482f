/*
 * Carries one search field built by SelectionCriteria: its label, id, type, database field,
 * operator and size, plus parallel vectors of display names and data values.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import java.util.Vector;

public class SelectionCriteriaInfo
{
	public String label;
	public String fieldType;
	public String fieldName;
	public String operator;
	public String size;
	public String id;
	/**
	 * Null for date and text fields; for option fields each entry pairs by index with fieldData.
	 */
	public Vector  displayNames;
	public Vector  fieldData;

	/**
	 * Arguments run label, id, type, name, operator, size, which is not the order the fields are
	 * declared in.
	 */
	public SelectionCriteriaInfo(String label, String id, String fieldType, String fieldName, String operator, String size, Vector displayNames, Vector fieldData)
	{
		this.label       = label;
		this.id          = id;
		this.fieldType   = fieldType;
		this.fieldName   = fieldName;
		this.size        = size;
		this.operator    = operator;
		this.displayNames = displayNames;
		this.fieldData    = fieldData;
	}
}
