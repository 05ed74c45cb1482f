package com.belvaren.InFlowSuite.DataManagement.BeanToDBStorage;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Base bean that finds its own tracked members through JavaBeans introspection of the runtime
 * class. A subclass marks a change with a Boolean property named change_X. It marks additions or
 * deletions with properties whose names contain "added" or "deleted".
 */
public class DataBean implements DataBeanInterface {

	//init of log4j logging
	Logger _log = Logger.getLogger(DataBean.class);
	   
	//member variables
	private String  processID = null;
	private String  name = "dataBean";
	/**
	 * Keyed by lower-cased property name and filled by the constructor for this instance. Two properties
	 * that differ only in case share one key, and the later one wins.
	 */
	private Map classDescriptors = null;

	/**
	 * Constructor: constructs a DataBean instance
	 */
	public DataBean() {
		super();
        try {
        	// getClass() gives the runtime subclass, so the subclass's own properties are
        	// included.
        	Class cls = this.getClass();
        	PropertyDescriptor[] currentDescriptors = Introspector.getBeanInfo(cls).getPropertyDescriptors();
        	classDescriptors = new HashMap();
        	for (int i = 0; i < currentDescriptors.length; i++) {
        		classDescriptors.put(currentDescriptors[i].getName().toLowerCase(), currentDescriptors[i]);         		
        	}
        } catch (Exception e) {
            // If introspection fails, classDescriptors is left as it was before this constructor
            // ran.
            _log.error("Error creating Hashmap of classDescrptors for all of the PropertyDescriptors: "+e.getMessage() ,e);
        }

	}
	
    /**
	*  Sets the InFlowSuite Process ID
	*  @param Process ID
	*/
    public void setProcessID(String processID) {
        this.processID = processID;
    }
	
    /**
	* Gets the InFlowSuite Process ID
	* @return Process ID
	*/
    public String getProcessID() {
        return processID;
    }
	
/**
	*  Name of the bean
	*  @param Name of the bean
	*/
    public void setName(String  name) {
        this.name = name;
    }
	
    /**
	* Gets the Name of the bean
	* @return Name of the bean
	*/
    public String  getName() {
        return name;
    }
	
    /**
	 * Returns an array of PropertyDescriptor that represents changed members only for the relational Bean.
	 * @return An array of PropertyDescriptor representing the changed members for the bean
     */
    public PropertyDescriptor[] getChangedMembers() {
        
        Vector changedMembers = new Vector();
        // Only a Boolean TRUE value counts. A null, FALSE or non-Boolean value is skipped.
        Boolean change = new Boolean("true");
        try {
        	Class cls = this.getClass();
        	PropertyDescriptor[] currentDescriptors = Introspector.getBeanInfo(cls).getPropertyDescriptors();
        	for (int i = 0; i < currentDescriptors.length; i++) {
        		// Display names default to the property names from introspection.
        		if (currentDescriptors[i].getDisplayName().indexOf("change_")>-1){
        			//get the change_ property and if true add the attribute to the list
                    Method readMethod = currentDescriptors[i].getReadMethod();
                    // Any exception in the scan ends it; members collected up to that point are
                    // still returned.
                    Object iResults = readMethod.invoke(this);
                    if(change.equals(iResults)) {
                    	//get the attribute that has changed
                    	String attribute = currentDescriptors[i].getDisplayName();
                    	// Strips the first seven characters. Example: "change_amount" becomes
                    	// "amount".
                    	attribute = attribute.substring((new String("change_")).length());
                    	
                    	for (int j = 0; j < currentDescriptors.length; j++) {
                    		// Exact, case-sensitive match. If no property has that name, nothing
                    		// is added for this flag.
                    		if (currentDescriptors[j].getDisplayName().equals(attribute)){
                    			changedMembers.add(currentDescriptors[j]);
                    			break;
                    		}
                    	
                    	}
                    }
        		}
        	}
        } catch (Exception e) {
            _log.error("ERROR GETTING CHANGED MEMBERS: "+e.getMessage() ,e);
        }
        // Never null; an empty array when nothing is flagged.
        return (PropertyDescriptor[]) changedMembers.toArray(new PropertyDescriptor[changedMembers.size()]);
    }//getChangedMembers

    /**
	 * Returns an array of PropertyDescriptor that represents added members only for the relational Bean.
	 * @return An array of PropertyDescriptor representing the added members for the bean
     */
    public PropertyDescriptor[] returnAddedMembers(){
        
        Vector addedMembers = new Vector();
        try {
        	Class cls = this.getClass();
        	PropertyDescriptor[] currentDescriptors = Introspector.getBeanInfo(cls).getPropertyDescriptors();
        	for (int i = 0; i < currentDescriptors.length; i++) {
        		// The flag property itself is returned, not a target member. Any non-null value
        		// counts, so Boolean FALSE is included too.
        		if (currentDescriptors[i].getDisplayName().indexOf("added")>-1){
        			//get the added property and if it is set add it to the list
                    Method readMethod = currentDescriptors[i].getReadMethod();
                    Object iResults = readMethod.invoke(this);
                    if(iResults != null) {
                    	addedMembers.add(currentDescriptors[i]);
                    }
        		}
        	}
        } catch (Exception e) {
            _log.error("ERROR GETTING ADDED MEMBERS: "+e.getMessage() ,e);
        }
        return (PropertyDescriptor[]) addedMembers.toArray(new PropertyDescriptor[addedMembers.size()]);
    }//returnAddedMembers

    /**
	 * Returns an array of PropertyDescriptor that represents deleted members only for the relational Bean.
	 * @return An array of PropertyDescriptor representing the deleted members for the bean
     */
    public PropertyDescriptor[] returnDeletedMembers(){
        
        Vector deletedMembers = new Vector();
        try {
        	Class cls = this.getClass();
        	PropertyDescriptor[] currentDescriptors = Introspector.getBeanInfo(cls).getPropertyDescriptors();
        	for (int i = 0; i < currentDescriptors.length; i++) {
        		if (currentDescriptors[i].getDisplayName().indexOf("deleted")>-1){
        			//get the deleted property and if it is set add it to the list
                    Method readMethod = currentDescriptors[i].getReadMethod();
                    Object iResults = readMethod.invoke(this);
                    // Same rule as for added members: any non-null value counts, including FALSE.
                    if(iResults != null) {
                    	deletedMembers.add(currentDescriptors[i]);
                 	}
        		}
        	}
        } catch (Exception e) {
            _log.error("ERROR GETTING DELETED MEMBERS: "+e.getMessage() ,e);
        }
        return (PropertyDescriptor[]) deletedMembers.toArray(new PropertyDescriptor[deletedMembers.size()]);
    }//returnDeletedMembers
    

    /**
     * Initialize the DataBeanInterface, using an InputStream.  This InputStream could be passed from another process or service that needs to create a DataBeanInterface
     * @param InputStream containing the bean data
     * @param name of the DataBean
     *
     */
    public void initialize(InputStream is,  String beanName) {
    }

    /**
     * Initialize the DataBeanInterface, using a ProcessID.
     * @param ProcessID of the DataBean
     * @param name of the DataBean
     *
     */    
    public void initialize(String processId, String beanName) {
      
    }
    
	/**
	 * Returns the mapping of the bean's PropertyDescriptor as a map
	 * @return Returns a map containing PropertyDescriptor objects as values, keyed on the lower-cased name of the member in the Bean.
 	 */
	public Map getPropertyDescriptors() {
		// Returns this bean's map itself, so changes made by the caller are seen by this
		// DataBean.
		return classDescriptors;
	}
	
	   /**
	 * Returns an the mapped PropertyDescriptor
	 * @param property member name
	 * @return the PropertyDescriptor object or null if there is no match
	 */
	public PropertyDescriptor getPropertyDescriptor(String property) {
		PropertyDescriptor pd = null;
		// Keys are lower-cased, so the name is lower-cased before the lookup.
		if (classDescriptors.containsKey(property.toLowerCase())){
			pd = (PropertyDescriptor) classDescriptors.get(property.toLowerCase());
		}
		return pd;
	}
	
	
}
