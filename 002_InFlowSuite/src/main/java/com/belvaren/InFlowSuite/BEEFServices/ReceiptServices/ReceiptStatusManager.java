package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * ReceiptStatusManager is a remote EJB interface for confirming the
 * attachments of a submission.
 *
 */

public interface ReceiptStatusManager extends EJBObject
{
      /**
       * Remote call. Callers must handle RemoteException as well as the boolean result.
       */
      public boolean confirmAllAttachments(Submission sub)
            throws RemoteException;


}
