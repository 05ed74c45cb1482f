/*
 * Maps rows of the tfile table onto beans, each holding a byte array, metadata, an owning process
 * id and a parent key that links it to another file row. Static methods build beans from a request
 * or a map, or run SQL through query(String), which passes FileBean.class to the shared
 * TableRowBean helper. The lookups by fileid, or by process id, nature and id, return one bean or
 * null. getChildFiles lists the rows whose parent equals this bean's fileid.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.WhereInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Binder class for file table
 */
public class FileBean extends TableRowBean{

    /**
     * Shared by every instance; the query methods build their SQL text from it.
     */
    private static String dbTableName = "tfile";

	private static List primaryKeyNames = Arrays.asList( new String[]{"fileid"} );
    
    private static String prefix = "file.";

    
    @Override
    public List getPrimaryKeyNames(){
        return primaryKeyNames;
    }
    
    @Override
    public String getDbTableName(){
        return dbTableName;
    }
    
    /**
     * Lookups in this class go through here, so results come back typed for FileBean.
     */
    public static List query( String sql ){
    	return TableRowBean.query( FileBean.class, sql);
    }
    
    public static List queryForAll(){
    	return TableRowBean.query( FileBean.class, "select * from "+dbTableName);
    }
    
    public static FileBean createFromHttpRequestAttributes( HttpServletRequest request ){
    	return (FileBean)TableRowBean.createFromHttpRequestAttributes( FileBean.class, request );
    }
    
    /**
     * get by fileid
     */
    public static FileBean queryForFileId( Long fileid ){
    	// The Long is placed inside quotes, so fileid 42 gives fileid='42' and null gives
    	// fileid='null'.
    	List result = query( "select * from "+dbTableName+" where fileid='"+fileid+"'" );
    	
    	if ( result != null && result.size() == 1 ) 
    		return (FileBean) result.get( 0 );
    	else
    		return null;
    }
    
    /**
     * query for processid, nature and id; null arguments are left out of the condition
     */
    public static FileBean queryForPidNatureId( String pid, String fileNature, String fileID ){
    	List result = queryByPidNatureId( pid, fileNature, fileID );
    	
    	// Returns null unless exactly one row matches the combined conditions.
    	if ( result != null && result.size() == 1 ) 
    		return (FileBean) result.get( 0 );
    	else
    		return null;
    }
    
    public static List queryByPidNatureId( String pid, String fileNature, String fileID ){
    	// Each non-null argument adds one equality on its column, e.g. pid "P1", nature null, id
    	// "A" yields conditions on processid and id only.
    	List where = new ArrayList();
    	if ( pid != null ) where.add( new WhereInfo( "processid", pid, "=" ) );
    	if ( fileNature != null ) where.add( new WhereInfo( "nature", fileNature, "=" ) );
    	if ( fileID != null ) where.add( new WhereInfo( "id", fileID, "=" ) );

	    // assembleKeySel turns the collected conditions into one expression, which the parentheses
	    // group after where.
	    return query( " select * from "+ dbTableName+" where ("+ WhereInfo.assembleKeySel( where )+")");
    			
    }
    
    
    /**
     * Create from map
     * @param map Map
     * @return FileBean
     */
    public static FileBean createFromMap( Map map ) {
        
        return (FileBean) createFromMap( FileBean.class, map );
    }
    
    
    
    //query child files whose parent matches this fileid
    public List getChildFiles(){
    	// A fileid of 42 yields the condition parent=42, selecting rows whose parent column holds
    	// this file's key. Without a fileid the word null is used instead.
    	String parentValue = this.fileid == null ? "null" : this.fileid.toString();
    	return query( " select * from "+dbTableName+" where parent="+parentValue);
    }
    
    /////////////////////////////////////////////////////////
    //Table Columns

    /**
     * primary key
     */
	private Long fileid;
	
	
	/**
	 * Raw bytes of the filelob column; the getter and setter hand over the same array object
	 * without copying.
	 */
	private byte[] filelob;
	
	
	/**
	 * file id
	 */
	private String id;
	
	private String mimetype;
	
	private String name;
	
	/**
	 * file nature
	 */
	private String nature;
	
	/**
	 * parent file
	 */
	private Long parent;
	
	/**
	 * the owner process of this file
	 */
	private String processid;
	
    public Long getFileid() {
    	return fileid;
    }

    public void setFileid(Long fileid) {
    	this.fileid = fileid;
    }

    public byte[] getFilelob() {
    	return filelob;
    }
    
    public void setFilelob(byte[] filelob) {
    	this.filelob = filelob;
    }

    public String getId() {
    	return id;
    }

    public void setId(String id) {
    	this.id = id;
    }

    public String getMimetype() {
    	return mimetype;
    }

    public void setMimetype(String mimetype) {
    	this.mimetype = mimetype;
    }

    public String getName() {
    	return name;
    }

    public void setName(String name) {
    	this.name = name;
    }

    public String getNature() {
    	return nature;
    }

    public void setNature(String nature) {
    	this.nature = nature;
    }

    public Long getParent() {
    	return parent;
    }

    public void setParent(Long parent) {
    	// Holds the fileid of another row, the value getChildFiles matches against.
    	this.parent = parent;
    }

    public String getProcessid() {
    	return processid;
    }

    public void setProcessid(String processid) {
    	this.processid = processid;
    }
    
}
