package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Ease the use of JAXP SAX by providing a means for objects to be validated against their schemas.
 * 
 * <p>
 * Instances of this class are constructed with either an Instance of an InputSource containing an XSD Schema definition for XMLDocuments this XMLValidator object is intended
 * to validate, or alternatively an instance of XMLSchemaProvider which can provide such an InputSource.
 * </p>
 *
 * <p>
 * I'm basically a wrapper around the JAXP SAX SAXParser, configured in such a way as to be a proper and triggerable support structure for validation execution using XSD schemas.
 * </p>
 *
 * @see javax.xml.parsers.SAXParser
 */
public class XMLValidator {
  /** The Logger to use for this class */
  private static Logger _log = Logger.getLogger(XMLValidator.class);
  
  /** XERCES Internal Property String for getting and setting a Grammar Pool to use */
  public static final String XERCES_GRAMMER_POOL ="http://apache.org/xml/properties/internal/grammar-pool";
  
  /** JAXP Property String for getting and setting the XMLReader schemasource property */
  public static final String JAXP_SCHEMA_SOURCE  ="http://java.sun.com/xml/jaxp/properties/schemaSource";
  
  /** JAXP Property String for the schema language, which must be set before the schemaSource property */
  private static final String JAXP_SCHEMA_LANGUAGE ="http://java.sun.com/xml/jaxp/properties/schemaLanguage";
  
  /** W3C XML Schema language identifier */
  private static final String W3C_XML_SCHEMA ="http://www.w3.org/2001/XMLSchema";
  
  private SAXParser parser;
  
  private EntityResolver         entityResolver        = null;
  private ValidatorErrorHandler  errorHandler          = null;
  private InputSource            schemaIS              = null;
  private XMLSchemaProvider      schemaProvider        = null;
  
  /** 
   * Construct a new XMLValidator object with the given parameters and <b>DefaultValidatorErrorHandler</b> as the ValidatorErrorHandler.
   * @param schemaIS InputSource containing the XML Schema to apply.
   * @throws XMLException if the underlying Parser Objects could not be constructed for any reason.
   */
  public XMLValidator(InputSource schemaIS) throws XMLException 
  {
    this(schemaIS, null, new DefaultValidatorErrorHandler());
  }
  
  /** 
   * Construct a new XMLValidator object with the given parameters.
   * @param schemaIS InputSource containing the XML Schema to apply.
   * @param errorHandler an error handler fulfilling the SAXErrorHandler and ValidatorErrorHandler interface.
   * @throws XMLException if the underlying Parser Objects could not be constructed for any reason.
   */
  public XMLValidator(InputSource schemaIS, ValidatorErrorHandler errorHandler) throws XMLException 
  {
    this(schemaIS, null, errorHandler);
  }
  
  /** 
   * Construct a new XMLValidator object with the given parameters and <b>DefaultValidatorErrorHandler</b> as the ValidatorErrorHandler.
   * @param schemaIS InputSource containing the XML Schema to apply.
   * @param entityResolver the EntityResolver object for the parser to use.
   * @throws XMLException if the underlying Parser Objects could not be constructed for any reason.
   */
  public XMLValidator(InputSource schemaIS, EntityResolver entityResolver) throws XMLException 
  {
    this(schemaIS, entityResolver, new DefaultValidatorErrorHandler());
  }
  
  /** 
   * Construct a new XMLValidator object with the given parameters.
   * @param schemaIS InputSource containing the XML Schema to apply.
   * @param entityResolver the EntityResolver object for the parser to use.
   * @param errorHandler an error handler fulfilling the SAXErrorHandler and ValidatorErrorHandler interface.
   * @throws XMLException if the underlying Parser Objects could not be constructed for any reason.
   */
  public XMLValidator(InputSource schemaIS, EntityResolver entityResolver, ValidatorErrorHandler errorHandler) throws XMLException 
  {
    this(schemaIS, null, entityResolver, errorHandler);
  }
  
  /** 
   * Construct a new XMLValidator object with the given parameters and <b>DefaultValidatorErrorHandler</b> as the ValidatorErrorHandler.
   * @param schemaProvider an object which can provide an InputSource containing the XML Schema to apply.
   * @throws XMLException if the underlying Parser Objects could not be constructed for any reason.
   */
  public XMLValidator(XMLSchemaProvider schemaProvider) throws XMLException 
  {
    this(schemaProvider, null, new DefaultValidatorErrorHandler());
  }
  
  /** 
   * Construct a new XMLValidator object with the given parameters.
   * @param schemaProvider an object which can provide an InputSource containing the XML Schema to apply.
   * @param errorHandler an error handler fulfilling the SAXErrorHandler and ValidatorErrorHandler interface.
   * @throws XMLException if the underlying Parser Objects could not be constructed for any reason.
   */
  public XMLValidator(XMLSchemaProvider schemaProvider, ValidatorErrorHandler errorHandler) throws XMLException 
  {
    this(schemaProvider, null, errorHandler);
  }
  
  /** 
   * Construct a new XMLValidator object with the given parameters and <b>DefaultValidatorErrorHandler</b> as the ValidatorErrorHandler.
   * @param schemaProvider an object which can provide an InputSource containing the XML Schema to apply.
   * @param entityResolver the EntityResolver object for the parser to use.
   * @throws XMLException if the underlying Parser Objects could not be constructed for any reason.
   */
  public XMLValidator(XMLSchemaProvider schemaProvider, EntityResolver entityResolver) throws XMLException 
  {
    this(schemaProvider, entityResolver, new DefaultValidatorErrorHandler());
  }
  
  /** 
   * Construct a new XMLValidator object with the given parameters.
   * @param schemaProvider an object which can provide an InputSource containing the XML Schema to apply.
   * @param entityResolver the EntityResolver object for the parser to use.
   * @param errorHandler an error handler fulfilling the SAXErrorHandler and ValidatorErrorHandler interface.
   * @throws XMLException if the underlying Parser Objects could not be constructed for any reason.
   */
  public XMLValidator(XMLSchemaProvider schemaProvider, EntityResolver entityResolver, ValidatorErrorHandler errorHandler) throws XMLException 
  {
    this(null, schemaProvider, entityResolver, errorHandler);
  }  
  
  /** 
   * Construct a new XMLValidator object with the given parameters.
   * @param schemaIS InputSource containing the XML Schema to apply, may be null.
   * @param schemaProvider an object which can provide an InputSource containing the XML Schema to apply, may be null.
   * @param entityResolver the EntityResolver object for the parser to use, nullable.
   * @param errorHandler an error handler fulfilling the ValidatorErrorHandler and SAXErrorHandler interfaces, nullable
   * @throws XMLException if neither or both schema sources are given, or the underlying Parser Objects could not be constructed for any reason.
   */
  private XMLValidator(InputSource schemaIS, XMLSchemaProvider schemaProvider, EntityResolver entityResolver, ValidatorErrorHandler errorHandler) throws XMLException 
  {
	this.entityResolver = entityResolver;
	this.errorHandler   = errorHandler != null ? errorHandler : new DefaultValidatorErrorHandler(); 
	if(schemaIS == null && schemaProvider == null) throw new XMLException("This XMLValidator Object must either have an InputSource containing a Schema or an XMLSchemaProvider which can return such an InputSource");
	if(schemaIS != null && schemaProvider != null) throw new XMLException("This XMLValidator Object must either have an InputSource containing a Schema or an XMLSchemaProvider which can return such an InputSource; but NOT both");
    this.schemaIS       = schemaIS;
    this.schemaProvider = schemaProvider;
    initializeParser();
  }
  /**
   * Initializes this XMLValidator object's parser as an XML Validating Parser with the specified Feature SET and optional EntityResolvers and ValidatorErrorHandlers objects.
   * @throws XMLException on the following exceptions, ussing the given formatting:
   * <ul>
   * <li> ParserConfigurationException: "While Obtaining a new SAXParser for this XMLValidator to encapsulate, caught ParserConfigurationException: " + exceptionMessage, e</li>
   * <li> SAXException: "While Obtaining a new SAXParser for this XMLValidator to encapsulate, caught SAXException: " + exceptionMessage, e</li>
   * </ul>
   */
  protected void initializeParser() throws XMLException
  {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    setParserFactoryFeatures(factory);
	try {
      parser = factory.newSAXParser();
    } catch(ParserConfigurationException e) {
        throw new XMLException("While Obtaining a new SAXParser for this XMLValidator to encapsulate, caught ParserConfigurationException: "+e.getLocalizedMessage(), e);
    } catch(SAXException e) {
      throw new XMLException("While Obtaining a new SAXParser for this XMLValidator to encapsulate, caught SAXException: "+e.getLocalizedMessage(), e);
    }
    setReaderFeature("http://apache.org/xml/features/validation/schema", true);
    setReaderFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
    // external entities in validated documents are not loaded
    setReaderFeature("http://xml.org/sax/features/external-general-entities", false);
    setReaderFeature("http://xml.org/sax/features/external-parameter-entities", false);
    
    if(entityResolver != null) {
      try {
        parser.getXMLReader().setEntityResolver(entityResolver);
      } catch (SAXException e) {
        throw new XMLException("Unable to set XMLReader's EntityResolver to "+entityResolver+" due to SAXException: "+e.getLocalizedMessage(), e);
      }
    }
    if(errorHandler != null) {
      try {
        parser.getXMLReader().setErrorHandler(errorHandler);
      } catch (SAXException e) {
        throw new XMLException("Unable to set XMLReader's ErrorHandler to "+errorHandler+" due to SAXException: "+e.getLocalizedMessage(), e);
      }
    }
  }
  /**
   * Set the given boolean value on the XMLReader Feature represented by the given String, for our managed XMLReader.
   * <p>
   * Calls setFeature on the XMLReader.
   * </p>
   * @param feature String representing a SAX or Vendor Feature.
   * @param value The boolean Value to set the Feature to.
   * @see org.xml.sax.XMLReader#setFeature(String, boolean)
   * @throws XMLException on the following exceptions, ussing the given formatting:
   * <ul>
   * <li> SAXNotRecognizedException: "While setting XMLReader Feature \"" + feature +
   *      "\" to \"" + value + "\", caught SAXNotRecognizedException: " + exceptionMessage"</li>
   * <li> SAXNotSupportedException: "While setting XMLReader Feature \"" + feature +
   *      "\" to \"" + value + "\", caught SAXNotSupportedException: " + exceptionMessage"</li>
   * <li> SAXException: "While setting XMLReader Feature \"" + feature +
   *      "\" to \"" + value + "\", caught SAXException: " + exceptionMessage"</li>
   * </ul>
   */
  protected void setReaderFeature(String feature, boolean value) throws XMLException
  {
    try {
      parser.getXMLReader().setFeature(feature, value);
    } catch (SAXNotRecognizedException e) {
      throw new XMLException("While setting XMLReader Feature \"" + feature
                             + "\" to \"" + value + "\", caught SAXNotRecognizedException: " + e.getLocalizedMessage(),e);
    } catch(SAXNotSupportedException e) {
      throw new XMLException("While setting XMLReader Feature \"" + feature
                             + "\" to \"" + value + "\", caught SAXNotSupportedException: " + e.getLocalizedMessage(),e);
    } catch(SAXException e) {
      throw new XMLException("While setting XMLReader Feature \"" + feature
                             + "\" to \"" + value + "\", caught SAXException: " + e.getLocalizedMessage(),e);
    }    
  }
  
  /**
   * Sets the given SAXParserFactory's feature configuration.
   * <p>
   * Currently sets the following:
   * <ul>
   * <li> setNamespaceAware( <b>true</b> )</li>
   * <li> setValidating( <b>true</b> )</li>
   * </ul>
   * </p>
   * @param factory the SAXParserFactory to set features on.
   */  
  protected void setParserFactoryFeatures(SAXParserFactory factory)
  {
    factory.setNamespaceAware(true); 
    factory.setValidating(true);
           
  }
  
  /**
   * Ensure this XMLValidator object is ready for a validation by setting appropriate properties and back-end objects with information preceding a parse attempt, such as
   * schemaSource and the current ValidatorErrorHandlers.
   * @throws XMLException on the following exceptions, with the given formatting and messages:
   * <ul>
   * <li> SAXNotRecognizedException: "Unable to set the SAXParser's SchemaSource Property \"" + XMLValidator.JAXP_SCHEMA_SOURCE +
   *      "\" due to SAXNotRecognizedException: " + exceptionMessage, e"</li>
   * <li> SAXNotSupportedException: "Unable to set the SAXParser's SchemaSource Property \"" + XMLValidator.JAXP_SCHEMA_SOURCE +
   *                                  "\" due to SAXNotSupportedException: " + exceptionMessage, e"</li>
   * </ul>
   */  
  private void prepareParser() throws XMLException
  {
    try {
      parser.setProperty(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
      if(schemaIS != null) {
        parser.setProperty(JAXP_SCHEMA_SOURCE, schemaIS);
      } else if(schemaProvider != null) {
        parser.setProperty(JAXP_SCHEMA_SOURCE, schemaProvider.getSchemaInputSource());
      } else {
        throw new XMLException("This XMLValidator Object must either have an InputSource containing a Schema or an XMLSchemaProvider which can return such an InputSource");
      }
    } catch (SAXNotRecognizedException e) {
      throw new XMLException("Unable to set the SAXParser's SchemaSource Property \"" + 
                                       JAXP_SCHEMA_SOURCE + "\" due to SAXNotRecognizedException: "+e.getLocalizedMessage(), e);
    } catch (SAXNotSupportedException e) {
      throw new XMLException("Unable to set the SAXParser's SchemaSource Property \"" + 
                                       JAXP_SCHEMA_SOURCE + "\" due to SAXNotSupportedException: "+e.getLocalizedMessage(), e);
    }
    if(errorHandler != null) errorHandler.reset(); 
      
  }
  /**
   * Validates the input XML source represented by the given InputSource, using the SchemaSource set in the constructor.
   * <p>
   * In all cases where an IOException or SAXException occurs, we will log the exception at the warn level, and return False.
   * </p>
   * @param inputSource the InputSource to use in acquiring the XML to validate.
   * @return the result of the given XML document's schema validation using the Schema Source set on the Parser in the ctor and configured
   * in <b>prepareParser()</b> as the jaxp.schemaSource Property.
   * Ie: the primary return value of <b>isValid()</b> of the assigned ValidatorErrorHandler,
   * <i>unless</i> any the following exceptions occur: IOException or SAXExcpetion.<br>
   * @throws XMLException if the parser could not be prepared for the validation. <br>
   */

  public boolean validate(InputSource inputSource) throws XMLException {
    try {
      prepareParser();
      parser.getXMLReader().parse(inputSource);
      return getValidatorErrorHandler().isValid();
    } catch (IOException e) {
      _log.warn("While Validating XMLDocument from "+inputSource+" caught IOException: "+
                       e.getLocalizedMessage()+"\nReturning False", e );
      return false;
    } catch (SAXException e) {
      _log.warn("While Validating XMLDocument from "+inputSource+" caught SAXException: "+
                       e.getLocalizedMessage()+"\nReturning False", e);
      return false;      
    }
  }
  
  /**
   * Validates the input XML source represented by the given string URI, using the SchemaSource set in the constructor.
   * <p>
   * In all cases where an IOException or SAXException occurs, we will log the exception at the warn level, and return False.
   * </p>
   * @param inputSystemId a String representing a valid URI to acquire the XML to validate from.
   * @return the result of the given XML document's schema validation using the Schema Source set on the Parser in the ctor and configured
   * in <b>prepareParser()</b> as the jaxp.schemaSource Property.
   * Ie: the primary return value of <b>isValid()</b> of the assigned ValidatorErrorHandler,
   * <i>unless</i> any the following exceptions occur: IOException or SAXExcpetion.<br>
   * @throws XMLException if the parser could not be prepared for the validation. <br>
   */
  public boolean validate(String inputSystemId) throws XMLException {
    try {
      prepareParser();
      parser.getXMLReader().parse(inputSystemId);
      return getValidatorErrorHandler().isValid();
    } catch (IOException e) {
      _log.warn("While Validating XMLDocument from "+inputSystemId+" caught IOException: "+
                       e.getLocalizedMessage()+"\nReturning False", e );
      return false;
    } catch (SAXException e) {
      _log.warn("While Validating XMLDocument from "+inputSystemId+" caught SAXException: "+
                       e.getLocalizedMessage()+"\nReturning False", e);
      return false;      
    }
  }
  
  /**
   * Returns the EntityResolver currently assigned to this XMLValidator's encapsulated XMLReader.
   * @return the EntityResolver for this XlmValidator's encapsulated XMLReader, a reference to which may be null if none was assigned.
   */
  public EntityResolver getEntityResolver()
  {
    return entityResolver;
  }
  
  /**
   * Return the ValidatorErrorHandler currently held by this XMLValidator object.
   * <p>
   * The returned object is not a copy; it is reset before every validation.
   * </p>
   * @return the ValidatorErrorHandler in use by this XMLValidator object, a DefaultValidatorErrorHandler if none was assigned. 
   */  
  public ValidatorErrorHandler getValidatorErrorHandler()
  {
    return errorHandler;
  }



  static Class class$(String s) {
         try { return Class.forName(s); } 
         catch (ClassNotFoundException e) { 
                throw new NoClassDefFoundError(e.getMessage());
         }
  }
}
