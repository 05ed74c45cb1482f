package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

/**
 * Pairs a JDOM element with attachments keyed by content id. Fields are public, and attachments
 * may be null.
 */
public class ElementWithAttachments {
	public Element element;
	public Map attachments;

	/**
	 * Return the attachment for the given contentId.
	 * Will return null if there are no attachments or no attachment stored with the key contentId
	 * @param contentId key of the Attachment to return
	 * @return The Attachment stored with a key contentId, or null if none found
	 */
	public Attachment getAttachment(String contentId) {
		if (attachments == null) return null;
		return (Attachment)attachments.get(contentId);
	}

	/**
	 * The first attachment under a content id wins: a duplicate id returns false and leaves the
	 * map unchanged.
	 */
	public boolean addAttachment(String contentId, Attachment a) {
		if (attachments == null) attachments = new HashMap();
		if(attachments.containsKey(contentId)) return false;
		attachments.put(contentId, a);
		return true;
	}

}
