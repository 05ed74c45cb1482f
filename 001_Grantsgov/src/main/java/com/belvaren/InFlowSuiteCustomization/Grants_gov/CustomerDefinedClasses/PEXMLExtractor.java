/*
 * Reads an XFD form and writes the fields of one page, named by sid, as a flat XML document. Calls
 * follow a fixed order. setupPE creates the reader, initializes its API with the configured
 * version and loads the stream. Then getMap runs for each sid, createXML writes it, and closeForm
 * releases the reader. ProcessingException failures are printed and swallowed: getMap then returns
 * an empty map, and closeForm returns false.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class PEXMLExtractor{
	
	XFDReader xfdReader_ = null;
	
	public void setupPE(InputStream istream){
		try{
			try{
				xfdReader_ = new XFDReader();
				xfdReader_.initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));
			}catch(ProcessingException pe){
				System.out.println("XFDReceiptServlet: init: Servlet could not initiate XFDReader");
				throw pe;
			}
			Vector tmp = new Vector();
			if (SystemConfiguration.getBoolean("DEBUG"))
				System.out.println("ServletInputStream istream");
			
			xfdReader_.loadData(istream);
			System.out.println("Stream loaded");
		}catch (ProcessingException pe){
			System.out.println("ProcessingException: " + pe.getMessage());
		}
	}
	
	
	public HashMap getMap(String sid){
		// Starts as an empty map, so a lookup that throws still returns an empty map.
		HashMap map = new HashMap();
		try{
			Vector tmp = new Vector();
			if (SystemConfiguration.getBoolean("DEBUG"))
				System.out.println("getMap for sid:" + sid);
			map = xfdReader_.getHashMap(sid, tmp);
			System.out.println("After getHashMap()");
			
					
		}catch(ProcessingException pe){
			System.out.println("Processing exception: " + pe.getMessage());
		}
		return map;
	}
	
	
	public void createXML(HashMap map, String rootnode, PrintWriter out){
		System.out.println(map);
		out.println("<?xml version=\"1.0\" standalone=\"yes\"?>");
		out.println("<" + rootnode + ">");
		String keyval = "";
		String value = "";
		// Entries follow HashMap iteration order, so the order of the child elements is not fixed.
		Set tmpset = map.entrySet();
		Iterator i = tmpset.iterator();
		while(i.hasNext()){
			Map.Entry me= (Map.Entry) i.next();
	        keyval = (String) me.getKey();
			System.out.println("Tag: " + keyval);
			Object tcontent = null;
			tcontent = map.get(keyval);
			// only string values are written; anything else becomes an empty element
			value = "";
			if (tcontent instanceof String){
				value = StandardStructuredDocument.escapeText((String)tcontent);
			}
			// Each key is written as the element name as it stands; only the value is escaped.
			out.println("        <" + keyval + ">" + value + "</" + keyval + ">");
		}
		out.println("</" + rootnode + ">");
	}
	
	public boolean closeForm(){
		boolean ret = true;
		try{
			xfdReader_.destroy();
		}catch (ProcessingException pe){
			System.out.println("PEXMLExtractor.closeForm:Error closing PureEdge form");
			ret = false;
		}
		return ret;
	}

	
	/**
	 * Local run against a fixed file: writes pages SF424APAGE1 and SF424APAGE2 one after the other
	 * into the same output file.
	 */
	public static void main(String args[]){
		try{
			PEXMLExtractor extractor = new PEXMLExtractor();
			String path = "g:\\Products_Grants_Gov\\conf\\CustomerForms\\";
			String filename = "cfSF424AFinalData.xfd";
			String outfilename = "cfSF424AFinalData.xml";
			String sid = "SF424APAGE1";
			File f = new File(path + filename);
			FileInputStream file = new FileInputStream(f);
			PrintWriter out = null;
			out = new PrintWriter(new FileWriter(path + outfilename));
			extractor.setupPE(file);
			HashMap map = extractor.getMap(sid);
			extractor.createXML(map, sid, out);
			sid = "SF424APAGE2";
			map = extractor.getMap(sid);
			extractor.createXML(map, sid, out);
			file.close();
			out.flush();
			out.close();
		}catch(IOException e){
			System.out.println("IOException: " + e.getMessage());
		}
	}	
	
}
