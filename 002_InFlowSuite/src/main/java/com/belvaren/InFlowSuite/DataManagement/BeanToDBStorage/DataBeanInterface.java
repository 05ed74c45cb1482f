package com.belvaren.InFlowSuite.DataManagement.BeanToDBStorage;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.util.Map;

/**
 * Contract for beans built by DataBeanFactory. The factory calls one initialize overload right
 * after the no-argument constructor. The member methods return PropertyDescriptor arrays, and
 * getPropertyDescriptor returns null for an unknown member.
 */
public interface DataBeanInterface {
	
	/**
	*  Sets the InFlowSuite Process ID
	*  @param Process ID
	*/
    public void setProcessID(String processID);
	
    /**
	* Gets the InFlowSuite Process ID
	* @return Process ID
	*/
    public String getProcessID();
    
    /**
	*  Gets name of the bean
	*  @return Name of the bean
	*/
    
    public String  getName();
    
    
    /**
	 * Returns an array of PropertyDescriptor that represents changed members only for the relational Bean.
	 * @return An array of PropertyDescriptor representing the changed members for the bean
     */
    public PropertyDescriptor[] getChangedMembers();
       
    /**
	 * Returns an array of PropertyDescriptor that represents added members only for the relational Bean.
	 * @return An array of PropertyDescriptor representing the added members for the bean
     */
    public PropertyDescriptor[] returnAddedMembers();
    
    /**
	 * Returns an array of PropertyDescriptor that represents deleted members only for the relational Bean.
	 * @return An array of PropertyDescriptor representing the deleted members for the bean
     */
    public PropertyDescriptor[] returnDeletedMembers();

    /**
     * Initialize the DataBeanInterface, using an InputStream.  This InputStream could be passed from another process or service that needs to create a DataBeanInterface
     * @param InputStream
     * @param name of the bean to create
     * @throws InFlowSuiteException
     *
     */    
    public void initialize(InputStream is, String beanName)  throws InFlowSuiteException;

    /**
     * Initialize the DataBeanInterface, using a ProcessID.
     * @param ProcessID of the DataBean
     * @param beanName name of the bean to create
     * @throws InFlowSuiteException
     *
     */    
    public void initialize(String processID, String beanName) throws InFlowSuiteException ;   
    
	/**
	 * Returns the mapping of the bean's PropertyDescriptor as a Map object
	 * @return Returns a map containing PropertyDescriptor objects as values, members in the Bean.  
 	 */
	public Map getPropertyDescriptors();
	
	   /**
		 * Returns an the mapped PropertyDescriptor
		 * @param property member name
		 * @return Returns an the mapped PropertyDescriptor or null if there is no match
		 */
	public PropertyDescriptor getPropertyDescriptor(String member);
	
}
