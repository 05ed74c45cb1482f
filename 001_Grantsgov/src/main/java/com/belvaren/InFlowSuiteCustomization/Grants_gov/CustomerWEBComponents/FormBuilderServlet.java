package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormBuilderServlet extends HttpServlet {

    final String workList = SystemConfiguration.getString("WORKLIST");


    public void doForward (HttpServletRequest req, HttpServletResponse resp, String filename)
    throws java.io.IOException {

         try {

           ServletContext sc = this.getServletContext();

           RequestDispatcher rd = sc.getRequestDispatcher(filename);

           rd.forward(req, resp);
         }
         catch(Exception ex) {
           System.out.println ("<BR> Error: " + ex.getMessage() + " while attempting to forward to " + filename);
           PrintWriter out = resp.getWriter();
           out.println("<HTML>");
           out.println(" <BODY>");
           out.println(" <BR> Error accessing page: " + filename);
           out.println(" </BODY>");
           out.println(" </HTML>");
           out.close();
         }
    }

  public void doGet (HttpServletRequest req, HttpServletResponse resp )
  throws ServletException, IOException {
    reply (req, resp);
  }

  /**
   *  Called by the server (via the <code>service</code> method) to
   *  allow a servlet to handle a POST request.
   *
   * @param  req the servlet request
   * @param  resp the servlet response
   * @exception  ServletException if a servlet-specific error occurs
   * @exception  IOException if an input or output error occurs
   */
  public void doPost (HttpServletRequest req, HttpServletResponse resp )
              throws ServletException, IOException {
      reply (req, resp);
  }

  public void reply (HttpServletRequest req, HttpServletResponse resp)
  throws java.io.IOException {
    
    String cfda = req.getParameter("cfda");
    String opportunity = req.getParameter("opportunity");
    System.out.println("cfda: " + cfda + " opportunity: " + opportunity);
    FormRetriever retriever = new FormRetriever();
    retriever.buildPackage(opportunity, cfda, resp, "XFD");

  }// reply
}//class
