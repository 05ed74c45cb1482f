/*
 * Builds and reads an XML document held as a DOM tree, translating between it and nested HashMap,
 * Vector and String values. addElementValues walks a map recursively, adding an element per
 * String, a repeated element per Vector item and a nested element per HashMap, then refreshes
 * content_ from the DOM. getHashMap and getHashMapContains run the reverse conversion through
 * getValueObject. domDocument and rootElement are fetched on first use and cached, and each entry
 * point loads the three Class fields before type dispatch. getNodeString serializes a map to an
 * XML fragment without touching the DOM.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMStructuredDocument extends StructuredDocument
{
  private String prologString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  private String rootAttribute = "";
  private HashMap[] allData;
  private int currentEntryToProcess;
  private Element rootElement;
  private NodeList submissionStatusBlocks;
  /**
   * Cached Class objects used for isInstance dispatch between String, HashMap and Vector values;
   * each public entry point loads them if they are still null.
   */
  private Class stringClass;
  private Class hashMapClass;
  private Class vectorClass;
  /**
   * Key under which getHashMap returns the converted tree, and the name passed to setName by the
   * File constructor.
   */
  private String DOC_NAME = "DOCUMENT";
  /**
   * Root element name used by the String constructor when it builds an empty document; the
   * no-argument constructor passes "Document" instead.
   */
  private String ROOT_NAME = "EFILE_DOCUMENT";
  private static Logger _log = Logger.getLogger(DOMStructuredDocument.class);

  public DOMStructuredDocument()
    throws ProcessingException
  {
    this("Document");
  }

  public DOMStructuredDocument(File file) throws ProcessingException {
    super(file);

    // A directory or nonexistent path fails isFile and is rejected before the name is set.
    if (!this.documentFile_.isFile()) {
      throw new ProcessingException("Incorrect File: " + file.getName());
    }

    super.setName(this.DOC_NAME);
  }

  public DOMStructuredDocument(String rootName)
  {
    super("undefined", "");

    this.ROOT_NAME = rootName;

    // rootAttribute is empty, so with rootName "Document" the content becomes the prolog followed
    // by <Document ></Document>, an empty root that later additions fill.
    String startTag = "<" + this.ROOT_NAME + " " + this.rootAttribute + ">";
    String endTag = "</" + this.ROOT_NAME + ">";

    this.content_ = (this.prologString + startTag + endTag).getBytes();
  }

  public DOMStructuredDocument(HashMap hmdoc) throws ProcessingException {
    // The empty default document is built first so the entries have a root to attach to; the
    // boolean result of addElementValues is not checked, so the constructor completes normally
    // even when the map is rejected.
    this();
    addElementValues(hmdoc);
  }

  public boolean[] addElementValues(HashMap[] hmdocs)
  {
    // results[i] reports whether hmdocs[i] was added; a failing map does not stop later maps from
    // being processed.
    boolean[] results = new boolean[hmdocs.length];

    for (int i = 0; i < hmdocs.length; ++i) {
      results[i] = addElementValues(hmdocs[i]);
    }

    return results;
  }

  public boolean addElementValues(HashMap hmdata) {
    try {
      // A Class.forName failure is logged and reported as false before any DOM work.
      if (this.stringClass == null) {
        this.stringClass = Class.forName("java.lang.String");
      }

      if (this.hashMapClass == null) {
        this.hashMapClass = Class.forName("java.util.HashMap");
      }

      if (this.vectorClass == null)
        this.vectorClass = Class.forName("java.util.Vector");
    }
    catch (Exception e) {
      ((Category)_log).error("SubmissionStatusDocument.addNewData(int,hm) : JVM Fatal Error", e);
      return false;
    }

    try
    {
      // The DOM and root element are obtained only while still null and then reused, so every call
      // adds to the same tree.
      if (this.domDocument == null) {
        this.domDocument = getDomDocument();
      }

      if (this.rootElement == null) {
        this.rootElement = this.domDocument.getDocumentElement();
      }

      for (Iterator it = hmdata.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry entry = (Map.Entry)it.next();

        // A non-String key raises ClassCastException, which this method does not catch.
        String tagName = (String)entry.getKey();

        // A null value, or any type other than String, Vector or HashMap, reaches the throw and
        // the method returns false; entries handled earlier in the loop stay in the DOM, but
        // content_ is not refreshed.
        if (this.stringClass.isInstance(entry.getValue())) {
          addNodeByString(this.rootElement, tagName, (String)entry.getValue());
        }
        else if (this.vectorClass.isInstance(entry.getValue())) {
          addNodesByVector(this.rootElement, tagName, (Vector)entry.getValue());
        }
        else {
          if (!this.hashMapClass.isInstance(entry.getValue())) {
            if (SystemConfiguration.getBoolean("DEBUG")) {
              ((Category)_log).debug("SubmissionStatusDocument.addNewData(int,hm) : hashmap contains object other than String or HashMap");
            }

            throw new ProcessingException();
          }
          addNodesByHashMap(this.rootElement, tagName, (HashMap)entry.getValue());
        }

      }

      this.rootElement.normalize();
      // content_ is regenerated from the DOM only after every entry has succeeded, keeping the
      // byte content in step with the tree.
      this.content_ = getContentsFromDocument();

      return true;
    }
    catch (ProcessingException e) {
      ((Category)_log).error("SubmissionStatusDocument.addNewData(" + hmdata.toString() + ") got ProcessingException", e);
      e.printStackTrace();
      return false;
    }
  }

  private void addNodeByString(Node thisNode, String tagName, String tagValue) throws ProcessingException
  {
    try
    {
      Node newNode;
      // New elements go before the current first child, so each addition ends up at the top of
      // thisNode; addNodesByVector iterates backwards so its items still come out in list order.
      if (thisNode.hasChildNodes()) {
        newNode = thisNode.insertBefore(this.domDocument.createElement(tagName), thisNode.getFirstChild());
      }
      else {
        newNode = thisNode.appendChild(this.domDocument.createElement(tagName));
      }

      newNode.appendChild(this.domDocument.createTextNode(tagValue));
    } catch (Exception e) {
      ((Category)_log).error("SubmissionStatusDocument.addNodeByString : Error", e);
      e.printStackTrace();
      // Any failure, such as a DOMException for an illegal tag name, is logged and rethrown as a
      // bare ProcessingException.
      throw new ProcessingException();
    }
  }

  private void addNodesByHashMap(Node thisNode, String tagName, HashMap hmdata) throws ProcessingException
  {
    try {
      if (this.stringClass == null) {
        this.stringClass = Class.forName("java.lang.String");
      }

      if (this.hashMapClass == null) {
        this.hashMapClass = Class.forName("java.util.HashMap");
      }

      if (this.vectorClass == null) {
        this.vectorClass = Class.forName("java.util.Vector");
      }

      Node mapNode;
      // The map gets one wrapping element named tagName, placed at the top as in addNodeByString,
      // and its entries become children of that element.
      if (thisNode.hasChildNodes()) {
        mapNode = thisNode.insertBefore(this.domDocument.createElement(tagName), thisNode.getFirstChild());
      }
      else {
        mapNode = thisNode.appendChild(this.domDocument.createElement(tagName));
      }

      for (Iterator it = hmdata.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry entry = (Map.Entry)it.next();

        // Once the wrapper element exists, tagName is reused to hold each child key.
        tagName = (String)entry.getKey();

        if (this.stringClass.isInstance(entry.getValue())) {
          addNodeByString(mapNode, tagName, (String)entry.getValue());
        }
        else if (this.vectorClass.isInstance(entry.getValue())) {
          addNodesByVector(mapNode, tagName, (Vector)entry.getValue());
        }
        else {
          if (!this.hashMapClass.isInstance(entry.getValue())) {
            if (SystemConfiguration.getBoolean("DEBUG")) {
              ((Category)_log).debug("SubmissionStatusDocument.addNodesByHashMap : hashmap contains object other than String or HashMap");
            }

            throw new ProcessingException();
          }
          addNodesByHashMap(mapNode, tagName, (HashMap)entry.getValue());
        }

      }
    } catch (Exception e) {
      ((Category)_log).error("SubmissionStatusDocument.addNodeByString : Error", e);
      e.printStackTrace();
      // Each recursion level catches, logs and rethrows, so a deep failure is logged once per
      // level before it reaches addElementValues.
      throw new ProcessingException();
    }
  }

  /**
   * Emits one tagName element per item directly under thisNode, with no wrapping element; a nested
   * Vector flattens into more siblings with the same tag. Example: tagName "A" with ["x", ["y",
   * "z"]] handles the inner vector first, inserting z and then y at the top, then x, giving
   * <A>x</A><A>y</A><A>z</A>.
   */
  private void addNodesByVector(Node thisNode, String tagName, Vector vdata) throws ProcessingException
  {
    try
    {
      if (this.stringClass == null) {
        this.stringClass = Class.forName("java.lang.String");
      }

      if (this.hashMapClass == null) {
        this.hashMapClass = Class.forName("java.util.HashMap");
      }

      if (this.vectorClass == null) {
        this.vectorClass = Class.forName("java.util.Vector");
      }

      // Walk backwards because each new node is inserted before the first child
      for (int i = vdata.size() - 1; i >= 0; --i)
        if (this.stringClass.isInstance(vdata.get(i)))
          addNodeByString(thisNode, tagName, (String)vdata.get(i));
        else if (this.vectorClass.isInstance(vdata.get(i)))
          addNodesByVector(thisNode, tagName, (Vector)vdata.get(i));
        else {
          if (!this.hashMapClass.isInstance(vdata.get(i))) {
            if (SystemConfiguration.getBoolean("DEBUG")) {
              ((Category)_log).debug("SubmissionStatusDocument.addNodesByHashMap : hashmap contains object other than String or HashMap");
            }

            throw new ProcessingException();
          }
          addNodesByHashMap(thisNode, tagName, (HashMap)vdata.get(i));
        }
    } catch (Exception e) {
      ((Category)_log).error("SubmissionStatusDocument.addNodeByString : Error", e);
      e.printStackTrace();
      throw new ProcessingException();
    }
  }

  // Converts child nodes into a String, Vector or HashMap keyed by tag name; text is collected under TEXT_NODE
  private Object getValueObject(NodeList submissionStatusBlocks)
    throws ProcessingException
  {
    // Repeated element names are merged into one Vector in document order: for <B>x</B><B>y</B>
    // the first element stores B="x", and the second replaces it with Vector[x, y].
    HashMap hmreturn;
    try
    {
      if (this.vectorClass == null) {
        this.vectorClass = Class.forName("java.util.Vector");
      }

      if (this.hashMapClass == null) {
        this.hashMapClass = Class.forName("java.util.HashMap");
      }

      if (this.stringClass == null) {
        this.stringClass = Class.forName("java.lang.String");
      }

      hmreturn = new HashMap();

      for (int i = 0; i < submissionStatusBlocks.getLength(); ++i) {
        Node textNode = submissionStatusBlocks.item(i);

        // Text and CDATA children share the TEXT_NODE key; a second text child turns the String
        // into a Vector of both values, and later ones are appended.
        if ((textNode.getNodeType() == Node.TEXT_NODE) || (textNode.getNodeType() == Node.CDATA_SECTION_NODE))
        {
          if (!hmreturn.containsKey("TEXT_NODE")) {
            hmreturn.put("TEXT_NODE", textNode.getNodeValue());
          }
          else if (this.vectorClass.isInstance(hmreturn.get("TEXT_NODE"))) {
            Vector vector = (Vector)hmreturn.get("TEXT_NODE");

            if (!vector.add(textNode.getNodeValue())) {
              throw new ProcessingException("SubmissionStatusDocument.getValueObject : Couldn't add item(String) on Vector");
            }
            hmreturn.put("TEXT_NODE", vector);
          }
          else if (this.stringClass.isInstance(hmreturn.get("TEXT_NODE"))) {
            Vector vector = new Vector();

            if (!vector.add((String)hmreturn.get("TEXT_NODE"))) {
              throw new ProcessingException("SubmissionStatusDocument.getValueObject : Couldn't add old item(String) on new Vector");
            }

            if (!vector.add(textNode.getNodeValue())) {
              throw new ProcessingException("SubmissionStatusDocument.getValueObject : Couldn't add new item(String) on new Vector");
            }

            hmreturn.put("TEXT_NODE", vector);
          }
        }
        else if (textNode.getNodeType() == Node.ELEMENT_NODE) {
          String tagName = textNode.getNodeName();

          // Recursion turns each child element into its own String, Vector or map before it is
          // stored under its tag name.
          Object tagValue = getValueObject(textNode.getChildNodes());

          if (hmreturn.containsKey(tagName)) {
            if (this.vectorClass.isInstance(hmreturn.get(tagName))) {
              Vector vector = (Vector)hmreturn.get(tagName);
              if (!vector.add(tagValue)) {
                throw new ProcessingException("SubmissionStatusDocument.getValueObject : Couldn't add new item(Object) on Vector");
              }

              hmreturn.put(tagName, vector);
            }
            else {
              Vector vector = new Vector();
              if (!vector.add(hmreturn.get(tagName))) {
                throw new ProcessingException("SubmissionStatusDocument.getValueObject : Couldn't add old item(Object) on new Vector");
              }

              if (!vector.add(tagValue)) {
                throw new ProcessingException("SubmissionStatusDocument.getValueObject : Couldn't add new item(Object) on new Vector");
              }
              hmreturn.put(tagName, vector);
            }
          }
          else {
            hmreturn.put(tagName, tagValue);
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new ProcessingException("SubmissionStatusDocument.getValueObject()"); }
    // A lone key is unwrapped and its value returned directly: an element holding only text yields
    // a String, and children that are all <B> elements yield B's value or Vector instead of a map.
    if (hmreturn.size() == 1) {
      Map.Entry entry = (Map.Entry)hmreturn.entrySet().iterator().next();
      return entry.getValue();
    }if (hmreturn.size() == 0) {
      return "";
    }

    // This check runs after the single-entry case, so text siblings such as whitespace between
    // elements keep a lone child element wrapped in a map, and the text itself is dropped from the
    // result.
    if (hmreturn.containsKey("TEXT_NODE")) {
      hmreturn.remove("TEXT_NODE");
      return hmreturn;
    }

    return hmreturn;
  }

  /**
   * Counts every element with this name anywhere in the document, including the root, after
   * merging adjacent text nodes; returns 0 when the DOM cannot be obtained.
   */
  public int dataSize(String nodeName)
  {
    try
    {
      if (this.domDocument == null) {
        this.domDocument = getDomDocument();
      }

      if (this.rootElement == null) {
        this.rootElement = this.domDocument.getDocumentElement();
      }

      this.rootElement.normalize();

      return this.domDocument.getElementsByTagName(nodeName).getLength();
    } catch (ProcessingException e) {
      if (SystemConfiguration.getBoolean("DEBUG")) {
        ((Category)_log).error("SubmissionStatusDocument.dataSize() got error:" + e.getLocalizedMessage(), e);

        e.printStackTrace();
      }
    }return 0;
  }

  public FormType getFormType()
  {
    return null;
  }

  public HashMap getHashMap()
  {
    HashMap hmreturn;
    try
    {
      if (this.domDocument == null) {
        this.domDocument = getDomDocument();
      }

      if (this.rootElement == null) {
        this.rootElement = this.domDocument.getDocumentElement();
      }

      this.rootElement.normalize();

      hmreturn = new HashMap();
      // The root's children are converted, not the root itself, and stored under DOC_NAME, so the
      // result is {DOC_NAME: value} where value may be a String, a Vector or a map, as produced by
      // getValueObject.
      Object obj = getValueObject(this.rootElement.getChildNodes());
      hmreturn.put(this.DOC_NAME, obj);
      return hmreturn;
    } catch (ProcessingException e) {
      if (SystemConfiguration.getBoolean("DEBUG")) {
        ((Category)_log).error("SubmissionStatusDocument.dataSize() got error:" + e.getLocalizedMessage(), e);

        e.printStackTrace();
      }
      // null, not an empty map, signals that the DOM could not be read or converted.
      return null;
    }
  }

  public String getNodeString(HashMap hm)
    throws ProcessingException
  {
    try
    {
      if (this.stringClass == null) {
        this.stringClass = Class.forName("java.lang.String");
      }

      if (this.hashMapClass == null) {
        this.hashMapClass = Class.forName("java.util.HashMap");
      }

      if (this.vectorClass == null)
        this.vectorClass = Class.forName("java.util.Vector");
    }
    catch (Exception e) {
      ((Category)_log).error("SubmissionStatusDocument.getNodeString : JVM Fatal Error", e);
      // Returns null instead of throwing when the Class objects cannot be loaded.
      return null;
    }

    // Builds the fragment by concatenation, with no prolog and no enclosing root; only String
    // values are escaped, and tag names are written as given. Example: {A: Vector["x", {B: "y"}]}
    // gives <A>x</A><A><B>y</B></A>.
    String doc = new String();

    Iterator it = hm.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry)it.next();

      String tagName = (String)entry.getKey();

      if (this.stringClass.isInstance(entry.getValue())) {
        doc = doc + "<" + tagName + ">";

        if (entry.getValue() != null) {
          doc = doc + StandardStructuredDocument.escapeText((String)entry.getValue());
        }

        doc = doc + "</" + tagName + ">";
      }
      else if (this.vectorClass.isInstance(entry.getValue())) {
        Vector vector = (Vector)entry.getValue();

        for (int i = 0; i < vector.size(); ++i) {
          if (this.stringClass.isInstance(vector.get(i))) {
            doc = doc + "<" + tagName + ">";

            if (vector.get(i) != null) {
              doc = doc + StandardStructuredDocument.escapeText((String)vector.get(i));
            }

            doc = doc + "</" + tagName + ">";
          }
          else if (this.hashMapClass.isInstance(vector.get(i))) {
            doc = doc + "<" + tagName + ">";

            doc = doc + getNodeString((HashMap)vector.get(i));

            doc = doc + "</" + tagName + ">";
          }
          else {
            // A Vector item that is neither a String nor a HashMap, including a nested Vector or
            // null, aborts the whole serialization.
            if (SystemConfiguration.getBoolean("DEBUG")) {
              ((Category)_log).debug("DOMStructuredDocument.getNodeString(HashMap) : Error : Vector should not contain Vector");
              ((Category)_log).debug(doc);
            }

            throw new ProcessingException();
          }
        }
      }
      else if (this.hashMapClass.isInstance(entry.getValue())) {
        doc = doc + "<" + tagName + ">";

        doc = doc + getNodeString((HashMap)entry.getValue());

        doc = doc + "</" + tagName + ">";
      }
      else {
        ((Category)_log).debug("SubmissionStatusDocument.getNodeString : Unexpected HashMap element object");

        // A null map value also lands here, since isInstance is false for null.
        throw new ProcessingException();
      }
    }

    return doc;
  }

  public String getTopLevelElementName()
  {
    return this.DOC_NAME;
  }

  /**
   * Changes only the key used by getHashMap and returned by getTopLevelElementName; the DOM root
   * name is untouched.
   */
  public void setDocumentName(String docName) {
    this.DOC_NAME = docName;
  }

  public Vector getHashMapContains(String key, String value) {
    try {
      if (this.domDocument == null) {
        this.domDocument = getDomDocument();
      }

      if (this.rootElement == null) {
        this.rootElement = this.domDocument.getDocumentElement();
      }

      NodeList nodes = this.domDocument.getElementsByTagName(key);

      if (nodes.getLength() == 0) {
        return new Vector();
      }

      Vector vectNodes = new Vector();
      for (int i = 0; i < nodes.getLength(); ++i) {
        Node node = nodes.item(i);

        NodeList nodeChildren = node.getChildNodes();

        boolean nodeFound = false;
        for (int j = 0; (!nodeFound) && (j < nodeChildren.getLength()); ++j) {
          Node nodeChild = nodeChildren.item(j);

          // A match needs a direct text child equal to value exactly, without trimming; the inner
          // loop stops at the first matching child, so each element is collected at most once.
          if ((nodeChild.getNodeType() != Node.TEXT_NODE) || 
            (!nodeChild.getNodeValue().equals(value))) continue;
          vectNodes.add(node);
          nodeFound = true;
        }

      }

      if (vectNodes.size() == 0) {
        return new Vector();
      }

      HashMap hmreturn = new HashMap();
      Vector vreturn = new Vector();
      for (int i = 0; i < vectNodes.size(); ++i) {
        // The match's parent is converted, so each result is the record that contains the matching
        // field; two matches under one parent yield that record twice.
        NodeList parentsChildNodes = ((Node)vectNodes.get(i)).getParentNode().getChildNodes();

        Object obj = getValueObject(parentsChildNodes);

        vreturn.add(obj);
      }

      return vreturn;
    } catch (ProcessingException e) {
      ((Category)_log).error("DOMStructuredDocument.getHashMapContains() got ProcessingException", e);

      e.printStackTrace();
      ((Category)_log).error("**** Continue to process ****", e);
    }

    // Errors and no matches both return an empty Vector, so callers cannot tell them apart.
    return new Vector();
  }

  public void setElementValueTEXT(String tagName, String tagValue)
    throws ProcessingException
  {
    try
    {
      if (this.stringClass == null) {
        this.stringClass = Class.forName("java.lang.String");
      }

      if (this.hashMapClass == null) {
        this.hashMapClass = Class.forName("java.util.HashMap");
      }

      if (this.vectorClass == null)
        this.vectorClass = Class.forName("java.util.Vector");
    }
    catch (Exception e)
    {
      if (SystemConfiguration.getBoolean("DEBUG")) {
        ((Category)_log).error("DOMStructuredDocument.setElementValueTEXT: JVM Fatal Error", e);

        e.printStackTrace();
      }

      throw new ProcessingException();
    }

    try
    {
      if (this.domDocument == null) {
        this.domDocument = getDomDocument();
      }

      if (this.rootElement == null) {
        this.rootElement = this.domDocument.getDocumentElement();
      }

      // Only descendants of the root are searched; the root itself is not matched even if its name
      // equals tagName.
      NodeList nodeList = this.rootElement.getElementsByTagName(tagName);

      for (int i = 0; i < nodeList.getLength(); ++i) {
        boolean textNodeFound = false;
        Node node = nodeList.item(i);

        NodeList childNodes = node.getChildNodes();

        for (int j = 0; j < childNodes.getLength(); ++j) {
          Node childNode = childNodes.item(j);

          // Whitespace-only children and non-text children such as CDATA are left alone; every
          // other text child is overwritten, so an element with two text pieces ends up with
          // tagValue twice.
          if ((childNode.getNodeType() != Node.TEXT_NODE) || 
            (childNode.getNodeValue().trim().equals(""))) continue;
          childNode.setNodeValue(tagValue);
          textNodeFound = true;
        }

        // An element with no non-blank text child, for example <A/> or <A> </A>, gets tagValue
        // appended as a new text node.
        if (!textNodeFound) {
          node.appendChild(this.domDocument.createTextNode(tagValue));
        }

        // content_ is refreshed after each matched element; when nothing matches, it is left as it
        // was.
        this.content_ = getContentsFromDocument();
      }
    }
    catch (Exception e)
    {
      if (SystemConfiguration.getBoolean("DEBUG")) {
        ((Category)_log).error("DOMStructuredDocument.setElementValueTEXT : Error", e);

        e.printStackTrace();
      }

      throw new ProcessingException();
    }
  }
}
