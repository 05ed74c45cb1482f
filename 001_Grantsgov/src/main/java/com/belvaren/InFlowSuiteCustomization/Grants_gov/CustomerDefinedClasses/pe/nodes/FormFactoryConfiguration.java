package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.DTK;
import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InFlowSuiteRuntimeException;

import org.apache.log4j.Logger;

/**
 * InFlowSuite Technological Framework
 * 
 * A way to externalize and customize PureEdge useage.
 */
public class FormFactoryConfiguration {
	private static Logger _log = Logger.getLogger(FormFactoryConfiguration.class);
	private String configurationName;
	private String peApiName;
	
	// Enable initialization
	private static boolean initialized = false;
	
	// Property defaults - simply no read flags set.
	private boolean autoComputeOff = false;
	private boolean autoCreateControlledOff = false;
	private boolean autoCreateFormatsOff = false;
	private boolean serverSpeedFlagsOn = false;
	
	public FormFactoryConfiguration() {
		// This is the default API version. loadFromSystemConfiguration may override it with
		// FF_[name_]PEAPIVERSION.
		this.peApiName = SystemConfiguration.getString("PEAPIVERSION");
	}
	
	public static FormFactoryConfiguration loadFromSystemConfiguration() {
		return loadFromSystemConfiguration(null);
	}
	
	public static FormFactoryConfiguration loadFromSystemConfiguration(String name) {
		FormFactoryConfiguration config = new FormFactoryConfiguration();
		
		// Keys are FF_<setting> for the default configuration, or FF_<name>_<setting> when a name
		// is given. E.g. name "batch" reads FF_batch_AutoComputeOff.
		String prefix = "FF_";
		String value = "";
		if (name != null) {
			config.configurationName = name;
			prefix = new StringBuffer(prefix).append(name).append("_").toString();
		}
		else {
			config.configurationName = "default";
		}
		
		// PE Api version
		value = SystemConfiguration.getString(new StringBuffer(prefix).append("PEAPIVERSION").toString());
		// Only an empty value counts as unset and keeps the current default. Boolean.valueOf gives
		// true only for "true" in any case; any other text gives false.
		if (! "".equals(value)) config.peApiName = value;
		
		value=SystemConfiguration.getString(new StringBuffer(prefix).append("AutoComputeOff").toString());
		if (! "".equals(value)) config.setAutoComputeOff(Boolean.valueOf(value).booleanValue());
		
		value=SystemConfiguration.getString(new StringBuffer(prefix).append("AutoCreateControlledOff").toString());
		if (! "".equals(value)) config.setAutoCreateControlledOff(Boolean.valueOf(value).booleanValue());
		
		value=SystemConfiguration.getString(new StringBuffer(prefix).append("AutoCreateFormatsOff").toString());
		if (! "".equals(value)) config.setAutoCreateFormatsOff(Boolean.valueOf(value).booleanValue());
		
		value=SystemConfiguration.getString(new StringBuffer(prefix).append("ServerSpeedFlagsOn").toString());
		if (! "".equals(value)) config.setServerSpeedFlagsOn(Boolean.valueOf(value).booleanValue());
		
		return config;
	}
	
	/**
	 * The initialized flag is static, so only the first successful call initializes the API, using
	 * that configuration's peApiName. Later configurations with another version do not
	 * reinitialize.
	 */
	public void initialize() throws InFlowSuiteRuntimeException {
		if (!initialized) staticInitialize(peApiName);
	}
	
	/**
	 * Synchronized with a recheck of the flag, so two threads cannot both initialize the API.
	 */
	private static synchronized void staticInitialize(String apiVersion) throws InFlowSuiteRuntimeException {
		// we're t-safe, we don't have to block...  just don't repeat.
		if (initialized) return;
		
		// initialize the PureEdge API version
		try {
			if (_log.isDebugEnabled()) _log.debug(new StringBuffer()
					.append("Initializing the PE API version ").append(apiVersion).toString());
			// If this throws, initialized stays false and the next initialize call retries.
			DTK.initialize("InflowSuite","1.0.0",apiVersion);
			initialized = true;
		} catch (UWIException ue) {
			throw new InFlowSuiteRuntimeException(new StringBuffer()
					.append("PureEdge API Initialization Failed with UWIException: ").append(ue)
					.toString(),ue);
		}
	}
	
	public String getName() {
		return configurationName;
	}
	
	public String getPeApiName() {
		return peApiName;
	}
	
	/** 
	 * Set this option to load the form without recalculating any formulas or links or to perform constraint checks.
	 */
	public boolean isAutoComputeOff() {
		return autoComputeOff;
	}
	/** 
	 * Set this option to load the form without recalculating any formulas or links or to perform constraint checks.
	 */
	public FormFactoryConfiguration setAutoComputeOff( boolean autoComputeOff ) {
		// Setters return this so options can be chained, e.g.
		// config.setAutoComputeOff(true).setAutoCreateFormatsOff(true).
		this.autoComputeOff = autoComputeOff;
		return this;
	}
	
	/** 
	 * Set this option to load the form without creating an in-memory representation of the form controls.
	 */
	public boolean isAutoCreateControlledOff() {
		return autoCreateControlledOff;
	}
	/** 
	 * Set this option to load the form without creating an in-memory representation of the form controls.
	 */
	public FormFactoryConfiguration setAutoCreateControlledOff( boolean autoCreateControlledOff ) {
		this.autoCreateControlledOff = autoCreateControlledOff;
		return this;
	}

	/** 
	 * Set this option to load the form without creating a UI-specific in-memory structure.
	 */
	public boolean isAutoCreateFormatsOff() {
		return autoCreateFormatsOff;
	}
	/** 
	 * Set this option to load the form without creating a UI-specific in-memory structure.
	 */
	public FormFactoryConfiguration setAutoCreateFormatsOff( boolean autoCreateFormatsOff ) {
		this.autoCreateFormatsOff = autoCreateFormatsOff;
		return this;
	}
	
	/**
	 * Set this option to load the form with the combined server speed read flags.
	 */
	public boolean isServerSpeedFlagsOn() {
		return serverSpeedFlagsOn;
	}
	/**
	 * Set this option to load the form with the combined server speed read flags.
	 */
	public FormFactoryConfiguration setServerSpeedFlagsOn( boolean serverSpeedFlagsOn ) {
		this.serverSpeedFlagsOn = serverSpeedFlagsOn;
		return this;
	}
	
	/**
	 * An aggregate of the boolean options that determines which read flags will be passed
	 * to the XFDL factory when <code>loadForm</code> is called.
	 * @return A bitmap filled with the read flags needed to instruct PureEdge
	 * how to read in the form.
	 */
	int getReadFlags() {
		// Each option ORs in its own bits. E.g. autoComputeOff together with autoCreateFormatsOff
		// gives 8 | 0x1000 = 0x1008 (4104).
		int readFlags = 0;
		
		if (autoComputeOff) {
			readFlags |= 8;
		}
		if (autoCreateControlledOff) {
			readFlags |= 0x800;
		}
		if (autoCreateFormatsOff) {
			readFlags |= 0x1000;
		}
		if (serverSpeedFlagsOn) {
			// 0x29c08 already contains 8, 0x800 and 0x1000, so with this option on, the other
			// three options make no difference.
			readFlags |= 0x29c08;
		}
		
		return readFlags;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The computed read flags print in decimal, e.g. Read Flags=0 when all options are off.
		sb.append("\"").append(getName()).append("\" Configuration (Read Flags=")
			.append(getReadFlags()).append("):").append("\n")
			.append(" isAutoComputeOff=").append(isAutoComputeOff()).append("\n")
			.append(" isAutoCreateFormatsOff=").append(isAutoCreateFormatsOff()).append("\n")
			.append(" isAutoCreateControlledOff=").append(isAutoCreateControlledOff()).append("\n")
			.append(" isServerSpeedFlagsOn=").append(isServerSpeedFlagsOn())
		;
		return sb.toString();
	}
}
