/*
 * Loads XFDL forms through the PureEdge API and wraps each result in a PEFormNode. A
 * FormFactoryConfiguration is given at construction and initialized there, which starts the
 * PureEdge API once, guarded by a static flag. The configuration's boolean options become the read
 * flags passed to every readForm call. The flag accessors only forward to that configuration
 * object, so a change is seen by every factory sharing it. Each loadForm overload logs free and
 * total memory before and after the read, and the read time, at debug level.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.IFSSingleton;
import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.PureEdge.xfdl.XFDL;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.log4j.Logger;

public class FormFactory {
	private static Logger _log = Logger.getLogger(FormFactory.class);

	// Characteristics of this FormFactory
	private FormFactoryConfiguration configuration;

	/**
	 * Constructor with default FormFactoryConfiguration
	 */
	public FormFactory() {
		// The default configuration takes its API version from the PEAPIVERSION setting, has a
		// null name, and has every option off, so readForm gets read flags 0.
		this(new FormFactoryConfiguration());
	}
	
	/**
	 * Constructor with specific FormFactoryConfiguration
	 * @param config
	 */
	public FormFactory(FormFactoryConfiguration config) {
		// Save the configuration and make sure it is initialized
		configuration = config;
		// This must succeed before any loadForm call. A failed API start throws
		// InFlowSuiteRuntimeException out of this constructor, so no factory is made. A null
		// config fails here with NullPointerException.
		configuration.initialize();
	}
		
	public FormFactoryConfiguration getConfiguration(){
		return configuration;
	}
	
	public boolean isAutoComputeOff() {
		return configuration.isAutoComputeOff();
	}
	public void setAutoComputeOff( boolean autoComputeOff ) {
		// Changes the configuration object in place, so it takes effect on the next loadForm of
		// this factory and of any other factory holding the same configuration.
		configuration.setAutoComputeOff(autoComputeOff);
	}

	public boolean isAutoCreateControlledOff() {
		return configuration.isAutoCreateControlledOff();
	}
	public void setAutoCreateControlledOff( boolean autoCreateControlledOff ) {
		configuration.setAutoCreateControlledOff(autoCreateControlledOff);
	}

	public boolean isAutoCreateFormatsOff() {
		return configuration.isAutoCreateFormatsOff();
	}
	public void setAutoCreateFormatsOff( boolean autoCreateFormatsOff ) {
		configuration.setAutoCreateFormatsOff(autoCreateFormatsOff);
	}
	
	public boolean isServerSpeedFlagsOn() {
		return configuration.isServerSpeedFlagsOn();
	}
	public void setServerSpeedFlagsOn( boolean serverSpeedFlagsOn ) {
		// When on, this ORs 0x29c08 into the read flags. That value already contains 8, 0x800 and
		// 0x1000, so the other three options add nothing while this one is on.
		configuration.setServerSpeedFlagsOn(serverSpeedFlagsOn);
	}

		
	/**
	 * Loads a XFDL form to a FormNode from an input stream 
	 * 
	 * @param is
	 * @return FormNode representation of the xfdl form
	 * @throws UWIException
	 */
	public PEFormNode  loadForm(InputStream is) throws UWIException  {
		PEFormNode rc = null;
		XFDL xfdl =  IFSSingleton.getXFDL();
		
		// The message is built before debug is called, even when debug logging is off, so a null
		// stream fails here with NullPointerException.
		_log.debug(new StringBuffer()
				.append("Loading Form from InputStream: \"").append(is.getClass()).append("\"\n")
				.append("With Configuration ").append(configuration).append("\n")
				.append("Free Memory=").append(Runtime.getRuntime().freeMemory())
				.append(" Total Memory=").append(Runtime.getRuntime().totalMemory())
				.toString());
		long startTime = System.currentTimeMillis();	
		// The timing covers only readForm. A UWIException from it propagates, and the second log
		// line is then skipped.
		FormNodeP pfn  = xfdl.readForm(is, configuration.getReadFlags());
		long endTime = System.currentTimeMillis();
		_log.debug(new StringBuffer()
				.append("Loaded Form from InputStream in ")
					.append(endTime-startTime).append(" ms").append("\n")
				.append("Free Memory=").append(Runtime.getRuntime().freeMemory())
				.append(" Total Memory=").append(Runtime.getRuntime().totalMemory())
				.toString());
		
		rc = new PEFormNode(pfn);
		return rc;
	}
	
	/**
	 * Loads a XFDL form to a FormNode from a byte array 
	 * 
	 * @param formImage
	 * @return FormNode representation of the xfdl form
	 * @throws UWIException
	 */
	public PEFormNode  loadForm(byte[] formImage) throws UWIException  {
		PEFormNode rc = null;
		XFDL xfdl =  IFSSingleton.getXFDL();
		
		// formImage.length is evaluated while building this message whether or not debug is
		// enabled, so a null array throws NullPointerException before any read.
		_log.debug(new StringBuffer()
				.append("Loading Form from ").append(formImage.length).append(" byte Array: \n")
				.append("With Configuration ").append(configuration).append("\n")
				.append("Free Memory=").append(Runtime.getRuntime().freeMemory())
				.append(" Total Memory=").append(Runtime.getRuntime().totalMemory())
				.toString());
		long startTime = System.currentTimeMillis();	
		// Wrapping the array in a ByteArrayInputStream sends the bytes down the same stream-based
		// readForm path as the InputStream overload.
		FormNodeP pfn = xfdl.readForm(new ByteArrayInputStream(formImage), configuration.getReadFlags());
		long endTime = System.currentTimeMillis();
		_log.debug(new StringBuffer()
				.append("Loaded Form from ").append(formImage.length).append(" byte Array in ")
					.append(endTime-startTime).append(" ms").append("\n")
				.append("Free Memory=").append(Runtime.getRuntime().freeMemory())
				.append(" Total Memory=").append(Runtime.getRuntime().totalMemory())
				.toString());

		rc = new PEFormNode(pfn);
		return rc;
	}
	
	/**
	 * Load XFDL Form from the given filename
	 * @param filename
	 * @return FormNode representation of the xfdl form
	 * @throws UWIException
	 */
	public PEFormNode loadForm(String filename) throws UWIException {
		PEFormNode rc = null;
		XFDL xfdl = IFSSingleton.getXFDL();
		
		_log.debug(new StringBuffer()
				.append("Loading Form from File: \"").append(filename).append("\"\n")
				.append("With Configuration ").append(configuration).append("\n")
				.append("Free Memory=").append(Runtime.getRuntime().freeMemory())
				.append(" Total Memory=").append(Runtime.getRuntime().totalMemory())
				.toString());
		long startTime = System.currentTimeMillis();	
		// PureEdge opens the named file itself, and the filename is passed as given.
		FormNodeP pfn = xfdl.readForm(filename, configuration.getReadFlags());
		long endTime = System.currentTimeMillis();
		_log.debug(new StringBuffer()
				.append("Loaded Form from : \"").append(filename).append("\" in ")
					.append(endTime-startTime).append(" ms").append("\n")
				.append("Free Memory=").append(Runtime.getRuntime().freeMemory())
				.append(" Total Memory=").append(Runtime.getRuntime().totalMemory())
				.toString());
			
		rc = new PEFormNode(pfn);
		return rc;
	}
}
