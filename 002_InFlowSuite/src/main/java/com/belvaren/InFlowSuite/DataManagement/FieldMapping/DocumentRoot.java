package com.belvaren.InFlowSuite.DataManagement.FieldMapping;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.GenericParsing.ObjectModelHandler;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * A document root object called "DocumentRoot" with various general sub-objects, fields, etc.
 */
public class DocumentRoot implements GroupedDataType{
  /**
   * One counter serves every add method, so IDs are unique across all ten maps of one instance
   * rather than per map. The first ID handed out is "1".
   */
  private int currentID_=0;
  private String dbTable_="";
  private String tagName_="";
  /**
   * Cache holding one DocumentRoot per form type string. It is filled by getInstance, never
   * emptied, and read or written only inside getInstance's class lock.
   */
  private static HashMap instances_ = new HashMap();
  /**
   * Each map below is keyed by the string ID from getNextID. A lookup by any other key, such as a
   * tag name, returns null.
   */
  private HashMap groupTransfers_=new HashMap();
  private HashMap fieldValues_=new HashMap();
  private HashMap fixedActions_=new HashMap();
  private HashMap multiPageDestinations_=new HashMap();
  private HashMap groupedDatas_=new HashMap();
  private HashMap mimeEnclosures_=new HashMap();
  private HashMap computedFields_=new HashMap();
  private HashMap parameterFields_=new HashMap();
  private HashMap checkBoxs_=new HashMap();
  private HashMap mappedValueFields_=new HashMap();

  /**
   * Lazily built copies of the map values. Each add method nulls its array so the next get
   * rebuilds it. The element order follows HashMap iteration, not the order of the adds.
   */
  private CheckBoxType[] checkBoxA_=null;
  private ComputedFieldType[] computedFieldA_=null;
  private FieldValueType[] fieldValueA_=null;
  private FixedActionType[] fixedActionA_=null;
  private GroupedDataType[] groupedDataA_=null;
  private GroupTransferType[] groupTransferA_=null;
  private MappedValueFieldType[] mappedValueFieldA_=null;
  private MimeEnclosureType[] mimeEnclosureA_=null;
  private MultiPageDestinationType[] multiPageDestinationA_=null;
  private ParameterFieldType[] parameterFieldA_=null;


  /**
   * Method to add a GroupTransferType entry to the group transfer objects used
   * by this document root
   * @param The GroupTransfer object to add
   */
  public void addGroupTransfer(GroupTransferType gt){
    // The cached array is dropped first so that getGroupTransfers() sees the new entry. Every add
    // method below follows this same pattern.
    groupTransferA_=null;

    // The generated ID is not returned to the caller.
    groupTransfers_.put(getNextID(),gt);
  }
  /**
   * Method to return the GroupTransfer object with the specified ID
   * @param The ID to retrieve
   * @return the GroupTransferType object stored for the given ID
   * @return null if no GroupTransferType object with the given ID exists
   */
  public GroupTransferType getGroupTransfer(String id){
    // IDs are shared across kinds. After addFieldValue then addGroupTransfer, the transfer is
    // stored under "2", and asking here for "1" returns null.
    if (groupTransfers_.containsKey(id)){
      return (GroupTransferType)groupTransfers_.get(id);
    } else {
      return null;
    }
  }
  /**
   * Method to return the array of GroupTransfer objects used by this document root
   * @return the array of GroupTransferType objects
   */
  public GroupTransferType[] getGroupTransfers(){
    if (groupTransferA_==null){
      // An empty map gives a zero-length array, never null. The same array object is returned on
      // every call until the next add, so writes into it are seen by every other caller.
      groupTransferA_=(GroupTransferType[])groupTransfers_.values().toArray(new GroupTransferType[0]);
    }
    return groupTransferA_;
  }
  /**
   * Method to add a FieldValueType entry to the field value objects used
   * by this document root
   * @param The FieldValueType object to add
   */
  public void addFieldValue(FieldValueType fv){
    fieldValueA_=null;

    fieldValues_.put(getNextID(),fv);
  }
  /**
   * Method to return the FieldValueType object with the specified ID
   * @param The ID to retrieve
   * @return the FieldValueType object stored for the given ID
   * @return null if no FieldValueType object with the given ID exists
   */
  public FieldValueType getFieldValue(String id){
    if (fieldValues_.containsKey(id)){
      return (FieldValueType)fieldValues_.get(id);
    } else {
      return null;
    }
  }
  /**
   * Method to return the array of FieldValueType objects used by this document root
   * @return the array of FieldValueType objects
   */
  public FieldValueType[] getFieldValues(){
    if (fieldValueA_==null){
      fieldValueA_=(FieldValueType[])fieldValues_.values().toArray(new FieldValueType[0]);
    }
    return fieldValueA_;
  }
  /**
   * Method to add a FixedActionType entry to the fixed action objects used
   * by this document root
   * @param The FixedActionType object to add
   */
  public void addFixedAction(FixedActionType fa){
    fixedActionA_=null;

    fixedActions_.put(getNextID(),fa);
  }
  /**
   * Method to return the FixedAction object with the specified ID
   * @param The ID to retrieve
   * @return the FixedActionType object stored for the given ID
   * @return null if no FixedActionType object with the given ID exists
   */
  public FixedActionType getFixedAction(String id){
    if (fixedActions_.containsKey(id)){
      return (FixedActionType)fixedActions_.get(id);
    } else {
      return null;
    }
  }
  /**
   * Method to return the array of FixedActionType objects used by this document root
   * @return the array of FixedActionType objects
   */
  public FixedActionType[] getFixedActions(){
    if (fixedActionA_==null){
      fixedActionA_=(FixedActionType[])fixedActions_.values().toArray(new FixedActionType[0]);
    }
    return fixedActionA_;
  }
  /**
   * Method to add a MultiPageDestinationType entry to the multi page destination objects used
   * by this document root
   * @param The MultiPageDestinationType object to add
   */
  public void addMultiPageDestination(MultiPageDestinationType mpd){
    multiPageDestinationA_=null;

    multiPageDestinations_.put(getNextID(),mpd);
  }
  /**
   * Method to return the MultiPageDestinationType object with the specified ID
   * @param The ID to retrieve
   * @return the MultiPageDestinationType object stored for the given ID
   * @return null if no MultiPageDestinationType object with the given ID exists
   */
  public MultiPageDestinationType getMultiPageDestination(String id){
    if (multiPageDestinations_.containsKey(id)){
      return (MultiPageDestinationType)multiPageDestinations_.get(id);
    } else {
      return null;
    }
  }
  /**
   * Method to return the array of MultiPageDestinationType objects
   * used by this document root
   * @return the array of MultiPageDestinationType objects
   */
  public MultiPageDestinationType[] getMultiPageDestinations(){
    if (multiPageDestinationA_==null){
      multiPageDestinationA_=(MultiPageDestinationType[])multiPageDestinations_.values().toArray(new MultiPageDestinationType[0]);
    }
    return multiPageDestinationA_;
  }
  /**
   * Method to add a GroupedDataType entry to the grouped data objects used
   * by this document root
   * @param The GroupedDataType object to add
   */
  public void addGroupedData(GroupedDataType gd){
    groupedDataA_=null;

    groupedDatas_.put(getNextID(),gd);
  }
  /**
   * Method to return the GroupedData object with the specified ID
   * @param The ID to retrieve
   * @return the GroupedDataType object stored for the given ID
   * @return null if no GroupedDataType object with the given ID exists
   */
  public GroupedDataType getGroupedData(String id){
    if (groupedDatas_.containsKey(id)){
      return (GroupedDataType)groupedDatas_.get(id);
    } else {
      return null;
    }
  }
  /**
   * Method to return the array of GroupedDataType objects used by this document root
   * @return the array of GroupedDataType objects
   */
  public GroupedDataType[] getGroupedDatas(){
    if (groupedDataA_==null){
      groupedDataA_=(GroupedDataType[])groupedDatas_.values().toArray(new GroupedDataType[0]);
    }
    return groupedDataA_;
  }
  /**
   * Method to add a MimeEnclosureType entry to the mime enclosure objects used
   * by this document root
   * @param The MimeEnclosureType object to add
   */
  public void addMimeEnclosure(MimeEnclosureType me){
    mimeEnclosureA_=null;

    mimeEnclosures_.put(getNextID(),me);
  }
  /**
   * Method to return the MimeEnclosureType object with the specified ID
   * @param The ID to retrieve
   * @return the MimeEnclosureType object stored for the given ID
   * @return null if no MimeEnclosureType object with the given ID exists
   */
  public MimeEnclosureType getMimeEnclosure(String id){
    if (mimeEnclosures_.containsKey(id)){
      return (MimeEnclosureType)mimeEnclosures_.get(id);
    } else {
      return null;
    }
  }
  /**
   * Method to return the array of MimeEnclosureType objects used by this document root
   * @return the array of MimeEnclosureType objects
   */
  public MimeEnclosureType[] getMimeEnclosures(){
    if (mimeEnclosureA_==null){
      mimeEnclosureA_=(MimeEnclosureType[])mimeEnclosures_.values().toArray(new MimeEnclosureType[0]);
    }
    return mimeEnclosureA_;
  }
  /**
   * Method to add a ComputedFieldType entry to the computed field objects used
   * by this document root
   * @param The ComputedFieldType object to add
   */
  public void addComputedField(ComputedFieldType cft){
    computedFieldA_=null;

    computedFields_.put(getNextID(),cft);
  }
  /**
   * Method to return the ComputedFieldType object with the specified ID
   * @param The ID to retrieve
   * @return the ComputedFieldType object stored for the given ID
   * @return null if no ComputedFieldType object with the given ID exists
   */
  public ComputedFieldType getComputedField(String id){
    if (computedFields_.containsKey(id)){
      return (ComputedFieldType)computedFields_.get(id);
    } else {
      return null;
    }
  }
  /**
   * Method to return the array of ComputedFieldType objects used by this document root
   * @return the array of ComputedFieldType objects
   */
  public ComputedFieldType[] getComputedFields(){
    if (computedFieldA_==null){
      computedFieldA_=(ComputedFieldType[])computedFields_.values().toArray(new ComputedFieldType[0]);
    }
    return computedFieldA_;
  }
  /**
   * Method to add a ParameterFieldType entry to the parameter field objects used
   * by this document root
   * @param The ParameterFieldType object to add
   */
  public void addParameterField(ParameterFieldType pf){
    parameterFieldA_=null;

    parameterFields_.put(getNextID(),pf);
  }
  /**
   * Method to return the ParameterFieldType object with the specified ID
   * @param The ID to retrieve
   * @return the ParameterFieldType object stored for the given ID
   * @return null if no ParameterFieldType object with the given ID exists
   */
  public ParameterFieldType getParameterField(String id){
    if (parameterFields_.containsKey(id)){
      return (ParameterFieldType)parameterFields_.get(id);
    } else {
      return null;
    }
  }
  /**
   * Method to return the array of ParameterFieldType objects used by this document root
   * @return the array of ParameterFieldType objects
   */
  public ParameterFieldType[] getParameterFields(){
    if (parameterFieldA_==null){
      parameterFieldA_=(ParameterFieldType[])parameterFields_.values().toArray(new ParameterFieldType[0]);
    }
    return parameterFieldA_;
  }
  /**
   * Method to add a CheckBoxType entry to the check box objects used
   * by this document root
   * @param The CheckBoxType object to add
   */
  public void addCheckBox(CheckBoxType cb){
    checkBoxA_=null;

    checkBoxs_.put(getNextID(),cb);
  }
  /**
   * Method to return the CheckBoxType object with the specified ID
   * @param The ID to retrieve
   * @return the CheckBoxType object stored for the given ID
   * @return null if no CheckBoxType object with the given ID exists
   */
  public CheckBoxType getCheckBox(String id){
    if (checkBoxs_.containsKey(id)){
      return (CheckBoxType)checkBoxs_.get(id);
    } else {
      return null;
    }
  }
  /**
   * Method to return the array of CheckBoxType objects used by this document root
   * @return the array of CheckBoxType objects
   */
  public CheckBoxType[] getCheckBoxs(){
    if (checkBoxA_==null){
      checkBoxA_=(CheckBoxType[])checkBoxs_.values().toArray(new CheckBoxType[0]);
    }
    return checkBoxA_;
  }
  /**
   * Method to add a MappedValueField entry to the mapped value field objects used
   * by this document root
   * @param The MappedValueFieldType object to add
   */
  public void addMappedField(MappedValueFieldType mvf){
    mappedValueFieldA_=null;

    mappedValueFields_.put(getNextID(),mvf);
  }
  /**
   * Method to return the MappedValueFieldType object with the specified ID
   * @param The ID to retrieve
   * @return the MappedValueFieldType object stored for the given ID
   * @return null if no MappedValueFieldType object with the given ID exists
   */
  public MappedValueFieldType getMappedValueField(String id){
    if (mappedValueFields_.containsKey(id)){
      return (MappedValueFieldType)mappedValueFields_.get(id);
    } else {
      return null;
    }
  }
  /**
   * Method to return the array of MappedValueFieldType objects used by this document root
   * @return the array of MappedValueFieldType objects
   */
  public MappedValueFieldType[] getMappedValueFields(){
    if (mappedValueFieldA_==null){
      mappedValueFieldA_=(MappedValueFieldType[])mappedValueFields_.values().toArray(new MappedValueFieldType[0]);
    }
    return mappedValueFieldA_;
  }
  /**
   * Method to return the value of the dbTable of this document root.
   * @return dbTable_
   */
  public String getDbTable(){
    return dbTable_;
  }
  /**
   * Method to set the value for the dbTable of this document root.
   * @param dbTable_
   */
  public void addDbTable(String dbTable_){
    // The parameter shadows the field, so "this." is required; without it only the parameter would
    // change.
    this.dbTable_=dbTable_;
  }
  /**
   * Method to return the tag name of this object.  It is an empty
   * string unless one has been set.
   * @return tagName_
   */
  public String getTagName(){
    return tagName_;
  }
  /**
   * Method to set the tag name of the DocumentRoot object.
   */
  public void addTagName(String tagName){
    tagName_=tagName;
  }
  /**
   * Private, so instances come only from getInstance, which caches them. Field initializers run
   * before this body, so all maps exist when the handler fills this object.
   */
  private DocumentRoot(String formType)throws ProcessingException{
    FormType form=new FormType(formType);
    String mappingFile=form.getMappingFile();
    // Null and empty mapping file names are both rejected before any path is built.
    if (mappingFile==null || mappingFile.equals("")){
      throw new ProcessingException("No mapping file","No mapping file could be found for Form Type: "+formType);
    } else {
      // The three parts are joined with no separator added. For example, DATATOP "a/", SYSTEMDATA
      // "b/" and mapping file "m.xml" give "a/b/m.xml", so the first two values must end in a
      // separator themselves.
      String glossaryFile=SystemConfiguration.getString("DATATOP")+SystemConfiguration.getString("SYSTEMDATA")+mappingFile;
      // the handler populates this object from the mapping file
      new ObjectModelHandler(glossaryFile,this,"DocumentRoot","com.belvaren.InFlowSuite.DataManagement.FieldMapping.Impl");
    }
  }
  /**
   * Static method to get a document root field mapping descriptor
   * object for the given form type.  This uses caching to handle
   * multiple requests for the same form type.
   */
  public static synchronized DocumentRoot getInstance(String formType)throws ProcessingException{
    // Synchronized on the class, so each form type's mapping file is parsed at most once. While a
    // parse runs, requests for every other form type wait.
    DocumentRoot dr=(DocumentRoot)instances_.get(formType);
    if (dr!=null){
      return dr;
    } else {
      // If construction throws, nothing is cached and the next call for this form type tries
      // again.
      DocumentRoot newDR=new DocumentRoot(formType);
      // The cached object is shared by all callers of this form type, so anything later added to
      // it is seen by all of them.
      instances_.put(formType,newDR);
      return newDR;
    }
  }
  /*
   * Method to provide a unique identifier to objects associated
   * with this object
   */
  private synchronized String getNextID(){
    // Pre-increment makes the first ID "1". This method locks the instance, separately from the
    // class lock held in getInstance.
    currentID_++;
    Integer id=new Integer(currentID_);
    return id.toString();
  }
  /**
   * Command-line entry that only runs the debug listing below.
   */
  public static void main(String args[]){
    test();
  }
    /**
     * Logger used only by the test listing.
     */
    private static Logger _log = Logger.getLogger(com.belvaren.InFlowSuite.DataManagement.FieldMapping.DocumentRoot.class);
  /**
   * Loads the "Status" form type and logs its check boxes, table, mapped values, multi-page
   * destinations and groups at debug level. Any exception is logged and not rethrown.
   */
  private static void test(){
    try {

      String formType="Status";
      _log.debug("Document Root:");
      DocumentRoot ds=DocumentRoot.getInstance(formType);
      CheckBoxType checks[]=ds.getCheckBoxs();
      if (checks!=null){
        for (int i=0;i<checks.length;i++){
          CheckBoxType checkbox=checks[i];
          _log.debug("\tcheckbox.getLocation(): "+checkbox.getLocation());
        }
      }
      String dbTable=ds.getDbTable();
      _log.debug("\tdbTable: "+dbTable);

      MappedValueFieldType mappedValues[]=ds.getMappedValueFields();
      if (mappedValues!=null){
        for (int i=0;i<mappedValues.length;i++){
          _log.debug("\tMappedValueFieldType.getTagName(): "+mappedValues[i].getTagName());
          MappedValueType mvalues[]=mappedValues[i].getMappedValues();
          if (mvalues!=null){
            for (int j=0;j<mvalues.length;j++){
              _log.debug("\t\tMappedValueType.getLocation(): "+mvalues[j].getLocation());
            }
          }
        }
      }
      MultiPageDestinationType multis[]=ds.getMultiPageDestinations();
      if (multis!=null){
        for (int i=0;i<multis.length;i++){
          MultiPageDestinationType multi=multis[i];
          _log.debug("\tmulti.getTagName(): "+multi.getTagName());
          _log.debug("\tmulti.getFirstPageCount(): "+multi.getFirstPageCount());
          _log.debug("\tmulti.getCountPerPage(): "+multi.getCountPerPage());
          FixedActionType fixedActions[]=multi.getFixedActions();
          for (int j=0;j<fixedActions.length;j++){
            _log.debug("\t\tFixedActionType.getLocation(): "+fixedActions[j].getLocation());
          }
          MappedValueFieldType mappedValuesInner[]=multi.getMappedValueFields();
          if (mappedValuesInner!=null){
            for (int j=0;j<mappedValuesInner.length;j++){
              _log.debug("\tmulti.getMappedValueFields.getTagName(): "+mappedValuesInner[j].getTagName());
              MappedValueType mvaluesInner[]=mappedValuesInner[j].getMappedValues();
              if (mvaluesInner!=null){
                for (int k=0;k<mvaluesInner.length;k++){
                  _log.debug("\t\tmappedValueType.getLocation(): "+mvaluesInner[k].getLocation());
                }
              }
            }
          }
        }
      }
      GroupedDataType groups[]=ds.getGroupedDatas();
      if (groups!=null){
        for (int i=0;i<groups.length;i++){
          // Groups are listed one level deep; the nested groups' own getGroupedDatas() is not
          // walked.
          _log.debug("\tgroup tag name: "+groups[i].getTagName());
          _log.debug("\tgroup table name: "+groups[i].getDbTable());
          FieldValueType fields[]=groups[i].getFieldValues();
          if (fields!=null){
            for (int j=0;j<fields.length;j++){
              _log.debug("\t\tfield.getLocation: "+fields[j].getLocation());
              _log.debug("\t\tfield.getDbField: "+fields[j].getDbField());
            }
          }
          ParameterFieldType parms[]=groups[i].getParameterFields();
          if (parms!=null){
            for (int j=0;j<parms.length;j++){
              _log.debug("parms[j].getParameterType(): "+parms[j].getParameterType());
              _log.debug("parms[j].getTagName(): "+parms[j].getTagName());
            }
          }
          ComputedFieldType comps[]=groups[i].getComputedFields();
          if (comps!=null){
            for (int j=0;j<comps.length;j++){
              _log.debug("comps[j].getFieldName(): "+comps[j].getFieldName());
              _log.debug("comps[j].getTagName(): "+comps[j].getTagName());
            }
          }
        }
      }
    } catch (Exception e){
      _log.error("Exception message: "+e.getMessage(),e);
    }
  }

  /**
   * Looks up a class by name and turns the checked ClassNotFoundException into a
   * NoClassDefFoundError, so callers need no try block.
   */
  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
