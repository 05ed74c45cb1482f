package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement;

import java.util.HashMap;
import java.util.Vector;

/**
 * Class that provides additional java code needed
 * to support the workflow process listed in the
 * InFlow database.
 *
 */
public class WfProcess {

	private static boolean isInitialized = false;


	/**
	 * Filled by the SAX handler during loadValues; keyed by process name.
	 */
	private static HashMap nextActivitiesMap = new java.util.HashMap();
	// map of project-process, String ("ID") to vector of (vectors containing next activities)
	private static HashMap processLabels = new java.util.HashMap();
	// map of process name to its label

	public static Vector getNextActivitiesForProjectProcess(String pName, int nResult) {
		// Loads lazily; see loadValues for when the flag is set.
		if (! isInitialized)
		{
			loadValues();
		}

		Vector mvr = (Vector)nextActivitiesMap.get(pName);
		if (null != mvr)
			{
			// nResult indexes the result slot; out of range gives a new empty Vector, never null.
			if (mvr.size() > nResult)
				return (Vector) mvr.get(nResult);  // this vector contains activity names for processes which will
			// be launched next if given result occurs.  Here we modeled it such that a process can have many next
			// activities
			else
				return new java.util.Vector();
			}
		else
			return new java.util.Vector();
	}

	public static String getLabelForProjectProcess(String pName, int nResult) {
		if (! isInitialized)
		{
			loadValues();
		}

		Vector mvr = (Vector)processLabels.get(pName);

		// Fallback label joins name and result. Example: "Review" with result 2 gives "Review:2".
		if (null != mvr && mvr.size() > nResult)
		{
			return  (String) mvr.get(nResult);  // the label for the given result
		}

		else // if invoked by someone that doesn't know about results
				// then just concatenate the result number
			return pName + ":" + nResult;
	}


	/**
	 * The handler writes straight into both static maps while it parses.
	 */
	private static void loadValues() {
		try
		{
			org.xml.sax.helpers.DefaultHandler handler = new
			com.belvaren.InFlowSuite.DataManagement.XMLParsing.WFProcessHandler(nextActivitiesMap, processLabels);

			javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
			// External general and parameter entities are switched off, so the parse reads only
			// this file.
			factory.setValidating(false);
			// no external entities are resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			javax.xml.parsers.SAXParser saxParser = factory.newSAXParser();

			// The two configuration strings and the file name are joined with no separator added
			// between them.
			String schemaLoc = com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("DATATOP") +
			com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("SYSTEMDATA") + "WFProcess.xml";
			java.io.File xmlFile  = new java.io.File(schemaLoc);
			// The flag is set only after a successful parse; a missing file or any exception
			// leaves it false, so later calls retry the load.
			if (xmlFile.exists())
			{
				java.io.FileReader reader = new java.io.FileReader(xmlFile);
				try
				{
					org.xml.sax.InputSource iSource = new org.xml.sax.InputSource(reader);
					saxParser.parse(iSource, handler);
					isInitialized = true;
				}
				finally
				{
					reader.close();
				}
			}
		}
		catch (Exception e)
		{
			// Also could be that the WFProcess.xml table doesn't exist.
			// An indication of whether configuration of this stuff exists or not or not.
		}
	}



}
