/*
 * Holds three text settings for a parameter field: parameter type, database field and tag name.
 * Each starts empty and is replaced by its setter exactly as given.
 */
package com.belvaren.InFlowSuite.DataManagement.FieldMapping.Impl;

public class ParameterFieldType implements com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType
{  // state
   private String parameterType_;
   private String dbField_;
   private String tagName_;

   /**
    * Default constructor
    */
   public ParameterFieldType()
   {
      // Starting with empty strings lets the getters be used before any setter runs. Passing null
      // to a setter still stores null.
      parameterType_ = "";
      dbField_ = "";
      tagName_ = "";
   }

   public String getParameterType()
   {
      return parameterType_;
   }

   public void setParameterType(String parameterType)
   {
      parameterType_ = parameterType;
   }

   public String getDbField()
   {
      return dbField_;
   }

   public void setDbField(String dbField)
   {
      dbField_ = dbField;
   }

   public String getTagName()
   {
      return tagName_;
   }

   public void setTagName(String tagName)
   {
      tagName_ = tagName;
   }
}
