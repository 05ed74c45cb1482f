/*
 * Sends one email with a single file-path attachment through Notification's four-argument send and
 * logs any error message.
 */
package com.belvaren.InFlowSuite.EFilingServices.Notification;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.util.Vector;

public class testNotification {
	
	public static void main(String[] args){
		try{
			String to = "test.sender@mail.example";
			String subject = "Notification Test";
			String text = "Test of Notification Email";
			Vector attachments = new Vector();
			attachments.add("G:\\Products\\conf\\SystemData\\Activity.xml");
			// The sender is not passed here; send reads it from the RETURNMAIL setting.
			new Notification().send (to, subject, text, attachments);
		}catch(Exception e){
			IFSLogger.debug ("send(String, String, String, Vector) Error:"+e.getMessage(), "testNotification");
		}	
	}
}
