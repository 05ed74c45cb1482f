/*
 * Callback, loaded by class name, receiving ids of role users without email.
 */
package com.belvaren.InFlowSuite.EFilingServices.Notification;

import java.util.Vector;

public interface NotificationImpl {
	public boolean processInvalid(Vector emails);
}
