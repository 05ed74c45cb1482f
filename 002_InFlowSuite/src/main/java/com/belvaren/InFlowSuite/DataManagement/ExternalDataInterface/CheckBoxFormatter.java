/*
 * Maps a check-box value to one of two output strings. "on" in any case gives the on value;
 * anything else, such as "yes", gives the off value.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

public class CheckBoxFormatter implements FieldFormatter {

    private String onValue_;
    private String offValue_;

    private static final String ON = "ON";

    public CheckBoxFormatter(String offVal, String onVal) {
	onValue_ = onVal;
	offValue_ = offVal;
    }

    public String format(String checkBoxVal) {
	if(ON.equals(checkBoxVal.toUpperCase()))
	    return onValue_;
	return offValue_;
    }
}
