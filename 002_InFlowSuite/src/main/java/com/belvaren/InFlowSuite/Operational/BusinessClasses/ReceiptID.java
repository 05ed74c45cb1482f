package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.DataStorage;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.ScopeIDInfo;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * The identifier of a submission (receipt number, process id). It is kept as its string form,
 * which is the key under which the submission is stored, filed and sent.
 */
public class ReceiptID implements Serializable
{
	private static long lastID_ = 0;

	private String id_;

	/**
	 * A new identifier, unique within this program: the current time in milliseconds, or one
	 * more than the last one given out when that is not smaller.
	 */
	public ReceiptID()
	{
		synchronized (ReceiptID.class) {
			lastID_ = Math.max(lastID_ + 1, System.currentTimeMillis());
			id_ = String.valueOf(lastID_);
		}
	}

	private ReceiptID(String id)
	{
		id_ = id;
	}

	/**
	 * The next identifier of a scope: the scope name followed by the scope's next counter value,
	 * formatted with the scope's mask (for example scope "C02-", mask "000000000" and counter 55
	 * give "C02-000000055"). The counters are kept by the configured submission storage.
	 */
	public static ReceiptID fromScope(String scope) throws ProcessingException
	{
		ScopeIDInfo info = new DataStorage().getScope(scope);
		// The storage marks a failure with an empty mask; one without scope counters gives null.
		if (info == null || info.mask_ == null || info.mask_.equals("")) {
			throw new ProcessingException(ErrorType.DOCMGMT, "No new id for scope " + scope);
		}
		return new ReceiptID(scope + new DecimalFormat(info.mask_).format(info.newID_));
	}

	public static ReceiptID fromString(String id)
	{
		return new ReceiptID(id);
	}

	public String toString()
	{
		return id_;
	}

	public boolean equals(Object other)
	{
		return (other instanceof ReceiptID) && id_.equals(((ReceiptID) other).id_);
	}

	public int hashCode()
	{
		return id_.hashCode();
	}
}
