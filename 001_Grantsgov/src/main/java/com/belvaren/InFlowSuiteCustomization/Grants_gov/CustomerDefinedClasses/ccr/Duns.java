/*
 * Normalises a DUNS value to a 13-character DUNS+4 form, keeping the nine-character base and the
 * four-character suffix available separately.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

// use this class to parse a DUNS number to a DUNS+4 or a DUNS9

public abstract class Duns {

	private String duns   = "";
	private String duns9 = "";
	private String plus4 = "";

	private static final String DEF_PLUS4 = "0000";

	protected Duns(String duns){
		setDuns(duns);
	}

	protected Duns(Duns d){
		setDuns(d.getDuns());
	}

	public static String getDefPlus4() {
		return DEF_PLUS4;
	}

	protected void setDuns(String d) {
		// A trimmed value of 9 characters gets the default suffix and one of 13 is split after the
		// ninth; any other length throws IllegalArgumentException, and null fails on trim.
		duns = d.trim();
		switch (duns.length()) {
			case 9 :
				duns9 = duns.substring(0,9);
				plus4 = DEF_PLUS4;
				break;
			case 13 :
				duns9 = duns.substring(0,9);
				plus4 = duns.substring(9);
				break;
			default :
				throw new IllegalArgumentException();
		}
		duns = duns9+plus4;
		return;
	}

	public String getDuns() {
		return duns;
	}

	public String getDuns9() {
		return duns9;
	}

	public String getPlus4() {
		return plus4;
	}

	public String toString() {
		return getDuns();
	}
}
