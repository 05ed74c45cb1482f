package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CopyrightServlet extends HttpServlet {

	/**
	* Prints the copyright notice at start up
	* 
	*/
	public void init(ServletConfig config){
        // The notice goes to the process's standard output, not to a log or to any response, so it
        // shows up wherever the container sends console output.
        System.out.println(
            "(C)Example Systems Ltd. 2002,2003.  All rights reserved.  No\n"+
            "part of this copyrighted work may be reproduced, modified or\n"+
            "distributed in any form or by any means or stored in any database\n"+
            "or retrieval system, without the prior written permission of\n"+
            "Example Systems Ltd. Violation of copyright carries civil\n"+
            "and criminal penalties."
        );
	}
	
	/**
	 * Left empty, so a GET gets only the container's default empty response.
	 */
	public void doGet( HttpServletRequest request, HttpServletResponse response ) {
	}
}
