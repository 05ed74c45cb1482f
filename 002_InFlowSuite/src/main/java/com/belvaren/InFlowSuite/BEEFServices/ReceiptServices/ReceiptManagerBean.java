package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.Vector;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/**
 * ReceiptManagerBean is a session bean that performs receipt services for the InFlowSuite.
 *
 */
public class ReceiptManagerBean implements SessionBean {
	//---- Logger
	private static Logger _log = Logger.getLogger(ReceiptManagerBean.class);
		   
	private SessionContext  mySessionCtx = null;
	static final long 		serialVersionUID = 3206093459760846163L;
	private Submission 		submissionObjct = null;
    private boolean       	initiateJMS   		    = false;
    private QueueSession  	acceptanceJMSSession 	= null;
    private QueueSession  	notifyJMSSession 		= null;
	private JMSProducer	   	acceptanceJMS 		= null;
	private String  	  	eMailmessage 			= "The submission package does not contain all necessary attachments.";
	private String			eMailsubject 			= "Error happen at ReceiptManager";

	private JMSProducer	   notifyJMS 			= null;
	
    /**
     *  
     * ejbActivate method comment - opens JMS session
     * @exception java.rmi.RemoteException The exception description.
     */
	public void ejbActivate() throws java.rmi.RemoteException {
		try {
			if(SystemConfiguration.getBoolean("DEBUG") == true){
				_log.debug("ReceiptManagerBean: ejbActivate: Start");}
			
			if (initiateJMS == false){
				//There are only two session for this JMS
				acceptanceJMSSession = acceptanceJMS.getSession();
				notifyJMSSession = notifyJMS.getSession();
				initiateJMS= true;
				}
			return;
			}
		catch (ProcessingException e) {
				throw new RemoteException(e.getLocalizedMessage());
				}		
    	}
		
    /**
     * ejbCreate method comment - JMSProducer instantiation
     * @exception javax.ejb.CreateException The exception description.
     * @exception java.rmi.RemoteException The exception description.
     */
	public void ejbCreate() throws javax.ejb.CreateException, java.rmi.RemoteException {
		try {
			if(SystemConfiguration.getBoolean("DEBUG") == true){
				_log.debug("ReceiptManagerBean: ejbCreate: Start");}
			
			acceptanceJMS = new JMSProducer
				(SystemConfiguration.getString("ACCEPTANCEQUEUE"));
			notifyJMS = new JMSProducer
				(SystemConfiguration.getString("NOTIFYQUEUE"));
			
			// ready to start JMS 
			initiateJMS = false;
			return;
			}
		catch (ProcessingException e) {
				throw new RemoteException(e.getLocalizedMessage());
				}		
		}
	
    /**
     * ejbPassivate method comment - cleans up JMS Sessions
     * @exception java.rmi.RemoteException The exception description.
     */
	public void ejbPassivate() throws java.rmi.RemoteException {
		if(SystemConfiguration.getBoolean("DEBUG") == true){
			_log.debug("ReceiptManagerBean: ejbCreate: Start");}
		
		_log.debug("ReceiptManagerBean: ejbPassivate: Start");
		acceptanceJMS.closeSession(acceptanceJMSSession);
		notifyJMS.closeSession(notifyJMSSession);
		initiateJMS = false;
		}
		
    /**
     * ejbRemove method comment - sets JMSProducers to null
     * @exception java.rmi.RemoteException The exception description.
     */
	public void ejbRemove() throws java.rmi.RemoteException {
		if(SystemConfiguration.getBoolean("DEBUG") == true){
			_log.debug("ReceiptManagerBean: ejbRemove: Start");}
		
		if (initiateJMS == true){
			acceptanceJMS.closeSession(acceptanceJMSSession);
			notifyJMS.closeSession(notifyJMSSession);
			initiateJMS = false;
			}
		acceptanceJMS = null;
		notifyJMS = null;
		}

	/**
	 *  getSessionContext method comment.
	 *  @return javax.ejb.SessionContext
	 */
	public javax.ejb.SessionContext getSessionContext() {
		return mySessionCtx;
		}
	
	/**
	 *  check whether an attachment document is in the Submission.
	 *  @param docAttachmentUrl String
	 *  @return boolean
	 */
	private boolean isThisIncludedBySubmission(String docAttachmentUrl){
		boolean findOut = false;
		String  attachmentName = null;
		LinkedList submittedFiles = submissionObjct.getDocuments();
		for (int i=0; i<submittedFiles.size(); i++){
			attachmentName = (((EFileDocument)submittedFiles.get(i)).getName());
			if (attachmentName.equals(docAttachmentUrl)){
				findOut = true;
				break;		
				}
			}
		return findOut;
		}
	
	/**
	 * setSessionContext method comment.
	 * @param ctx javax.ejb.SessionContext
	 * @exception java.rmi.RemoteException
	 */
	public void setSessionContext(javax.ejb.SessionContext ctx) throws java.rmi.RemoteException {
		mySessionCtx = ctx;
		}

	/**
	 * check whether all the attachment
	 * documents referenced in the XFD are present.
	 * @param aObject Submission
	 * @return boolean
	 */
	public boolean confirmAllAttachments(Submission aObject)throws java.rmi.RemoteException {
		if(_log.isDebugEnabled()){
			_log.debug("ReceiptManagerBean: confirmAllAttachments: Start");}

		submissionObjct = aObject;	
		int position  	   		  = 0;
		int i		      		  = 0;
		String  targetFileName 	  = null;
		String  urlAttribute 	  = null;
		
		// Pull URLs from DEFDOC
		urlAttribute        = FieldNames.DEFDOC_URL_ATTRIBUTE;
		String urlElement 	= FieldNames.DEFDOC_URL_ELEMENT;
		String [] allAttachmentURL 	= aObject.getDocumentDefinition().getAllAttributeValues(urlElement, urlAttribute);
		String [] missingAttachment = new String [allAttachmentURL.length];
		
		for (i=0 ;i<allAttachmentURL.length; i++){ 
			targetFileName = allAttachmentURL[i];
			if (targetFileName.equals("") || targetFileName.equals(null) ){
				missingAttachment[position] = allAttachmentURL[i];
				position ++;
				}
			else if(this.isThisIncludedBySubmission(targetFileName) == false){
				missingAttachment [position] = allAttachmentURL[i];
				position ++;
				}
			}
		if(position == 0){
			return true;
			}
		else{
			sendEmailUser();

			return false;}
		}
	
	/**
	 * pass acceptance tasks to Acceptance Manager business logic
	 * through JMS Queue.
	 * @param aObject Submission
	 * @exception java.rmi.RemoteException
	 */
	public void passAcceptance(Submission aObject) throws java.rmi.RemoteException {
		try{
			acceptanceJMS.send(aObject, acceptanceJMSSession);}
		catch (ProcessingException e) {
			throw new RemoteException(e.getLocalizedMessage());
			}
		return;
		}
	
	/**
	 * send email to network administrator concerning the exception explained in the message.
	 * @exception java.rmi.RemoteException
	 */
	private void sendEmailADMINISTRATOR()throws java.rmi.RemoteException{
		try{
			String message = "Receipt No.:" + submissionObjct.getReceiptID().toString()+"\r\n"+eMailmessage;	
			FormType type = new FormType(com.belvaren.InFlowSuite.Operational.BusinessClasses.MessageType.NOTIFICATION);
			StructuredDocument stdoc = (StructuredDocument) new MessageDocument(type);
			String	mm[] = new String[1];	
			mm[0] = User.EFILEADMINISTRATOR;
			stdoc.setAttributeValues(FieldNames.ROLE,null,mm);
			mm[0] = eMailsubject; 
			stdoc.setAttributeValues(FieldNames.SUBJECT,null,mm);
			mm[0] = message;
			stdoc.setAttributeValues(FieldNames.CONTENT,null,mm);
			notifyJMS.send(stdoc, notifyJMSSession);
		}
	 	catch (ProcessingException e) {
		 	throw new RemoteException(e.getLocalizedMessage());}
		 	return;
	
		}
	
	/**
	 * send email to a person concerning a message.
	 * @exception java.rmi.RemoteException
	 */
	private void sendEmailUser()throws java.rmi.RemoteException{
		//Send email to user, all the contacts.
		try{
			Vector	Recipients;
			Recipients = submissionObjct.getContacts();

			// if no contacts to send to, do not implement further
			if (Recipients.size()==0)
				return;
			String message = "Receipt No.:" + submissionObjct.getReceiptID().toString()+"\r\n"+eMailmessage;	

			// prepare email info
			FormType type = new FormType(FormType.NOTIFICATION);
			StructuredDocument stdoc = (StructuredDocument) new MessageDocument(type);
			String	mm[] = new String[1];
			mm[0] = eMailsubject;
			stdoc.setAttributeValues(FieldNames.SUBJECT,null,mm);
			mm[0] = message;
			stdoc.setAttributeValues(FieldNames.CONTENT,null,mm);

			for (int i = 0; i < Recipients.size(); i++){
				mm[0] = ((ContactInfo)Recipients.elementAt(i)).emailAddress_;
				stdoc.setAttributeValues(FieldNames.EMAILADDRESS,null,mm);					
				notifyJMS.send(stdoc, notifyJMSSession);
				}
			}
	 	catch (ProcessingException e) {
		 	throw new RemoteException(e.getLocalizedMessage());}
		 	return;
		}
}
