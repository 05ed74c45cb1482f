package com.belvaren.InFlowSuite.Operational.BusinessClasses;

/**
 * ProcessingException is thrown when a step of the processing of a submission fails. It carries
 * the ErrorType of the failure (one of the ErrorType constants, or "" when unknown) and an extra
 * message that tells what happened.
 */
public class ProcessingException extends Exception
{
	private String errorType_ = ErrorType.UNDEFINED;
	private String extraMessage_ = "";

	public ProcessingException()
	{
		super();
	}

	public ProcessingException(String message)
	{
		super(message);
		extraMessage_ = message;
	}

	public ProcessingException(String errorType, String extraMessage)
	{
		super(errorType + ": " + extraMessage);
		errorType_ = errorType;
		extraMessage_ = extraMessage;
	}

	public String getErrorType()
	{
		return errorType_;
	}

	public String getExtraMessage()
	{
		return extraMessage_;
	}
}
