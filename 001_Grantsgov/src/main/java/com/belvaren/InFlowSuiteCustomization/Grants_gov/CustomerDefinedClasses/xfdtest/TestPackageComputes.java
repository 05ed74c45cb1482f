package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xfdtest;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReaderWriter;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.CoverSheet;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.WorkItemXML;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline.PEtoIFSxmlHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This class Tests the hypothesis that Processing an application with either
 * the Speed flags or with the default flags will result in the same computed
 * xml documents.
 *
 * This class is pretty much meant as a command-line Test.
 */
public class TestPackageComputes {
	private static Logger _log = Logger.getLogger(TestPackageComputes.class);

	private int numDefaultComparisonIterations;
		//The number of times that the forms should be processed using the
		//default (not "Speed") flags.

	private String	stopOnFailureString;
		//Should this test stop processing the package after finding it unequal the first
		//time or should it continue processing the package?
	private boolean stopOnFailure;

	private File packageFile;

	private byte[] packageFileBytes;

	private ComparableMap speedMap;

	private int defaultFailures;

	private ComparableMap[] defaultMaps;

	private List[] defaultMapReasons;




	public TestPackageComputes(String packageFileName) throws FileNotFoundException {
		XFDReader temp = new XFDReaderWriter();
		try
		{
			temp.initializePEAPI();
		} catch (ProcessingException e)
		{
			throw new RuntimeException("Could not initialize the processing engine: " + e, e);
		}

		// The iteration count defaults to 15. stopOnFailure is true when the property is missing;
		// any value other than "true" (in any case) turns it off.
		numDefaultComparisonIterations = Integer.getInteger("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xfdtest.TestPackageComputes.numDefaultComparisonIterations", 15);
		stopOnFailureString = System.getProperty("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xfdtest.TestPackageComputes.stopOnFailure", "true");
		stopOnFailure = "true".equalsIgnoreCase(stopOnFailureString);
		defaultFailures = 0;

		// The file is only checked for existence here. It is reopened for every processing pass.
		this.packageFile = new File(packageFileName);
		if (!packageFile.exists())
		{
			throw new FileNotFoundException("File \"" + packageFileName + "\" does not exist");
		}
	}

	public TestPackageComputes(byte[] packageFileBytes) {
			XFDReader temp = new XFDReaderWriter();
		try
		{
			temp.initializePEAPI();
		} catch (ProcessingException e)
		{
			throw new RuntimeException("Could not initialize the processing engine: " + e, e);
		}

		numDefaultComparisonIterations = Integer.getInteger("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xfdtest.TestPackageComputes.numDefaultComparisonIterations", 15);
		stopOnFailureString = System.getProperty("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xfdtest.TestPackageComputes.stopOnFailure", "true");
		stopOnFailure = "true".equalsIgnoreCase(stopOnFailureString);
		defaultFailures = 0;

		this.packageFileBytes = packageFileBytes;
	}

	public int getNumDefaultComparisonIterations() {
		return numDefaultComparisonIterations;
	}

	public void setNumDefaultComparisonIterations(
			int numDefaultComparisonIterations) {
		this.numDefaultComparisonIterations = numDefaultComparisonIterations;
	}

	public boolean isStopOnFailure() {
		return stopOnFailure;
	}

	public void setStopOnFailure(boolean stopOnFailure) {
		this.stopOnFailure = stopOnFailure;
	}

	/**
	 * Bytes take precedence over the file when both are set. Each call opens a new stream, so
	 * every reader loads the package from its start.
	 */
	protected InputStream getPackageInputStream() throws RuntimeException {
		if (packageFileBytes != null)
			return new ByteArrayInputStream(packageFileBytes);
		else if (packageFile != null)
		{
			try
			{
				return new FileInputStream(packageFile);
			} catch (FileNotFoundException e)
			{
				throw new RuntimeException("Can no longer find supplied package file: "
											+ e);
			}
		}
		else
			throw new RuntimeException("You should have supplied some sort of package!");
	}//getPackageInputStream

	private XFDReaderWriter getInitializedXFDReaderWriter() throws ProcessingException {
		return new XFDReaderWriter();
	}

	/**
	 * Use this method instead of the constructor to instantiate the reader for processing the
	 * package with the default flags.
	 * @return a reader loaded with the package
	 */
	protected XFDReaderWriter getDefaultReaderWriter() throws ProcessingException {
		XFDReaderWriter result = getInitializedXFDReaderWriter();
		result.loadData(getPackageInputStream(), 0);

		return result;
	}

	/**
	 * Use this method instead of the constructor to instantiate the reader for processing the
	 * package with the speed flags.
	 * @return a reader loaded with the package
	 */
	protected XFDReaderWriter getSpeedReaderWriter() throws ProcessingException {
		XFDReaderWriter result = getInitializedXFDReaderWriter();
		// Same package as getDefaultReaderWriter, loaded with flags 171016 instead of 0. test()
		// compares the results of the two.
		result.loadData(getPackageInputStream(), 171016);

		return result;
	}

	/**
	 * The speed map is built once and used as the baseline for every default pass. Each pass loads
	 * the package again from a new reader.
	 */
	public boolean test() throws Exception
	{
		boolean result = true;
		_log.info("Generating Map of forms to their XMLMaps using the Speed flags");
		speedMap = getMapofMaps(getSpeedReaderWriter());
		_log.info("Finished generating Map of forms to their XMLMaps using the Speed flags");

		// Both arrays are sized to the iteration count, and only the slots of failing passes are
		// filled. printTestResults skips the null slots. A count of 0 runs no passes and returns
		// true; a negative count throws NegativeArraySizeException here.
		defaultMaps = new ComparableMap[getNumDefaultComparisonIterations()];
		defaultMapReasons = new List[getNumDefaultComparisonIterations()];

		boolean keepGoing = true;
		for (int i=0; i < getNumDefaultComparisonIterations() && keepGoing; i++)
		{
			_log.info("Generating Map of forms to their XMLMaps using the Default flags #" + (i+1) +
					 " of " + getNumDefaultComparisonIterations());

			ComparableMap defaultMap = getMapofMaps(getDefaultReaderWriter());
			_log.info("Finished Generating Map of forms to their XMLMaps using the Default flags #" + (i+1) +
					 " of " + getNumDefaultComparisonIterations());


			_log.info("Comparing Speed Map with Default Map #" + (i+1) +
					 " of " + getNumDefaultComparisonIterations());

			if (speedMap.equals(defaultMap)) {
				_log.info("Speed Map IS EQUAL to Default Map #" + (i+1) +
						 " of " + getNumDefaultComparisonIterations());
			} else {
				_log.error("Speed Map IS NOT EQUAL to Default Map #" + (i+1) +
						 " of " + getNumDefaultComparisonIterations());
				defaultFailures++;
				result = false;
				// With stopOnFailure the loop ends after this pass, but the failing map and its
				// reasons below are still recorded.
				if (stopOnFailure)
					keepGoing = false;
				defaultMaps[i] = defaultMap;
				// Reasons are read straight after the failed equals call, before any later
				// comparison.
				defaultMapReasons[i] = speedMap.getUnequalReasons();
			}
		}//for numDefaultComparisonIterations

		return result;
	}

	/**
	 * Generate a map of forms to XMLMaps. The keySet of the Map will be a Set
	 * of the element names of the forms generated from the supplied package.
	 * @param reader the loaded package reader
	 * @return the map of form names to their xpath maps
	 * @throws ProcessingException
	 */
	private ComparableMap getMapofMaps(XFDReaderWriter reader)
			throws ProcessingException{

		ComparableMap resultMap = new ComparableMap();

		Map ifsXml = PEtoIFSxmlHandler.generateIFSxml(new CoverSheet(reader),
				(WorkItemXML) new WorkItemXMLMock());

		for (Iterator idxIter = ifsXml.keySet().iterator(); idxIter.hasNext();) {
			Object index = idxIter.next();

				//only entries with numeric keys hold form elements
			if (index instanceof Number)
			{
				Element form = (Element) ifsXml.get(index);

				//Note that I instantiate these to be something that I know is comparable
				XMLtoMap.setMapImplementation(comparableMapClass == null ? (comparableMapClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xfdtest.ComparableMap")) : comparableMapClass);
				XMLtoMap xml2map = new XMLtoMap(form);
				// Two forms with the same element name share a key, so the later one replaces the
				// earlier.
				resultMap.put(form.getName(), xml2map.getXPathMap());
			}//if isNumber
		}//end for each index in map

		reader = null;

		return resultMap;
	}//generateMapofMaps


	/**
	 * Call after test(). Before it runs, defaultFailures is 0 and speedMap is null. The "of"
	 * counts use the array length, which is the iteration count.
	 */
	public void printTestResults(PrintWriter out) {
		if (defaultFailures == 0)
		{
			out.println("Processing the given application gave in the same result regardless of the flags.");
			out.println("The Generated Map is as follows:");
			out.println(speedMap);
			return;
		}

		out.println("Processing the application with the default flags generated " + defaultFailures +
					" results which differed from the speed baseline generated via the speed flags");

		for (int i=0; i < defaultMapReasons.length; i++)
		{
			List reasons = defaultMapReasons[i];
			if (reasons != null)
			{
				out.println("Default Result " + (i+1) + " of " + defaultMapReasons.length +
							" differed from the Speed Flags baseline for " + reasons.size()
							+ " reasons:");
				for (int j=0; j < reasons.size(); j++)
				{
					out.println((j+1) + ": " + reasons.get(j));
				}//for the reasons of this map
			}//if reasons not null
		}//for each reason

		out.println("\n\nThe Map of Form XML Maps as generated with the Speed Flags:");
		out.println(speedMap);

		for (int i=0; i < defaultMaps.length; i++)
		{
			ComparableMap map = defaultMaps[i];
			if (map != null)
			{
				out.println("\n\nMap " + (i+1) + " of " + defaultMapReasons.length + " generated using the default flags:");
				out.println(map);
			}//if the map isn't null
		}//for each defaultMap
	}//printTestResults


	public static void main(String args[]) throws Exception
	{
		if (args.length != 1)
		{
			System.out.println("Provide the File Name of an application package on which to run this test");
			return;
		}

		TestPackageComputes tpc = new TestPackageComputes(args[0]);
		if (tpc.test())
		{
			System.out.println("The Test Succeeded!!!!");
			// The PrintWriter autoflushes on println, so the report reaches stdout without a
			// close.
			tpc.printTestResults(new PrintWriter(System.out, true));
		}
		else
		{
			System.out.println("The Test Failed!!!! Report to follow");
			tpc.printTestResults(new PrintWriter(System.out, true));
		}
	}//main

	/**
	 * Supplies a bare <WorkItem/> element so generateIFSxml can run without a real work item.
	 */
	private static class WorkItemXMLMock extends WorkItemXML {
		public Element getElement() throws ProcessingException
		{
			return new Element("WorkItem");
		}
	}//mock WorkItemXML

	static Class comparableMapClass;
	
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			// Rethrown as an unchecked error so the lookup can sit inside expressions and field
			// initializers.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}//loadClass
}//TestPackageComputes
