package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import java.util.Arrays;
import java.util.List;

/**
 * One registered organization of the CCR table, keyed by its 9-digit DUNS and 4-digit DUNS plus
 * ("0000" when the DUNS has none).
 */
public class CCRBean extends TableRowBean{

    private static String dbTableName = "TCCRDATA";

	private static List primaryKeyNames = Arrays.asList( new String[]{"duns", "dunsplus"} );

    @Override
    public List getPrimaryKeyNames(){
        return primaryKeyNames;
    }

    @Override
    public String getDbTableName(){
        return dbTableName;
    }

    /**
     * Finds the row of a DUNS and its DUNS plus through sync().
     * @return the row, or null when there is none
     */
    public static CCRBean queryForDuns( String duns, String dunsplus ){
    	CCRBean bean = new CCRBean();
    	bean.setDuns( duns );
    	bean.setDunsplus( dunsplus );
    	return bean.sync() ? bean : null;
    }

    /////////////////////////////////////////////////////////
    //Table Columns

	private String duns;

	private String dunsplus;

	private String legalbusname;

	private String elecbusemail;

	private String mpin;

	public String getDuns() {
		return duns;
	}
	public void setDuns(String duns) {
		this.duns = duns;
	}
	public String getDunsplus() {
		return dunsplus;
	}
	public void setDunsplus(String dunsplus) {
		this.dunsplus = dunsplus;
	}
	public String getLegalbusname() {
		return legalbusname;
	}
	public void setLegalbusname(String legalbusname) {
		this.legalbusname = legalbusname;
	}
	public String getElecbusemail() {
		return elecbusemail;
	}
	public void setElecbusemail(String elecbusemail) {
		this.elecbusemail = elecbusemail;
	}
	public String getMpin() {
		return mpin;
	}
	public void setMpin(String mpin) {
		this.mpin = mpin;
	}

}
