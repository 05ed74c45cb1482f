/*
 * Maps rows of the tcfda table onto beans holding cfdanumber, agency and programtitle. Static
 * helpers build beans from an HTTP request or a map, or run SQL through the shared TableRowBean
 * helpers, passing CFDABean.class as the target type. queryForCFDANumber adds a lookup by key that
 * yields one bean or null. The static table name and key list are reported through the two
 * overrides.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class CFDABean extends TableRowBean{

    /**
     * Shared by every instance and used both by getDbTableName and in the SQL text built by the
     * query methods below.
     */
    private static String dbTableName = "tcfda";

	/**
	 * Arrays.asList gives a fixed-size list, so adding or removing keys through the returned list
	 * throws UnsupportedOperationException.
	 */
	private static List primaryKeyNames = Arrays.asList( new String[]{"cfdanumber"} );
    
    private static String prefix = "cfda.";

    
    @Override
    public List getPrimaryKeyNames(){
        return primaryKeyNames;
    }
    
    @Override
    public String getDbTableName(){
        return dbTableName;
    }
    
    public static CFDABean createFromHttpRequestAttributes( HttpServletRequest request ) {
    
        // The cast relies on the shared helper returning an instance of the class passed in.
        return (CFDABean) createFromHttpRequestAttributes( CFDABean.class, request );
    }
    
    
    /**
     * query by sql
     * @param sql String
     * @return List
     */
    public static List query( String sql ) {
        
        return query( CFDABean.class, sql );
    }

    /**
     * query for all rows of the table
     * @return List
     */
    public static List queryForAll(){
        
        return query( CFDABean.class, "select * from "+dbTableName );
    }
    
    /**
     * query for attribute: cfdanumber
     */
    public static CFDABean queryForCFDANumber( String cFDANumber ){
    	// apostrophes are escaped so the value cannot break out of the quoted literal
    	String escaped = cFDANumber == null ? null : JDBC.escapeApostrophes( cFDANumber );
    	// A null argument becomes the text null through string concatenation, giving
    	// cfdanumber='null'.
    	List result = query( CFDABean.class, "select * from "+dbTableName+" where cfdanumber='"+escaped+"'" );
    	
    	// Null covers both no matching row and more than one, so callers cannot tell these apart.
    	if ( result != null && result.size() == 1 ) 
    		return (CFDABean) result.get( 0 );
    	else
    		return null;
    }
    
    /**
     * Create from map
     * @param map Map
     * @return CFDABean
     */
    public static CFDABean createFromMap( Map map ) {
        
        return (CFDABean) createFromMap( CFDABean.class, map );
    }

    
    /////////////////////////////////////////////////////////
    //Table Columns

    /**
     * cfdanumber, primary key
     */
	private String cfdanumber;
	
	/**
	 * agency
	 */
	private String agency;

	/**
	 * programTitle
	 */
	private String programtitle;


	
	public String getAgency() {
		return agency;
	}
	public String getCfdanumber() {
		return cfdanumber;
	}
	public String getProgramtitle() {
		return programtitle;
	}
	public void setAgency(String agency) {
		this.agency = agency;
	}
	public void setCfdanumber(String cfdanumber) {
		this.cfdanumber = cfdanumber;
	}
	public void setProgramtitle(String programtitle) {
		this.programtitle = programtitle;
	}
    
}
