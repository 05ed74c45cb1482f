/*
 * Holds the parts of one HTML message that was carried in XML, such as receipt number, owner,
 * CFDA, DUNS and FOP, as bound JavaBean properties. Each setter stores the new string and then
 * reports the old and new values through a PropertyChangeSupport. That support is created on first
 * use and notifies listeners registered either for all properties or for one property name. Every
 * field starts as an empty string, so a getter returns null only after a setter has been given
 * null.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/*************************************************************************
****  Program Name     : GGHtmlMessage.java
****  Description      : This program is a container for information about
****                   : HTML messages that have been encapsulated inside
****                   : an XML format for display to a user.
****  Input Parameters : NA
****  Output Parameters: NA
*************************************************************************/

public class GGHtmlMessage extends Object
{

    // the set of fields that contains our info
    private String fieldReceiptNumber = new String();
    private String fieldMessageContents = new String();
    private String fieldDateTime = new String();
    private String fieldSubmissionType = new String();
    private String fieldSubmissionName = new String();
    private String fieldOwnerName = new String();
    private String fieldOwnerEmail = new String();
    private String fieldFilingName = new String();
    private String fieldCFDA = new String();
    private String fieldCFDADescription = new String();
    private String fieldDUNS = new String();
    private String fieldFOP = new String();
    private String fieldFOPDescription = new String();

    /*********************************************************************
    ****                  SYSTEM ATTRIBUTES                           ****
    *********************************************************************/

    protected transient PropertyChangeSupport propertyChange;

    /**
     * Leaves propertyChange null; getPropertyChange builds it the first time a listener is added
     * or an event is fired.
     */
    public GGHtmlMessage()
    {
    }

    /**
     * A listener added here, without a property name, is told about changes from every setter.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
                getPropertyChange().addPropertyChangeListener(listener);
    }

    /**
     * The listener is called only for events fired under exactly this name, e.g. "cfda" from
     * setCFDA; a listener registered as "CFDA" never hears from that setter.
     */
    public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
                getPropertyChange().addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Returns the complete message body as a single String.
     */
    public String getMessageContents()
    {
        return fieldMessageContents;
    }

    /**
     * Every listener and fire method reaches the support object through here, with this object as
     * the event source.
     */
    protected PropertyChangeSupport getPropertyChange()
    {
        if (propertyChange == null)
            propertyChange = new PropertyChangeSupport(this);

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
     * Returns true if there are listeners for this property name or for all properties.
     */
    public synchronized boolean hasListeners(String propertyName)
    {
        return getPropertyChange().hasListeners(propertyName);
    }


    /**
     * Removes only a listener that was added without a name; a listener added for a property name
     * must be removed with the named overload.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
                getPropertyChange().removePropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
                getPropertyChange().removePropertyChangeListener(propertyName, listener);
    }

    /**
     * @param MessageContents String containing the new text of the message
     */
    public void setMessageContents(String MessageContents)
    {
        // The old value is saved before the field is overwritten so the event carries both values.
        // PropertyChangeSupport skips the event when old and new are equal and non-null, so
        // setting the same text twice notifies listeners only once.
        String oldValue = fieldMessageContents;
        fieldMessageContents = MessageContents;
        firePropertyChange("messageContents", oldValue, MessageContents);
    }

    public void setReceiptNumber(String receiptNumber)
    {
        String oldValue = fieldReceiptNumber;
        fieldReceiptNumber = receiptNumber;
        firePropertyChange("receiptNumber", oldValue, receiptNumber);
    }

    public void setDateTime(String dateTime)
    {
        String oldValue = fieldDateTime;
        fieldDateTime = dateTime;
        firePropertyChange("dateTime", oldValue, dateTime);
    }

    public void setSubmissionType(String type)
    {
        String oldValue = fieldSubmissionType;
        fieldSubmissionType = type;
        firePropertyChange("submissionType", oldValue, type);
    }

    public void setSubmissionName(String submissionName)
    {
        String oldValue = fieldSubmissionName;
        fieldSubmissionName = submissionName;
        firePropertyChange("submissionName", oldValue, submissionName);
    }

    public void setOwnerName(String ownerName)
    {
        String oldValue = fieldOwnerName;
        fieldOwnerName = ownerName;
        firePropertyChange("ownerName", oldValue, ownerName);
    }

    public void setOwnerEmail(String ownerEmail)
    {
        String oldValue = fieldOwnerEmail;
        fieldOwnerEmail = ownerEmail;
        firePropertyChange("ownerEmail", oldValue, ownerEmail);
    }

    public void setFilingName(String filingName)
    {
        String oldValue = fieldFilingName;
        fieldFilingName = filingName;
        firePropertyChange("filingName", oldValue, filingName);
    }

    public String getCFDA()
    {
        return this.fieldCFDA;
    }

    public String getCFDADescription()
    {
        return this.fieldCFDADescription;
    }

    public String getDUNS()
    {
        return this.fieldDUNS;
    }

    public String getFOP()
    {
        return this.fieldFOP;
    }

    public String getFOPDescription()
    {
        return this.fieldFOPDescription;
    }

    /**
     * The event name is lowercase "cfda", not the getter's capitalisation, and listeners must
     * register under that spelling.
     */
    public void setCFDA(String newCFDA)
    {
        String oldValue = fieldCFDA;
        fieldCFDA = newCFDA;
        firePropertyChange("cfda", oldValue, newCFDA);
    }

    public void setCFDADescription(String newCFDADescription)
    {
        String oldValue = fieldCFDADescription;
        fieldCFDADescription = newCFDADescription;
        firePropertyChange("cfdaDescription", oldValue, newCFDADescription);
    }

    /**
     * Fires under "duns"; the same naming rule as for "cfda" applies.
     */
    public void setDUNS(String newDUNS)
    {
        String oldValue = fieldDUNS;
        fieldDUNS = newDUNS;
        firePropertyChange("duns", oldValue, newDUNS);
    }

    /**
     * Fires under "fop", while setFOPDescription fires under the separate name "fopDescription".
     */
    public void setFOP(String newFOP)
    {
        String oldValue = fieldFOP;
        fieldFOP = newFOP;
        firePropertyChange("fop", oldValue, newFOP);
    }

    public void setFOPDescription(String newFOPDescription)
    {
        String oldValue = fieldFOPDescription;
        fieldFOPDescription = newFOPDescription;
        firePropertyChange("fopDescription", oldValue, newFOPDescription);
    }

/*******************************************************************************
**** Property Change methods
*******************************************************************************/

    public void firePropertyChange(PropertyChangeEvent evt)
    {

            // Forwards the event as it is, so its source and property name are whatever the caller
            // put in it, not necessarily this object.
            getPropertyChange().firePropertyChange(evt);
    }

    public void firePropertyChange(String propertyName, int oldValue, int newValue)
    {

            // The setters never call this int overload or the boolean one below; they all pass
            // strings through the Object overload. Like that overload, these send no event when
            // old and new values are equal.
            getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {

            getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }

    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
    {

            getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }
}
