package com.belvaren.InFlowSuite.DataManagement.BeanToDBStorage;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Both methods resolve the class through DataBeanMappingInfo. On a miss they parse the mapping
 * file once and look again. The class is then instantiated reflectively and initialized.
 */
public class DataBeanFactory {

	// init of log4j logging
	private static Logger LOGGER = Logger.getLogger(DataBeanFactory.class);

	/*
	 * This code can be used to stream an XML structure to create a DataBean.
	 * Pass it an InputStream object to it, to create the bean. The
	 * DataBeanInterface object will be returned to the caller. If the DataBean
	 * cannot be created, it will throw an InFlowSuiteException.
	 */
	public static DataBeanInterface createDataBean(String beanName,
			InputStream dataBeanStream, String mapFileURL)
			throws InFlowSuiteException {

		//try to initialize the bean from a stream
		DataBeanInterface dBean = null;
		String className = null;

		// mapFileURL is checked first. A null URL or a null beanName throws, and no bean is
		// returned.
		if (mapFileURL != null) {

			if (beanName != null) {
				// does the beanName exist in the hashmap
				className = DataBeanMappingInfo.getBeanName(beanName);

				// Not cached yet, so the mapping file is parsed before the second lookup. If the
				// name is still missing, the file has no entry for beanName.
				if (className == null) {
					// if beanName doesn't exist, then it may not have been
					// initialized.
					// 1)Map database table items to the object
					BeanToDBStorage smap = new BeanToDBStorage(mapFileURL);
					// 2)Read in mapping file info from XML
					smap.parseFile();
					//lookup classname again
					className = DataBeanMappingInfo.getBeanName(beanName);
					if (className == null) {
						throw new InFlowSuiteException(
								"ERROR: no DataBeanInterface name exists in mapping file: "
										+ mapFileURL);
					}
				}

				try {
					// The class needs an accessible no-argument constructor. Any failure here, a
					// failed cast included, is wrapped in InFlowSuiteException. Exceptions from
					// initialize propagate unwrapped.
					dBean = (DataBeanInterface) Class.forName(className).newInstance();
				} catch (Exception e) {
					throw new InFlowSuiteException(
							"Factory could not create DataBeanInterface from InputStream",
							e);
				}
				// initialize the bean
				dBean.initialize(dataBeanStream, beanName);

			} else {
				throw new InFlowSuiteException(
						"Name of the bean is null. Not able to create the bean");
			}

		} else {
			throw new InFlowSuiteException(
					"Mapping file is null. Not creating the bean");
		}

		// Never null on a normal return.
		return dBean;

	}

    /*
     * This code can be used to define the class that should be loaded, if it is dynamically determined,
     * for a given processID and beanName.  Pass it names and it will create a DataBeanInterface object.
     */
	public static DataBeanInterface createDataBean(String beanName, String processID, String processStep, String mapFileURL) throws InFlowSuiteException{
	    
	    //try to initialize the bean from the lookup
	    DataBeanInterface dBean = null;
	    String className = null;
	    
        if (mapFileURL != null) {
            	
            if (beanName != null) {
                //does the beanName exist in the hashmap
                className = DataBeanMappingInfo.getBeanName(beanName);
                
                // Same lazy parse and retry as the stream variant, keyed only on beanName.
                if (className == null) {
                    //if beanName doesn't exist, then it may not have been initialized.
                	//1)Map database table items to the object
    				BeanToDBStorage smap = new BeanToDBStorage(mapFileURL);
    				//2)Read in mapping file info from XML
    				smap.parseFile();
    				//lookup classname again
    				className = DataBeanMappingInfo.getBeanName(beanName);
    				if (className == null) {
    					throw new InFlowSuiteException("ERROR: no DataBeanInterface name exists in mapping file: "+mapFileURL);
    				}
                }
                try {
					// Same instantiation rules as the stream variant; only the error message
					// differs.
					dBean =   (DataBeanInterface) Class.forName(className).newInstance();
				} catch (Exception e) {
					throw new InFlowSuiteException("Factory could not create DataBeanInterface from a ProcessID", e);
				}
				//initialize the bean 
				dBean.initialize(processID,beanName);          
     	    
            } else {
                throw new InFlowSuiteException("Name of the bean is null. Not able to create the bean");
            }
        } else {
        	throw new InFlowSuiteException("Mapping file is null. Not creating the bean");
        }
        return dBean;
	}
	
}
