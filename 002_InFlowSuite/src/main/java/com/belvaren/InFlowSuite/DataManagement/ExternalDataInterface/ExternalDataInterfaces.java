/*
 * Loads fixed-width record layouts from XML configuration on demand and hands out one
 * DataRecordClassFactory per batch type. The first call to getFactoryForBatchType runs init. init
 * parses RecordTypes.xml from the DATATOP plus SYSTEMDATA directory and records, for each listed
 * record type, the layout file named under the FileName key. Later requests parse that layout file
 * with DataRecordParser into a fresh factory and cache it by batch type. All state is static, and
 * both entry points synchronize on the class.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.DataRecordParser;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.MultiObjectOfMultiObjectHandler;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

public class ExternalDataInterfaces {
	/**
	 * Passed to MultiObjectOfMultiObjectHandler together with recordTypes and tempHM, which init
	 * reads back after the parse.
	 */
	private static String className="RecordType";
	/**
	 * Set only after RecordTypes.xml is found and parsed, so a missing file or a parse exception
	 * leaves it false and the next call retries init.
	 */
	private static boolean isInitialized=false;
	private static HashMap tempHM=new HashMap();
	private static Logger _log = Logger.getLogger(ExternalDataInterfaces.class.getName());
	/**
	 * Only successful loads are stored, so a missing or failing layout file is re-read on every
	 * request for that batch type.
	 */
	private static HashMap dataRecordClassFactories=new HashMap();
	/**
	 * Record type to layout file name, relative to the DATATOP plus SYSTEMDATA directory.
	 */
	private static HashMap fileNames=new HashMap();
	private static String fileNameTag="FileName";
	private static Vector recordTypes=new Vector();
	
	private static synchronized void init() {
		if (isInitialized) return ;
		try {
			MultiObjectOfMultiObjectHandler multi=new MultiObjectOfMultiObjectHandler(className,recordTypes,tempHM);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setValidating(false);
			SAXParser sp = spf.newSAXParser();
			String inFileName= SystemConfiguration.getString("DATATOP")
			+ SystemConfiguration.getString("SYSTEMDATA")
			+ "RecordTypes.xml";
			
				File inFile=new File(inFileName);
				if (inFile.exists()) {
					FileReader fr = new FileReader(inFile);
					InputSource is = new InputSource(fr);
					try {
						sp.parse(is,multi);
					} finally {
						fr.close();
					}
					isInitialized=true;
					if (tempHM.containsKey(fileNameTag)) {
						HashMap tempHM2 = (HashMap)tempHM.get(fileNameTag);
						
						for (int ii=0; ii<recordTypes.size(); ii++) {
							String recordType = (String)recordTypes.get(ii);
							if (tempHM2.containsKey(recordType)) {
								// Each record type's FileName entry is a Vector whose first
								// element is used. Types without an entry get no mapping, so
								// getFactoryForBatchType returns null for them.
								String fn = (String) (((Vector)tempHM2.get(recordType)).get(0));
								fileNames.put(recordType, fn);
							}
						}
						
						
					}
					isInitialized=true;
				}
				else
				{
					_log.debug("ExternalDataInterfaces:init():XML Unavailable");
				}

		} catch (Exception exp) {
			_log.error("ExternalDataInterfaces:init():loadValues():Unable to Load",exp);
			_log.error(exp.getLocalizedMessage(),exp);
		}		
		
	}
	
	public static void main(final String[] args) {
		getFactoryForBatchType("CTRBatch");
		getFactoryForBatchType("SARBatch");
		getFactoryForBatchType("CTRBatchACK");
	}
	
	/** Return the DataRecordClassFactory capable of serializing this batch type.
	 @return null if the batch type is not supported */
	synchronized static public DataRecordClassFactory getFactoryForBatchType(String batchType) {
		init();
		if (dataRecordClassFactories.containsKey(batchType)) {
			return (DataRecordClassFactory) dataRecordClassFactories.get(batchType);
		}
		// The batch type must match a record type listed in RecordTypes.xml; anything else goes
		// straight to the null return.
		if (fileNames.containsKey(batchType)) {
			String fileName = (String) fileNames.get(batchType);
			try {
				

				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setValidating(false);
				SAXParser sp = spf.newSAXParser();
				
				String inFileName= SystemConfiguration.getString("DATATOP")
				+ SystemConfiguration.getString("SYSTEMDATA")
				+ fileName;
				
				File inFile=new File(inFileName);
				if (inFile.exists()) {
					FileReader fr = new FileReader(inFile);
					InputSource is = new InputSource(fr);
					DataRecordClassFactory rtn = new DataRecordClassFactory();
					
					DataRecordParser defaultHandler=new DataRecordParser(rtn);
					try {
						sp.parse(is,defaultHandler);
					} finally {
						fr.close();
					}
					// Cached only after the parse completes, so later calls return this same
					// instance.
					dataRecordClassFactories.put(batchType, rtn);
					return rtn;
				}
				else
				{
					_log.debug("ExternalDataInterfaces:getFactoryForBatchType("+batchType+"):XML Unavailable for "+inFileName);
				}

			} catch (Exception exp) {
				_log.error("ExternalDataInterfaces:getFactoryForBatchType("+batchType+"):Unable to Load ",exp);
				_log.error(exp.getLocalizedMessage(),exp);
				exp.printStackTrace();
				
			}
		}
		// Also reached when the layout file is missing or failed to parse, not only for
		// unconfigured types.
		_log.debug("ExternalDataInterfaces:getFactoryForBatchType("+batchType+"): Configuration does not contain information concerning this batch type");
		return null;
		
	
	}
	
}
