/*
 * Startup step that loads an external API through XFDReader.initializePEAPI. Its properties are
 * not used.
 */
package com.belvaren.InFlowSuite.Operational.StartUp;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.util.Properties;

import org.apache.log4j.Logger;

public class PureEdgeAPIInitClass implements Startup
{
	Logger _log = Logger.getLogger(PureEdgeAPIInitClass.class);
	
    /**
    * Constructor does nothing
    */
    public PureEdgeAPIInitClass()
    {
    }

    /**
    * Initializes the PureEdge API
    * @param prop Properties which are not used in PureEdge API initialization
    */
    public StartupResult start(Properties prop)
    {
		int resultCode = StartupResult.SUCCESS;
    	XFDReader xfdreader = new XFDReader(); 
		String message = "PureEdge API loaded successfully.\n";
    	try
		{
			xfdreader.initializePEAPI();
			if(_log.isInfoEnabled())
				_log.info(message);
		}
    	catch(ProcessingException e)
		{
			// The exception is logged with its stack trace and not rethrown, so the servlet's loop
			// goes on to the next step.
			_log.error("Failed to initialize PureEdge API", e);
		}
		
		return new StartupResult(resultCode, message);
    }
}
