/*
 * Builds the AcceptanceActivity class named by ACCEPTANCEQUEUEACTIVITY, and falls back to
 * AcceptanceActivityImpl when the key is null or empty or the class cannot be loaded, instantiated
 * or cast.
 */
package com.belvaren.InFlowSuite.EFilingServices.Acceptance;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import org.apache.log4j.Logger;

/**
 * Factory method for creating the Acceptance Activity specified
 * in SystemConfiguration; defaults to Acceptance Activity which routes
 * to workflow.
 * 
 */
public class AcceptanceActivityFactory {

	public static Logger _log = Logger.getLogger(AcceptanceActivityFactory.class);
	
	public static AcceptanceActivity createAcceptanceActivity() {
		AcceptanceActivity activity = null;
		String className = SystemConfiguration.getString( "ACCEPTANCEQUEUEACTIVITY" );
		
		if ( className != null && !className.equals( "" )) {
			try {
				// newInstance needs a public no-argument constructor, and failures are logged only
				// when DEBUG is set.
				activity = (AcceptanceActivity) Class.forName(className).newInstance();
			} catch (Exception e) {
				if (SystemConfiguration.getBoolean("DEBUG")) {
					_log.error( "Unable to construct: " + className );
					_log.error( " Reason: " + e );
					e.printStackTrace( System.out );
				}
			}
		}
		
		if ( activity == null ) {
			// This fallback constructor itself throws IllegalStateException if the workflow
			// producer cannot be opened.
			activity = new AcceptanceActivityImpl();
		}
		
		return activity;
	}
	
}
