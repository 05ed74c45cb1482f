/*
 * An EJB home interface whose create method returns a ReceiptStatusManager.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ReceiptManagerHome extends EJBHome {
	ReceiptStatusManager create() throws CreateException,RemoteException;
}
