package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.SubmissionType;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is a class used for constructing a {@link ReceivedSubmission ReceivedSubmission}
 * implementation, as specified by <code>RECEIVEDSUBMISSIONIMPL</code> in <code>ReceiptServletConfiguration</code>
 * <br><br>
 */
public class ReceivedSubmissionBuilder
{

  /* Attribute(s):   Static */

  private static Logger _log = Logger.getLogger(ReceivedSubmissionBuilder.class);

  /* Attribute(s):   Instance */

  private String receivedSubmissionClassName =
      ReceiptServletConfiguration.getString("RECEIVEDSUBMISSIONIMPL");
  /**
   * Stays null until a constructor succeeds. The name above is read from configuration before any
   * constructor body runs, so the no-argument constructor uses it and the other constructors
   * replace it.
   */
  private Class receivedSubmissionClass = null;

  /* Constructor(s): */

  /**
   * Constructor with the \"override\" <code>Class</code> specifying the
   * implementation of the {@link ReceivedSubmission ReceivedSubmission} interface to use.
   *
   * @param receivedSubmissionClass the <code>Class</code> of the <code>ReceivedSubmission</code>
   *                                implementation to use.
   * @throws ReceiptException If <code>receivedSubmissionClass</code> not a subclass
   * of the <code>ReceivedSubmission</code> interface.
   */
  public ReceivedSubmissionBuilder(Class receivedSubmissionClass)
      throws ReceiptException
  {
    // Overwrites the configured name with this class's name, so the configuration entry is ignored
    // here.
    setReceivedSubmissionClass(receivedSubmissionClass);
  }

  /**
   * Constructor with the \"override\" fully-qualified class name (e.g. <code>Class.forName(String)</code>)
   * of the implementing instance of the {@link ReceivedSubmission ReceivedSubmission}
   * interface to use.
   *
   * @param receivedSubmissionClassName the fully-qualified class name of the <code>ReceivedSubmission</code>
   *                                implementation to use.
   * @throws ReceiptException If <code>receivedSubmissionClassName</code> cannot be
   * found, or if <code>receivedSubmissionClassName</code> specified a class
   * not a subclass of the <code>ReceivedSubmission</code> interface.
   */
  public ReceivedSubmissionBuilder(String receivedSubmissionClassName)
      throws ReceiptException
  {
    setReceivedSubmissionClassName(receivedSubmissionClassName);
  }

  /**
   * Constructor using the implementation named by <code>RECEIVEDSUBMISSIONIMPL</code>
   * in <code>ReceiptServletConfiguration</code>.
   *
   * @throws ReceiptException If the configured implementation
   * cannot be found, or if it specified a class not a subclass of the
   * <code>ReceivedSubmission</code> interface.
   */
  public ReceivedSubmissionBuilder()
      throws ReceiptException
  {
    // Loads the name read from RECEIVEDSUBMISSIONIMPL by the field initializer.
    initReceivedSubmissionClass();
  }

  /* ReceivedSubmission implementation class (Class, OOB String) get/set: */

  /**
   * Returns the implementation of the <code>ReceivedSubmission</code> interface
   * this builder is using to produce received submissions.
   *
   * @return implementation of the <code>ReceivedSubmission</code> interface
   * that this builder is using to produce received submissions.
   */
  public Class getReceivedSubmissionClass()
  {
    return receivedSubmissionClass;
  }

  /**
   * Specifies the implementation of the <code>ReceivedSubmission</code> interface
   * this builder is to use when producing received submissions.
   *
   * @param receivedSubmissionClass the implementation of the <code>ReceivedSubmission</code> interface to use.
   * @throws ReceiptException If <code>receivedSubmissionClass</code> not a subclass
   * of the <code>ReceivedSubmission</code> interface.
   */
  public void setReceivedSubmissionClass(Class receivedSubmissionClass)
      throws ReceiptException
  {
    Class receivedSubmissionInterfaceClass = ReceivedSubmission.class;
    // isAssignableFrom accepts any class or subinterface implementing ReceivedSubmission, and the
    // interface itself. A null argument throws NullPointerException rather than ReceiptException.
    if(! receivedSubmissionInterfaceClass.isAssignableFrom(receivedSubmissionClass))
    {
      throw new ReceiptException(
          false,
          "The specified class \""+receivedSubmissionClass.getName()+"\" is " +
          "not a subclass of \""+receivedSubmissionInterfaceClass.getName()+"\"");
    }
    // Both fields change only after the check passes, so a rejected class leaves the builder as it
    // was.
    this.receivedSubmissionClass = receivedSubmissionClass;
    this.receivedSubmissionClassName = receivedSubmissionClass.getName();
  }

  /**
   * Returns the name of the <code>ReceivedSubmission</code> implementation
   * this builder is using to produce data objects.
   *
   * @return the name of the <code>ReceivedSubmission</code> implementation
   * that this builder is using to produce data objects.
   */
  public String getReceivedSubmissionClassName()
  {
    return receivedSubmissionClassName;
  }

  /**
   * Specifies the name of the <code>ReceivedSubmission</code> implementation
   * this builder is to use when producing data objects.
   *
   * @param receivedSubmissionClassName the name of the <code>ReceivedSubmission</code> implementation to use.
   * @throws ReceiptException If <code>receivedSubmissionClassName</code> cannot be
   * found, or if <code>receivedSubmissionClassName</code> specified a class
   * not a subclass of the <code>ReceivedSubmission</code> interface.
   */
  public void setReceivedSubmissionClassName(String receivedSubmissionClassName)
      throws ReceiptException
  {
    // The name is stored before the lookup. If the lookup fails, this field keeps the new name
    // while the class field keeps the previous class, or null during construction.
    this.receivedSubmissionClassName = receivedSubmissionClassName;
    initReceivedSubmissionClass();
  }

  /* Private utility methods: */

  private void initReceivedSubmissionClass()
      throws ReceiptException
  {
    try
    {
      // Class.forName loads and initializes the class. The setter then re-checks the interface and
      // stores getName() of the loaded class.
      setReceivedSubmissionClass(Class.forName(this.receivedSubmissionClassName));
    }
    catch(ClassNotFoundException e)
    {
      throw new ReceiptException(
          false,
          "Cannot find the implementation of a ReceivedSubmission \""+
          this.receivedSubmissionClassName+"\" specified by "+
          "RECEIVEDSUBMISSIONIMPL in ReceiptServletConfiguration",
          e);
    }
  }

  /**
   * Helper method that creates a new {@link ReceivedSubmission ReceivedSubmission}
   * instance of this builder's configured implementation class.
   */
  private ReceivedSubmission getRecievedSubmissionInstance()
      throws ReceiptException
  {
    ReceivedSubmission retClass = null;

    // Needs an accessible no-argument constructor. An abstract class or interface gives
    // InstantiationException, and a non-public constructor gives IllegalAccessException.
    // Exceptions thrown by the constructor itself pass through unwrapped.
    try
    {
      retClass =
          (ReceivedSubmission) this.receivedSubmissionClass.newInstance();
    }
    catch(java.lang.InstantiationException e)
    {
      throw new ReceiptException(
          "Caught InstantiationException "+e.getLocalizedMessage()+" " +
          "while attempting to create a new instance of the ReceivedSubmission " +
          "\""+this.receivedSubmissionClassName+"\" specified by " +
          "RECEIVEDSUBMISSIONIMPL in ReceiptServletConfiguration",
          e);
    }
    catch(java.lang.IllegalAccessException e)
    {
      throw new ReceiptException(
          "Caught IllegalAccessException: "+e.getLocalizedMessage()+" " +
          "while attempting to create a new instance of the ReceivedSubmission " +
          "\""+this.receivedSubmissionClassName+"\" specified by " +
          "RECEIVEDSUBMISSIONIMPL in ReceiptServletConfiguration",
          e);
    }

    return retClass;
  }

  /* ReceivedSubmission generation: */

  public ReceivedSubmission getRecievedSubmission(
      ReceiptID receiptID)
      throws ReceiptException, ReceivedSubmissionNotAvailableException
  {
    // Every call creates a new instance. It is returned only after init completes, and an
    // exception from init discards it.
    ReceivedSubmission rs =
        getRecievedSubmissionInstance();
    rs.init(receiptID);
    return rs;
  }

  public ReceivedSubmission getRecievedSubmission(
      String submissionName,
      String submissionTypeName,
      InputStream submissionDataStream)
      throws ReceiptException, ReceiveSubmissionException
  {
    // Taken once so that the logged date and the date given to init are the same value.
    Date submissionReceiptDate =
        new Date();

    // A null data stream fails here with NullPointerException, before any instance is created.
    _log.info(
        "Creating new ReceivedSubmission Object ("+
        this.getReceivedSubmissionClassName()+
        ") for the following:\n"+
        "\nReceipt Date=\""+submissionReceiptDate+"\""+
        "\nSubmission Name=\""+submissionName+"\""+
        "\nSubmissionTypeName=\""+submissionTypeName+"\""+
        "\nSubmission Data Stream Type=\""+
        submissionDataStream.getClass()+"\"");

    ReceivedSubmission rs =
        getRecievedSubmissionInstance();
    rs.init(
        submissionReceiptDate,
        submissionName,
        submissionTypeName,
        submissionDataStream);
    return rs;
  }

  public ReceivedSubmission getRecievedSubmission(
      String submissionTypeName,
      InputStream submissionDataStream,
      List inputAttachments)
      throws ReceiptException, ReceiveSubmissionException
  {
    Date submissionReceiptDate =
        new Date();

    _log.info(
        "Creating new ReceivedSubmission Object ("+
        this.getReceivedSubmissionClassName()+
        ") for the following:\n"+
        "\nReceipt Date=\""+submissionReceiptDate+"\""+
        "\nSubmissionTypeName=\""+submissionTypeName+"\""+
        "\nSubmission Data Stream Type=\""+
        submissionDataStream.getClass()+"\"");

    ReceivedSubmission rs =
        getRecievedSubmissionInstance();

    // No submission name is supplied on this path. inputAttachments is passed through without being
    // read.
    rs.init(
        submissionReceiptDate,
        submissionTypeName,
        submissionDataStream,
        inputAttachments);
    return rs;
  }

  public ReceivedSubmission getRecievedSubmission(
      String submissionName,
      SubmissionType submissionType,
      InputStream submissionDataStream)
      throws ReceiptException, ReceiveSubmissionException
  {
    Date submissionReceiptDate =
        new Date();

    // A null submissionType or data stream fails here with NullPointerException.
    _log.info(
        "Creating new ReceivedSubmission Object ("+
        this.getReceivedSubmissionClassName()+
        ") for the following:\n"+
        "\nReceipt Date=\""+submissionReceiptDate+"\""+
        "\nSubmission Name=\""+submissionName+"\""+
        "\nSubmissionType={"+
        "Scope="+submissionType.getScope()+
        ", Package="+submissionType.getPackage()+
        ", Project="+submissionType.getProject()+
        ", String="+submissionType.getString()+"}"+
        "\nSubmission Data Stream Type=\""+
        submissionDataStream.getClass()+"\"");

    ReceivedSubmission rs =
        getRecievedSubmissionInstance();
    // init is given the same date that was logged, so the stored and logged receipt dates match.
    rs.init(
        submissionReceiptDate,
        submissionName,
        submissionType,
        submissionDataStream);
    return rs;
  }

}
