/*
 * Structured document whose form type is read from the attribute named by the JFDOC_MT constants.
 * Its top-level element name is fixed by JFDOC_TL_ELEMENT. It is built either from a file or from
 * a name and string content, both passed to StructuredDocument.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.File;

public class JetFormsDocument extends StructuredDocument 
{
	/**
	 * Constructor from a file
	 */
	public JetFormsDocument(File f) throws ProcessingException {
		super(f);

	} // end JetForms constructor

	public JetFormsDocument(String docName, String content)
	{
		super(docName, content);
	} // end constructor
	
	// Abstract methods from MessageObj
	public FormType getFormType()
	{
		return new FormType(
			getAttributeValue(FieldNames.JFDOC_MT_ELEMENT,
				FieldNames.JFDOC_MT_ATTRIBUTE));
	} // end JetForms$getFormType
	
	public String getTopLevelElementName()
	{
		return FieldNames.JFDOC_TL_ELEMENT;
	} // end JetFormsDocument$getTopLevelElementName
	
}
