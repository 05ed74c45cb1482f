package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import java.util.HashMap;

/**
 * InputDataParser - Parses and stores passed data.
 * Use .... InputDataParser dataParser = new InputDataParser(inputItems);   to construct object
 * to your defined parse token ('&' is the default) use .... String itemData =
 * dataParser.getItemData(itemName); to access specific items
 */


public class InputDataParser
{

	private char       splitChar = '&';
	private String emptyString = "";
	private String content;
	private HashMap items = new HashMap();



	public InputDataParser( String itemsToParse )
	{
		content = itemsToParse;
		parseData();
	}



	public InputDataParser( String itemsToParse, char splitExpression )
	{
		splitChar = splitExpression;
		content  = itemsToParse;
		parseData();
	}




	/**
	 * Absent keys give an empty string, never null.
	 */
	public String getItemData( String key )
	{
		String data = null;

		if( items.containsKey( key ) )
		{
			data = (String)items.get( key );
		}
		else
		{
			data = emptyString;
		}

		return data;
	}




	private void parseData()
	{
		String key, data;
		// Only splitChar splits pairs, and only the first '=' splits key from value, so "a=b=c"
		// stores key "a" with value "b=c".
		StringList tokList = new StringList(content,splitChar);
		// StringList tokens are 1-based
		for (int i = 1; i <= tokList.countTokens(); i++)
		{
			String token = tokList.getToken(i);
			if (token != null)
			{
				int sepPos = token.indexOf("=");
				// Tokens without '=' are dropped, and a repeated key keeps its last value.
				if (sepPos != -1)
				{
					key = token.substring(0,sepPos);
					data = token.substring(sepPos+1);

					if (key != null)
					{
						if (data == null)
						{
							data = emptyString;
						}
						items.put( key, data );
					}
				}
			}
		}
	}
}
