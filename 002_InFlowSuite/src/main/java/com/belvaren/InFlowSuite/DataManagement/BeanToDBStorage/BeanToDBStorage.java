package com.belvaren.InFlowSuite.DataManagement.BeanToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.OperationalData.DOMStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  This data management interface is responsible for taking a data bean defining
 *  a record / group of records and storing the data in the appropriate database table(s).
 *  
 *  It is also responsible for reading back data from the database table(s) and
 *  creating the appropriate data bean.
 *  
 *  This data management interface will have a standardized approach to formatting
 *  the requested SQL statement.
 *  
 *  The interface will use a mapping table to define the relationship between the
 *  data bean property definitions and the appropriate table field name.
 */
public class BeanToDBStorage  
{
	private Logger _log = Logger.getLogger(BeanToDBStorage.class);
	
	private String mappingFile = null;
	private Connection conn = null;
	private PreparedStatement pstmt = null;
  
	/**
     * This is the default constructor
     */
	public BeanToDBStorage(String mappingFilePath) 
	{
		// A null mapping path makes new String(...) below throw NullPointerException.
		super();
		
		//Save the mapping file to a member string called mappingFile
		mappingFile = new String(mappingFilePath);
	}
	
	/**
	 * This method initializes the object reflection process and 
	 * returns a filled out bean for the specified bean class.
	 * 
	 * @param dbKey - this string is used as the value of the process id
	 *		field when looking up the data records.
	 *	
	 * @param beanName - this string contains the name of the bean as defined in 
	 *		the mapping file
	 */
	public DataBeanInterface getFormBean(String dbKey, String beanName)
	{
		_log.debug("Enter getFormBean");
		
		//Declare a generic object pointer to populate the object as 
	    //defined in the Mapping Xml File.
		Object obj = null;
		
		//Check to see if the bean structure has been populated yet
		//and if it has not, then parse the file to populate it.
	    String beanClassName = DataBeanMappingInfo.getBeanName( beanName );
	    
	    //Check to see whether the Full Class Name has been set or not yet
	    if ( beanClassName == null )
	    {
	    	//Then we have not yet loaded the mapping information for this beanName yet
	    	//so parse the mapping.
	    	parseFile();
	    	
	    	//Now get the bean name from the populated mapping structure
	    	beanClassName = DataBeanMappingInfo.getBeanName( beanName );
	    	
	    	//Finally check to see if the file included the full class name, if not
	    	//then log an error and return null
	    	if ( beanClassName == null )
	    	{
	    		_log.debug("ERROR: no DataBeanInterface name exists in mapping file: "+mappingFile);
	    	
	    		// Null here means the mapping file is missing, unreadable, or does not name this
	    		// bean.
	    		return null;
	    	}
	    }
	    
		try {
			// The mapped class must have a public no-argument constructor.
			obj = Class.forName(beanClassName).newInstance();
			
		
			//Retrieve Tables for the selected data bean
			List tables = new ArrayList( DataBeanMappingInfo.getTables(beanName) );
			
			//For each table retrieve the data into the bean
			for(int x=0; x<tables.size(); x++)
			{
				// Every table writes into the same bean instance; getTableData returns the object
				// it was given, or null if loading the table failed.
				obj = getTableData(dbKey, (String)tables.get(x), beanName, (DataBeanInterface)obj);
				
				if (obj == null)
				{
					break;
				}
			}
			 		

		}catch(Exception e){
			// On failure, whatever has been filled in so far is returned, or null if instantiation
			// failed.
			_log.debug("ERROR: error in processing of populating bean: "+e.getMessage(), e);
		}
		
		_log.debug("Exit getFormBean");
		
		return (DataBeanInterface) obj;
	}
	
	/**
	 * This method uses the Bean object passed to determine
	 * if the data store needs to be updated, or data needs to
	 * be inserted or deleted to reflect the updated status.
	 * This storage implementation is designed to support the data 
	 * structure approach where data entities can consist of data
	 * stored in multiple tables.  The mapping for these tables is 
	 * defined in a mapping file. 
	 * 
	 * @param dbi - this database interface contains the populated
	 *		bean values as well as the arrays of membernames updated,
	 *		removed or deleted.
	 */
	public boolean update(DataBeanInterface dbi)
	{
		/*
		 * Algorithm:
		 * ----------
		 * - Get the list of tables from the mapping structure
		 * - For each table in the table list
		 *   - update the changed members for the table
		 *   - insert the added members for the table
		 *   - delete the deleted members for the table
		 */
		_log.debug("Enter update");
		
		//Keep a local handle to the bean
		DataBeanInterface obj = dbi;
		
		//Check to see if the bean structure has been populated yet
		//and if it has not, then parse the file to populate it.
	    String beanClassName = DataBeanMappingInfo.getBeanName( obj.getName() );
	    
	    //Check to see whether the Full Class Name has been set or not yet
	    if ( beanClassName == null )
	    {
	    	//Then we have not yet loaded the mapping information for this beanName yet
	    	//so parse the mapping.
	    	parseFile();
	    	
	    	//Now get the bean name from the populated mapping structure
	    	beanClassName = DataBeanMappingInfo.getBeanName( obj.getName() );
	    	
	    	//Finally check to see if the file included the full class name, if not
	    	//then log an error and return false
	    	if ( beanClassName == null )
	    	{
	    		_log.debug("ERROR: no DataBeanInterface name exists in mapping file: "+mappingFile);
	    	
	    		//If we have not been able to create the bean along, then we do
	    		//not have the information to map the properties to the table
	    		//fields in the db.  Therefore, return, as we are unable to resolve
	    		//this communication.
	    		return false;
	    	}
	    }
	    
		//Retrieve the tables that need to be accessed for this bean.
	    List tables = new ArrayList(DataBeanMappingInfo.getTables(obj.getName()));
		
		// For each table the order is update, then insert, then delete. The method returns
		// true only if every one of them succeeded.
		boolean result = true;
		for(int x=0; x<tables.size(); x++)
		{
			boolean updatedData = updateTableData((String)tables.get(x), obj);
			boolean insertedData = insertTableData((String)tables.get(x), obj);
			boolean deletedData = deleteTableData((String)tables.get(x), obj);
			result = result && updatedData && insertedData && deletedData;
		}
		
		_log.debug("Exit update");
		
		return result;
	}

	/**
	 * This method  uses the bean object passed to determine
	 * if appropriate records need to be added to the indicated data store
	 * in order to represent the populated attributes.   This storage
	 * implementation is designed to support the data structure
	 * approach where data entities can consist of data 
	 * stored in multiple tables.  The mapping for these tables is
	 *  defined in a mapping file.  
	 * 
	 * @param dbi - this database interface contains the 
	 * populated bean values as well as the arrays of membernames to
	 *  be added.  
	 * 
	 */
	public boolean insert(DataBeanInterface dbi) 
	{
		/*
		 * Algorithm:
		 * ----------
		 * - Load the rows and multipleRows HashMaps from the DataBeanMappingInfo
		 *   object.
		 * - Parse the memberNames HashMap to determine the list of groups contained
		 *   within the bean.  Note, groups are defined in the mapping file within the
		 *   groupedData XML tag.
		 * - Parse the subGroups HashMap to obtain the mapping between group memberNames 
		 *   and the relative data bean class names.
		 * - For each table, find any fields within the rows HashMap pertaining to the
		 *   table and add them as key/value within the hashmap.
		 * - Retrieve the appropriate data bean object for the group from the data bean.
		 * - If the group is being displayed in a single group instance (multipleRows = false),
		 *   then add the property values and field data according to the mapping and data
		 *   to a unique row and key/value hashmap.
		 * - If the group is mapped to multiple groups in the group and the multipleRows is
		 *   equal to true (indicating table rows exist 1:many with the table records), then 
		 *   create as many row and key/value hashmaps as there is records to insert.
		 * - Assume that for all groups, only raw data forms are supported. Meaning that a
		 *   group cannot contain another group.. this must be implemented within the data bean
		 *   and passed accordingly.
		 * - Once the maps have been built. Insert the data into the appropriate table. 
		 */
		if(DataBeanMappingInfo.getBeanName(dbi.getName()) == null)
		{
			//Then we have not yet loaded the mapping information for this beanName yet
	    	//so parse the mapping.
	    	parseFile();
	    	
	    	//Finally check to see if the file included the full class name, if not
	    	//then log an error and return false
	    	if(DataBeanMappingInfo.getBeanName(dbi.getName()) == null)
	    	{
	    		_log.debug("ERROR: no DataBeanInterface name exists in mapping file: "+mappingFile);
	    	
	    		//If we have not been able to create the bean along, then we do
	    		//not have the information to map the properties to the table
	    		//fields in the db.  Therefore, return, as we are unable to resolve
	    		//this communication.
	    		return false;
	    	}
		}
		
		//Obtain a connection if we do not have one yet
		if(conn == null)
		{
			conn = getConnection();
			
			//If we are unable to get a connection then return
			if(conn == null)
			{
				return false;
			}
		}
		
		//Obtain the PropertyDescriptors of all members
		dbi.getPropertyDescriptors();
		
		//Load the rows and multipleRows HashMaps from the 
		//DataBeanMapping Info object
		HashMap rows = DataBeanMappingInfo.getRows(dbi.getName());
		HashMap mpRows = DataBeanMappingInfo.getMultipleRows(dbi.getName());
		
		//Build a list of groups within bean
		HashMap group = DataBeanMappingInfo.getMemberNames(dbi.getName());
		HashMap groupClass = DataBeanMappingInfo.getSubGroups(dbi.getName());
		HashMap grFields = DataBeanMappingInfo.getSubGroupFields(dbi.getName());
		
		//Build a list of tables currently supported by the the bean
		ArrayList tables = new ArrayList(DataBeanMappingInfo.getTables(dbi.getName()));
		
		//For each table build insert string and insert data into DB
		for(int x=0; x<tables.size(); x++)
		{
			//Get the table
			String table = (String)tables.get(x);
			
			_log.debug("inserting record into " + table + " for " + dbi.getName());
						
			//Initialize maps to store table data
			HashMap rowMap = new HashMap();
			ArrayList rowMapList = new ArrayList();
			
			//Look up the process id field name
			String processFieldName = DataBeanMappingInfo.getProcessId(dbi.getName());
			
			try
			{
				//First get all the single field values
				HashMap fileRow = (HashMap)rows.get(table);
				
				//Declare variables necessary to get the single 
				//field data
				String fieldName = null;
				Object fieldValue = null;
				
				//if the table has single field values, then get the fieldvalues 
				//as the appropriate field names
				
				if (fileRow != null)
				{
					Set set = fileRow.entrySet();
	        	
					//Loop to load the data elements
					for (Iterator i = set.iterator(); i.hasNext(); )
					{
						Map.Entry mapEntry = (Map.Entry)i.next();
		            
			            //Find the fieldName-> Mapping gives us field name to 
			            //member name, but is the field name we want to write too.
						fieldName = (String)mapEntry.getKey();
						
			            //Next, obtain the descriptor of the mapped member
						PropertyDescriptor memberPd = dbi.getPropertyDescriptor((String)mapEntry.getValue());
		           
						// Mapped members that the bean does not expose are skipped.
						if (memberPd != null)
						{
				            //Next obtain the value repesented by the descriptor
							fieldValue = memberPd.getReadMethod().invoke(dbi);
			            
				            //Next, save the fieldName and value to the 
				            //rowMap object
							rowMap.put(fieldName, fieldValue);
						}
					}
				}
						    		
				//Obtain a handle to all the names of the groups withing the bean
	    		//Create a list object to save memberNames to
	    		List memberGroups = new ArrayList();
	    		
	    		//If we have group names, then we need to parse out
	    		//the groups by table name
	    		if (group != null)
	    		{
					Set setEntry = group.entrySet();
					Iterator iterator = setEntry.iterator();
		        
					//Loop to get the group names first
					for (int i=0; i < group.size(); i++)
					{
						Map.Entry mapE = (Map.Entry)iterator.next();
		            
						//We have found a group -> i.e. key that has the table name as the
						//Mapped field name
						if((table.equals((String)mapE.getValue())))
						{
							//Save the key to the list containing important members
							memberGroups.add((String)mapE.getKey());
						}
					}
	    		} 
	    		
	    		//Loop through all of the memberGroups
	    		for (int groupCount=0; groupCount < memberGroups.size(); groupCount++)
	    		{
	    			String className = null;
	    			
	    			HashMap groupRow = null;
	    			
	    			//First get the className and hash of fields
	    			//associated with memberGroup
	    			className = (String)groupClass.get(memberGroups.get(groupCount));
	    			groupRow = (HashMap)grFields.get(memberGroups.get(groupCount));
	    					    			
	    			//Next instantiate instance of group object
	    			Object groupObj = (DataBeanInterface)Class.forName(className).newInstance();
	    			
	    			//Finally need to create information to obtain collection
					PropertyDescriptor pdGrp = dbi.getPropertyDescriptor((String)memberGroups.get(groupCount));
			         
					//Get the read Method to capture raw bean typed objects
					if (pdGrp != null)
			         {
			            //Get the read and write methods from the group
			            Method groupMethod = pdGrp.getReadMethod();
			             
			            groupObj = null;
			             
			             //Check to see if we are to expect a single instance
			             //of the groupObj
			            if ("false".equals((String)mpRows.get(table)))
			            {
			            	// groupRow is null when the subGroup had no fieldValue children,
			            	// because parseFile then stores no field map for it.
			            	Set groupFieldSet = groupRow.entrySet();
			                Iterator groupIterator = groupFieldSet.iterator();
			                 
			                groupObj = (DataBeanInterface)groupMethod.invoke(dbi);
			                 
			                //Check to ensure we have a grouping
			                if (groupObj != null)
			                {
								//Loop through values in Map 
								for (int cnt=0; cnt < groupRow.size(); cnt++)
								{
									Map.Entry mapEntry = (Map.Entry)groupIterator.next();					                        
									
									//Obtain the value of the mapped member from the group bean
									fieldValue = ((DataBeanInterface)groupObj).getPropertyDescriptor((String)mapEntry.getValue()).getReadMethod().invoke(groupObj);
									
									//Next, save the fieldName and value to the 
		            				//rowMap object
		            				rowMap.put(mapEntry.getKey(), fieldValue);
			                     }
			                }
			            }else{
	                     groupObj = null;
	                     
	                     //Then check to see if we are processing
	                     //collection of group objects
	                     List groupObjList = (List)groupMethod.invoke(dbi);
	                     HashMap groupRowTemp;
	                     
	                     //Check to ensure we have grouped objects
	                     if (groupObjList != null)
	                     {
		                     for(int row=0; row<groupObjList.size(); row++)
		                     {
		                     	//Create another iterator set for group field members
		                    	Set groupFieldSet = groupRow.entrySet();
			                    Iterator memberIt = groupFieldSet.iterator();
			                    	
			                    // Each list element gets its own map and becomes one inserted row.
			                    groupRowTemp = new HashMap();
			                    
			                    DataBeanInterface groupBean = (DataBeanInterface)groupObjList.get(row);
			                     	
			                    //Loop through values in Map 
								for (int cnt=0; cnt < groupRow.size(); cnt++)
								{
									Map.Entry mapEntry = (Map.Entry)memberIt.next();					                        
									
									//Obtain the value of the mapped member from the group bean
									fieldValue = groupBean.getPropertyDescriptor((String)mapEntry.getValue()).getReadMethod().invoke(groupBean);
									
									//Next, save the fieldName and value to the 
		            				//rowMap object
		            				groupRowTemp.put(mapEntry.getKey(), fieldValue);
			                     }
								
								//After the Hashmap has been populated for one instance, then 
								//add it to the list
								rowMapList.add(groupRowTemp);
		                     }
	                     } 
			            }
			         }
	    		} 
	    		
	    		//Once all the appropriate data maps have been configured,
		    	//we can then build the insert statement and insert the desired
		    	//data into the data store
	    		
	    		//First insert the single field entries
	    		if (!rowMap.isEmpty()) 
	    		{
	    			// The column list and the placeholder values both come from one iteration of
	    			// this map's entrySet. The map must not change between building the SQL and
	    			// binding it, or values land in the wrong columns.
	    			String sql = createInsertStatement(table, rowMap);
	    			
	    			pstmt = conn.prepareStatement(sql);
	    			
	    			//Call method to populate the prepared statement
	    			pstmt.clearParameters();
	    			// Only columns named in the mapping are written. The process id column is
	    			// included only if the mapping lists it as a field.
	    			populatedPreparedStatement(pstmt, rowMap);
	    			
	    			//Call the method to execute the statement
	    			pstmt.execute();
	    		}
	    		
	    		//Then insert any mulitple groups rows
	    		for(int count=0; count<rowMapList.size(); count++) 
	    		{
	    			String multiSql = createInsertStatement(table, (HashMap)rowMapList.get(count));
	    			
	    			pstmt = conn.prepareStatement(multiSql);
	    			
	    			//Call method to populate the prepared statement
	    			pstmt.clearParameters();
	    			populatedPreparedStatement(pstmt, (HashMap)rowMapList.get(count));
	    			
	    			//Call the method to execute the statement
	    			pstmt.execute();
	    		}
						
			}catch(Exception e){
				// The work done so far is rolled back and the connection is closed, so the next
				// call obtains a new one.
				_log.error("ERROR IN INSERTING DATA INTO TABLE: "+table+" "+e.getMessage(), e);
				rollbackAndClose();
				conn = null;
				return false;
			}
		}
		
		//Finally commit, close the connection and return whether the commit succeeded.
		boolean committed = true;
		try
    	{
    		// Commit and close happen once, after every table in the list has been written.
    		conn.commit();
    		conn.close();
    	}catch (SQLException e){
    		_log.error("Error Commiting the data and closing the connection: " +e.getMessage(),e);
    		committed = false;
    		// If commit fails, a rollback and close are tried. Errors here are only logged.
    		rollbackAndClose();
		}
		
		//The connection has been closed, so a new one is obtained on the next call
		conn = null;
		
		_log.debug("Exit insert");
		// This is reached whether or not the commit above succeeded.
		return committed;
	}
	
	/**
	 * Helper method that retrieves data for the indicated work item and table.
	 * @param table - the given table name
	 * @param pKey - the given primary key
	 */
	private DataBeanInterface getTableData(String pKey, String table, 
			String beanName, DataBeanInterface obj)
	{
		_log.debug("Enter getTableData: " + table);
		
		DataBeanInterface dataBean = obj;
		String primaryKey = DataBeanMappingInfo.getProcessId(beanName);
		
	    //Get the property descriptors
	    PropertyDescriptor[] memberDescriptors;
	    
	    //Create and invoke all other property descriptors
	    Object value = null;
		
		//Create a JDBC Object
		JDBC jdbc = new JDBC();
		
		try
		{
			//Parse through all the members and fields
			HashMap rows = DataBeanMappingInfo.getRows(beanName);
			
			//Declare variable to store fields for table, as well as the 
		    //descriptive index when getting the value
		    HashMap tableFields = null;
		    
		    if(rows != null) 
		    {
		    	tableFields = (HashMap)rows.get(table);
		    }
			
			//Next need to determine whether we are to have one or 
			//multiuple row data.
		    HashMap hashTableCount = DataBeanMappingInfo.getMultipleRows(beanName);
		    
		    //Next get the hashmap of subgroups for the current set
		    HashMap subGroups = DataBeanMappingInfo.getSubGroups(beanName);
		    
		    //Next get he hashmap of the subGroups Fields
		    HashMap subGroupFields = DataBeanMappingInfo.getSubGroupFields(beanName);
		    
		    //Next get the memberNames for 
		    HashMap memberNames = DataBeanMappingInfo.getMemberNames(beanName);
		    List members = new ArrayList();
		    Iterator i = memberNames.entrySet().iterator();
				    
		    //Loop to get the group names first
		    for (int z=0; z < memberNames.size(); z++)
		    {
		        Map.Entry mapE = (Map.Entry)i.next();
				            
				//We have found a group -> i.e. key that has the table name as the
				//Mapped field name
				if((table.equals((String)mapE.getValue())))
				{
				    //Save the key to the list containing important members
					members.add((String)mapE.getKey());
				}
				 
				 mapE = null;
		    } 
		    i = null;
		    memberNames = null;
		    
		    //Next get the BeanInfo objects
		    BeanInfo beanInfo = Introspector.getBeanInfo((dataBean).getClass()); 
		    
		    //Using bean info retrieve the property descriptors for the                                                                          
		    //data bean object
		    memberDescriptors = beanInfo.getPropertyDescriptors();
		    
		    //Create a list of field names that represent in increasing order
		    //the member names
		    ArrayList memberNameList = new ArrayList();
		    
		    for (int fieldNumber=0; fieldNumber<memberDescriptors.length; fieldNumber++)
		    {
		      // For descriptors built by the Introspector, the display name defaults to the
		      // property name.
		      memberNameList.add(memberDescriptors[fieldNumber].getDisplayName());
		    }
		    
		    /*************** Query DB ******************************/
		    //Set the resultset to null
		    ResultSet rs = null;
			    
		    //Check to see whether the property is set or not
		    if((primaryKey != null) && !("".equals(primaryKey)))
		    {   	
		     	 // The process id value is quoted through quoteValue. Without a process id column
		     	 // name, every row of the table is read.
		     	 rs = jdbc.query(table, primaryKey + " = '" + quoteValue(pKey) + "'");
		    }else{
		    	 rs = jdbc.query("SELECT * FROM "+table);
		    }  
		    
		    //Declare a list to contain all the hashmaps of rawBeans
		    //per multipleGroup objects
		    List rawGroups = new ArrayList();
		    HashMap rawGrps;
		    HashMap rowCount;
		    
		    //Now process the data
			while (rs.next())
			{
				rowCount = new HashMap();
				//Parse through hashmap to assign data to object
				if (tableFields != null)
				{
					Set set = tableFields.entrySet();
		        	Iterator it = set.iterator();
		        	
		        	//Loop to load the data elements
		        	for (int counter=0; counter < tableFields.size(); counter++)
		        	{
		        		//First get the maps key value pairs
		        		Map.Entry mapEntry = (Map.Entry)it.next();
		        		
		        		String tableField = (String)mapEntry.getKey();
		        		String objField = (String)tableFields.get(tableField);
		        		
		        		//get the value of the tableField from result set
		        		value = rs.getObject(tableField);

		        		//Assign the accessor for the object
		        		int index = memberNameList.indexOf(objField);
		        		
		        		//Verify that index is not -1
		        		if((index != -1) && (value != null))
		        		{
		        			//Then check to see if we expect a single row
		        			if ("false".equals((String)hashTableCount.get(table)))
			                {
		        				//Set the value to the bean
		        				setProperty(memberDescriptors[index].getWriteMethod(), dataBean, value);
			                } else {
			                	// rowCount gathers this result row's values per member name; they
			                	// are merged into lists after the loop.
			                	rowCount.put(objField, value);
			                	if (rawGroups.isEmpty() || rawGroups.get(rawGroups.size() - 1) != rowCount)
			                	{
			                		rawGroups.add(rowCount);
			                	}
			                }
		        		}
		        	}
				}
			
				//Check to see if we have got group name field
				//to process
				if (members.size() > 0)
				{
				  //Loop through members
				  for (int m=0; m < members.size(); m++)
				  {
					  String className = null;
					  String fieldMem = null;
				 
					  //Declare a groupRow object
					  HashMap groupRow = null;
					  
					  //First we want to create an instance of the group object as defined
					  className = (String)subGroups.get(members.get(m));

					  //Get the collection of sub mappings (i.e. subgroup table mapping               		  		
					  groupRow = (HashMap)subGroupFields.get(members.get(m));
					  
					  //Next instantiate instance of className object
					  Object groupObj = Class.forName(className).newInstance();

					  //Now with the groupObj we can get the descriptors and perform
					  //bi directional access on the object
					  BeanInfo groupInfo = Introspector.getBeanInfo(groupObj.getClass());
					  PropertyDescriptor[] groupMD = groupInfo.getPropertyDescriptors();

					  //Create a list of field names that represent in increasing order
					  //the member names of the subgroups
					  ArrayList subGroupNameList = new ArrayList();
					        
					  for (int x=0; x<groupMD.length; x++)
					  {
						  subGroupNameList.add(groupMD[x].getDisplayName());
					  }
					        
					  //Next, we need to process the group field mappings to get the
					  //accurate objects.
					        
					  //First get an iterator of the grouprow object
					  Set groupSet = groupRow.entrySet();
					  Iterator j = groupSet.iterator();
					        
					  for (int x=0; x<groupRow.size(); x++)
					  {
						  Map.Entry mapE = (Map.Entry)j.next();
						        
						  // className is reused here to hold the column name of the group field.
						  className = (String)mapE.getKey();
						  fieldMem = (String)groupRow.get(className);
						        
						  //Get the column value and the index of the mapped group member
						  value = rs.getObject(className);
						  int index = subGroupNameList.indexOf(fieldMem);
						        
						  //Check to see if te index is valid and we obtained a valid value
						  if((index != -1) && (value != null))
						  {
							  setProperty(groupMD[index].getWriteMethod(), groupObj, value);
						  }
					  }
					  
					  //Check to see if it is a subgroup
				         int index = memberNameList.indexOf(members.get(m));
				         
				         if(index != -1)
				         {
				        	 //Check to see if we are to expect a single instance or not
				        	 if ("false".equals((String)hashTableCount.get(table)))
				             {
				        		 //Set the value to the bean
					        	 setProperty(memberDescriptors[index].getWriteMethod(), dataBean, groupObj);
				             }else{
				            	 //Add the group object to the HashMap
				            	 rowCount.put(members.get(m), groupObj);
				            	 
				            	 //Add the group map to the entire list of grouped objects
				            	 if (rawGroups.isEmpty() || rawGroups.get(rawGroups.size() - 1) != rowCount)
				            	 {
				            		 rawGroups.add(rowCount);
				            	 }
				             }
					     }
				  }
				}//End If 
			}//End While Loop through rs
			
			//Close the resultset and the JDBC statement
			rs.close();
			jdbc.close();
			
			//Check to determine whether we are dealing with multiple grouped rows
			if ("true".equals((String)hashTableCount.get(table)))
			{
				if (tableFields != null )
				{
					Set set = tableFields.entrySet();
					Iterator it = set.iterator();
					
					//Loop to take the entire list of ojbects for the desired field members
					//and place them into a list to be placed within the appropriate objects.
					for (int x=0; x<tableFields.size(); x++)
					{
						Map.Entry mapEntry = (Map.Entry)it.next();
						
						//Declare empty list to contain all objects
						List memberObj = new ArrayList();
						
						// fieldName is the bean member name, not the column name.
						String fieldName = (String)tableFields.get((String)mapEntry.getKey());
						
						//Loop through the rawData and extract all objects that have the same fieldName
						for (int m=0; m<rawGroups.size(); m++)
						{
							//First create a handle to the rawGroup map
							rawGrps = new HashMap();
							rawGrps = (HashMap)rawGroups.get(m);
							
							//Check to see if the string exists within the map
							if (rawGrps.containsKey(fieldName))
							{	
								//If it exists then take object and add it to the list
								memberObj.add(rawGrps.get(fieldName));
							}
							
							rawGrps = null;
						}
						
						//Check to make sure that the arrayList has objects in it
						//prior to attempting to assign to dataBean
						if (memberObj.size() > 0)
						{
							//Once complete then get the descriptor index from hashMap
				        	//and invoke the appropriate method on the client object.
				        	int index = memberNameList.indexOf(fieldName);
				        		
				        	if(index != -1)
				        	{
				        		//Set the value to the bean
				        		setProperty(memberDescriptors[index].getWriteMethod(), dataBean, memberObj);
				        		memberObj = null;
				        	}
						}
					}
				}// End If for tableFields
				
				//Check to see if it is a subgroup
				if (members.size() > 0)
				{
					//Loop through members
					for (int m=0; m < members.size(); m++)
					{
						List objects = new ArrayList();
						
						//Loop through the rawData and extract all objects that have the same fieldName
						for (int row=0; row<rawGroups.size(); row++)
						{
							//First create a handle to the rawGroup map
							rawGrps = new HashMap();
							rawGrps = (HashMap)rawGroups.get(row);
							
							//Check to see if the string exists within the map
							if (rawGrps.containsKey(members.get(m)))
							{	
								//If it exists then take object and add it to the list
								objects.add(rawGrps.get(members.get(m)));
							}
							
							rawGrps = null;
						}
						
						//Check to make sure that the arrayList has objects in it
						//prior to attempting to assign to dataBean
						if (objects.size() > 0)
						{
							//Check to see if it is a subgroup
							int index = memberNameList.indexOf(members.get(m));
							
							//If index is not equal to -1 then we can set the property to dataBean object
							if(index != -1)
							{
								//Print out some members
								_log.debug("INDEX: " +String.valueOf(index));
								_log.debug("PROPERTY NAME: " +(String)members.get(m));
								_log.debug("BEAN NAME: " +dataBean.getName());
								_log.debug("VECTOR SIZE: " +String.valueOf(objects.size()));
								_log.debug("METHOD NAME: " +(memberDescriptors[index].getWriteMethod().getName()));
										
								//Set the value to the bean
								setProperty(memberDescriptors[index].getWriteMethod(), dataBean, objects);
							}
						}
					}
				}
			}//End Multiple Rows
						
		}catch(SQLException se) {
			// getTableData never throws: errors are logged, and null is returned instead of a
			// partly filled bean.
			dataBean = null;
			try
			{
				jdbc.close();
			}catch(Exception e) {
				_log.error("Failed to close JDBC object");
			}

			_log.error("SQL ERROR IN PROCESSING getTableData: " + String.valueOf( se.getErrorCode() ), se);
		}catch(Exception e) {
	    	try
			{
	    		jdbc.close();
			}catch(Exception ex){
				_log.error("Failed to close JDBC object");
			}
			_log.error("ERROR IN PROCESSING getTableData: "+e.getMessage(),e);
			dataBean = null;
		}
		
		_log.debug("Exit getTableData");
		
		return dataBean;
	}
	
	
	/**
	 * Helper method that updates data for the indicated work item and table.
	 * @param table - the given table name
	 * @param dbi - contains the bean values and changed members list
	 */
	private boolean updateTableData(String table, DataBeanInterface dbi)
	{
		_log.debug("Enter updateTableData: " + table);
		
		//Get the list of changedMembers from the bean
		PropertyDescriptor[] changedMembers = dbi.getChangedMembers();

	    //Create and invoke all other property descriptors
	    Object value = null;
	    
	    //Create a JDBC Object
	    JDBC jdbc = new JDBC();
	    
	    try
	    {
	    	//Next get the BeanInfo objects
			BeanInfo beanInfo = Introspector.getBeanInfo((dbi).getClass()); 
					    
			//Using bean info retrieve the property descriptors for the                                                                          
			//data bean object
			PropertyDescriptor[] memberDescriptors = beanInfo.getPropertyDescriptors();
					    
			//Create a list of field names that represent in increasing order
			//the member names
			ArrayList memberNameList = new ArrayList();
					        
			for (int fieldNumber=0; fieldNumber<memberDescriptors.length; fieldNumber++)
			{
			  memberNameList.add(memberDescriptors[fieldNumber].getDisplayName());
			}
			
			//Load the mapping information for the bean
			HashMap allRows = DataBeanMappingInfo.getRows(dbi.getName());
			
			// For a table mapped only through group members this is null, and the plain-field loop
			// is skipped.
			HashMap  rows = (HashMap)allRows.get(table);
			HashMap mpRows = DataBeanMappingInfo.getMultipleRows(dbi.getName());
			
			List mappedPKs = new ArrayList();
			
			//Check to see if there are any mappedPKs
			if ((Collection)DataBeanMappingInfo.getPrimaryKeys(dbi.getName()).get(table) != null )
			{
				mappedPKs = new ArrayList((Collection)DataBeanMappingInfo.getPrimaryKeys(dbi.getName()).get(table));
			}
			
			List chgMembers = new ArrayList();
			
	    	//Create a list of field names that represent in increasing order
			//the member names of the changed members
			
			for (int fieldNumber=0; fieldNumber<changedMembers.length; fieldNumber++)
			{
				chgMembers.add(changedMembers[fieldNumber].getDisplayName());
			}
			
			HashMap wrkRows = new HashMap();
			
			//ArrayList to store the fieldmaps
			List fieldName = new ArrayList();
			List compKey = new ArrayList();
			
			//Declare the index for the descriptors
			int descriptIndex;
			
			//if the table has single field values, then get the fieldvalues 
			//as the appropriate field names
			if (rows != null)
			{
				Set set = rows.entrySet();
						        	
				//Loop to load the data elements
				for (Iterator i = set.iterator(); i.hasNext(); )
				{					
					Map.Entry mapEntry = (Map.Entry)i.next();
					
					if (chgMembers.contains((String)mapEntry.getValue()))
		            { 
		            	descriptIndex = chgMembers.indexOf((String)mapEntry.getValue());
		            
			            //Next obtain the value repesented by the index
			            value = changedMembers[descriptIndex].getReadMethod().invoke(dbi);
			            
			            //Need to also process single values that are part of a collection
			            if (!"false".equals((String)mpRows.get(table)))
						{
							List values = new ArrayList((Collection)value);
							
							List mappedKeyValues = new ArrayList();
							
							//Determine if there is a primarykey attribute associated properties
							if ((mappedPKs != null) && (mappedPKs.size() > 0))
							{								
								Map rawData;
								
								for (int mp=0; mp < mappedPKs.size(); mp++)
								{
									String mpKey = (String)mappedPKs.get(mp);
									
									// A key column that is mapped as a plain field is translated
									// to its member name. Every primary key must end up naming a
									// bean property, or the lookup index is -1 and the update
									// fails.
									if (rows.containsKey(mpKey))
									{
										mpKey = (String)rows.get(mpKey);
									}
									
									//Get the value and add to reamapped properties
									Object key_value = memberDescriptors[memberNameList.indexOf(mpKey)].getReadMethod().invoke(dbi);
									
									rawData = new HashMap();
									rawData.put(mpKey, key_value);
									mappedKeyValues.add(rawData);
									rawData = null;
								}
							}
							
							for (int v_obj=0; v_obj<values.size(); v_obj++)
							{
								wrkRows = new HashMap();
								wrkRows.put(mapEntry.getKey(), values.get(v_obj));
								
								//Then add the Map and the fields and complete keys
								fieldName.add(wrkRows);
								// fieldName and compKey are parallel lists. Entry x of fieldName
								// holds the SET columns and entry x of compKey holds the key maps
								// for the same row, so they must always grow together.
								compKey.add(mappedKeyValues);
							}
						}else{
				            //Next, save the fieldName and value to the 
				            //updateLists object
							wrkRows.put(mapEntry.getKey(), value);        
						}
		            }
				}
			}
			  
			//Obtain a handle to all the names of the groups withing the bean
			HashMap memberNames = DataBeanMappingInfo.getMemberNames(dbi.getName());
			
			HashMap subGroups = DataBeanMappingInfo.getSubGroups(dbi.getName());
			HashMap grFields = DataBeanMappingInfo.getSubGroupFields(dbi.getName());
		    
			List members = new ArrayList();
		    
		    //If we have group names, then we need to parse out
		    //the groups by table name
		    if (memberNames != null)
		    {
				Set setEntry = memberNames.entrySet();
				Iterator iterator = setEntry.iterator();
				        
				//Loop to get the group names first
				for (int i=0; i < memberNames.size(); i++)
				{
					Map.Entry mapE = (Map.Entry)iterator.next();
				            
					//We have found a group -> i.e. key that has the table name as the
					//Mapped field name
					if((table.equals((String)mapE.getValue())))
					{
						//Save the key to the list containing important members
						members.add((String)mapE.getKey());
					}
				}
				
				//Loop through all of the memberGroups
		    	for (int groupCount=0; groupCount < members.size(); groupCount++)
		    	{
		    		//First get the className and hash of fields
		    		//associated with memberGroup
		    		if (chgMembers.contains((String)members.get(groupCount)))
					{
							String className = (String)subGroups.get((String)members.get(groupCount));
							HashMap groupRow = (HashMap)grFields.get((String)members.get(groupCount));
				    			    			
							//Next instantiate instance of group object
							Object groupObj = Class.forName(className).newInstance();

							//Now with the groupObj we can get the descriptors and perform
							//bi directional access on the object
							BeanInfo groupInfo = Introspector.getBeanInfo(groupObj.getClass());
							PropertyDescriptor[] groupMD = groupInfo.getPropertyDescriptors();

					      	//Create a list of field names that represent in increasing order
							//the member names of the subgroups
							ArrayList subGroupNameList = new ArrayList();
							        
							for (int x=0; x<groupMD.length; x++)
							{
								subGroupNameList.add(groupMD[x].getDisplayName());
							}
							
				    		//Finally need to create information to obtain collection
							PropertyDescriptor pdGrp = changedMembers[chgMembers.indexOf((String)members.get(groupCount))];
						         
								//Get the read Method to capture raw bean typed objects
							    Method groupMethod = pdGrp.getReadMethod();
							             
							    //Check to see if we are to expect a single instance
							    //of the groupObj
							    if ("false".equals((String)mpRows.get(table)))
							    {
							    	groupObj = (DataBeanInterface)groupMethod.invoke(dbi);
							    
							    	//Get the changed members of the updated Group
							    	PropertyDescriptor[] grpChgMembers = ((DataBeanInterface)groupObj).getChangedMembers();
					    			
					    			// Only the group object's own changed members produce columns;
					    			// unchanged group members are not written.
					    			for (int y=0; y<grpChgMembers.length; y++)
									{
										//Obtain the descriptor value of the object
										value = subGroupNameList.indexOf(grpChgMembers[y].getDisplayName());
										
										// An index of -1, meaning the changed member is not a
										// property of the mapped class, throws on the array access
										// below and the update returns false.
										descriptIndex = (Integer)value;
										
										value = groupMD[descriptIndex].getReadMethod().invoke((DataBeanInterface)groupObj);
										
										//Set a handle to the iterator
										Set groupFieldSet = groupRow.entrySet();
										Iterator groupIterator = groupFieldSet.iterator();
										
										String mapKey = new String();
										
										//Loop through value to retrieve the appropriate mapping
										for (int m=0; m<groupRow.size(); m++)
										{
							        		Map.Entry itMap_entry = (Map.Entry)groupIterator.next();
										
											// The member-to-column match ignores case, and the
											// first match wins.
											if ((grpChgMembers[y].getDisplayName()).equalsIgnoreCase((String)itMap_entry.getValue()))
											{
												mapKey = (String)itMap_entry.getKey();
												break;
											}
							        	}
										
										//Then add the value to the mapped properties
							        	wrkRows.put(mapKey, value);			                        
									}
					    		}else{
					    			//add all the objects to the fields List data object
					    			List tmpvalues = new ArrayList((Collection)groupMethod.invoke(dbi));
										
					    			for (int e_cnt=0; e_cnt < tmpvalues.size(); e_cnt++)
					    			{
					    				List mpKeyValues = new ArrayList();
					    				
					    				//Collect the primary key values of this group object,
					    				//mapped through the group fields
					    				for (int mp=0; mp < mappedPKs.size(); mp++)
					    				{
					    					String mpKey = (String)mappedPKs.get(mp);
					    					// The key column is translated through the group field
					    					// map to the group member name. The key map itself
					    					// stays keyed by the column name used in the WHERE
					    					// clause.
					    					String grpKey = (String)mappedPKs.get(mp);
					    					
					    					if (groupRow.containsKey(grpKey))
					    					{
					    						grpKey = (String)groupRow.get(grpKey);
					    					}
					    					
					    					//Get the property value of the appropriate object
					    					Object cntKeyValue = groupMD[subGroupNameList.indexOf(grpKey)].getReadMethod().invoke((DataBeanInterface)tmpvalues.get(e_cnt));
					    					
					    					Map tmpData = new HashMap();
					    					tmpData.put(mpKey, cntKeyValue);
					    					mpKeyValues.add(tmpData);
					    				}
					    				
					    				wrkRows = new HashMap();
									    
									    //Determine if the member object is changed or not
										PropertyDescriptor[] grpChgMembers = ((DataBeanInterface)tmpvalues.get(e_cnt)).getChangedMembers();
								    			
										for (int y=0; y<grpChgMembers.length; y++)
										{
											//Obtain the descriptor value of the object
											value = subGroupNameList.indexOf(grpChgMembers[y].getDisplayName());
											
											descriptIndex = (Integer)value;
											
											value = groupMD[descriptIndex].getReadMethod().invoke((DataBeanInterface)tmpvalues.get(e_cnt));
											
											//Set a handle to the iterator
											Set groupFieldSet = groupRow.entrySet();
											Iterator groupIterator = groupFieldSet.iterator();
											
											String mapKey = new String();
											
											//Loop through value to retrieve the appropriate mapping
											for (int m=0; m<groupRow.size(); m++)
											{
											    Map.Entry itMap_entry = (Map.Entry)groupIterator.next();
											
												if ((grpChgMembers[y].getDisplayName()).equalsIgnoreCase((String)itMap_entry.getValue()))
												{
													mapKey = (String)itMap_entry.getKey();
													break;
												}
										    }
											
											//Then add the value to the mapped properties
											wrkRows.put(mapKey, value);
											
											//Add the Map and the fields and complete keys
											fieldName.add(wrkRows);
											compKey.add(mpKeyValues);
										}
					    			}
					    		}	   
					}
				}
		    } else {
		    	_log.debug("Bean contains no sub groups");
		    }
		    
		    //At this point we have the list of updated single directional fields 
		    //and have handled the subgroup processing
		   
		    if ((wrkRows.size() > 0) && (fieldName.size() <= 0))
			{
				//Then we know it is a simple update statment
				String where = DataBeanMappingInfo.getProcessId(dbi.getName()) + " = '" + quoteValue(dbi.getProcessID()) + "'";
				jdbc.update(table, wrkRows, where);
			}else{
				//Create an update sql statement for each of the select
				//items within the fieldName
				for (int x=0; x<fieldName.size(); x++)
				{
					HashMap keyMap = new HashMap();
					List objMap = new ArrayList((Collection)compKey.get(x));
					
					for (int y=0; y<objMap.size(); y++)
					{
						keyMap.putAll((HashMap)objMap.get(y));
					}
					
					//Then, also add the processFieldName to the key map
					keyMap.put(DataBeanMappingInfo.getProcessId(dbi.getName()), dbi.getProcessID());
					
					Set objSet = keyMap.entrySet();
					Iterator objList = objSet.iterator();
					
					String where = new String();
					String colName = null; 
					Object colValue = null;
					
					// The WHERE clause follows the map's iteration order, with AND between terms
					// and none after the last. Two keys A=1 and RECORDNUMBER=7 give "A = '1' AND
					// RECORDNUMBER = 7 ".
					for (int y=0; y<keyMap.size(); y++)
					{
						Map.Entry mapVal = (Map.Entry)objList.next();
						
						colName = (String)mapVal.getKey();
						colValue = mapVal.getValue();
						
						//Record numbers are compared without quotes
						if (!"RECORDNUMBER".equals(colName))
						{
							where = where + colName + " = '" + quoteValue(colValue) + "' ";
						}else{
							where = where + colName + " = " + numericLiteral(colValue) + " ";
						}
						
						if (y<keyMap.size()-1)
						{
							where = where + "AND ";
						}
						
						mapVal = null;
						colName = null;
						colValue = null;
					}
										
					//Then update the table data for the indicated field name to the indicated key
					jdbc.update(table, (HashMap)fieldName.get(x), where);
				}
			}
		    
		    	    
	    }catch(Exception e){
	    	// Statements already run for this table are not undone here.
	    	jdbc.close();
	    	
	    	_log.error("ERROR IN PROCESSING UPDATE OF TABLE "+table+" " + e.getMessage(), e);
			
	    	return false;
	    }
	    
	    jdbc.close();
	 	
		_log.debug("Exit updateTableData");
		
		return true;
	}
	
	/**
	 * Helper method that inserts data for the indicated work item and table.
	 * @param table - the given table name
	 * @param dbi - contains the bean values and added members list
	 */
	private boolean insertTableData(String table, DataBeanInterface dbi)
	{
		_log.debug("Enter insertTableData");
		
		//Initialize the JDBC object
	    JDBC jdbc = new JDBC();
	    
	    //Before implementing logic, I will first obtain the list of added members
	    PropertyDescriptor[] addedMembers = dbi.returnAddedMembers();
	    
	    //Next I will initialize the rowMap and rowMapList for the fields as well as the group fields and values
	    HashMap rowMap = new HashMap();
	    ArrayList rowMapList = new ArrayList();
	    
	    //Get the name of the process Id field
	    String processFieldName = DataBeanMappingInfo.getProcessId(dbi.getName());
	    
	    
	    //Then I will go ahead and parse the table rows and assign the added value fields
	    //to the appropriate objects and values
	    
		try
		{
			//Load the mapping information for the bean
			HashMap rows = DataBeanMappingInfo.getRows(dbi.getName());
			HashMap fileRow = (HashMap)rows.get(table);
			HashMap mpRows = DataBeanMappingInfo.getMultipleRows(dbi.getName());
			
			//Declare the index for the descriptors
			int descriptIndex = 0;
						    
			Object value = null;
			
			//Create a list of field names that represent in increasing order
			//the member names of the addedMembers
			
			ArrayList addedFields = new ArrayList();
					        
			for (int fieldNumber=0; fieldNumber<addedMembers.length; fieldNumber++)
			{
				// The first five characters of each added member's display name are dropped before
				// it is compared with mapped member names; a 9-character name leaves 4. A name
				// shorter than five characters throws, and the method returns false.
				addedFields.add((addedMembers[fieldNumber].getDisplayName()).substring(5));
			}
			
			//if the table has single field values, then get the fieldvalues 
			//as the appropriate field names
			if (fileRow != null)
			{
				Set set = fileRow.entrySet();
					        	
				//Loop to load the data elements
				for (Iterator i = set.iterator(); i.hasNext(); )
				{
					Map.Entry mapEntry = (Map.Entry)i.next();
					
					//Loop to find the index of the added member related to the entry
					for (int m=0; m<addedFields.size(); m++)
					{
						if((((String)addedFields.get(m)).equalsIgnoreCase((String)mapEntry.getValue())))
						{
							descriptIndex = m;
							break;
						}
					}
					
					// The exact, case-sensitive contains check decides whether the field is
					// written. The index itself comes from the first case-insensitive match found
					// above.
					if (addedFields.contains((String)mapEntry.getValue()))
					{
						//First obtain the value represented by the index
					    value = addedMembers[descriptIndex].getReadMethod().invoke(dbi);
					    
					    //Need to also process single values that are part of a collection
					            
				    	//Loop through the collection for value and build the row and list collection
						if (!"false".equals((String)mpRows.get(table)))
						{
				    		List values = new ArrayList((Collection)value);
				    		
				    		for (int v_obj=0; v_obj<values.size(); v_obj++)
				    		{
				    			//Create a HashMap to store the fields
				    			rowMap = new HashMap();
				    			rowMap.put(mapEntry.getKey(), values.get(v_obj));
				    			
				    			//Then add the rowMap to the list
				    			rowMapList.add(rowMap);
				    		}
				    	}else{
				    	    //Next, save the fieldName and value to the 
				    	    //rowMap object
				    		rowMap.put(mapEntry.getKey(), value);      		
				    	}
					}
				}
			}
						  
			    //Obtain a handle to all the names of the groups withing the bean
	    	    HashMap memberNames = DataBeanMappingInfo.getMemberNames(dbi.getName());
	    	    HashMap subGroups = DataBeanMappingInfo.getSubGroups(dbi.getName());
	    	    HashMap grFields = DataBeanMappingInfo.getSubGroupFields(dbi.getName());
	    	    
	    	    ArrayList members = new ArrayList();
					        
	    	    //If we have group names, then we need to parse out
	    	    //the groups by table name
	    	    if (memberNames != null)
	    	    {
			    	Set setEntry = memberNames.entrySet();
			    	Iterator iterator = setEntry.iterator();
			    	        
			        //Loop to get the group names first
			    	for (int i=0; i < memberNames.size(); i++)
			    	{
			    		Map.Entry mapE = (Map.Entry)iterator.next();
			    	            
			    	    //We have found a group -> i.e. key that has the table name as the
			    		//Mapped field name
			    		if((table.equals((String)mapE.getValue())))
			    		{
			    			//Save the key to the ArrayList object containing important members
			    			members.add(mapE.getKey());
			    		}
			    	}
			    		
		    	    //Finally we are faced with the situation where we are either dealing with a subgroup of collection status
		    	    //If the mpRow is setting to false then we are dealing with a single instance.
		    	    
		    	    //Loop through all of the memberGroups
		    	    for (int groupCount=0; groupCount < members.size(); groupCount++)
		    	    {
		    	    	//Initialize a Boolean variable to determine whether
				        //we have found the group within the addedFields
				    	boolean record = false;
						
						//Loop to find the index of the added member related to the group
						for (int m=0; m<addedFields.size(); m++)
						{
							// Group members are matched against added fields ignoring case.
							if((((String)addedFields.get(m)).equalsIgnoreCase((String)members.get(groupCount))))
							{
								descriptIndex = m;
								record = true;
								break;
							}
						}
						
		    	    	if (record)
		    	    	{
		    	    		String className = (String)subGroups.get(members.get(groupCount));
		    	    		HashMap groupRow = (HashMap)grFields.get(members.get(groupCount));
				    			    			
		    	    		//Next instantiate instance of group object
		    	    		Object groupObj = Class.forName(className).newInstance();
	
		    	    		//Now with the groupObj we can get the descriptors and perform
		    	    		//bi directional access on the object
		    	    		BeanInfo groupInfo = Introspector.getBeanInfo(groupObj.getClass());
		    	    		PropertyDescriptor[] groupMD = groupInfo.getPropertyDescriptors();
	
						    //Create a list of field names that represent in increasing order
							//the member names of the subgroups
							ArrayList subGroupNameList = new ArrayList();
							        
							for (int x=0; x<groupMD.length; x++)
							{
								subGroupNameList.add(groupMD[x].getDisplayName());
							}
								
				    		//Finally need to create information to obtain collection
							PropertyDescriptor pdGrp = addedMembers[descriptIndex];
							         
							//Get the read Method to capture raw bean typed objects
						    Method groupMethod = pdGrp.getReadMethod();
						    
						    if ("false".equals((String)mpRows.get(table)))
						    {
						    	// In single-row mode every bean property of the group object is
						    	// read, including ones with no column, such as the class property
						    	// the Introspector reports. Only properties that map to a column
						    	// go into rowMap.
						    	groupObj = (DataBeanInterface)groupMethod.invoke(dbi);
						    
						    	//Read each property of the group object
						    	for (int y=0; y<groupMD.length; y++)
								{
									value = groupMD[y].getReadMethod().invoke(groupObj);
									
									//Set a handle to the iterator
									Set groupFieldSet = groupRow.entrySet();
									Iterator groupIterator = groupFieldSet.iterator();
									
									String mapKey = new String();
									
									//Loop through value to retrieve the appropriate mapping
									for (int m=0; m<groupRow.size(); m++)
									{
									    Map.Entry itMap_entry = (Map.Entry)groupIterator.next();
									
										if ((groupMD[y].getDisplayName()).equalsIgnoreCase((String)itMap_entry.getValue()))
										{
											mapKey = (String)itMap_entry.getKey();
											break;
										}
								    }
									
									//Then add the value to the mapped properties
									if (!"".equals(mapKey))
									{
										rowMap.put(mapKey, value);
									}
								}
						    }else{
						    	// Here the multi-row group getter must return a DataBeanInterface
						    	// array. This differs from insert() and updateTableData, which
						    	// expect a List or Collection.
						    	groupObj = (DataBeanInterface[])groupMethod.invoke(dbi);
	
						    	for (int e_cnt=0; e_cnt < ((DataBeanInterface[])groupObj).length; e_cnt++)
						    	{
						    		DataBeanInterface newGroupObj = ((DataBeanInterface[])groupObj)[e_cnt];
						    		// A fresh map is used per element, so rows do not share
						    		// entries.
						    		rowMap = new HashMap();
						    		
						    		//Read each property of the group object
									for (int y=0; y<groupMD.length; y++)
									{
										value = groupMD[y].getReadMethod().invoke(newGroupObj);
										
										//Set a handle to the iterator
										Set groupFieldSet = groupRow.entrySet();
										Iterator groupIterator = groupFieldSet.iterator();
										
										String mapKey = new String();
										
										//Loop through value to retrieve the appropriate mapping
										for (int m=0; m<groupRow.size(); m++)
										{
										    Map.Entry itMap_entry = (Map.Entry)groupIterator.next();
										
											if ((groupMD[y].getDisplayName()).equalsIgnoreCase((String)itMap_entry.getValue()))
											{
												mapKey = (String)itMap_entry.getKey();
												break;
											}
									    }
										
										//Then add the value to the mapped properties
										if (!"".equals(mapKey))
										{
											// The process id is added to every group row that has
											// at least one mapped column. Rows built from a
											// plain-field collection above do not get it.
											rowMap.put(processFieldName, dbi.getProcessID());
											rowMap.put(mapKey, value);
										}
									}
									
									//Add one row per group object
									if (rowMap.size() > 0)
									{
										rowMapList.add(rowMap);
									}
						    	}
						    }
		    	    	}
		    	    }
						
		    		// When only rowMap was filled, the process id is added and one row is
		    		// inserted. Otherwise each list entry is inserted as it is, and rowMap is not
		    		// written.
		    		if ((rowMap.size() > 0) && (rowMapList.size() <= 0))
					{
						//Then add the processId field/value pair to the group
						rowMap.put(processFieldName, dbi.getProcessID());
						
						//Add the insert to the jdbc
						jdbc.insertWithBind(table, rowMap);
					}else{
						for (int x=0; x<rowMapList.size(); x++)
						{
							//Add the insert to the jdbc
							jdbc.insertWithBind(table, (HashMap)rowMapList.get(x));
						}
					}
	    	    } else {
	    	    	_log.debug("Bean contains no sub groups");
	    	    }
	    	    	    
			}catch(Exception e){
				jdbc.close();
				_log.error("ERROR IN INSERTING DATA INTO TABEL: "+table+" "+e.getMessage(), e);
				return false;
			}
			
		jdbc.close();
		
		_log.debug("Exit insertTableData");
		return true;
	}
	
	
	/**
	 * Helper method that deletes data from the indicated work item and table.
	 * @param table - the given table name
	 * @param dbi - for deletion it is necessary to determine the table rows
	 * 	related to the associated workitem.  As such deletion will be handle
	 *  in two fashions.  Based on the list of removed members for the table
	 *  and the associated group objects, rows included within the group fields
	 *  can be singly identified using the primary key+processID. So whenever 
	 *  this occurs associated members needs to be added via the initial query and
	 *  then the marked rows will be removed.  For actual members, since the 
	 *  deletion is whole, then the table specific instance will only need to 
	 *  add the process id to the where, and will remove all rows for the processID.
	 *  
	 *  The key here is for deletion to whole consider the delete all the members
	 *  within a group.
	 */
	private boolean deleteTableData(String table, DataBeanInterface dbi)
	{
		_log.debug("Enter deleteTableData");
		
		//Initialize the JDBC object
	    JDBC jdbc = new JDBC();
	    
	    //Before implementing logic, I will first obtain the list of deleted members
	    PropertyDescriptor[] deletedMembers = dbi.returnDeletedMembers();
	    
	    //Initialize the rowMap and rowMapList for the fields as well as the group fields and values
	    HashMap rowMap = new HashMap();
	    ArrayList rowMapList = new ArrayList();
	    
	    //Define the processId fieldname
	    String processFieldName = DataBeanMappingInfo.getProcessId(dbi.getName());
	    
	    //Obtain the Primary Keys related to the given table
	    HashMap primKeys = DataBeanMappingInfo.getPrimaryKeys(dbi.getName());
	    
	    ArrayList mappedPKs = new ArrayList();
	    
	    //Check to see if primary keys exist for the table
	    if (primKeys.get(table) != null )
		{
			mappedPKs = new ArrayList((Collection)primKeys.get(table));
		}
	    
	    //Obtain a handle to all the names of the groups withing the bean
    	HashMap memberNames = DataBeanMappingInfo.getMemberNames(dbi.getName());
    	HashMap grFields = DataBeanMappingInfo.getSubGroupFields(dbi.getName());
    	
    	ArrayList members = new ArrayList();
    	
	    //If we have group names, then we need to parse out
	    //the groups by table name
	    if (memberNames != null)
	    {
	    	Set setEntry = memberNames.entrySet();
	    	Iterator iterator = setEntry.iterator();
	    	
	    	HashMap multiple = DataBeanMappingInfo.getMultipleRows(dbi.getName());
	    	HashMap fileRow = (HashMap)DataBeanMappingInfo.getRows(dbi.getName()).get(table);
	    	        
	        //Loop to get the group names first
	    	for (int i=0; i < memberNames.size(); i++)
	    	{
	    		Map.Entry mapE = (Map.Entry)iterator.next();
	    	            
	    	    //We have found a group -> i.e. key that has the table name as the
	    		//Mapped field name
	    		if((table.equals((String)mapE.getValue())))
	    		{
	    			//Save the key to the ArrayList object containing important members
	    			members.add(mapE.getKey());
	    		}
	    	}
	    
	    	//Next we want to figure out which list of modified items we are processing
	    	try
		    {
		    	//First get all the names of the deleted items
		    	ArrayList deletedFields = new ArrayList();
				        
				for (int fieldNumber=0; fieldNumber<deletedMembers.length; fieldNumber++)
				{
					// The first seven characters of each deleted member's name are dropped before
					// matching. A shorter name throws, and the method returns false.
					deletedFields.add((deletedMembers[fieldNumber].getDisplayName()).substring(7));
				}
				
				boolean record = false;
				int subindex = 0;
				int memberIndex = 0;
				
				//Then check to see if we are not a collection
	    		if ("false".equals((String)multiple.get(table)))
	    		{
		    		//Loop through all name items and check to see if item is 
	    			//Contained within the table fields or a group memberName
	    			for (int n=0; n<deletedFields.size(); n++)
	    			{
	    				//First check the table fields
	    				if (fileRow != null)
	    				{
	    					// The values of fileRow are member names, so a deleted plain field is
	    					// recognised by its stripped member name.
	    					if (fileRow.containsValue((String)deletedFields.get(n)))
	    					{
	    						record = true;
	    					}
	    				}
	    				
	    				if (!record)
	    				{
		    				//Second check the group Members
		    				for(int i=0; i<members.size(); i++)
		    				{
		    					if (((String)members.get(i)).equalsIgnoreCase((String)deletedFields.get(n)))
		    					{
		    						record = true;
		    						break;
		    					}
		    				}
	    				}
	    					
	    				//If record is true then break out of loop
	    				if (record)
	    				{
	    					break;
	    				}
	    			}
	    		
	    			//Now add the appropriate values
	    			if (record)
	    			{
	    				//add the processId
	    				rowMap.put(processFieldName, dbi.getProcessID());
	    			}
	    		}else{
	    			//Loop through all the fields of the deleted items
	    			//Check to determine if the Delete item a field that causes a row to be 
	    			//deleted, or are they all single fields, and just members.
	    			
	    			for (int n=0; n<deletedFields.size(); n++)
					{
	    				//First check a deleted item to see if it exists within a list of field mappings
	    				//within a group. If it does then process.
	    				for (int g=0; g<members.size(); g++)
	    				{
	    					if (((String)members.get(g)).equalsIgnoreCase((String)deletedFields.get(n)))
	    					{
	    						record = true;
	    						subindex = n;
	    						memberIndex = g;
	    						break;
	    					}
	    				}
	    				
	    				//If we have found the correct item which has a group of Beans with fields 
	    				//mapped to the table then process this record.
	    				if (record)
	    				{
	    					//Create a hashmap object to save key/fields/values to
							HashMap subFields = (HashMap)grFields.get(members.get(memberIndex));
							
							//Obtain the values of the deleted objects
							DataBeanInterface[] delValues = (DataBeanInterface[])deletedMembers[subindex].getReadMethod().invoke(dbi);
							
							for (int c=0; c<delValues.length; c++)
							{
								rowMap = new HashMap();
								
								//Now loop through the primarykeys and add to the rowMap
								for (int k=0; k<mappedPKs.size(); k++)
								{
									Object delValue = null;
									
									//First get the mapped value -> i.e. the field name
									String fName = (String)subFields.get(mappedPKs.get(k));
									
									//Next create a read methods
									PropertyDescriptor[] groupMD = Introspector.getBeanInfo( delValues[c].getClass()).getPropertyDescriptors();

									//Next with the name find the appropriate object.
									int mapIndex = -1;
									
									for (int f=0; f<groupMD.length; f++)
									{
										if (groupMD[f].getDisplayName().equals(fName))
										{
											mapIndex = f;
											break;
										}
									}
									
									//Check to see if we have a valid index before we try to 
									//get the data from the selected obejct
									if (mapIndex != -1)
									{
										//Now get the appropriate data from the obejct
										delValue = groupMD[mapIndex].getReadMethod().invoke(delValues[c]);
										
										//Then add the data to the rowMap
										rowMap.put(mappedPKs.get(k), delValue);
									}
									
								}
										
								// A group element whose primary key values could not be read is
								// not added, so it is not deleted.
								if (rowMap.size() > 0)
								{
									rowMapList.add(rowMap);
								}
							}
    					}
	    			}// end of deleted field name for loop
	    		}// end of multi table flag check
				    	    
				// The single-row form passes the map to jdbc.delete, while the collection form
				// builds an explicit WHERE string.
				if ((rowMap.size() > 0) && (rowMapList.size() <= 0))
				{
						jdbc.delete(table, rowMap);
				}else{
						for (int i=0; i<rowMapList.size(); i++)
						{
							HashMap delMap = (HashMap)rowMapList.get(i);
							
							//Then add the processid to the hashmap
							delMap.put(processFieldName, dbi.getProcessID());
							
							Set objSet = delMap.entrySet();
							Iterator objList = objSet.iterator();
							
							String where = new String();
							String colName = null; 
							Object colValue = null;
							
							for (int y=0; y<delMap.size(); y++)
							{
								Map.Entry mapVal = (Map.Entry)objList.next();
								
								colName = (String)mapVal.getKey();
								colValue = mapVal.getValue();
								
								//Record numbers are compared without quotes
								if (!"RECORDNUMBER".equals(colName))
								{
									where = where + colName + " = '" + quoteValue(colValue) + "' ";
								}else{
									where = where + colName + " = " + numericLiteral(colValue) + " ";
								}
						
								if (y<delMap.size()-1)
								{
									where = where + "AND ";
								}
						
								mapVal = null;
								colName = null;
								colValue = null;
							}
							
							//Finally lets remove the item
							jdbc.delete(table, where);
						}
				}	    	    
		    }catch(Exception e){
		    	jdbc.close();
		    	_log.error("ERROR IN DELETING DATA INTO TABLE: "+table+" "+e.getMessage(), e);
		    	return false;
		    }
		    
		    jdbc.close();
	    
	    
	    } else {
	    	_log.debug("Bean contains no sub groups");
	    }
		
		_log.debug("Exit deleteTableData");
		return true;
	}
	
	
	public void parseFile()
	{
		_log.debug("Enter parse");
		
		//First make sure the file exists
		File mapFile = new File(mappingFile);
		
		if(mapFile.exists())
		{
			try {
				//First, off we will need to parse the xml file
				DOMStructuredDocument domDoc = new DOMStructuredDocument(mapFile);
			
				//Next retrieve the root element name
				Document doc = domDoc.getDomDocument();
				// The DOCTYPE name is passed with every set call below, and callers look mappings
				// up by the bean's own name, so the two need to match. A file without a DOCTYPE
				// makes getDoctype() return null; the exception is caught below and nothing is
				// stored.
				String bean = (doc.getDoctype()).getName();
			
				//Next retrieve the tables and save to DataBeanMapingInfo
				NodeList docElements = doc.getElementsByTagName("dbTable");
			
				//Create an empty list to add the values too
				List dbTables = new ArrayList();
			
				//Loop through the table elements
				for(int x=0; x< docElements.getLength(); x++)
				{
					//Get the list of children for the element
					NodeList children = docElements.item(x).getChildNodes();
				
					for(int y=0; y<children.getLength(); y++)
					{
						Node node = children.item(y);
					
						//Get the nodeType and check to see if it is a text node
						if(node.getNodeType() == Node.TEXT_NODE)
						{
							// Text is taken verbatim without trimming. A value like " X " keeps
							// its spaces and will not equal "X" in later comparisons.
							dbTables.add(node.getNodeValue());
						}
					}
				}
			
				//Add this data to the DataBeanMappingInfo class file
				DataBeanMappingInfo.setTables(dbTables, bean);
				
				//Next retrieve the fieldName field mapping and save to DataBeanmappingInfo
				docElements = doc.getElementsByTagName("groupedData");
			
				HashMap dbFields = new HashMap();
				HashMap primaryKeys = new HashMap();
				HashMap lstMultiRows = new HashMap();
				HashMap subGroups = new HashMap();
				HashMap subGroupFields = new HashMap();
				HashMap memberNames = new HashMap();
				
				//Loop through the table elements
				for(int x=0; x<docElements.getLength(); x++)
				{
					//Reset the hashmap
					HashMap fieldValueMap = new HashMap();
					
					//Create and empty string for the table name
					String tableName = new String();
					// This is not reset between subGroup elements of the same groupedData. A
					// subGroup without a memberName attribute reuses the previous member name.
					String member = new String();
				
					//Get the list of children for the element
					NodeList children = docElements.item(x).getChildNodes();
					
					//Declare a list to add any primary keys
					List pKeys = new ArrayList();
				
					for(int y=0; y<children.getLength(); y++)
					{
						Node node = children.item(y);
						
						//Check to see whether the name of the node is dbTable
						if(node.getNodeName().equals("dbTable"))
						{
							//Now need to process the list of child nodes
							NodeList tName = node.getChildNodes();
							
							for(int z=0; z<tName.getLength(); z++)
							{
								Node tableNode = tName.item(z);
							
								//Get the nodeType and check to see if it is a text node
								if(tableNode.getNodeType() == Node.TEXT_NODE)
								{	
									tableName = tableNode.getNodeValue();
								}
							}
						}
						
						//Check to see whether the name of the node is fieldValue
						if(node.getNodeName().equals("fieldValue"))
						{
							String srcField = new String();
							String dstField = new String();
							
							//Now need to process the list of child nodes
							NodeList fNames = node.getChildNodes();
							
							for (int i=0; i<fNames.getLength(); i++)
							{
								//Now we need to iterate through the values to pull out actual value
								Node nodeValue = fNames.item(i);
								
								//Check to see if the action field is set to dbField and if it is
								//then add it to the list of transition keys
								if (nodeValue.getNodeName().equals("dbField"))
								{
									//Figure out the name of the Source Field
									NodeList dField = nodeValue.getChildNodes();
									
									for(int k=0; k<dField.getLength(); k++)
									{
										Node fName = dField.item(k);
										
										if(fName.getNodeType() == Node.TEXT_NODE)
										{
											// If there are several text nodes, the last one wins.
											// srcField is the column name and dstField the bean
											// member name.
											srcField = fName.getNodeValue();
										}
									}
								}
								
								//Now that we have found the fieldName, lets create the data structure to store the field names. 
								//We need to only store the names that need to be checked.
								if (nodeValue.getNodeName().equals("memberName"))
								{
									//Figure out the name of the Source Field
									NodeList mField = nodeValue.getChildNodes();
									
									for(int k=0; k<mField.getLength(); k++)
									{
										Node fName = mField.item(k);
										
										if(fName.getNodeType() == Node.TEXT_NODE)
										{
											dstField = fName.getNodeValue();
										}
									}
								}
							}
							
							//Now that we have found the fieldName, lets create the data structure to store the field names. 
							//We need to only store the names that need to be checked.
							NamedNodeMap atList = node.getAttributes();
							
							for (int k=0; k<atList.getLength(); k++)
							{
								Node attributeNode = atList.item(k);
							
								if(attributeNode.getNodeName().equals("primaryKey")  && attributeNode.getNodeValue().equals("true"))
								{
									// The primary key is recorded by column name, in the table's
									// list.
									pKeys.add(srcField);
								}
							}
							
							//Add the field values to the fileValueMap
							fieldValueMap.put(srcField, dstField);
						}
					
						//Now finally check to see if we have found a group element and handle special case
						//Now we want to add the column name and the appropriate member
						if (node.getNodeName().equals("subGroup"))
						{
							NodeList sNames = node.getChildNodes();
							
							HashMap subGroupList = new HashMap();
							
							for(int counter=0; counter<sNames.getLength(); counter++)
							{
								Node subNode = sNames.item(counter);
								
								//Process the hashmap and add each of the fields to the sub group
								if (subNode.getNodeName().equals("fieldValue"))
								{
									String srcField = new String();
									String dstField = new String();
									
									//Get the name of the key value and assign the member
									NamedNodeMap attributes = subNode.getAttributes();
									NodeList fields = subNode.getChildNodes();
									
									for (int i=0; i<fields.getLength(); i++)
									{
										//Now we need to iterate through the values to pull out actual value
										Node nodeValue = fields.item(i);
										
										//Check to see if the action field is set to dbField and if it is
										//then add it to the list of transition keys
										if (nodeValue.getNodeName().equals("dbField"))
										{
											//Figure out the name of the Source Field
											NodeList dField = nodeValue.getChildNodes();
											
											for(int k=0; k<dField.getLength(); k++)
											{
												Node fName = dField.item(k);
												
												if(fName.getNodeType() == Node.TEXT_NODE)
												{
													srcField = fName.getNodeValue();
												}
											}
										}
										
										//Now that we have found the fieldName, lets create the data structure to store the field names. 
										//We need to only store the names that need to be checked.
										if (nodeValue.getNodeName().equals("memberName"))
										{
											//Figure out the name of the Source Field
											NodeList mField = nodeValue.getChildNodes();
											
											for(int k=0; k<mField.getLength(); k++)
											{
												Node fName = mField.item(k);
												
												if(fName.getNodeType() == Node.TEXT_NODE)
												{
													dstField = fName.getNodeValue();
												}
											}
										}
									}
									
									for (int k=0; k<attributes.getLength(); k++)
									{
										Node attributeNode = attributes.item(k);
									
										if(attributeNode.getNodeName().equals("primaryKey")  && attributeNode.getNodeValue().equals("true"))
										{
											// Subgroup key columns go into the same per-table list
											// as plain-field keys.
											pKeys.add(srcField);
										}
									}
									
									//Add the field values to the fileValueMap
									subGroupList.put(srcField, dstField);
								}
							}
							
							// This stays empty when the subGroup has no class attribute, and
							// loading the class later then fails.
							String className = new String();
							
							//Now that we have reached here Then we can get the
							//member name and class of the group
							NamedNodeMap att = node.getAttributes();
							
							for (int i=0; i<att.getLength(); i++)
							{	
								Node attributeNode = att.item(i);
								
								//Now we need to iterate through the values to pull out actual value
								if (attributeNode.getNodeName().equals("memberName"))
								{
									member = attributeNode.getNodeValue();
								}
								
								if (attributeNode.getNodeName().equals("class"))
								{
									className = attributeNode.getNodeValue();
								}
							}
							
							//Add the group class to the hashmap
							subGroups.put(member, className);
							
							//Add the name of the group for this field
							memberNames.put(member, tableName);
							
							//Add the list of subgrouped fields data to the hashmap
							if (subGroupList.size() > 0)
							{
								subGroupFields.put(member, subGroupList);
							}
						}
						
						
						
						//Check to see whether the node defines multiple rows
						if (node.getNodeName().equals("multipleRows"))
						{
							String mRows = new String();
							
							NodeList multiFields = node.getChildNodes();
							
							for(int k=0; k<multiFields.getLength(); k++)
							{
								Node fName = multiFields.item(k);
								
								if(fName.getNodeType() == Node.TEXT_NODE)
								{
									mRows = fName.getNodeValue();
								}
							}
							
							// The text is stored as written. Other methods compare it with exactly
							// "false" or "true", so whitespace or another case matches neither.
							lstMultiRows.put(tableName, mRows);
						}
					
					}
					
					//Then add tableName as key and fileValueMap as value to dbFields
					if (fieldValueMap.size() > 0)
					{
						// A later groupedData element for the same table replaces this map.
						dbFields.put(tableName, fieldValueMap);
					}
					
					//Add the primarkeys to a hashmap if they exist for the table
					if (pKeys.size() > 0)
					{
						primaryKeys.put(tableName, pKeys);
					}
				}
			
				//Add this data to the DataBeanMappingInfo class file
				if (dbFields.size() > 0)
				{
					// Maps are only passed when non-empty; for an empty one the setter is not
					// called.
					DataBeanMappingInfo.setRows(dbFields, bean);
				}
				
				if (primaryKeys.size() > 0)
				{
					DataBeanMappingInfo.setPrimaryKeys(primaryKeys, bean);
				}
				
				if (lstMultiRows.size() > 0)
				{
					DataBeanMappingInfo.setMultipleRows(lstMultiRows, bean);
				}
				
				if (subGroups.size() > 0)
				{
					DataBeanMappingInfo.setSubGroups(subGroups, bean);
				}
				
				if (subGroupFields.size() > 0)
				{
					DataBeanMappingInfo.setSubGroupFields(subGroupFields, bean);
				}
				
				if (memberNames.size() > 0)
				{
					DataBeanMappingInfo.setMemberNames(memberNames, bean);
				}
				
				//Finally retrieve the processId and save to the DataBeanMappingInfo
				docElements = doc.getElementsByTagName("processIdFieldName");
				
				// The last processIdFieldName text in the document wins. The set call below always
				// runs.
				String processId = new String();	
				
				//Loop through the table elements
				for(int x=0; x<docElements.getLength(); x++)
				{
					//Get the list of children for the element
					NodeList children = docElements.item(x).getChildNodes();
					
					for(int y=0; y<children.getLength(); y++)
					{
						Node node = children.item(y);
						
						//Get the nodeType and check to see if it is a text node
						if(node.getNodeType() == Node.TEXT_NODE)
						{
							processId = node.getNodeValue();
						}
					}
				}
				
				//Capture the id to be forwarded
				DataBeanMappingInfo.setProcessId(processId, bean);
				
				//Retrieve the name of the data bean
				docElements = doc.getElementsByTagName("bean");
				String beanName = new String();
				
				//Loop through the table elements
				for(int x=0; x<docElements.getLength(); x++)
				{
					//Get the list of children for the element
					NodeList children = docElements.item(x).getChildNodes();
					
					for (int y=0; y<children.getLength(); y++)
					{
						Node node = children.item(y);
						
						//Get the nodeType and check to see if it is a text node
						if(node.getNodeType() == Node.TEXT_NODE)
						{
							beanName = node.getNodeValue();
						}
					}
				}
				
				// The bean class name is set last. If any earlier step throws, it stays unset, and
				// the next getFormBean, update or insert parses the file again, because they use a
				// null bean name as the sign that parsing is still needed.
				DataBeanMappingInfo.setBeanName(beanName, bean);
				
			}catch(Exception e) {
				_log.error("ERROR PROCESSING XML FILE: "+e.getMessage(), e);
			}
						
		}else{
			// A missing file is only logged. Callers then still find no bean name and return null
			// or false.
			_log.debug("Mapping File: " +mappingFile+ "does not exist.");
		}
		
		_log.debug("Exit parse");
	}
	
	private void setProperty(Method mType, Object target, Object obj)
	throws IllegalAccessException, InvocationTargetException
	{
		// The target's setter is called with one argument. A type mismatch raises
		// IllegalArgumentException from reflection.
		mType.invoke(target, obj);
	}
	
	/**
	 * Rolls back and closes conn; errors are only logged.
	 */
	private void rollbackAndClose()
	{
		try{
			conn.rollback();
			conn.close();
		}catch(Exception e){
			_log.error("Error Rolling back the data and closing the connection: "+e.getMessage(),e);
		}
	}
	
	private Connection getConnection()
	{
		Connection connObj = null;
		
		try
		{
			//Load the driver class
			Class.forName(SystemConfiguration.getString("DBDRIVER"));
			
			//Then we need to obtain the handle on the connection
			connObj = DriverManager.getConnection(SystemConfiguration.getString("DBCONNSTR"), 
					SystemConfiguration.getString("DBUSERID"), 
					SystemConfiguration.getString("DBUSERPWD"));
		}catch(Exception e) {
			_log.error("Encountered an error getting the connection.  Returning a null connection: " +e.getMessage(),e);
			// Any failure yields null, and insert then returns false.
			return null;
		}
		
		return connObj;
	}
	
	private String createInsertStatement(String table, Map m)
	{
		// Table and column names come from the mapping file and are placed in the SQL without
		// quoting.
		StringBuffer columnNames = new StringBuffer("INSERT INTO ");
		columnNames.append(table);
		columnNames.append(" (");
		StringBuffer values = new StringBuffer("VALUES (");
		
		Set attrMap = m.entrySet();
		Iterator attrSet = attrMap.iterator();
		
		// The map must not be empty; callers check this. For a map {A, B} and table T the result
		// is "INSERT INTO T (A, B) VALUES (?, ?)".
		for (int i=0; i< m.size(); i++)
		{
			Map.Entry entry = (Map.Entry)attrSet.next();
				
			//First get the fieldName as the key value
			String fieldName = (String)entry.getKey();
				
			//Append the field name to the columnName list
			columnNames.append(fieldName);
				
			//Check to see if we are at end of column list
			if (i != (m.size() - 1))
			{
				columnNames.append(", ");
				values.append("?, ");
			}else{
				columnNames.append(") ");
				values.append("?)");
			}
				
			entry = null;
			fieldName = null;
		}
		
		//Combine values with columNames
		columnNames.append(values);
		
		String output = columnNames.toString();
		
		columnNames = null;
		values = null;
		
		return output;
	}
	
	private void populatedPreparedStatement(PreparedStatement pstmt, Map m)
	throws SQLException
	{
		// JDBC parameter indexes start at 1.
		int index = 1;
		
		// Iteration order must match createInsertStatement's iteration over the same map; the two
		// together decide which value goes to which column.
		for(Iterator ite = m.entrySet().iterator(); ite.hasNext();) 
		{
			Map.Entry entry = (Map.Entry)ite.next();
			Object value = entry.getValue();
						
			if(value instanceof java.lang.Integer)
			{
				pstmt.setInt(index,((Integer)value).intValue());
			}else if (value instanceof java.lang.Long){
				pstmt.setLong(index, ((Long)value).longValue());
			}else if (value == null || value instanceof java.lang.String){
				// A null value goes to setString.
				pstmt.setString(index, (String)value);
			}else{
				// Other values, such as dates, decimals and booleans, are passed to the driver as they are.
				pstmt.setObject(index, value);
			}
				
			index++;
		}
	}
	
	/**
	 * Doubles single quotes so that a value can be placed inside
	 * a quoted SQL literal.
	 */
	private String quoteValue(Object value)
	{
		// Doubling single quotes keeps the value inside one literal: it's becomes it''s. A null
		// value becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Renders a value as an unquoted numeric SQL literal.
	 */
	private String numericLiteral(Object value)
	{
		if (value == null)
		{
			// The text null gives "RECORDNUMBER = null", and in SQL that comparison is never true,
			// so no row matches.
			return "null";
		}
		// Leading and trailing blanks are trimmed, and the value is printed without exponent: " 42
		// " gives "42" and "1E3" gives "1000". Text that is not a number throws
		// NumberFormatException.
		return new BigDecimal(String.valueOf(value).trim()).toPlainString();
	}
}
