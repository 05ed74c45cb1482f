/*
 * Servlet that configures log4j from the XML file named by the log4j-init-file init parameter when
 * the container initializes it.
 */
package com.belvaren.InFlowSuite.Operational.UtilityClasses;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.xml.DOMConfigurator;

public class Log4jInit extends HttpServlet {

    public void init() {
        String prefix =  getInitParameter("log4j-init-file");
        // Without the parameter, no configuration is applied here.
        if(prefix != null) {
            DOMConfigurator.configure(prefix);
        }
    }

    /**
     * Requests get an empty response.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
    }


    public void doPost(HttpServletRequest request, HttpServletResponse response) {
    }


}
