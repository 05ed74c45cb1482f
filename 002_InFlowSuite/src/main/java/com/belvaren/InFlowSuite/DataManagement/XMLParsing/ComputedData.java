package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;

import java.util.HashMap;

/**
 * This class expects a pointer to a HashMap setup the data members that get inserted into the
 * map which will then get sent to sets parent setValues of it's parents StructuredDocument
 * i.e:  setValues method
 *
 */

public class ComputedData
{
	/**
	 * empty method, doesn't do anything
	 * @param HashMap hm
	 */
	public void addComputedFields(HashMap hm, StructuredDocument sdoc) throws Exception
	{
	}
}
