package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

/**
 * HashMapField chains formatters, each receiving the previous one's output, so their order changes
 * the result.
 */
public interface FieldFormatter {
	/** Return the formatted String.
	 @return the formatted string
	 @param input the unformatted String
	 */
	public String format(String input);
}
