/*
 * Maps rows of the tsysdata table onto beans holding an id, name, version, description, nsprefix
 * and a byte-array schema. Static methods build beans from a request or a map, or pass SQL strings
 * to the shared TableRowBean query with DataTypeBean.class as the target type. Several of those
 * SQL strings are assembled from the static dbTableName. The single-row lookups by id or by name
 * and version return one bean or null. The static table name and prefix can be replaced at run
 * time.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class DataTypeBean extends TableRowBean{

    /**
     * Static and non-final, so setDbTableName switches the table for every instance and every
     * later query.
     */
    private static String dbTableName = "tsysdata";

	private static List primaryKeyNames = Arrays.asList( new String[]{"sysdataid"} );
    
    private static String prefix = "sysdt.";

    @Override
    public List getPrimaryKeyNames(){
        return primaryKeyNames;
    }
    
    @Override
    public String getDbTableName(){
        return dbTableName;
    }
    
    public static DataTypeBean createFromHttpRequestAttributes( HttpServletRequest request ) {
    
        return (DataTypeBean) createFromHttpRequestAttributes( DataTypeBean.class, request );
    }
    
    
    /**
     * query by sql
     * @param sql String
     * @return List
     */
    public static List query( String sql ) {
        
        return query( DataTypeBean.class, sql );
    }

    /**
     * query for all rows of the table
     * @return List
     */
    public static List queryForAll(){
        
        return query( DataTypeBean.class, "select * from "+dbTableName );
    }
    
    public static List queryByWhere( String where ) {
    	
        // The text is appended verbatim after the keyword, e.g. "version='2'" produces select *
        // from tsysdata where version='2'. It must therefore already be a complete SQL condition
        // with its own quoting.
        return query( DataTypeBean.class, "select * from "+dbTableName+" where "+where );
    }
    
    
    //query for primary key: sysdataid
    public static DataTypeBean queryForDataTypeId( Long dataTypeId ){
    	// The Long is concatenated inside quotes, so 7 gives sysdataid='7' and a null argument
    	// gives sysdataid='null'.
    	List result = query( DataTypeBean.class, "select * from "+dbTableName+" where sysdataid='"+dataTypeId+"'" );
    	
    	// Only an exact single match produces a bean; no row or several rows give null.
    	if ( result != null && result.size() == 1 ) 
    		return (DataTypeBean) result.get( 0 );
    	else
    		return null;
    }
    
    // query by attributes: name, version
    public static DataTypeBean queryByDataTypeNameVersion( String nameStr, String versionStr ){
    	// Both values pass through JDBC.escapeApostrophes before being placed between apostrophes,
    	// and a row must match name and version together.
    	List result = query( DataTypeBean.class, "select * from "+dbTableName+" where name='"+ JDBC.escapeApostrophes( nameStr ) +"' and version='"+ JDBC.escapeApostrophes(versionStr)+"'" );
    	
    	if ( result != null && result.size() == 1 ) 
    		return (DataTypeBean) result.get( 0 );
    	else
    		return null;
    }
    
    /**
     * Create from map
     * @param map Map
     * @return DataTypeBean
     */
    public static DataTypeBean createFromMap( Map map ) {
        
        return (DataTypeBean) createFromMap( DataTypeBean.class, map );
    }

	
	public static String getPrefix() {
		return prefix;
	}

    
    /////////////////////////////////////////////////////////
    //Table Columns
    
    /**
     * primary key
     */
    private Long sysdataid;
    
    private String  name;
    
    private String version;
    
    /**
     * Changes the static name read by getDbTableName and by the query strings, for the whole class
     * rather than one bean.
     */
    public static void setDbTableName(String dbTableName) {
		DataTypeBean.dbTableName = dbTableName;
	}
	public static void setPrefix(String prefix) {
		DataTypeBean.prefix = prefix;
	}
	public void setSysdataid(Long sysdataid) {
		this.sysdataid = sysdataid;
	}
	public void setName(String name) {
		this.name = name;
	}

	
    private byte[] sysdataschema;
    
	/**
	 * Returns the stored array itself, so changes a caller makes to it show up in this bean.
	 */
	public byte[] getSysdataschema() {
		return sysdataschema;
	}
	public void setSysdataschema(byte[] sysdataschema) {
		this.sysdataschema = sysdataschema;
	}
    
	public Long getSysdataid() {
		return sysdataid;
	}
	public String getName() {
		return name;
	}
	
	
	private String description;
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
    private String nsprefix;
	public String getNsprefix() {
		return nsprefix;
	}
	public void setNsprefix(String nsprefix) {
		this.nsprefix = nsprefix;
	}
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

}
