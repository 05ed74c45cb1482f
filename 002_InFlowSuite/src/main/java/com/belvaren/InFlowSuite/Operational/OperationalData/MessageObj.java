package com.belvaren.InFlowSuite.Operational.OperationalData;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Subclasses keep their state in packed serializable fields. pack() runs before the default write,
 * so those fields are current when they are written.
 */
public abstract class MessageObj implements Serializable

{

    public abstract void pack();

    public abstract void unpack();

    /**
	 * Set the unpacked members into their packed form and then serialize as normal.
	 * 
	 * @param out
	 * @throws java.io.IOException
	 */
	private void writeObject(ObjectOutputStream out) throws java.io.IOException
	{
		pack();
		out.defaultWriteObject();			
	}
	
	/**
	 * Deserialize as normal; the data is reestablished from packed form in readResolve,
	 * once the subclass fields have been read
	 * 
	 * @param in
	 * @throws java.io.IOException
	 * @throws java.lang.ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) 
		throws java.io.IOException, java.lang.ClassNotFoundException
	{
		in.defaultReadObject();		
	}	

	/**
	 * Reestablish the data from packed form once all packed fields have been read.
	 * 
	 * @return this object
	 * @throws ObjectStreamException
	 */
	protected Object readResolve() throws ObjectStreamException
	{
		unpack();
		return this;
	}
	
}
