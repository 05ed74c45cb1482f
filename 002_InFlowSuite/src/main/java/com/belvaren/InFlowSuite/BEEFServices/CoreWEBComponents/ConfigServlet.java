package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;

import java.io.File;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

///Servlet that reads the InFlowSuite configuration parameters
//
// It is meant to be used with the "web.xml" file at start up to ascertain where
// the install directory points to for the configuration.  It obtains the directory
// information, ensures it exists allowing the ControlParameter class to load the
// configuration file.
//
public class ConfigServlet extends HttpServlet {

	/**
	* Obtains the installation directory for the application.
	* It is called with the parameter inflowsuite-configdir specified
	*  within the context of the <servlet>...</servlet> tags in web.xml
	* 
	*/
	public void init(ServletConfig config){

		String data_top = config.getInitParameter("inflowsuite-configdir");

	      // Just in case someone forgot to place the variable in the web.xml file
	    if ((data_top == null) || ("".equals(data_top)))
			{
				System.out.println("com.belvaren.inflowsuite.configdir not set : using the default");
				System.out.println("Using the default configuration");
			}
		else
			{
				System.setProperty("com.belvaren.inflowsuite.configdir", data_top);
			} 
	
		// Ensure the data directory exists
		String controlFileName = ControlParameters.getDataTop();
		File file = new File(controlFileName);
		if (file.exists())
			System.out.println("InFlowSuite using: " + controlFileName);
		else
			{
				System.out.println("WARNING WARNING WARNING");
				System.out.println("\tInFlowSuite Configuration Directory ("+controlFileName+") doesn't exist");
				System.out.println("\t\tWARNING WARNING WARNING");
			}
	}
	
	public void doGet( HttpServletRequest request, HttpServletResponse response )
	{
	}
    
}
