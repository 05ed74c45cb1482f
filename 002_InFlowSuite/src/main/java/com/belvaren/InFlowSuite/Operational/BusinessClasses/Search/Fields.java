/*
 * Holds the search field definitions as a lazily created singleton keyed by field name. The
 * constructor passes the SearchFields.xml path from system configuration, this instance and an
 * Impl package name to ObjectModelHandler. addField stores each field, and getField and getFields
 * read the map.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses.Search;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.GenericParsing.ObjectModelHandler;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class Fields {

  /**
   * Stays null until the first getInstance call.
   */
  private static Fields instance_ = null;
  private HashMap Fields_;
  private FieldType[] fieldValueA_;

  private Fields() {
    Fields_ = new HashMap();
    fieldValueA_ = null;
    String xmlFile = SystemConfiguration.getString("DATATOP")+
       SystemConfiguration.getString("SYSTEMDATA")+
       "SearchFields.xml";
    // The handler object itself is not kept; only its work on this instance matters.
    new ObjectModelHandler(xmlFile,this,"Fields","com.belvaren.InFlowSuite.Operational.BusinessClasses.Search.Impl");
  }
  
  /**
   * Synchronized so concurrent first calls create, and so parse the file for, only one instance.
   */
  public static synchronized Fields getInstance() {
    if (instance_ == null) {
      instance_ = new Fields();
    }
    return instance_;
  }
  
  public synchronized void addField(FieldType aField) {
    // A second field with the same name replaces the first.
    Fields_.put(aField.getName(),aField);
  }
  
  /**
   * Returns null when no field has this name.
   */
  public FieldType getField(String name) {
    if (Fields_.containsKey(name)) {
      return (FieldType) Fields_.get(name);
    }
    return null;
  }
  
  public FieldType[] getFields() {
    // Built from the map on the first call and the same array returned after that, in HashMap
    // iteration order.
    if (fieldValueA_ == null) {
      Collection values = Fields_.values();
      fieldValueA_ = (FieldType[]) values.toArray(new FieldType[0]);
    }
    return fieldValueA_;
  }
  
  public static void main(String[] args) {
    test();
  }
  
  /**
   * Logs the BeginDate field, then every field with its tables, key fields and columns.
   */
  private static void test() {
     _log.debug("Begin test");
     Fields searchFields = Fields.getInstance();
     FieldType fieldType[];
     FieldType aField = searchFields.getField("BeginDate");
     if (aField != null) {
       _log.debug("Beg date name: "+aField.getName());
       _log.debug("Beg date label: "+aField.getLabel());
     }
     fieldType = searchFields.getFields();
     if (fieldType != null) {
       for (int i=0; i < fieldType.length; i++) {
          _log.debug("Field: "+fieldType[i].getName());
          _log.debug("\tLabel: "+fieldType[i].getLabel());
          _log.debug("\tSize: "+fieldType[i].getSize());
          _log.debug("\tType: "+fieldType[i].getType());
          TableType table[] = fieldType[i].getTables();
          for (int j=0; j < table.length; j++) {
            _log.debug("\tTable: "+table[j].getName());
            _log.debug("\t\tKeyField: "+table[j].getKeyField());
            String[] fields = table[j].getFields();
            for (int k=0; k < fields.length; k++) {
              _log.debug("\t\tField: "+fields[k]);
            }
          }
       }
     }
     _log.debug("End test");
  }

private static Logger _log = Logger.getLogger(Fields.class);

}
