package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface.DataRecordClass;
import com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface.DataRecordClassFactory;
import com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface.ProtoField;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;

/**
 * This class is a SAX parser that parses a data description file and builds up DataRecordClasses
 * with the information contained therein using a DataRecordClassFactory.
 */

public class DataRecordParser extends BufferedDefaultHandler
{
	/**
	 * Context nesting: 0 -> 1 on the RECORDTYPEFIELD start tag, 1 -> 2 on the FIELD start tag, and
	 * back down on the FIELD and RECORD end tags. A RECORD start tag does not change the context.
	 */
	static final private String SUBMISSION = "SUBMISSION";
	static final private String SUBRECORD = "SUBRECORD";
	static final private int SUBMISSIONCONTEXT = 0;
	static final private String RECORD = "RECORD";
	static final private int RECORDCONTEXT = 1;
	static final private String FIELD = "FIELD";
	static final private String LENGTH = "length";
	static final private String RECORDTYPE = "recordType";
	static final private String CARDNALITY = "cardnality";
	static final private String CREATIONORDER = "creationOrder";
	static final private String WRITEORDER = "writeOrder";
	static final private String OBSERVE = "observesOthers";
	static final private String FIELDNAME = "FIELDNAME";
	static final private String RECORDTYPEFIELD = "RECORDTYPEFIELD";
	static final private String RECORDNAME = "RECORDNAME";
	static final private String DESCRIPTION = "DESCRIPTION";
	static final private int FIELDCONTEXT = 2;
	/**
	 * Within a record the order must be RECORD (recordType attribute), then the RECORDNAME end
	 * tag, then the RECORDTYPEFIELD start tag, because the record class is created only at the
	 * last of these.
	 */
	private int currentContext = SUBMISSIONCONTEXT;  // Starts in submission it will build up each of the fields read in to its approriate DataRecordClass
	private DataRecordClass currentRecord_;          // points to the record currently being defined, created by the DataRecordClassFactory
	private ProtoField currentProtoField_;           // points to the current field record gets added to DataRecordClass after the field is completed
	private String currentRecordType_;		 // for passing to DataRecordClassFactory.createRecord
	private String currentRecordName_;       // for passing to DataRecordClassFactory.createRecord
	private DataRecordClassFactory myClassFactory_;          // pointer to the factory that is building the DataRecordClass's
	/**
	 * Cleared only at end tags, so text that comes before a child's start tag is joined to the
	 * front of the child's text.
	 */
	private String currentCharacters_ = "";  // for holding the current characters until they get processed during the endElement trigger
	private static Logger _log = Logger.getLogger(DataRecordParser.class);
	static final private String ABSOLUTEPREFIX = "absolutePrefix";
	static final private String ACTIVE = "ACTIVE";
	static final private String SOURCENAME = "sourceName";

	/**
	 *
	 * @param DataRecordClassFactory myClassFactory
	 */
	public DataRecordParser(DataRecordClassFactory myClassFactory)
	{
		myClassFactory_ = myClassFactory;
	}

	/**
	 *  Appends the current buffer to currentCharacters
	 * @param char[] ch
	 * @param int start
	 * @param int length
	 */
	public void bufferedCharacters(char[] ch, int start, int length)
	{
		String strNew = new String(ch, start, length).trim();
		currentCharacters_ = currentCharacters_ + strNew;
	}

	/**
	 * Handles the end of a tag
	 * @param String uri
	 * @param String localName
	 * @param String qName
	 */
	public void bufferedEndElement(String namespaceUri,
									String localName,
									String name)
	{
		switch (currentContext)
		{
			case SUBMISSIONCONTEXT:
				// Each break inside these if/else branches leaves the switch.
				if (SUBMISSION.equals(name)) // we have reached the end of the submission
					break;
				else if (RECORDNAME.equals(name)) // this is the name of the record that currentRecordType_ needs to be associated
					currentRecordName_ = currentCharacters_;
				else
					_log.debug("Unexpected tag: " + name);
				break;
			case RECORDCONTEXT:
				if (RECORD.equals(name)) //we have now fully defined this record
				{
					// Returns to SUBMISSIONCONTEXT, ready for the next RECORD. A FIELD tag there
					// is only logged.
					currentContext--;
					// The record size is computed and logged only when the DEBUG setting is true.
					if (SystemConfiguration.getBoolean("DEBUG"))
					{
						_log.debug("Record " + currentRecord_.className() + " is " + currentRecord_.recordSize() + " bytes");
					}
					currentRecord_ = null;
				}
				else if (RECORDTYPEFIELD.equals(name) || SUBRECORD.equals(name)) // This is the end of the typefield, which is handled in previous case which generates the newRecord
					break;
				else
					_log.debug("Unexpected tag: " + name);
				break;
			case FIELDCONTEXT:
				if (FIELD.equals(name) )  // we're all done defining this field
				{
					// The field is added only at its end tag, after the FIELDNAME, DESCRIPTION and
					// processing children have filled the ProtoField.
					myClassFactory_.addField(currentRecord_, currentProtoField_);
					currentContext--;
				}
				else if (FIELDNAME.equals(name)) // need to add a field name to the currentProtoField
					currentProtoField_.addName(currentCharacters_);
				else if (DESCRIPTION.equals(name)) // need to add a description to the field
					currentProtoField_.addDescription(currentCharacters_);

				break;
			default: _log.debug("In unexpected context with tag: " + name);
		}
		// Runs after every end tag, so each element's text is handled separately.
		currentCharacters_ = "";
	}

	/**
	 * Handles the start of a tag.
	 * @param String uri
	 * @param String localName
	 * @param String qName
	 * @param Attributes atts
	 */
	public void bufferedStartElement(String namespaceUri,
									String localName,
									String name,
									Attributes atts)
	{
		switch (currentContext)
		{
			case SUBMISSIONCONTEXT:
				// SUBMISSION, triggers nothing
				if (SUBMISSION.equals(name))
					break;
				else if (RECORD.equals(name))  // RECORD means that we need to store the recordType
					currentRecordType_ = atts.getValue(RECORDTYPE);
				else if (RECORDNAME.equals(name)) // RECORDNAME means that we're gonna add the recordname to the recordType when we do create a record
					break;
				else if (RECORDTYPEFIELD.equals(name)) // This is the first field in the given record, we create a new record when we receive this
				{
					// Uses the type from the last RECORD start tag and the name from the last
					// RECORDNAME end tag. Either one keeps an earlier record's value if it is
					// absent.
					currentRecord_ = myClassFactory_.createRecordClass(currentRecordType_, currentRecordName_);
					currentContext++;
				} else
					_log.debug("Unexpected tag: " + name);
				break;
			case RECORDCONTEXT:
				// Inside a record: fields and subrecords
				if (FIELD.equals(name)) // A field is starting so we set the context to field and create a new ProtoField and add the length to the ProtoField
				{
					currentContext++;
					currentProtoField_ = new ProtoField();
					// getValue returns null when the length attribute is absent.
					currentProtoField_.addLength(atts.getValue(LENGTH));

				} else if (SUBRECORD.equals(name)) //This is a subrecord so we need to add the recordType and cardnality to records list of subrecords
				{
					String recordType = atts.getValue(RECORDTYPE);
					String cardnality = atts.getValue(CARDNALITY);
					String writeOrder = atts.getValue(WRITEORDER);
					String creationOrder = atts.getValue(CREATIONORDER);
					String observes = atts.getValue(OBSERVE);
					// Absent attributes are passed as null.
					myClassFactory_.addSubRecord(currentRecord_, recordType, cardnality, creationOrder, writeOrder, observes);
				} else
					_log.debug("Unexpected tag: " + name);
				break;
			case FIELDCONTEXT:
				// Inside a field definition
				if (FIELDNAME.equals(name) || DESCRIPTION.equals(name)) {
                    //do nothing
                } else if (ACTIVE.equals(name)) {
                    //addActivator is used to collect up all nodes that define when this field is to be active/inactive
                    //in the form, this includes the Other than and Equal
                    String sourceName = atts.getValue(SOURCENAME);
                    String value = atts.getValue(ABSOLUTEPREFIX);
                    // The value comes from the absolutePrefix attribute; both values are null if
                    // missing.
                    currentProtoField_.addActivator(sourceName, value);
                } else {
				/*
					ProcessingInfo does not currently handle attributes, but can handle elements. For
					example, with $Data.GetSSNExtFromUI(recordType,genTaxPayerSSN,this), we need ProcesingInfo
					to know that recordType,genTaxPayerSSN, and this are input subfields of the element GetSSNFromUI.
         		*/
                    HashMap inputs = new HashMap();
                    // Any other element inside a FIELD becomes processing info under its tag name,
                    // with every attribute in a qName -> value map. An element with no attributes
                    // gives an empty map.
                    for (int i = 0; i < atts.getLength(); i++)
                        {
                            inputs.put(atts.getQName(i), atts.getValue(i));
                        }

                    currentProtoField_.addProcessingInfo(name, inputs);
				}
				break;
			default: _log.debug("Unexpected tag: " + name);
		}
	}
}
