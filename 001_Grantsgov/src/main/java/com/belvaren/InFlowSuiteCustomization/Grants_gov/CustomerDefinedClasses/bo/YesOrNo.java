package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo;

/**
 * A "YES" or "NO" flag handed to a method to carry an answer back to its caller.
 */
public class YesOrNo {
	private String flag;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
