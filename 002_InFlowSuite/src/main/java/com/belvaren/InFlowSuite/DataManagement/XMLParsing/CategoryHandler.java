package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * State machine: 0 outside, 1 in category, 2 in subcategory, 3 in listItem. It fills outputHM with
 * category name -> HashMap of subcategory name -> Vector of member strings. A tag that does not
 * fit the current state changes nothing.
 */
public class CategoryHandler extends BufferedDefaultHandler
{

	private HashMap outputHM_;
	private int currentState;
	private String currentCategoryName = "";
	private String currentSubcategoryName = "";
	private String currentMember = "";

	private String categoryNameTag_ = "category";
	private String subCategoryNameTag_ = "subcategory";
	private String memberTag_ = "listItem";

	/**
	* @param HashMap outputHM
	*/
	public CategoryHandler(HashMap outputHM)
	{
		outputHM_ = outputHM;
		currentState = 0;
	}

	/********************************************************************************
	* Buffered parse handlers
	********************************************************************************/

	/**
	* Determines the state that we're in and records the read in data
	* in the output map.
		 @param char[] chars
	 * @param int start
		 * @param int length
	*/
	public void bufferedCharacters(char[] chars, int start, int length)
	{
		String theData;

		switch (currentState)
		{
			case 1:
				theData = new String(chars, start, length).trim();

				if (theData.length() > 0)
				{
					// The category's text arrives when the first subcategory start tag flushes the
					// buffer, because the flush runs before the state changes to 2.
					currentCategoryName = theData;

					HashMap subCatHM = new HashMap();

					// A repeated category name replaces the earlier map and drops its
					// subcategories.
					outputHM_.put(currentCategoryName, subCatHM);

				}
				break;
			case 2:
				theData = new String(chars, start, length).trim();

				if (theData.length() > 0)
				{

					Vector categoryVect;

					if (outputHM_.containsKey(currentCategoryName))
					{
					}

					// Requires that the enclosing category had text; otherwise get returns null
					// and put throws NullPointerException.
					HashMap subCatMemberHM = (HashMap) outputHM_.get(currentCategoryName);


					currentSubcategoryName = theData;

					categoryVect = new Vector();

					// A repeated subcategory name replaces its member list.
					subCatMemberHM.put(currentSubcategoryName, categoryVect);

				}

				break;
			case 3:
				theData = new String(chars, start, length).trim();

				if (theData.length() > 0)
				{
					// A member whose category or subcategory was never recorded is dropped without
					// notice.
					if (outputHM_.containsKey(currentCategoryName))
					{
						HashMap subCatMemberHM = (HashMap) outputHM_.get(currentCategoryName);


						if (subCatMemberHM.containsKey(currentSubcategoryName))
						{
							Vector categoryVect = (Vector) subCatMemberHM.get(currentSubcategoryName);

							categoryVect.add(theData);

						}
					}
				}
				break;

		}
	}

	/**
	* Determines if the appropriate exit events can be triggered for the
	* current end tag.
		 @param String uri
	 * @param String localName
		 * @param String qName
	*/
	public void bufferedEndElement(String uri, String localName, String qName)
	{
		switch (currentState)
		{
			case 1	:
				if (qName.equals(categoryNameTag_))
				{
					currentState = 0;
				}
				break;
			case 2:		if (qName.equals(subCategoryNameTag_))
				{
					currentState = 1;
				}
				break;

			case 3	:	if (qName.equals(memberTag_))
				{
					currentState = 2;
				}
				break;

		}

	}

	/**
	* Determines if the appropriate entry events can be triggered for the
	* current start tag
		 @param String uri
	 * @param String localName
		 * @param String qName
		 * @param Attributes atts
	*/
	public void bufferedStartElement(String uri, String localName, String qName, Attributes atts)
	{
		switch (currentState)
		{
			case 0	:	if (qName.equals(categoryNameTag_))
				{
					currentState = 1;
				}
				break;
			case 1	:	if (qName.equals(subCategoryNameTag_))
				{
					currentState = 2;
				}
				break;
			case 2	:	if (qName.equals(memberTag_))
				{
					currentState = 3;
				}
				break;
		}
	}
}
