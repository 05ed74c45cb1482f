package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Reads fixed-width text back into one HashMap per record, using the factory's record classes
 * selected by each record's two-character tag.
 */
public class FlatFormConverter
{
	       /** 
	 * The ClassFactory of DataRecords that this FlatFormConverter will write and read.
	 * 
	 * The ClassFactory of DataRecords that this FlatFormConverter will write and read.
	 */
	private DataRecordClassFactory classFactory_;
	
	private static Logger _log = Logger.getLogger(FlatFormConverter.class.getName());
	/** 
	 * Class Constructor.
	 */
	public FlatFormConverter(DataRecordClassFactory classFactory) {
		classFactory_ = classFactory;
	}

	/**
	 * Convert the InputStream of Text into a vector of HashMap's
	 * @return   a Vector of HashMaps
	 * @param str a byte[] representing a piece of the textual input
	 */
	public Vector convertByteArray(byte[] str)
	{
		InputStream bais = new ByteArrayInputStream(str);
		return convertInputStream(bais);
	}
	
	/** 
	 * Convert the InputStream of Text into a vector of HashMap's
	 * @return   a Vector of HashMaps
	 * @param is an InputStream containing text data
	 */
	public Vector convertInputStream(InputStream is)
	{
		// Decoded with the platform default charset. Reading stops at end of input, on a short tag
		// read, or at the first tag with no record class, and the records read before that point
		// are returned.
		Reader reader = new BufferedReader (new InputStreamReader(is));
		Vector rtnVector = new Vector();
		boolean flag = true;
		char[] tagName = new char[2];
		int numCharsRead=0;
		try {
			// each record starts with a two character record type tag
			numCharsRead = reader.read(tagName, 0, 2);
			if (numCharsRead != 2)
			{
				flag = false;
			}
			while (flag)
			{
				DataRecordClass nextRecordType = classFactory_.getRecordClass(new String(tagName));
				if(null != nextRecordType) {
					// Must consume exactly one record body, so the next read starts at the
					// following tag.
					HashMap rec = nextRecordType.convertInputToHashMap(reader);
					rtnVector.add(rec);
					numCharsRead = reader.read(tagName, 0, 2);
					if (numCharsRead != 2)
					{
						flag = false;
					}
				}
				else {
					flag = false;
				}
			}
		}
		catch (IOException e) {
			// The records collected before the error are still returned.
			_log.error("IOException caught in convertInputStream",e);
		}
		return rtnVector;
	}

}
