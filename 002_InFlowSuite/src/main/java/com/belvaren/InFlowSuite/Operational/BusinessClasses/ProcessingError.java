package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import java.io.Serializable;

/**
 * One error found while processing a submission: its ErrorLevel, its ErrorType and extra
 * information. Level and type are kept as their strings, so the error can travel inside a
 * Submission on a JMS queue.
 */
public class ProcessingError implements Serializable
{
	private String level_;
	private String type_;
	private String extraInfo_;

	public ProcessingError(String level, String type)
	{
		this(level, type, "");
	}

	public ProcessingError(String level, String type, String extraInfo)
	{
		level_ = level;
		type_ = type;
		extraInfo_ = extraInfo;
	}

	public ErrorType getErrorType()
	{
		return new ErrorType(type_);
	}

	public String getErrorTypeString()
	{
		return type_;
	}

	public String getErrorLevelString()
	{
		return level_;
	}

	public String getExtraInfo()
	{
		return extraInfo_;
	}

	public String toString()
	{
		return level_ + " " + type_ + ": " + extraInfo_;
	}
}
