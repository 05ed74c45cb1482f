/*
 * Command-line tool that loads the queue named by ACCEPTANCEQUEUE from the input named by
 * ACCEPTANCEQUEUEINPUT, logging and printing any failure.
 */
package com.belvaren.InFlowSuite.EFilingServices.Acceptance;

import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.QueueLoader;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import org.apache.log4j.Logger;

/**
 * 
 * Load the AcceptanceQueue
 */
public class AcceptanceQueueLoader
{
	private static Logger _log = Logger.getLogger(AcceptanceQueueLoader.class);
	
	public AcceptanceQueueLoader()
	{
		try {
			QueueLoader loader = new QueueLoader( SystemConfiguration.getString( "ACCEPTANCEQUEUE" ));
			loader.loadQueue( SystemConfiguration.getString( "ACCEPTANCEQUEUEINPUT" ));
		}
		catch( Exception e )
		{
			_log.error( "Failed Loading " + e.getLocalizedMessage(), e );
			e.printStackTrace( System.out );
		}
	}


	public static void main(String s[])
	{
		new AcceptanceQueueLoader();
		// Exits with status 0 even after a failure, because the constructor catches every
		// exception.
		System.exit(0);
	}
}
