/*
 * Builds Field objects from ProtoField descriptions, choosing the Field subclass from a processing
 * keyword. createField is the entry point: createFieldObject maps the keyword to an int through
 * stringToConstantMap_ and switches on it. The FIELDSOURCE and RADIO branches walk
 * protoField.processingInfoOrder_ and build formatters, sources and choices from
 * processingInfoMap_. Each map entry is a HashMap for a single tag or a Vector for a repeated tag,
 * which is why the process helpers recurse into Vectors. createField then copies the prototype's
 * activators onto the built field.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class FieldFactory {
	/** 
	 * A map to convert string processing information to an integer.
	 */
	private HashMap stringToConstantMap_;
    /** 
	 * Class Constructor.
	 */
	
	public FieldFactory() {
		// Every keyword createFieldObject dispatches on must be registered here; a keyword missing
		// from this map is treated as UNKNOWN and becomes a blank field.
		stringToConstantMap_ = new HashMap();
		stringToConstantMap_.put(BLANKSTR,new Integer(BLANKINT));
		stringToConstantMap_.put(COUNTEDSTR,new Integer(COUNTEDINT));
		stringToConstantMap_.put(PARENTSTR,new Integer(PARENTINT));
		stringToConstantMap_.put(SEQNUMSTR,new Integer(SEQNUMINT));
		stringToConstantMap_.put(SUMMEDSTR,new Integer(SUMMEDINT));
		stringToConstantMap_.put(FIELDSOURCESTR,new Integer(FIELDSOURCEINT));
		stringToConstantMap_.put(RADIOSTR,new Integer(RADIOINT));
		stringToConstantMap_.put(UNKNOWNSTR,new Integer(UNKNOWNINT));
		stringToConstantMap_.put(FIXEDSTR,new Integer(FIXEDINT));
		stringToConstantMap_.put(BLANKSEQNUMSTR,new Integer(BLANKSEQNUMINT));
	}

	
	/** 
	 * A message to create a Field object.
	 * 
	 * A message to dispatch the creation of a Field object for the string processInfo.
	 */
	Field createField(String processInfo, ProtoField protoField) {
		Field rtn=createFieldObject(processInfo, protoField);
		// A null or empty activator Vector leaves the field always active, since
		// Field.makeInstanceField checks for both; a non-empty one can blank any field type,
		// including the fallback.
		rtn.setActivators(protoField.activators_);
		return rtn;
	}
	
    /** 
	 * A message to create a HashMapField Field object.
	 * 
	 * A message to create a HashMapField Field object for the <FIELDSOURCE> tag.
	 */
	private Field createFieldSource(ProtoField protoField) {
		Vector formats = new Vector();
		Vector fieldSourceNames = new Vector();
		Vector prefixSeperators = new Vector();
		// Tags are handled in their listed order, and HashMapField applies formatters in that
		// order. For example, a REASSIGNMENT listed after DATEFORMAT is matched against the
		// reformatted date.
		Iterator orderIt = protoField.processingInfoOrder_.iterator();
		boolean absolute = false;
		String attributePrefix = "";
		while (orderIt.hasNext()) {
			String fS = orderIt.next().toString();
			if (fS.equals("ABSOLUTE")) {
				absolute = true;
				HashMap temp = (HashMap)protoField.processingInfoMap_.get("ABSOLUTE");
				// The prefix is only stored here; the HashMapField constructor prepends it to
				// every source name, wherever ABSOLUTE sits in the order.
				attributePrefix = temp.get("prefix").toString();
			}
			if (fS.equals(FIELDSOURCESTR)) {
				HashMap detailedInfo = (HashMap) protoField.processingInfoMap_.get(FIELDSOURCESTR);
				fieldSourceNames.add(detailedInfo.get("sourceName"));
				// A lone source gets an empty separator. HashMapField inserts separators only when
				// more than one source yields a non-empty value.
				prefixSeperators.add("");
			}
			if (fS.equals("ONLYNUMBERSFORMAT")) {
				formats.add(new RemoveNonNumbers());
			}
			if (fS.equals("RIGHTJUSTZEROPADFORMAT")) {
				formats.add(new RightJustifiedNumericFormat(protoField.length_));
			}
			if (fS.equals("DATEFORMAT")) {
				HashMap detailedInfo = (HashMap) protoField.processingInfoMap_.get("DATEFORMAT");
				String inFormat = detailedInfo.get("inFormat").toString();
				String outFormat = detailedInfo.get("outFormat").toString();
				formats.add(new DateReformatter(inFormat,outFormat));
			}
			if (fS.equals("CHECKBOXFORMAT")) {
				HashMap detailedInfo = (HashMap) protoField.processingInfoMap_.get("CHECKBOXFORMAT");
				String onValue = detailedInfo.get("onValue").toString();
				String offValue = detailedInfo.get("offValue").toString();
				formats.add(new CheckBoxFormatter(offValue,onValue));
			}
			if (fS.equals("REASSIGNMENT")) {
				Object reassignment = protoField.processingInfoMap_.get("REASSIGNMENT");
				processReassignment(formats,reassignment);
			}
			if (fS.equals("MULTISOURCE")) {
				Object multiSource = protoField.processingInfoMap_.get("MULTISOURCE");
				// Each SOURCE adds a name and its seperatorPrefix. Example: FIELDSOURCE addr1 plus
				// SOURCE addr2 with prefix ", " gives "MAIN ST, APT 2" when both values are set,
				// and just "MAIN ST" when addr2 is empty.
				processMultiSource(fieldSourceNames,prefixSeperators,multiSource);
			}
			
		}
		// Both Vectors grow in step, one entry per source, so HashMapField pairs names with
		// separators by index.
		String[] fieldSourceNameArray = (String[])fieldSourceNames.toArray(new String[0]);
		String[] prefixSeperatorArray = (String[])prefixSeperators.toArray(new String[0]);
		if (absolute) {
			return new HashMapField(fieldSourceNameArray,prefixSeperatorArray,formats,protoField.length_,protoField.name_,attributePrefix);
		} else { 
			return new HashMapField(fieldSourceNameArray,prefixSeperatorArray,formats,protoField.length_,protoField.name_);
		}
	}
	
    /** 
	 * A message to create a RadioButtonField field object.
	 * 
	 * A message to create a RadioButtonField field object for the <RADIO> tag.
	 */
	private Field createRadioField(ProtoField protoField) {
		HashMap radioChoices = new HashMap();
		boolean absolute = false;
		String attributePrefix = "";
		// Set only when the RADIO tag's resetUnchosen value is exactly "true".
		boolean resetUnchosen=false;
		Iterator orderIt = protoField.processingInfoOrder_.iterator();
		while (orderIt.hasNext()) {
			String fS = orderIt.next().toString();
			if (fS.equals(RADIOSTR)){
				HashMap detailedInfo = (HashMap) protoField.processingInfoMap_.get(RADIOSTR);
				String  reset= detailedInfo.get("resetUnchosen").toString();
				if(reset.equals("true"))
					resetUnchosen=true;
			}else if (fS.equals("ABSOLUTE")){
				absolute = true;
				HashMap temp = (HashMap)protoField.processingInfoMap_.get("ABSOLUTE");
				attributePrefix = temp.get("prefix").toString();
			}
			if (fS.equals("RADIOCHOICE")) {
				Object detailedInfo = protoField.processingInfoMap_.get("RADIOCHOICE");
				processRadioChoice(radioChoices,detailedInfo);
			}
			if (fS.equals("RELATIVERADIOCHOICE")) {
				Object detailedInfo = protoField.processingInfoMap_.get("RELATIVERADIOCHOICE");
				// Uses absolute and attributePrefix as set so far, so ABSOLUTE must precede
				// RELATIVERADIOCHOICE in the tag order for those choices to read absolute
				// attributes.
				processRelativeRadioChoice(radioChoices,detailedInfo,protoField,absolute,attributePrefix);
			}
		}
		if (absolute) {
			return new RadioButtonField(radioChoices,protoField.length_,protoField.name_,resetUnchosen,attributePrefix); 
		} else {
			return new RadioButtonField(radioChoices,protoField.length_,protoField.name_,resetUnchosen);
		}
	}
	 
	 
	 
	
	/** 
	 * A message to process multiple sources for a HashMapField field object.
	 * 
	 * A message to process multiple sources for a HashMapField field object for the <MULTISOURCE> tag.
	 */
	private void processMultiSource(Vector fieldSourceNames, Vector prefixSeperators, Object detailedInfo) {
		if (detailedInfo instanceof HashMap) {		//Within the <MULTISOURCE> element, there are actually more than one <SOURCE> element.
			HashMap detailedInfoHash = (HashMap)detailedInfo;
			fieldSourceNames.add(detailedInfoHash.get("sourceName"));
			prefixSeperators.add(detailedInfoHash.get("seperatorPrefix"));
			
		} else if (detailedInfo instanceof Vector) {
			// A Vector holds repeated tags. Each element is handled as a single tag in order, and
			// elements that are neither HashMap nor Vector are skipped.
			Iterator infoIt = ((Vector)detailedInfo).iterator();
			while (infoIt.hasNext()) {
				Object detailedInfo2 = infoIt.next();
				processMultiSource(fieldSourceNames,prefixSeperators,detailedInfo2);
			}
		}
	}
	
	/** 
	 * A message to process a radio choice for a RadioButton field object.
	 * 
	 * A message to process a radio choice for a RadioButton field object for the <RADIOCHOICE> tag.
	 */
	private void processRadioChoice(HashMap radioChoices, Object detailedInfo) {
		if (detailedInfo instanceof HashMap) { //2 Levels down.  <RADIO><RADIOCHOICE>  (There can be more than 1 RADIOCHOICE tag, though)
			HashMap detailedInfoHash = (HashMap)detailedInfo;
			// The map is keyed by sourceName, so a later choice with the same sourceName replaces
			// an earlier one.
			radioChoices.put(detailedInfoHash.get("sourceName"),detailedInfoHash.get("selectedValue"));
		} else if (detailedInfo instanceof Vector) {
			Iterator infoIt = ((Vector)detailedInfo).iterator();
			while (infoIt.hasNext()) {
				Object detailedInfo2 = infoIt.next();
				processRadioChoice(radioChoices,detailedInfo2);
			}
		}
	}
	
	/** 
	 * A message to add a ReassignmentFormat for each <REASSIGNMENT> tag.
	 */
	private void processReassignment(Vector formats, Object detailedInfo) {
		if (detailedInfo instanceof HashMap) {
			HashMap detailedInfoHash = (HashMap)detailedInfo;
			String s1 = detailedInfoHash.get("inValue").toString();
			String s2 = detailedInfoHash.get("outValue").toString();
			// Each reassignment becomes its own formatter, appended in tag order after any
			// formatters already added.
			formats.add(new ReassignmentFormat(s1,s2));
		} else if (detailedInfo instanceof Vector) {
			Iterator infoIt = ((Vector)detailedInfo).iterator();
			while (infoIt.hasNext()) {
				Object detailedInfo2 = infoIt.next();
				processReassignment(formats,detailedInfo2);
			}
		}
	}
	
	/** 
	 * A message to process a radio choice for a RadioButton field object.
	 * 
	 * A message to process a radio choice for a RadioButton field object for the <RELATIVERADIOCHOICE> tag.
	 */
	private void processRelativeRadioChoice(HashMap radioChoices, Object detailedInfo, ProtoField parent, boolean absolute, String attributePrefix) {
		if (detailedInfo instanceof HashMap) { //2 Levels down.  <RADIO><RELATIVERADIOCHOICE>  (There can be more than 1 RELATIVERADIOCHOICE tag, though)
			HashMap detailedInfoHash = (HashMap)detailedInfo;
			HashMapField temp = null;
			// The choice's value is a one-source HashMapField reading relativeLocation, with no
			// separator or formatters and the parent's length and name. It is stored in place of a
			// fixed selectedValue string.
			String[] names = new String[1];
			names[0] = (String)detailedInfoHash.get("relativeLocation");
			String[] prefixes = new String[1]; prefixes[0] = "";
			Vector formats = new Vector();
			if (absolute) {
				temp = new HashMapField(names,prefixes,formats,parent.length_,parent.name_,attributePrefix);
			} else {
				temp = new HashMapField(names,prefixes,formats,parent.length_,parent.name_);
			}
			
			
			radioChoices.put(detailedInfoHash.get("sourceName"),temp);
			
		} else if (detailedInfo instanceof Vector) {
			Iterator infoIt = ((Vector)detailedInfo).iterator();
			while (infoIt.hasNext()) {
				Object detailedInfo2 = infoIt.next();
				processRelativeRadioChoice(radioChoices,detailedInfo2,parent,absolute,attributePrefix);
			}
		}
	}
	
	/** 
	 * A message to a create a field object for the string processInfo.
	 * 
	 * A message to a create a field object for the string processInfo.
	 */
	Field createFieldObject(String processInfo, ProtoField protoField) {
		String typeKey = processInfo;
		// Null or unregistered keywords map to UNKNOWN (-1), which the switch sends to the blank
		// fallback.
		if (!stringToConstantMap_.containsKey(processInfo)) typeKey="UNKNOWN";
		int fieldTypeReference = ((Integer) stringToConstantMap_.get(typeKey)).intValue();
		switch (fieldTypeReference) {
			case PARENTINT: {
				// PARENT, COUNTED, SUMMED and FIXED read their settings from the map entry stored
				// under their own keyword.
				HashMap temp = (HashMap)protoField.processingInfoMap_.get(PARENTSTR);
				String inf = temp.get("fieldName").toString();
				return new ReferenceField(inf,protoField.length_,protoField.name_); 
			}
			case BLANKINT: 
				 return new BlankField(protoField.length_,protoField.name_); 
			case COUNTEDINT: {
				HashMap temp = (HashMap)protoField.processingInfoMap_.get(COUNTEDSTR);
				String inf = temp.get("recordType").toString();
				return new RecordCounterField(inf,protoField.length_,protoField.name_); 
			}
			case SUMMEDINT: {
				HashMap temp = (HashMap)protoField.processingInfoMap_.get(SUMMEDSTR);
				String inf1 = temp.get("recordType").toString();
				String inf2 = temp.get("fieldName").toString();
				return new AccumulatedField(inf1,inf2,protoField.length_,protoField.name_); 
			}
			case SEQNUMINT: return new SequenceNumberField(protoField.length_,protoField.name_);
			case FIELDSOURCEINT: return createFieldSource(protoField);
			case RADIOINT:  return createRadioField(protoField);
			case UNKNOWNINT:  //Deliberate Fall Through
			default: {
				// Prints every processing tag of the prototype and its attributes to standard
				// output. It then returns a blank field of the declared length, so the record
				// keeps its column layout.
				System.out.println(processInfo +" has no known implementation.  Replacing with a blank tag.");
				Iterator orderIt = protoField.processingInfoOrder_.iterator();
				while (orderIt.hasNext()) {
					String fS = orderIt.next().toString();
					System.out.println(fS);
					Object detailedInfo = protoField.processingInfoMap_.get(fS);
					if (detailedInfo instanceof HashMap) {
						Iterator keyIt = ((HashMap)detailedInfo).entrySet().iterator();
						while(keyIt.hasNext()) {
							Map.Entry me =  (Map.Entry) keyIt.next();
							System.out.println("\t"+me.getKey()+" = "+me.getValue());
						}
					} else if (detailedInfo instanceof Vector) {
						Iterator infoIt = ((Vector)detailedInfo).iterator();
						while (infoIt.hasNext()) {
							// Elements of a repeated tag are cast to HashMap here.
							HashMap info2 = (HashMap) infoIt.next();
							Iterator keyIt = info2.entrySet().iterator();
							while(keyIt.hasNext()) {
								Map.Entry me =  (Map.Entry) keyIt.next();
								System.out.println("\t"+me.getKey()+" = "+me.getValue());
							}
						}
					}
				}
				return new BlankField(protoField.length_,protoField.name_); 
			}
			// Case labels placed after default are still matched by value, and every group
			// returns, so there is no fall-through into them.
			case FIXEDINT:
			{
				HashMap temp = (HashMap)protoField.processingInfoMap_.get(FIXEDSTR);
				String constantText= temp.get("constantText").toString();
				return new ConstantField(protoField.length_,protoField.name_, constantText); 
			}
			case BLANKSEQNUMINT: 
				// BLANKSEQNUM builds the same SequenceNumberField as SEQNUM.
				return new SequenceNumberField(protoField.length_,protoField.name_);
		}
	}

    //Field type names and their constants
	private final String PARENTSTR = "PARENT"; private final int PARENTINT = 0;
	/**
	 * These final fields with literal initializers are constant variables, which lets the int
	 * values serve as case labels in createFieldObject. Each int must stay distinct, and UNKNOWN's
	 * -1 is the fallback key.
	 */
	private final String BLANKSTR = "BLANK"; private final int BLANKINT = 1;
	private final String COUNTEDSTR = "COUNTED"; private final int COUNTEDINT = 2;
	private final String UNKNOWNSTR = "UNKNOWN"; private final int UNKNOWNINT = -1;
	private final int SUMMEDINT = 3; private final String SUMMEDSTR = "SUMMED";
	private final int SEQNUMINT = 4; private final String SEQNUMSTR = "SEQNUM";
	private final int FIELDSOURCEINT = 5; private final String FIELDSOURCESTR = "FIELDSOURCE";
	private final int RADIOINT = 6; private final String RADIOSTR = "RADIO";
	private final int FIXEDINT = 7; private final String FIXEDSTR = "FIXED";
	private final int BLANKSEQNUMINT = 8; private final String BLANKSEQNUMSTR = "BLANKSEQNUM";
}
