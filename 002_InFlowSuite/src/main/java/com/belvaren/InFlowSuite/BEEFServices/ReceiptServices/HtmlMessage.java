/*
 * Holds the text fields of one receipt message as strings, each read by a getter and written by a
 * setter. Every setter keeps the old value, stores the new one and then fires a java.beans change
 * event named after the property, so registered listeners can follow updates. The listener support
 * object is created on first use and shared by all add, remove, fire and query calls. Fields start
 * as empty strings, so getters return non-null values until a setter stores null.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

public class HtmlMessage {
    private String fieldReceiptNumber = new String();
    private String fieldMessageContents = new String();
    private String fieldDateTime = new String();
    //case submission or Fee submission
    private String fieldSubmissionType = new String();
    // case filing or search filng or submission of forms
    private String fieldSubmissionName = new String();
    private String fieldOwnerName = new String();
    // email address for the package owner
    private String fieldOwnerEmail = new String();
    // case name or the name of the forms
    private String fieldFilingName = new String();

 /**
  * Null until getPropertyChange first runs; transient, so Java serialization skips it and the null
  * check recreates it afterwards.
  */
 protected transient java.beans.PropertyChangeSupport propertyChange;

/**
 * Registers a listener for every property; it is called on each event fired through
 * getPropertyChange.
 */
public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
	getPropertyChange().addPropertyChangeListener(listener);
}
/**
 * Registers a listener only for events whose property name equals propertyName, such as
 * "ownerEmail".
 */
public synchronized void addPropertyChangeListener(String propertyName, java.beans.PropertyChangeListener listener) {
	getPropertyChange().addPropertyChangeListener(propertyName, listener);
}
public void firePropertyChange(java.beans.PropertyChangeEvent evt) {
	getPropertyChange().firePropertyChange(evt);
}
/**
 * Goes through the int overload of PropertyChangeSupport, which wraps both values before firing.
 */
public void firePropertyChange(String propertyName, int oldValue, int newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}
public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}
public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}
  public String getMessageContents()
  {
    return fieldMessageContents;
  }
/**
 * Creates the support object on the first call with this bean as the event source; every later
 * call returns that same instance, so listeners added earlier receive events fired later.
 */
protected java.beans.PropertyChangeSupport getPropertyChange() {
	if (propertyChange == null) {
		propertyChange = new java.beans.PropertyChangeSupport(this);
	};
	return propertyChange;
}

  public String getReceiptNumber()
  {
    return fieldReceiptNumber;
  }
  public String getDateTime()
  {
    return fieldDateTime;
  }
  public String getSubmissionType()
  {
    return fieldSubmissionType;
  }

  public String getSubmissionName()
  {
    return fieldSubmissionName;
  }

  public String getOwnerName()
  {
    return fieldOwnerName;
  }

  public String getOwnerEmail()
  {
    return fieldOwnerEmail;
  }

  public String getFilingName()
  {
    return fieldFilingName;
  }



/**
 * True when a listener is registered for this property name or for all properties.
 */
public synchronized boolean hasListeners(String propertyName) {
	return getPropertyChange().hasListeners(propertyName);
}
public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
	getPropertyChange().removePropertyChangeListener(listener);
}
public synchronized void removePropertyChangeListener(String propertyName, java.beans.PropertyChangeListener listener) {
	getPropertyChange().removePropertyChangeListener(propertyName, listener);
}
  /**
   * The event name "messageContents" must match the property name used in HtmlMessageBeanInfo for
   * bound-property tooling to connect the two.
   */
  public void setMessageContents(String messageContents)
  {
    String oldMessageContents = fieldMessageContents;
    fieldMessageContents = messageContents;
    // Fires after the field is assigned, so a listener that calls the getter sees the new value;
    // PropertyChangeSupport skips the event when old and new values are equal and non-null.
    firePropertyChange("messageContents", oldMessageContents, messageContents);

  }
  public void setReceiptNumber(String receiptNumber)
  {
    String oldReceiptNumber = fieldReceiptNumber;
    fieldReceiptNumber = receiptNumber;
    firePropertyChange("receiptNumber", oldReceiptNumber, receiptNumber);

  }
  public void setDateTime(String dateTime)
  {
    String oldDateTime = fieldDateTime;
    fieldDateTime = dateTime;
    firePropertyChange("dateTime", oldDateTime, dateTime);
  }
  public void setSubmissionType(String submissionType)
  {
    String oldSubmissionType = fieldSubmissionType;
    fieldSubmissionType = submissionType;
    firePropertyChange("submissionType", oldSubmissionType, submissionType);
  }

  public void setSubmissionName(String submissionName)
  {
    String oldSubmissionName = fieldSubmissionName;
    fieldSubmissionName = submissionName;
    firePropertyChange("submissionName", oldSubmissionName, submissionName);
  }

  public void setOwnerName(String ownerName)
  {
    String oldOwnerName = fieldOwnerName;
    fieldOwnerName = ownerName;
    firePropertyChange("ownerName", oldOwnerName, ownerName);
  }

  public void setOwnerEmail(String ownerEmail)
  {
    String oldOwnerEmail = fieldOwnerEmail;
    fieldOwnerEmail = ownerEmail;
    firePropertyChange("ownerEmail", oldOwnerEmail, ownerEmail);
  }

  public void setFilingName(String filingName)
  {
    String oldFilingName = fieldFilingName;
    fieldFilingName = filingName;
    firePropertyChange("filingName", oldFilingName, filingName);
  }

  

}
