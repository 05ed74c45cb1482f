package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public class RadioButtonField extends Field {

  private HashMap buttons_; // Maps button name to the value to insert in the field
    private static final String ON = "ON";
    private boolean absolute_ = false;
    private static final String OFF = "off";  // Used if resetting and unchosen button is set to "off"
  private boolean resetUnchosen_ = false;
	/**
	 * RadioButtonField
	 * Constructor for internal use.
	 * Creates a RadioButtonField that uses prepopulated hash of instance specific values
	 * (probably result of a field translation).
	 *
	 * @param fieldLength The length of this field (required to pad properly if navigating past end
	 *  of available data)
	 */
	public RadioButtonField(HashMap buttons, int fieldLength, String fieldName, boolean resetUnchosen) {
	    super(fieldLength, fieldName);
	    buttons_ = buttons;
	 resetUnchosen_ = resetUnchosen;
		return;
	}
  
   /**
    * Keys are prefixed with prefix, e.g. prefix "Q1" and key "A" give "Q1A". These buttons are read
    * from the instance buffer.
    */
   public RadioButtonField(HashMap configFileButtons, int fieldLength, String fieldName, boolean resetUnchosen, String prefix) {
      super(fieldLength, fieldName);
      buttons_ = new HashMap();
      Iterator i = configFileButtons.entrySet().iterator();		
      while(i.hasNext()) {
         Map.Entry buttonElement = (Map.Entry) i.next();
         buttons_.put(prefix + buttonElement.getKey() ,buttonElement.getValue());
      }
      absolute_ = true;
      resetUnchosen_ = resetUnchosen;
      return;
   }
  
  
    /**
     * childMakeInstanceField
     * Make a run-time instance of this field for a specific data record instance
     *
     * @param dr DataRecordInstance that we are creating this instance for
     * @return the FieldInstance
     *
     */
  public FieldInstance childMakeInstanceField(DataRecordInstance dr, String dbField, HashMap instanceBuffer, HashMap constantBuffer) {
	    // Iterate buttons
	    Iterator it = buttons_.entrySet().iterator();
	    // Absolute buttons read the instance buffer, relative ones the constant buffer
	    HashMap hashMap = (absolute_?instanceBuffer:constantBuffer);
	    String selectedValue = "";
	    // Note, specifying treeset automatically sorts
	    TreeSet values = new TreeSet();
      // Maps each chosen String value back to its button key so it can be reset later.
      // Field-valued buttons are not recorded, so they are never reset.
      HashMap valuesSet = new HashMap();
	    while(it.hasNext()) {
		    Map.Entry entry = (Map.Entry) it.next();
		    // Buttons missing from the buffer are skipped. "on" matches case-insensitively.
		    String value = (String) hashMap.get(entry.getKey());
			 if(null == value) continue;
				if(ON.equals(value.toUpperCase())) {
		        Object fieldToInsert = entry.getValue();
			     if(fieldToInsert instanceof String) {
			         values.add(fieldToInsert);
                                 valuesSet.put(fieldToInsert,entry.getKey());
	            }
	            else if(fieldToInsert instanceof Field) {
		           Field field = (Field)fieldToInsert;
		           FieldInstance fi = field.makeInstanceField(dr, dbField, instanceBuffer, constantBuffer);
		           values.add(fi.getValue().toString());
	            }
		    }
	    }
	    Iterator it2 = values.iterator();
	    // Now that the data is sorted, in order, using only the documents set,
	    // build the string value
		 int max = length();
	    // Values are appended in sorted order until the length is reached. The last one may
	    // overshoot and is cut below, e.g. length 2 with "A","BC" gives "ABC", then "AB".
	    while(it2.hasNext() && (selectedValue.length() < max)) {
		    selectedValue += (String)it2.next();
	    }
     
      // Chosen values that did not fit are set to "off" in the buffer that was read, changing the
      // caller's map.
      if(resetUnchosen_) {
         while(it2.hasNext()) {
            String unchosen = (String) it2.next();
            Object temp = valuesSet.get(unchosen);
            if(temp != null)
               hashMap.put(temp,OFF);
         }
      }

      // Need to fit to length
      String result = truncateToLength(selectedValue);
      result += getPaddingString(result);
	    return new ConstantFieldInstance(result);
  }

}
