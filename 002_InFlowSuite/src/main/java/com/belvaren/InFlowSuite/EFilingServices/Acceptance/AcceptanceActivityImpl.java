/*
 * Default acceptance activity: on top of the base resources it opens a workflow JMS producer, and
 * forwardSubmission sends a MessageDocument carrying the submission's name, process ID, project
 * and package. The project can be replaced by a resolver class named in PROJECTTYPERESOLVER, using
 * the first contact's id. Failures while forwarding reject the submission here instead of being
 * thrown.
 */
package com.belvaren.InFlowSuite.EFilingServices.Acceptance;

import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.SubmissionType;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.HashMap;
import java.util.Vector;

import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/**
 * The default AcceptanceActivity implementation. Forwards accepted
 * submissions to the workflow queue.
 * 
 */
public class AcceptanceActivityImpl extends AcceptanceActivityBaseImpl
{
	/**
	 * Opened in the constructor and used only by forwardSubmission.
	 */
	private JMSProducer workflow;
	private QueueSession wfSession;

	private static String  TRUE           = new String( "true" );
	private static String  FALSE          = new String( "false" );

	private static String  nameTag        = new String( "NAME" );
	private static String  processIDTag   = new String( "PROCESSID" );
	private static String  projectTag = new String( "PROJECT" );
	private static String  packageTag = new String( "PACKAGE" );
	

	private static int fatalSeverity = new ErrorLevel( ErrorLevel.FATAL ).getSeverity();
	
	private static Logger _log = Logger.getLogger(AcceptanceActivityImpl.class);

	/**
	 * Opens the workflow producer after the base setup; if this fails, the error is logged and
	 * construction fails.
	 */
	public AcceptanceActivityImpl()
	{
		// The base constructor catches its own failures, so this object can be built while the
		// base stays unconstructed, and processMessage then refuses messages.
		super();
		// shared resources
		try {
			workflow = new JMSProducer( SystemConfiguration.getString( "WORKFLOWQUEUE" ));
			wfSession    = workflow.getSession();

		} catch ( Exception e ) {
			_log.error( "AcceptanceActivity: Unable to construct Acceptance Activity", e );
			// Unlike the base class, a failure here ends construction with an exception.
			throw new IllegalStateException( "AcceptanceActivity: Unable to construct Acceptance Activity", e );
		}
	}


	/**
	 * Forwards the submission to the workflow queue
	 */
	protected void forwardSubmission( Submission submission ) throws ProcessingException
	{
		try {
			HashMap properties = new HashMap();
			String name = submission.getName();
			String pid  = submission.getProcessID().toString();
			// the project type and package are taken from the SubmissionType
			SubmissionType subType = submission.getSubmissionType();
			String project = subType.getProject();
			String pkg     = subType.getPackage();
			// see if we can modify the project type
			String projectTypeResolverClass = SystemConfiguration.getString( "PROJECTTYPERESOLVER" );
			if ((projectTypeResolverClass != null) && (!projectTypeResolverClass.equals("") ))
			{
				String newproject = null;
				try
				{
					// A new resolver instance is created for each forwarded submission.
					ProjectTypeResolver resolver =
							(ProjectTypeResolver)Class.forName( projectTypeResolverClass ).newInstance();
					Vector contacts = submission.getContacts();
					if ((contacts != null) && (!contacts.isEmpty()))
					{
						// Only the first contact's id is passed to the resolver.
						newproject = resolver.resolve( subType.getString(), ((ContactInfo)contacts.get(0)).id_ );
					}
				}
				catch( Exception e )
				{
					_log.error( "Failed to resolve a new ProjectType: " + e.getLocalizedMessage(), e );
					e.printStackTrace( System.out );
					// A resolver failure keeps the project from the SubmissionType.
					newproject = null;
				}

				// if we have new project name, use it
				if ( (newproject != null) && (!newproject.equals("")) )
				{
					// A null or empty resolver result also keeps the original project.
					project = newproject;
				}
			}
			
			properties.put( nameTag, name );
			properties.put( processIDTag, pid );
			properties.put( projectTag, project );
			properties.put( packageTag, pkg );
			
			MessageDocument document = new MessageDocument( name, pid, properties );
			
			_log.debug( "Sending to Workflow: " + name + "  " + pid + " " + properties.toString() );

			workflow.send( document, wfSession );
		} catch ( Exception e ) {
			_log.error( "AcceptanceActivity: Exception in sending messages from Acceptance", e );
			// Errors are handled here without rethrowing, so the base class's catch around
			// forwardSubmission is not reached and the Accepted status already recorded stays next
			// to the new Rejected one.
			rejectSubmission( submission );
		}
	}


}
