package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEDocument;
import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValueSetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A node in the tag-driven state tree. Child states and value actions are keyed by tag name, so a
 * repeated tag replaces the earlier entry.
 */
public abstract class StateBaseImpl implements StateInterface {
	private StateInterface parent_ = null;
	private String tagName_ = "";
	private HashMap stateInterfaces_ = new HashMap();
	private HashMap valueActionInterfaces_ = new HashMap();
	private ArrayList fixedActions_ = new ArrayList();
	private ValueActionInterface currentValueActionInterface_ = null;
	private PEValueSetter currentPEValueSetter_;

	/**
	 * Constructor for the StateBaseImpl object
	 */
	public StateBaseImpl() {
	}

	/**
	 * Constructor for the StateBaseImpl object
	 */
	public StateBaseImpl(StateBaseImpl other) {
		tagName_ = other.tagName_;
		Iterator fIterator = other.fixedActions_.iterator();
		while (fIterator.hasNext()) {
			// Copies go through the add methods, so the copy gets the same filtering, and each
			// child copy gets this object as its parent.
			addFixedActionType(new FixedActionType((FixedActionType) fIterator.next()));
		}

		Iterator vIterator = other.valueActionInterfaces_.values().iterator();
		while (vIterator.hasNext()) {
			addValueActionInterface(((ValueActionInterface) vIterator.next()).deepCopy());
		}
		Iterator sIterator = other.stateInterfaces_.values().iterator();
		while (sIterator.hasNext()) {
			addStateInterface(((StateInterface) sIterator.next()).deepCopy());
		}
	}

	/**
	 * Adds a feature to the FixedActionType attribute of the StateBaseImpl object
	 *
	 * @param action The feature to be added to the FixedActionType attribute
	 */
	public void addFixedActionType(FixedActionType action) {
		String location = action.getLocation();
		// Actions with no location are dropped silently.
		if (location != null && !location.equals("")) {
			fixedActions_.add(action);
		}
	}

	/**
	 * Adds a feature to the StateInterface attribute of the StateBaseImpl object
	 *
	 * @param action The feature to be added to the StateInterface attribute
	 */
	public void addStateInterface(StateInterface action) {
		String tag = action.getTagName();
		if (tag != null && !tag.equals("")) {
			stateInterfaces_.put(action.getTagName(), action);
			action.setParent(this);
		}
	}

	/**
	 * Adds a feature to the ValueActionInterface attribute of the StateBaseImpl object
	 *
	 * @param action The feature to be added to the ValueActionInterface attribute
	 */
	public void addValueActionInterface(ValueActionInterface action) {
		String tag = action.getTagName();
		if (tag != null && !tag.equals("")) {
			valueActionInterfaces_.put(action.getTagName(), action);
		}
	}

	protected abstract void childSetDocument(PEDocument document);

	public StateInterface endElement(String tagName) {
		if (tagName_.equals(tagName)) {
			// Closing this state's own tag hands control back to the parent. For the root, that is
			// null.
			return parent_;
		} else {
			return this;
		}
	}

	/**
	 * Gets the parent attribute of the StateBaseImpl object
	 *
	 * @return The parent value
	 */
	protected StateInterface getParent() {
		return parent_;
	}

	/**
	 * Gets the stateInterface attribute of the StateBaseImpl object
	 *
	 * @return The stateInterface value
	 */
	protected StateInterface getStateInterface(String tagName) {
		if (stateInterfaces_.containsKey(tagName)) {
			return (StateInterface) stateInterfaces_.get(tagName);
		} else {
			return null;
		}
	}

	/**
	 * Gets the tagName attribute of the StateBaseImpl object
	 *
	 * @return The tagName value
	 */
	public String getTagName() {
		return tagName_;
	}

	/**
	 * Gets the valueActionInterface attribute of the StateBaseImpl object
	 *
	 * @return The valueActionInterface value
	 */
	protected ValueActionInterface getValueActionInterface(String tagName) {
		if (valueActionInterfaces_.containsKey(tagName)) {
			return (ValueActionInterface) valueActionInterfaces_.get(tagName);
		} else {
			return null;
		}
	}

	public void saveValue(String text) {
		if (currentValueActionInterface_ != null) {
			currentValueActionInterface_.saveValue(currentPEValueSetter_, text, currentSuffix_);
		}
	}

	/**
	 * Sets the document attribute of the StateBaseImpl object
	 *
	 * @param document The new document value
	 */
	public final void setDocument(PEDocument document) {
		// Children receive the document before childSetDocument runs, so a subclass can then
		// repoint them at a page.
		currentPEValueSetter_ = document;
		Iterator iterator = stateInterfaces_.values().iterator();
		while (iterator.hasNext()) {
			((StateInterface) iterator.next()).setDocument(document);
		}
		childSetDocument(document);
	}

	/**
	 * Sets the parent attribute of the StateBaseImpl object
	 *
	 * @param parent The new parent value
	 */
	public void setParent(StateInterface parent) {
		parent_ = parent;
	}

	/**
	 * Sets the tagName attribute of the StateBaseImpl object
	 *
	 * @param tagName The new tagName value
	 */
	public void setTagName(String tagName) {
		tagName_ = tagName;
	}

	public StateInterface startElement(String tagName) {
		StateInterface returnValue = this;
		// Own tag runs the fixed actions. A child's tag delegates to that child, and its result
		// becomes the next state. A value tag selects the action for following text. Any other tag
		// clears it, so that text is dropped.
		if (tagName_.equals(tagName)) {
			// called when this tag is matched
			// do loadup
			Iterator iterator = fixedActions_.iterator();
			while (iterator.hasNext()) {
				((FixedActionType) iterator.next()).execute(currentPEValueSetter_);
			}
		} else if (stateInterfaces_.containsKey(tagName)) {
			returnValue = ((StateInterface) stateInterfaces_.get(tagName)).startElement(tagName);
		} else if (valueActionInterfaces_.containsKey(tagName)) {
			currentValueActionInterface_ = (ValueActionInterface) valueActionInterfaces_.get(tagName);
		} else {
			currentValueActionInterface_ = null;
		}
		return returnValue;
	}

	public abstract StateInterface deepCopy();
	/**
	 * Shadowed by subclasses that declare their own field. Only the base saveValue reads this one.
	 */
	private String currentSuffix_ = "";

	/**
	 * Gets the currentPEValueSetter attribute of the StateBaseImpl object
	 *
	 * @return The currentPEValueSetter value
	 */
	public PEValueSetter getCurrentPEValueSetter() {
		return currentPEValueSetter_;
	}

	/**
	 * Sets the currentPEValueSetter attribute of the StateBaseImpl object
	 *
	 * @param currentPEValueSetter The new currentPEValueSetter value
	 */
	private void setCurrentPEValueSetter(PEValueSetter currentPEValueSetter) {
		currentPEValueSetter_ = currentPEValueSetter;
		Iterator iterator = stateInterfaces_.values().iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			if (o instanceof StateBaseImpl) {
				((StateBaseImpl) o).setCurrentPEValueSetter(currentPEValueSetter);
			}
		}
	}

	/**
	 * Sets the currentSuffix attribute of the StateBaseImpl object
	 *
	 * @param suffix The new currentSuffix value
	 */
	protected final void setCurrentSuffix(String suffix) {
		currentSuffix_ = suffix;
		Iterator iterator = stateInterfaces_.values().iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			if (o instanceof StateBaseImpl) {
				((StateBaseImpl) o).setCurrentSuffix(suffix);
			}
		}
	}

	/**
	 * Sets the stateBaseImplCurrentPEValueSetter attribute of the StateBaseImpl object
	 *
	 * @param pev The new stateBaseImplCurrentPEValueSetter value
	 */
	protected void setStateBaseImplCurrentPEValueSetter(PEValueSetter pev) {
		Iterator iterator = stateInterfaces_.values().iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			if (o instanceof StateBaseImpl) {
				((StateBaseImpl) o).setCurrentPEValueSetter(pev);
			}
		}
	}
}
