package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.File;

/**
 * A document whose content is kept as plain bytes (word processor files, images, text ...).
 * Its form type is always the attachment type.
 */
public class UnstructuredDocument extends EFileDocument
{
	private static String ATTACHMENT = "Attachment";

	public UnstructuredDocument(File documentFile) throws ProcessingException
	{
		super(documentFile);
	}

	public UnstructuredDocument(String name, byte[] content)
	{
		super(name, content);
	}

	public boolean isStructured()
	{
		return false;
	}

	public FormType getFormType()
	{
		return new FormType(ATTACHMENT);
	}
}
