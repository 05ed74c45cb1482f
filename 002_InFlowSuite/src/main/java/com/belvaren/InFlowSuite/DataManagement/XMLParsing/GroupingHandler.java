package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;

/**
 * Fills outputHM with: "Group" -> Set of every Grouping name; "<path>-Group" -> Set of the Group
 * names at that path; "<path>-<tag>" -> text of any other element. Text counts only inside
 * Groupings/Grouping.
 */
public class GroupingHandler extends BufferedDefaultHandler
{

	private boolean inOuter = false;
	private boolean inInner = false;
	private HashMap outputHM_;


	private static String startTag = "Groupings";
	private static String outerTag = "Grouping";
	private static String innerTag = "Group";
	/**
	 * Per instance, so handlers parsing at the same time each keep their own current tag.
	 */
	private String currentTag = "";
	public static String separator = "-";

	private StringBuffer currentGroupings = new StringBuffer();

	/**
	* @param HashMap outputHM
	*/
	public GroupingHandler(HashMap outputHM)
	{
		outputHM_ = outputHM;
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
		String theData = new String(chars, start, length).trim();

		if ((theData.length() > 0) && (inOuter & inInner))
		{

			// A Grouping's own text is flushed when its first child's start tag arrives, while
			// currentTag is still "Grouping".
			if (currentTag.equals(outerTag))
			{
				// Grouping
				currentGroupings = new StringBuffer();
				// reset for each new category
				currentGroupings.append(theData);

				if (outputHM_.containsKey(innerTag))
				{
					Set innerTagSet = (Set) outputHM_.get(innerTag);
					innerTagSet.add(theData);
				} else
				{
					HashSet memberVect = new HashSet();
					memberVect.add(theData);
					outputHM_.put(innerTag, memberVect);
					// the Set of all inner tags
				}

			} else if (currentTag.equals(innerTag))
			{
				// Group
				String currentKey = currentGroupings.toString() + separator + innerTag;

				// the Set of all possible names for a given Grouping
				//.Group, i.e. RefundOrBalanceDue-Group is the set consisting of all
				//RefundOrBalanceDue groups

				if (!outputHM_.containsKey(currentKey))
				{
					HashSet categoryVect = new HashSet();
					categoryVect.add(theData);
					outputHM_.put(currentKey, categoryVect);
				} else
				{
					Set categoryVect = (Set) outputHM_.get(currentKey);
					categoryVect.add(theData);
				}

				//we add the separater since we need it in full precision
				//for the END tag when we set the name of the group.
				currentGroupings.append(separator + theData);

			} else
			{
				// Category, SubCategory
				String currentKey = currentGroupings.toString() + separator + currentTag;

				outputHM_.put(currentKey, theData);
			}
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

		if (qName.equals(innerTag))
		{

			// remove the last element of the grouping, since it is only needed
			// for the END tag
			String fullGroupingName = currentGroupings.toString();
			// Keeps all tokens but the last: "A-B-C" becomes "A-B", and a single token becomes "".
			// StringTokenizer skips empty tokens, so a name that contains "-" counts as several
			// tokens.
			StringTokenizer st = new StringTokenizer(fullGroupingName, separator);
			int numTokens = st.countTokens();
			StringBuffer newGroupings = new StringBuffer();
			for (int i = 1; i < numTokens; i++)
			{
				newGroupings.append(st.nextToken());

				if (i != (numTokens - 1))
				{
					newGroupings.append(separator);
				}
			}

			currentGroupings = newGroupings;
			return ;
		} else if (qName.equals(startTag))
		{
			inOuter = false;
		} else if (qName.equals(outerTag))
		{
			inInner = false;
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

		if (!inOuter)
		{
			if (qName.equals(startTag))
			{
				inOuter = true;
			}
		} else if (!inInner)
		{
			if (qName.equals(outerTag))
			{
				inInner = true;
			}
		}

		// Set for every start tag and left unchanged by end tags, so text after a child's end tag
		// is stored under that child's key and replaces its value.
		currentTag = qName;
	}

}
