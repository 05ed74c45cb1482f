/*
 * Holds the settings for a mapping destination that spans several pages: ten text settings, two
 * whole-number counts parsed from text, and nine collections of child mapping items. Each
 * collection is filled one item at a time through its add method and read back as a typed array.
 * That array is built from the list on the first get, kept, and reused until the next add to the
 * same collection clears it. Setters store what they are given without checks, and the constructor
 * leaves every text setting as an empty string rather than null.
 */
package com.belvaren.InFlowSuite.DataManagement.FieldMapping.Impl;

import java.util.ArrayList;

public class MultiPageDestinationType implements com.belvaren.InFlowSuite.DataManagement.FieldMapping.MultiPageDestinationType
{  // state
   private String tagName_;
   private String dbTable_;

   /**
    * Page naming, counter and label location settings are kept as raw strings; nothing in this
    * class parses or validates them.
    */
   private String firstPageName_;
   private String firstPageCountStart_;
   private String templatePagePrefix_;
   private String templatePageCountStart_;
   private String globalCounterLocation_;
   private String globalLabelLocation_;
   private String pageCounterLocation_;
   private String pageLabelLocation_;

   /**
    * The only numeric settings; -1 means unset, and a setter also stores -1 when its text cannot
    * be parsed.
    */
   private int countPerPage_;
   private int firstPageCount_;

   /**
    * Each collection is a pair: the ArrayList keeps items in the order they were added, and the
    * array beside it caches the list's contents. The array is null whenever it must be rebuilt.
    */
   private ArrayList checkBoxAL_ = new ArrayList();
   private com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType[] checkBoxs_;

   private ArrayList computedFieldAL_ = new ArrayList();
   private com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType[] computedFields_;

   private ArrayList fieldValueAL_ = new ArrayList();
   private com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType[] fieldValues_;

   private ArrayList fixedActionAL_ = new ArrayList();
   private com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType[] fixedActions_;

   private ArrayList groupedDataAL_ = new ArrayList();
   private com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType[] groupedDatas_;

   private ArrayList groupTransferAL_ = new ArrayList();
   private com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType[] groupTransfers_;

   private ArrayList mappedValueFieldAL_ = new ArrayList();
   private com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueFieldType[] mappedValueFields_;

   private ArrayList buttonAL_ = new ArrayList();
   private com.belvaren.InFlowSuite.DataManagement.FieldMapping.ButtonType[] buttons_;

   private ArrayList parameterFieldAL_ = new ArrayList();
   private com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType[] parameterFields_;

   /**
    * Default constructor
    */
   public MultiPageDestinationType()
   {
      tagName_ = "";
      dbTable_ = "";
      firstPageName_ = "";
      firstPageCountStart_ = "";
      templatePagePrefix_ = "";
      templatePageCountStart_ = "";
      globalCounterLocation_ = "";
      globalLabelLocation_ = "";
      pageCounterLocation_ = "";
      pageLabelLocation_ = "";
      // -1 here matches the value the setters store on bad input, so "never set" and "unparseable"
      // read the same.
      countPerPage_ = -1;
      firstPageCount_ = -1;
      // The lists were already created by the field initializers; creating them again here leaves
      // the same empty state.
      checkBoxAL_ = new ArrayList();
      checkBoxs_ = null;
      computedFieldAL_ = new ArrayList();
      computedFields_ = null;
      fieldValueAL_ = new ArrayList();
      fieldValues_ = null;
      fixedActionAL_ = new ArrayList();
      fixedActions_ = null;
      groupedDataAL_ = new ArrayList();
      groupedDatas_ = null;
      groupTransferAL_ = new ArrayList();
      groupTransfers_ = null;
      mappedValueFieldAL_ = new ArrayList();
      mappedValueFields_ = null;
      buttonAL_ = new ArrayList();
      buttons_ = null;
      parameterFieldAL_ = new ArrayList();
      parameterFields_ = null;
   }

   public String getTagName()
   {
      return tagName_;
   }

   public void setTagName(String tagName)
   {
      tagName_ = tagName;
   }

   public String getDbTable()
   {
      return dbTable_;
   }

   public void setDbTable(String dbTable)
   {
      dbTable_ = dbTable;
   }

   public String getFirstPageName()
   {
      return firstPageName_;
   }

   public void setFirstPageName(String firstPageName)
   {
      firstPageName_ = firstPageName;
   }

   public String getFirstPageCountStart()
   {
      return firstPageCountStart_;
   }

   public void setFirstPageCountStart(String firstPageCountStart)
   {
      firstPageCountStart_ = firstPageCountStart;
   }

   public String getTemplatePagePrefix()
   {
      return templatePagePrefix_;
   }

   public void setTemplatePagePrefix(String templatePagePrefix)
   {
      templatePagePrefix_ = templatePagePrefix;
   }

   public String getTemplatePageCountStart()
   {
      return templatePageCountStart_;
   }

   public void setTemplatePageCountStart(String templatePageCountStart)
   {
      templatePageCountStart_ = templatePageCountStart;
   }

   public String getGlobalCounterLocation()
   {
      return globalCounterLocation_;
   }

   public void setGlobalCounterLocation(String globalCounterLocation)
   {
      globalCounterLocation_ = globalCounterLocation;
   }

   public String getGlobalLabelLocation()
   {
      return globalLabelLocation_;
   }

   public void setGlobalLabelLocation(String globalLabelLocation)
   {
      globalLabelLocation_ = globalLabelLocation;
   }

   public String getPageCounterLocation()
   {
      return pageCounterLocation_;
   }

   public void setPageCounterLocation(String pageCounterLocation)
   {
      pageCounterLocation_ = pageCounterLocation;
   }

   public String getPageLabelLocation()
   {
      return pageLabelLocation_;
   }

   public void setPageLabelLocation(String pageLabelLocation)
   {
      pageLabelLocation_ = pageLabelLocation;
   }

   public void addCheckBox(com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType cd)
   {
      // Clearing the cached array before adding forces the next getCheckBoxs to rebuild it from
      // the list, so the new item is included. A null item is stored like any other.
      checkBoxs_ = null;
      checkBoxAL_.add(cd);
   }

   public com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType[] getCheckBoxs()
   {
      // The array is rebuilt only when the cache is null. With no items this gives a zero-length
      // array, not null. For example, adding a and b and then getting yields [a, b]. A second get
      // returns that same array instance. Adding c clears the cache, and the next get yields a new
      // [a, b, c].
      if (checkBoxs_ == null)
         checkBoxs_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType[]) checkBoxAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType[0]);

      return checkBoxs_;
   }

   public void addComputedField(com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType cf)
   {
      computedFields_ = null;
      computedFieldAL_.add(cf);
   }

   public com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType[] getComputedFields()
   {
      if (computedFields_ == null)
         computedFields_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType[]) computedFieldAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType[0]);

      return computedFields_;
   }

   public void addFieldValue(com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType fv)
   {
      fieldValues_ = null;
      fieldValueAL_.add(fv);
   }

   public com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType[] getFieldValues()
   {
      if (fieldValues_ == null)
         fieldValues_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType[]) fieldValueAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType[0]);

      return fieldValues_;
   }

   public void addFixedAction(com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType fa)
   {
      fixedActions_ = null;
      fixedActionAL_.add(fa);
   }

   public com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType[] getFixedActions()
   {
      if (fixedActions_ == null)
         fixedActions_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType[]) fixedActionAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType[0]);

      return fixedActions_;
   }

   public void addGroupedData(com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType gd)
   {
      groupedDatas_ = null;
      groupedDataAL_.add(gd);
   }

   public com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType[] getGroupedDatas()
   {
      if (groupedDatas_ == null)
         groupedDatas_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType[]) groupedDataAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType[0]);

      return groupedDatas_;
   }

   public void addGroupTransfer(com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType gt)
   {
      groupTransfers_ = null;
      groupTransferAL_.add(gt);
   }

   public com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType[] getGroupTransfers()
   {
      if (groupTransfers_ == null)
         groupTransfers_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType[]) groupTransferAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType[0]);

      return groupTransfers_;
   }

   /**
    * Pairs with getMappedValueFields; the method names differ, but both use the same list and
    * cache.
    */
   public void addMappedField(com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueFieldType mvf)
   {
      mappedValueFields_ = null;
      mappedValueFieldAL_.add(mvf);
   }

   public com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueFieldType[] getMappedValueFields()
   {
      if (mappedValueFields_ == null)
         mappedValueFields_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueFieldType[]) mappedValueFieldAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueFieldType[0]);

      return mappedValueFields_;
   }

   public void addParameterField(com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType pf)
   {
      parameterFields_ = null;
      parameterFieldAL_.add(pf);
   }

   public com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType[] getParameterFields()
   {
      if (parameterFields_ == null)
         parameterFields_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType[]) parameterFieldAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType[0]);

      return parameterFields_;
   }

   public int getCountPerPage()
   {
      return countPerPage_;
   }

   /**
    * Integer.parseInt accepts only an optional sign and digits. "12" gives 12, and "-5" gives -5.
    * " 12", "", null, "abc" and values beyond int range such as "3000000000" all throw, and the
    * catch turns each of them into -1.
    */
   public void setCountPerPage(String countPerPage)
   {
      try
      {
         countPerPage_ = Integer.parseInt(countPerPage);
      }
      catch (Exception e)
      {
         countPerPage_ = -1;
      }
   }

   public int getFirstPageCount()
   {
      return firstPageCount_;
   }

   /**
    * Same parse rule as setCountPerPage: any text that is not a plain int, including text with
    * surrounding spaces, leaves -1.
    */
   public void setFirstPageCount(String firstPageCount)
   {
      try
      {
         firstPageCount_ = Integer.parseInt(firstPageCount);
      }
      catch (Exception e)
      {
         firstPageCount_ = -1;
      }
   }

   /**
    * Uses the same cache rule as the other collections: an add clears the cached array, and
    * getButtons rebuilds it.
    */
   public void addButton(com.belvaren.InFlowSuite.DataManagement.FieldMapping.ButtonType b)
   {
      buttons_ = null;
      buttonAL_.add(b);
   }

   public com.belvaren.InFlowSuite.DataManagement.FieldMapping.ButtonType[] getButtons()
   {
      if (buttons_ == null)
         buttons_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.ButtonType[]) buttonAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.ButtonType[0]);

      return buttons_;
   }

}
