/*
 * Builds an object tree from an XML document by reflection while a schema-validating Xerces SAX
 * parse runs inside the constructor. Every constructor that has input calls initialize, which
 * pushes the caller's root object onto a stack and starts the parse. Each element whose schema
 * type is complex is turned into a new object, using a class named after that type. The object is
 * pushed on the stack and, at its end tag, popped and handed to its parent through an add or set
 * method found by the resolver. Text of other elements, and attributes, are passed as Strings to
 * setters on the innermost open object.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLParsing.GenericParsing;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.BufferedDefaultHandler;

import java.io.CharArrayReader;
import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedList;

import org.apache.log4j.Logger;
import org.apache.xerces.impl.xs.psvi.PSVIProvider;
import org.apache.xerces.impl.xs.psvi.XSObject;
import org.apache.xerces.impl.xs.psvi.XSTypeDefinition;
import org.apache.xerces.xni.psvi.ItemPSVI;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.XMLReader;

public class ObjectModelHandler
    extends BufferedDefaultHandler
{
  private Parser parser_=null;
  /**
   * Set in initialize to the parser itself, cast, so that it can report the schema type of the
   * element just started.
   */
  private PSVIProvider provider_=null;

  protected static final String NAMESPACES_FEATURE_ID =
      "http://xml.org/sax/features/namespaces";

  /** Feature id:  validation. */
  protected static final String VALIDATION_FEATURE_ID =
      "http://xml.org/sax/features/validation";

   /** Feature id:  schema validation. */
  protected static final String SCHEMA_VALIDATION_FEATURE_ID =
      "http://apache.org/xml/features/validation/schema";

  /** Feature id:  schema full checking. */
  protected static final String SCHEMA_FULL_CHECKING_FEATURE_ID =
      "http://apache.org/xml/features/validation/schema-full-checking";

  /** Property id:  lexical handler. */
  protected static final String LEXICAL_HANDLER_PROPERTY_ID =
      "http://xml.org/sax/properties/lexical-handler";

  /** Default parser name. */
  protected static final String DEFAULT_PARSER_NAME =
      "org.apache.xerces.parsers.SAXParser";

  /** Default namespaces support (true). */
  protected static final boolean DEFAULT_NAMESPACES =
      true;

  /** Default validation support (true). */
  protected static final boolean DEFAULT_VALIDATION =
      true;

  /** Default Schema validation support (true). */
  protected static final boolean DEFAULT_SCHEMA_VALIDATION =
      true;

   /** Default Schema full checking support (true). */
  protected static final boolean DEFAULT_SCHEMA_FULL_CHECKING =
      true;

  /** Default canonical output (false). */
  protected static final boolean DEFAULT_CANONICAL =
      false;

  private Resolver resolver_;
  /**
   * Name of the latest start tag inside the root; used as the setter name for character data and
   * to find the end tag of an unrecognized block.
   */
  private String currentTagName_;
  /**
   * The first entry is the root object; the last is the object that now receives values and child
   * objects.
   */
  private LinkedList objectStack_ = new LinkedList();
  /**
   * Holds the element names of the pushed objects except the root, so it always has one entry
   * fewer than objectStack_.
   */
  private LinkedList objectTagStack_ = new LinkedList();
  private String rootTagName_;
  private boolean insideRoot_ = false;
  /**
   * While true, start tags and text are ignored until the end tag named by currentTagName_.
   */
  private boolean insideUnrecognized_ = false;

  private static Logger _log = Logger.getLogger(ObjectModelHandler.class);

  /**
   * This is the most capable constructor, it takes an object
   * to begin pushing the results on to. Normally this object
   * is newly created object (e.g., ArrayList).
   */
  public ObjectModelHandler(String fileName, Object root,
                            String rootTag, Resolver resolver)  {
    // For a missing file nothing is parsed: the root receives nothing and no resolver is stored.
    File f = new File(fileName);
    if (f.exists())
      initialize(new InputSource("file:"+fileName), root, rootTag, resolver);
    else
      _log.debug("GenericParsing.ObjectModelHandler(" + fileName + "):XML Unavailable");
  }

  /**
   * The preferred constructure for this parser, it assumes that you want
   * a DefaultResolver using the packagePrefix passed in.
   */
  public ObjectModelHandler(String fileName, Object root,
                            String rootTag, String packagePrefix) {
    this(fileName, root, rootTag, new DefaultResolver(packagePrefix));
  }

  private void addObject(Object target, Object obj) {
    addObject(target, currentTagName_, obj);
  }

  private void addObject(Object target, String tag, Object obj) {
    // Uses the child's runtime class; with DefaultResolver, add and set names are tried against
    // that class, its interfaces and its superclasses, and the result is cached per target class,
    // tag and parameter class.
    Method method = resolver_.resolveMethod(target, tag, obj.getClass(), true);
    if (method != null) {
      try {
        Object[] params = {obj};
        // A failed call is printed and skipped, so the parse goes on without that child.
        method.invoke(target, params);
      } catch (java.lang.IllegalAccessException e) {
        e.printStackTrace(System.out);
      } catch (java.lang.IllegalArgumentException e) {
        e.printStackTrace(System.out);
      } catch (java.lang.reflect.InvocationTargetException e) {
        e.printStackTrace(System.out);
      }
    }
    else {
      _log.debug("ObjectModelParser.addValue:Unable to add " + obj + " to " +
                target + " with " + tag);
    }
  }

  private void addValue(Object target, String value) {
    addValue(target, currentTagName_, value);
  }

  private void addValue(Object target, String tag, String value) {
    // Looks for a single String parameter; for example, tag "price" with value "12" becomes
    // addPrice("12") or setPrice("12") under DefaultResolver, which renames the tag "class" to
    // "className".
    Method method = resolver_.resolveMethod(target, tag, String.class);
    if (method != null) {
      try {
        Object[] params = {value};
        method.invoke(target, params);
      } catch (java.lang.IllegalAccessException e) {
        e.printStackTrace(System.out);
      } catch (java.lang.IllegalArgumentException e) {
        e.printStackTrace(System.out);
      } catch (java.lang.reflect.InvocationTargetException e) {
        e.printStackTrace(System.out);
      }
    }
    else {
      _log.debug("ObjectModelParser.addValue:Unable to add " + value + " to " +
                target + " with " + tag);
    }
  }

  protected void bufferedCharacters(char[] ch, int start, int len) {
    if (insideRoot_) {
      // Text is trimmed, so whitespace between tags arrives as an empty String.
      String temp = (new String(ch, start, len)).trim();
      if (!insideUnrecognized_) {
        // The value goes to the innermost open object under the name of the most recent start tag.
        addValue(objectStack_.getLast(), temp);
      }
      else {
        _log.debug("Inside Unrecoginzed block: Ignoring Value " + temp);
      }
    }
  }

  protected void bufferedEndElement(java.lang.String namespace,
                                    java.lang.String local,
                                    java.lang.String name) {
    if (insideRoot_) {
      // Closing the root ends collection; any later elements are ignored because insideRoot_ is
      // false again.
      if (name.equals(rootTagName_))
        insideRoot_=false;
      else if (insideUnrecognized_) {
        if(name.equals(currentTagName_))
          insideUnrecognized_=false;
      }
      else if (!objectTagStack_.isEmpty() &&
               name.equals(objectTagStack_.getLast())) {
        // Popping first makes getLast return the parent; the root can't be popped here because it
        // has no entry in objectTagStack_.
        Object prev = objectStack_.removeLast();
        addObject(objectStack_.getLast(), name, prev);
        objectTagStack_.removeLast();
      }
    }
  }

  protected void bufferedStartElement(java.lang.String namespace, java.lang.String local,
                                      java.lang.String name, org.xml.sax.Attributes attribs) {
    if (!insideRoot_) {
      // The root object is not created; it is the one passed in, and its non-namespace, non-xsi
      // attributes are set on it as Strings.
      if (name.equals(rootTagName_)) {
        insideRoot_=true;
        for (int i=0, length=attribs.getLength(); i<length; ++i) {
          if (!attribs.getQName(i).startsWith(XSI) && !attribs.getQName(i).startsWith(XMLNS)) {
            addValue(objectStack_.getFirst(), attribs.getQName(i),
                     attribs.getValue(i));
          }
        }
      }
    }
    else if (!insideUnrecognized_) {
      currentTagName_=name;
      // With no type information the element is not turned into an object, so its text is set as a
      // value on the enclosing object.
      ItemPSVI ip = provider_.getElementPSVI();
      if (ip!=null) {
        XSTypeDefinition t = ip.getTypeDefinition();
        if (t.getTypeCategory()==XSTypeDefinition.COMPLEX_TYPE) {
          // The class comes from the schema type's name, not the element name: element "item" of
          // type "lineItem" with prefix "p" gives p.LineItem under DefaultResolver.
          Object o= createObject(((XSObject)t).getName(), attribs);
          if (o != null) {
            objectStack_.addLast(o);
            objectTagStack_.addLast(name);
          }
          else {
            _log.debug("Unable to find type for " + name + " beginning unrecognized block");
            // Stays set until the end tag whose name equals currentTagName_, which is this
            // element's name.
            insideUnrecognized_=true;
          }
        }
      }
    }
    else {
      _log.debug("Inside Unrecoginzed block: Ignoring " + name);
    }
  }

  private Object createObject(String name,  org.xml.sax.Attributes attribs) {
    Class cl=resolver_.resolveClass(name);
    Object o=null;
    if(cl!=null) {
      try {
        // Needs an accessible no-argument constructor; if that fails the element starts an
        // unrecognized block.
        o = cl.newInstance();
      } catch (java.lang.InstantiationException e) {
        e.printStackTrace(System.out);
      } catch (java.lang.IllegalAccessException e) {
        e.printStackTrace(System.out);
      }
      if (o != null) {
        // Every attribute of the element is offered to the new object, including any xsi: or
        // xmlns: ones.
        for (int i = 0, length = attribs.getLength(); i < length; ++i)
          addValue(o, attribs.getQName(i), attribs.getValue(i));
      }
    }
    return o;
  }

  public ObjectModelHandler(String xmlData, Object root, String rootTag, Resolver resolver, String filename) {

    // For null or empty data nothing is parsed and the root is left as it was.
    if (xmlData!=null && xmlData.length()>0) {
      CharArrayReader r= new CharArrayReader(xmlData.toCharArray());
      initialize(new InputSource(r), root, rootTag, resolver, filename);
    }
    else
      _log.debug("GenericParsing.ObjectModelHandler: XML Data is empty ");
  }

  public ObjectModelHandler(String xmlData, Object root, String rootTag,
                            String packagePrefix, String filename) {
    this(xmlData, root, rootTag, new DefaultResolver(packagePrefix), filename);
  }

  private void initialize(InputSource inputSource, Object root, String rootTag,
                          Resolver resolver) {
    initialize(inputSource, root, rootTag,resolver, "");
  }

  private void initialize(InputSource inputSource, Object root,
                          String rootTag, Resolver resolver, String filename) {

    // Correct references to a file to include a full URL.
    if (filename!=null && filename.length()>0)
       inputSource.setSystemId("file:"+filename);

    // create a SAXParserFactory object
    javax.xml.parsers.SAXParserFactory factory;
    factory = new org.apache.xerces.jaxp.SAXParserFactoryImpl();
    // The root must be on the stack before parsing starts, since the callbacks read getFirst and
    // getLast.
    objectStack_.addLast(root);
    resolver_=resolver;
    rootTagName_=rootTag;
    try {
      // Validation is then switched on through the reader features below instead of through the
      // factory.
      factory.setValidating(false);

      // create jaxp SAX parser
      javax.xml.parsers.SAXParser parser = factory.newSAXParser();
      parser_ = parser.getParser();
      XMLReader reader = parser.getXMLReader();

      // Works because the Xerces SAX parser implements PSVIProvider; any other parser would throw
      // here, and the catch below would end initialization.
      provider_= (PSVIProvider)parser_;
      // set parser features
      boolean namespaces = DEFAULT_NAMESPACES;
      boolean validation = DEFAULT_VALIDATION;
      boolean schemaValidation = DEFAULT_SCHEMA_VALIDATION;
      boolean schemaFullChecking = DEFAULT_SCHEMA_FULL_CHECKING;
      boolean canonical = DEFAULT_CANONICAL;

      // set parser features
      try { reader.setFeature(NAMESPACES_FEATURE_ID, namespaces); }
      catch (org.xml.sax.SAXException e) {
        _log.error("warning: reader does not support feature (" +
                           NAMESPACES_FEATURE_ID + ")", e);
      }
      try { reader.setFeature(VALIDATION_FEATURE_ID, validation); }
      catch (org.xml.sax.SAXException e) {
        _log.error("warning: Parser does not support feature (" +
                           VALIDATION_FEATURE_ID + ")", e);
      }
      // An unrecognized feature is ignored without logging, so a non-Xerces reader still gets its
      // content handler set and parses without schema validation.
      try { reader.setFeature(SCHEMA_VALIDATION_FEATURE_ID, schemaValidation); }
      catch (org.xml.sax.SAXNotRecognizedException e) {

        // Not Recognized presumably means that we are using a genric
        // SAX parser, not the Xerces parser.
      }
      catch (org.xml.sax.SAXNotSupportedException e) {
        _log.error("warning: Parser does not support feature ("+SCHEMA_VALIDATION_FEATURE_ID+")",e);
      }
      try { reader.setFeature(SCHEMA_FULL_CHECKING_FEATURE_ID, schemaFullChecking); }
      catch (org.xml.sax.SAXNotRecognizedException e) {
      }
      catch (org.xml.sax.SAXNotSupportedException e) {
        _log.error("warning: Parser does not support feature ("+SCHEMA_FULL_CHECKING_FEATURE_ID+")",e);
      }
      // do not resolve external general entities
      try { reader.setFeature("http://xml.org/sax/features/external-general-entities", false); }
      catch (org.xml.sax.SAXException e) {
        // External general and parameter entities are switched off, and loading an external DTD is
        // switched off below.
        _log.error("warning: Parser does not support feature (http://xml.org/sax/features/external-general-entities)", e);
      }
      // do not resolve external parameter entities
      try { reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false); }
      catch (org.xml.sax.SAXException e) {
        _log.error("warning: Parser does not support feature (http://xml.org/sax/features/external-parameter-entities)", e);
      }
      // do not load external DTDs
      try { reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); }
      catch (org.xml.sax.SAXException e) {
        _log.error("warning: Parser does not support feature (http://apache.org/xml/features/nonvalidating/load-external-dtd)", e);
      }
      reader.setContentHandler(this);
      // Parsing is synchronous, so the object tree is complete when the constructor returns.
      parser.parse(inputSource, this);
    } catch (Exception e) {
      // Any parse or setup error is printed and logged, not thrown, so the caller gets a root that
      // may be only partly filled.
      e.printStackTrace(System.out);
      _log.error(e.getLocalizedMessage(),e);
    }
  }

  protected final static String FILE = "file:";
  /**
   * The root-attribute filter compares these prefixes against each attribute's qualified name.
   */
  protected final static String XMLNS = "xmlns:";
  protected final static String XSI = "xsi:";
}
