/*
 * Streams a stored form file to the browser. The activityID parameter selects the form name, and
 * the file under DATATOP + FORMS is loaded into an XFDReaderWriter. Its link URL is set to the
 * configured TRANSLATORSUBMITURL before the form is written out. Unlike the InFlowSuiteServlet
 * subclasses, this class extends HttpServlet directly and reply makes no confirmLogin call. On a
 * ProcessingException the reader is destroyed and, while the response is uncommitted, replaced by
 * an error page.
 */
package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReaderWriter;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormActivity;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TranslatorPEDownloadServlet extends HttpServlet
{

	/**
	 * Emits a small HTML page with the message inserted unchanged and closes the writer, which
	 * ends this response.
	 */
	public void displayError(HttpServletResponse response, String message)
		throws ServletException, IOException
	{
		IFSLogger.debug("SubmissionPEDownloadServlet.displayError: beginning","TranslatorPEDownloadServlet");
		PrintWriter out = response.getWriter();
		out.println("<html>");
		out.println("<head>");
		out.println("<title>Error</title>");
		out.println("");
		out.println("<body>");
		out.println("");
		out.println("  <p><b>" + message + "</p></b>");
		out.println("");
		out.println("</body>");
		out.println("</html>");
		out.flush();
		out.close();
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		reply(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		reply(request, response);
	}

	public void reply(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{

		// No login check happens before the form is looked up and sent.
		String activityID = null;
		String userRole = "";
		String formName = null;
		XFDReaderWriter reader = null;
		activityID = request.getParameter("activityID");

		// trim spaces just in case
		if (activityID != null)
		{
			activityID = activityID.trim();
		}
		// A missing parameter reaches getFormName as null; a null or empty result is answered with
		// the error page inside the try.
		formName = FormActivity.getFormName(activityID);

		try
		{

			if (formName == null || formName.equals(""))
			{
				IFSLogger.debug("SubmissionPEDownloadServlet.reply: no form name available","TranslatorPEDownloadServlet");
				displayError(response, "No form name was available ");
				return;

			}
			// Joined without added separators: "/data/" + "forms/" + "app.xfd" becomes
			// "/data/forms/app.xfd".
			String idsPathName = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("FORMS")
					+ formName;
			reader = new XFDReaderWriter();
			// The reader is initialized with the configured API version before data is loaded into
			// it.
			reader.initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));
			IFSLogger.debug("CALLING writer.loadData WITH PATHNAME = "+idsPathName,"TranslatorPEDownloadServlet");
			reader.loadData(idsPathName);
			
			// Replaces the form's link URL with submitURL, the configured TRANSLATORSUBMITURL.
			reader.putOptionLiteral("global.global.opt_LinkURL",submitURL);
			
			sendToBrowser(response, reader);

		}
		catch (ProcessingException ne)
		{
			try
			{
				// reader is null if the failure happened before assignment; an exception during
				// destroy is logged and ignored.
				if(reader != null){
				reader.destroy();}
			}
			catch (ProcessingException e)
			{
				IFSLogger.debug("SubmissionPEDownloadServlet.reply:Error cleaning up PureEdge temp data","TranslatorPEDownloadServlet");
			}
			IFSLogger.debug("SubmissionPEDownloadServlet.reply: Processing Error in XFD or WorkFlow","TranslatorPEDownloadServlet");
			// After saveForm has written, the response may already be committed, where reset would
			// throw IllegalStateException. The error page is therefore only written before that.
			if (!response.isCommitted())
			{
				response.reset();
				displayError(response, "The form could not be loaded or sent ");
			}
		}
		return;
	}

	private void sendToBrowser(HttpServletResponse response, XFDReaderWriter reader)
		throws IOException, ProcessingException
	{
		// "no-store" with an Expires date of 0 marks the form as not cacheable.
		response.setHeader("Cache-Control", "no-store");
		response.setDateHeader("Expires", 0L);

		response.setContentType("application/x-xfdl");
		response.setHeader("connection", "Keep-Alive");

		OutputStream output = response.getOutputStream();
		
		// If saveForm throws, destroy here is skipped and the catch block in reply destroys the
		// reader.
		reader.saveForm(output);
		reader.destroy();

		output.flush();
		output.close();
	}

	
	/**
	 * Read once when the class loads, so a change to TRANSLATORSUBMITURL is not picked up until
	 * the class is loaded again.
	 */
	private static final String submitURL = SystemConfiguration.getString("TRANSLATORSUBMITURL");

	
}
