package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValueSetter;

import org.apache.log4j.Logger;

/**
 * Value action found by tagName_. The copy constructor shares the three strings, which are
 * immutable.
 */
public class ParameterFieldType implements ValueActionInterface {
	private String parameterType_;
	private String tagName_;
	private String dbField_;
	private static Logger _log = Logger.getLogger(ParameterFieldType.class);

	/**
	 * Constructor for the ParameterFieldType object
	 */
	public ParameterFieldType() {
	}

	/**
	 * Constructor for the ParameterFieldType object
	 */
	public ParameterFieldType(ParameterFieldType other) {
		parameterType_ = other.parameterType_;
		tagName_ = other.tagName_;
		dbField_ = other.dbField_;
	}

	public ValueActionInterface deepCopy() {
		return new ParameterFieldType(this);
	}

	public void saveValue(PEValueSetter page, String text) {
		_log.debug("WTF");
	}

	public void saveValue(PEValueSetter page, String text, String suffix) {
	}

	/**
	 * Gets the parameterType attribute of the ParameterFieldType object
	 *
	 * @return The parameterType value
	 */
	public String getParameterType() {
		return parameterType_;
	}

	/**
	 * Gets the tagName attribute of the ParameterFieldType object
	 *
	 * @return The tagName value
	 */
	public String getTagName() {
		return tagName_;
	}

	/**
	 * Sets the parameterType attribute of the ParameterFieldType object
	 *
	 * @param parameterType The new parameterType value
	 */
	public void setParameterType(String parameterType) {
		parameterType_ = parameterType;
	}

	/**
	 * Sets the tagName attribute of the ParameterFieldType object
	 *
	 * @param tagName The new tagName value
	 */
	public void setTagName(String tagName) {
		// addValueActionInterface drops this action if the tag is null or empty.
		tagName_ = tagName;
	}

	/**
	 * Gets the dbField attribute of the ParameterFieldType object
	 *
	 * @return The dbField value
	 */
	public String getDbField() {
		return dbField_;
	}

	/**
	 * Sets the dbField attribute of the ParameterFieldType object
	 *
	 * @param dbField The new dbField value
	 */
	public void setDbField(String dbField) {
		dbField_ = dbField;
	}
}
