package com.belvaren.InFlowSuite.Operational.SystemConfiguration;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SingleObjectHandler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Static cache of ReceiptConfiguration.xml parameters, loaded on first use.
 */
public class ReceiptServletConfiguration { 
	
private static volatile HashMap parameters = null; 
private static long lastFileUpdate = 0;

  /**
   * An empty map counts as not ready, so a missing or empty file is parsed again on every getter
   * call.
   */
  public static boolean isReady(){
      if (parameters != null && !parameters.isEmpty()){
        return true;
      }else{
        return false;
      }
  } 
  
  public ReceiptServletConfiguration() throws ParserConfigurationException, SAXException, IOException, Exception {

		if(!isReady()){
			initialize();
		}
  } 
    
	/**
	 * Returns the first value, or "" when the key is absent or loading fails.
	 */
	public static String getString(String key){//obtain a parameter as a String
		try{
				if(!isReady()){	
    			initialize();
    		}
    		 Vector v = (Vector)parameters.get(key);
    		 		 
    		return (String)v.elementAt(0);
    	}catch(Exception e){
    		return(""); 
    	}
    }

	/**
	 * Only "true" in any letter case gives true; anything else, or a missing key, gives false.
	 */
	public static boolean getBoolean(String key){//obtain a parameter as a boolean or false
		try{
			if(!isReady()){
    			initialize();
    		} 
    		String s = getString(key); 
    		return(new Boolean(s).booleanValue());
    	}catch(Exception e){
    		return(false); 
    	}
    }

	/**
	 * Returns -1 for a missing or non-numeric value, which cannot be told apart from a stored -1.
	 */
	public static int getInt(String key){
		try{
			if(!isReady()){
    			initialize();
    		} 
    		String s = getString(key);
    		int i = Integer.parseInt(s);
    		return (i);
    	}catch(Exception e){
    		return(-1); 
    	
    	}
    }
    
    public static Object[] getArray(String key){//return one or more values as an array
    	try{
    		if(!isReady()){
    			initialize();
    		}
    		Vector vtemp = (Vector)parameters.get(key);
    		Object[] ret = vtemp.toArray();
    		return(ret);
    	}catch(Exception e){
    		Object[] objs={};
    		return objs; 
    	}
    } 
    
  public static synchronized void initialize() throws ParserConfigurationException, SAXException, IOException, Exception {
 
	// The map is filled first and replaces the shared one only after parsing, so a failed parse keeps the previous map.
	HashMap loaded = new HashMap(); //create a dictionary to hold the parameters
	
	String fileName = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("SYSTEMDATA") + "ReceiptConfiguration.xml";
	File receiptConfiguration = new File(fileName);
	
	SAXParserFactory factory = SAXParserFactory.newInstance(); 
	factory.setValidating(false);
	// keep external entities out of the parsed document
	try{
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	}catch(Exception e){
		// parser without these features: keep its defaults
	}
	SAXParser parser = factory.newSAXParser();
	SingleObjectHandler handler = new SingleObjectHandler("ReceiptConfiguration", loaded); 
	// A missing file leaves the map empty and raises no error.
	if(receiptConfiguration.exists()){
		parser.parse(receiptConfiguration,handler);
	}
	parameters = loaded;
	
  }

}
