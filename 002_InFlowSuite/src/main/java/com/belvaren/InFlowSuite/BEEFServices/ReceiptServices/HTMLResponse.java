/*
 * Writes one of a few fixed HTML pages, a receipt confirmation or a failure notice, to a servlet
 * response through a writer taken once in the constructor. Each send method prints its whole page,
 * then flushes and closes that writer, so one instance serves a single page.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class HTMLResponse {
   /** log4j Logger */
	static Class htmlResponseClass;
	/**
	 * The class object is cached in htmlResponseClass the first time the logger is set up.
	 */
	private static Logger _log = Logger.getLogger(htmlResponseClass==null ? (htmlResponseClass=classForName("com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.HTMLResponse")) : htmlResponseClass);

	private PrintWriter pout;
		
	public HTMLResponse(HttpServletResponse res) {
		
		// If getWriter throws, only a debug line is logged and pout stays null.
		try {
		pout = res.getWriter();
		} catch (IOException e) {
			_log.debug ("HTMLResponse: Can't get PrintWriter");
		}

	}

	public void sendReceiptMessage(String receiptID) {

		pout.println("<HTML>"+
					"<HEAD>"+
					"<META NAME=\"GENERATOR\">"+
					"<TITLE>Receipt confirmation</TITLE>"+
					"</HEAD>"+
					"<BODY>"+
					"<P><SPAN lang=EN-US>"+
					"<FONT face=Arial><STRONG>"+
					"We have received your submission. Your receipt number is "+
					 receiptID + 
					"</STRONG></FONT></SPAN></P>"+
					"<P><SPAN lang=EN-US>"+
					"<HR>"+
					"</BODY>"+
					"</HTML>" 					
				  );
		// After close, a further println on this PrintWriter writes nothing and throws nothing; it
		// only sets its error flag.
		pout.flush();
		pout.close();
	}

	public void sendErrorResponse() {
	
		pout.println("<HTML>"+
					"<HEAD><META NAME=\"GENERATOR\">"+
					"<TITLE>Abnormal Receipt</TITLE></HEAD>"+
					"<BODY><P><SPAN lang=EN-US><FONT face=Arial><STRONG>We have failed to receive your submission. Please try again later</STRONG>"+
					"</SPAN></P>"+
					"</BODY></HTML>"
					);
		pout.flush();
		pout.close();
	}


	public void sendErrorResponse(String msg) {
	
		pout.println("<HTML>"+
					"<HEAD><META NAME=\"GENERATOR\">"+
					"<TITLE>Abnormal Receipt</TITLE>"+
					"</HEAD>"+
					"<BODY>"+
					"<P><SPAN lang=EN-US><FONT face=Arial><STRONG>"+
					msg +
					"</STRONG></SPAN></P>"+
					"</BODY>"+
					"</HTML>"
					);
		pout.flush();
		pout.close();
	}
 /**
  * Turns a checked ClassNotFoundException into a NoClassDefFoundError, so it can be used in the
  * static logger initializer.
  */
 static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
 	}

}
