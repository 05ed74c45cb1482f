/*
 * Holds bean mapping data in static maps that every caller in the class loader shares, one map per
 * kind of data, each keyed by bean name. Setters overwrite any earlier entry for that name, and
 * getters return null when there is none. DataBeanFactory calls getBeanName and, on a miss, parses
 * the mapping file and looks again, so that second lookup succeeds only if setBeanName has been
 * called for the name by then.
 */
package com.belvaren.InFlowSuite.DataManagement.BeanToDBStorage;

import java.util.HashMap;
import java.util.List;

public class DataBeanMappingInfo {
	
	//table names to process
	private static HashMap tables = new HashMap();
	//bean members to insert
	private static HashMap rows = new HashMap();
	//primary keys of tables
	private static HashMap primaryKeys = new HashMap();
	//List of multiple row attributes
	private static HashMap multipleRows = new HashMap();
	//Process ID
	private static HashMap processId = new HashMap();
    //sub groups
	private static HashMap subGroups = new HashMap();
	//associates the sub groups with the fields
	private static HashMap subGroupFields = new HashMap();
	//full canonical java class name for Bean
	private static HashMap beanName = new HashMap();
	//list of members that this bean has
	private static HashMap memberNames = new HashMap();
	
	
	/**
	 * Returns the stored List itself, not a copy, so a caller's edits show up for every later
	 * reader; a value stored as null reads back the same as no entry.
	 */
	public static List getTables(String beanName){
		if  (tables.containsKey(beanName)) return (List)tables.get(beanName);
		else 			return null;
	}
	
	public static HashMap getRows(String beanName){
		if  (rows.containsKey(beanName)) return (HashMap)rows.get(beanName);
		else 			return null;
	}
	
	public static HashMap getPrimaryKeys(String beanName){
		if  (primaryKeys.containsKey(beanName)) return (HashMap)primaryKeys.get(beanName);
		else 			return null;
	}
	
	public static HashMap getMultipleRows(String beanName){
		if  (multipleRows.containsKey(beanName)) return (HashMap)multipleRows.get(beanName);
		else return null;
	}
	
	public static String getProcessId(String beanName){
		if  (processId.containsKey(beanName)) return (String)processId.get(beanName);
		else return null;
	}
	
	public static HashMap getSubGroups(String beanName){
		if  (subGroups.containsKey(beanName)) return (HashMap)subGroups.get(beanName);
		else return null;
	}
	
	public static HashMap getSubGroupFields(String beanName){
		if  (subGroupFields.containsKey(beanName)) return (HashMap)subGroupFields.get(beanName);
		else return null;
	}
	
	/**
	 * The parameter hides the static field, so the field is reached through the class name. The
	 * result is the class name that DataBeanFactory passes to Class.forName.
	 */
	public static String getBeanName(String beanName){
		if  (DataBeanMappingInfo.beanName.containsKey(beanName)) return (String)DataBeanMappingInfo.beanName.get(beanName);
		else return null;
	}
	
	public static HashMap getMemberNames(String beanName){
		if  (DataBeanMappingInfo.memberNames.containsKey(beanName)) return (HashMap)DataBeanMappingInfo.memberNames.get(beanName);
		else return null;
	}
	
	/**
	 * Every setter takes the value first and the key second, so the argument called beanName is
	 * the map key here.
	 */
	public static void setTables(List list, String beanName){
		tables.put(beanName,list);
	}
	
	public static void setRows(HashMap list, String beanName){
		rows.put(beanName,list);
	}
	
	public static void setPrimaryKeys(HashMap list, String beanName){
		primaryKeys.put(beanName,list);
	}
	
	public static void setMultipleRows(HashMap list, String beanName){
		multipleRows.put(beanName,list);
	}
	
	public static void setProcessId(String list, String beanName){
		processId.put(beanName,list);
	}
	
	public static void setSubGroups(HashMap list, String beanName){
		subGroups.put(beanName,list);
	}
	
	public static void setSubGroupFields(HashMap list, String beanName){
		subGroupFields.put(beanName,list);
	}
	
	public static void setBeanName(String list, String beanName){
		DataBeanMappingInfo.beanName.put(beanName,list);
	}
	
	public static void setMemberNames(HashMap list, String beanName){
		DataBeanMappingInfo.memberNames.put(beanName,list);
	}
	
	
	
}
