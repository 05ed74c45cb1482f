package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.UnstructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.jms.QueueSession;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet accepts Pure Edge forms from browsers and saves them into a
 * temporary directory named after a new receipt id.
 */
public class UnitTestPEReceiptServlet extends HttpServlet
{
	private JMSProducer jmsProNotificationQ;

	private JMSProducer jmsProReceiptQ;

	private QueueSession notificationQSession;

	private QueueSession receiptQSession;

	private XFDReader xfdReader_;

	private ReceiptID receiptID_;

	/**
	 * Unused -- does nothing
	 * 
	 * @param request
	 *            The HttpServletRequest
	 * @param response
	 *            to write to
	 */
	public void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException
	{
	}

	/**
	 * called whenever a valid form is passed to this page
	 * 
	 * @param request
	 *            The HttpServletRequest
	 * @param response
	 *            to write to
	 */
	public void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException
	{
		try
		{
			// Get new receipt id
			ReceiptID receiptID_ = new ReceiptID();
			String strReceiptID = receiptID_.toString();

			// Make temporary directory to store the form in
			File dir = new File(ReceiptServletConfiguration
					.getString("TEMP_DIRECTORY")
					+ File.separator + strReceiptID);
			if (!dir.mkdir())
			{
				IFSLogger.debug("Can not create temporary directory "
						+ dir.getAbsolutePath(), "UnitTestPEReceiptServlet");
				throw new IOException();
			}

			ServletInputStream istream = request.getInputStream();

			if (SystemConfiguration.getBoolean("DEBUG"))
				IFSLogger.debug(	"ServletInputStream istream",
						"UnitTestPEReceiptServlet");

			String fname = dir.getAbsolutePath() + File.separator
					+ strReceiptID + ".xfd";
			synchronized (xfdReader_)
			{
				xfdReader_.loadData(istream);
				if (SystemConfiguration.getBoolean("DEBUG"))
					IFSLogger.debug(	"loadForm(istream)",
							"UnitTestPEReceiptServlet");

				xfdReader_.saveForm(fname);
			}

			Submission sub = new Submission(receiptID_);
			sub.setTimeStamp(new Date());

			sub.addDocument(new UnstructuredDocument(new File(fname)));
		
		}
		catch (ProcessingException ex)
		{
			throw new IOException();
		}
	}

	/**
	 * Creates the XFDReader and initializes the PureEdge API.
	 */
	public void init()
	{

		try
		{
			xfdReader_ = new XFDReader();
			xfdReader_.initializePEAPI(SystemConfiguration
					.getString("PEAPIVERSION"));
		}
		catch (ProcessingException exception)
		{
			IFSLogger.debug( "XFDReceiptServlet: init: Servlet could not "
					+ "initiate JMSProducer", "UnitTestPEReceiptServlet");
			throw new IllegalStateException(
					"UnitTestPEReceiptServlet could not be initialized", exception);
		}
	}
}
