/*
 * Gives subclasses a fixed servlet lifecycle. init runs bizInit once and wraps its
 * ProcessingException in a ServletException. Every GET or POST goes through doGet, which writes a
 * fixed HTML page and then runs bizProcess. For the length of doGet, the request's session sits in
 * a per-thread slot, so bizProcess can reach it through getHSession without taking parameters.
 */
package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Skeletal class for servlets whose work is done in the
 * abstract bizInit and bizProcess methods.
 */

public abstract class QueueManagerServlet extends HttpServlet
{
  private static Logger _log = Logger.getLogger(QueueManagerServlet.class);
  /** The session of the request that the calling thread handles; bizProcess reads it through getHSession. */
  private final ThreadLocal<HttpSession> hSessions = new ThreadLocal<HttpSession>();

  /**
   * Returns null on any thread that is not inside doGet, because the slot is filled only between
   * set and remove.
   */
  protected HttpSession getHSession() {
    return hSessions.get();
  }

  public final void doGet(HttpServletRequest req, HttpServletResponse res)
    throws IOException, ServletException {
    _log.debug("QueueManagerServlet: Beginning of doGet()");

    try
    {
      // Creates a session if none exists, so getHSession never yields null inside bizProcess.
      HttpSession hSession = req.getSession(true);
      hSessions.set(hSession);
      _log.debug("Session ID: " + hSession.getId());

      // bizProcess gets no response object, and this page is complete and closed before it starts.
      PrintWriter out = res.getWriter();
      res.setContentType("text/html");
      out.println("<HTML><HEAD><META NAME=\"Dummy\"><TITLE>Error Message</TITLE></HEAD><BODY><P><SPAN lang=EN-US><FONT face=Arial><STRONG>Illegal access</STRONG></FONT></SPAN></P><P><SPAN lang=EN-US><HR></BODY></HTML>");
      out.flush();
      out.close();

      // Here we call the one that is client-specific
      bizProcess();
    }
    catch ( IOException ie )
    {
      _log.error("IOException in QueueManagerServlet.doGet(): " + ie.getMessage(), ie);
        ProcessingException pe = new ProcessingException(ErrorType.SERVLETINITIALIZATIONERROR,ie.getLocalizedMessage());
        throw ie;
    }
    catch (ProcessingException pe) {
      // Wrapped so the container receives a ServletException, while an IOException is rethrown
      // unchanged.
      _log.error("ProcessingException in QueueManagerServlet.doGet(): " + pe.getMessage(),pe);
      throw new ServletException ( pe );
    }
    finally {
      // Cleared in finally, even when bizProcess throws, so a pooled thread does not carry this
      // session into a later request.
      hSessions.remove();
    }

    _log.debug("QueueManagerServlet: End of doGet()");
  }

  abstract public void bizProcess() throws ProcessingException;

  abstract public void bizInit() throws ProcessingException;

  /**
   * Both handlers are final, so subclasses cannot skip the session setup.
   */
  public final void doPost(HttpServletRequest req, HttpServletResponse res)
    throws IOException, ServletException {
    doGet(req,res);
  }

  /**
   * init must be final.
   * In this method, call the abstract bizInit, handle exceptions
   */
  public final void init() throws ServletException {
    // GenericServlet.init(ServletConfig) calls this no-argument init after storing the config, so
    // bizInit can use getServletConfig.
    try {
      bizInit();
    }
    catch (ProcessingException pe) {
      _log.error("Processing in QueueManagerServlet.init() during call to abstract bizInit(): " + pe.getMessage(),pe);
      throw new ServletException ( pe );
    }
  }

}
