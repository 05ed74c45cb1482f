package com.belvaren.InFlowSuite.Operational.UtilityClasses;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Simple class to parse input elements from HTML and XML file.
 * It doesn't handle all of them.  I think it handles all of them
 * that we will see. It has some methods and functions to handle
 * parsing simple editor files (XML), and control creation of HTML
 * forms via this parsing.
 */
public class HTMLTokenizer
{
	//input and global vars
	public static BufferedReader xmlIn;
	/**
	 * tempFld is static and is overwritten by every doParse call on any instance.
	 */
	public static String inputFld,  tempFld;
	/**
	 * lookup is static, so a table passed to any constructor or to setLookup replaces it for all
	 * instances. The no-argument constructor keeps whatever table was set last.
	 */
	public static Hashtable lookup = new Hashtable();

	private boolean submitFound = false;
	private String actionLine = "";
	private boolean actionFound = false;
	private String preLine = "";
	private String postLine = "";
	/**
	 * True parses any tag starting with '<' as an XML-style element; false looks only for input,
	 * select and textarea tags.
	 */
	private boolean nonHTMLTokens = true;
	private String lookupReplace = "";

	/** Constructor. */
	public HTMLTokenizer()
	{
		setSubmit(false);
		setActionSet(false);
	}

	/**
	 * Constructor.
	 *
	 * @param inputLookup a value containing the set of replacements to be made.
	 */
	public HTMLTokenizer(Hashtable inputLookup)
	{
		lookup = inputLookup;
		setSubmit(false);
		setActionSet(false);
		nonHTMLTokens = true;
	}

	/**
	 * Constructor.
	 *
	 * @param inputLookup a the set of replacements to be made.
	 * @param nonHTML a flag containing if html token substitutions
	 */
	public HTMLTokenizer(Hashtable inputLookup, boolean nonHTML)
	{
		lookup = inputLookup;
		nonHTMLTokens = nonHTML;
	}

	/**
	 * Method for checking if <action=...> tag was set in doParse method call.
	 *
	 * @return a boolean value indicating true if found.
	 */
	public boolean getActionSet() { return  actionFound;  }

	/**
	 * Method for returning action line that will be parsed.
	 *
	 * @return a value containing the processed (parsed) line of html
	 */
	public String getAction() { return  actionLine; }

	/**
	 * Method for checking if <submit..> tag was set in doParse method call.
	 *
	 * @return a boolean value indicating true if found.
	 */
	public boolean getSubmit() { return  submitFound; }

	/**
	 * Method for returning the 'preceding' line. This is
	 * the html for the input line up to the '<'.
	 *
	 * @return a value containing the preline.
	 */
	public String getPre() { return  preLine; }

	/**
	 * Method for returning the 'following' line. This is
	 * the html for the input line after the matching '>'.
	 *
	 * @return a value containing the postline.
	 */
	public String getPost() { return  postLine; }

	/**
	 * Method for creating the form's submit action tag fields.
	 *
	 * @param actionLine a value containing the html to be changed. if
	 * an 'action=""' token exists, this routine will create a valid filename
	 * path as part of the value and attached it the value string.
	 */
	public void setAction(String actionLine)
	{
		// The search runs on a lowercased copy while the index is applied to the original, which
		// relies on toLowerCase keeping the length. On a match, everything after the empty action
		// is dropped. For example, <form action="" method="post"> becomes <form
		// action="RouterServlet">. When nothing matches, the flag is cleared but the previous
		// actionLine is kept.
		String tmpl = actionLine.toLowerCase();
		setActionSet(false);
		int pos = tmpl.indexOf(FormStatics.ACTIONTOKEN + FormStatics.QUOTECHAR + FormStatics.QUOTECHAR);
		if (pos != -1)
		{
			HTMLTokenizer.this.actionLine = actionLine.substring(0, pos) +
                FormStatics.ACTIONTOKEN + FormStatics.QUOTECHAR +
                FormStatics.ACTIONPATH + FormStatics.ACTIONSERVLET +
                FormStatics.QUOTECHAR + FormStatics.GTCHAR;
			setActionSet(true);
		}
	}

	/**
	 * Method for checking if <action=...> tag was set in doParse method call.
	 *
	 * @param resetBool a value indicating either true or false value to be set.
	 */
	public void setActionSet(boolean resetBool) { actionFound = resetBool;  }

	/**
	 * Method for checking if <submit...> tag was set in doParse method call.
	 *
	 * @param resetBool a value indicating either true or false value to be
	 * set.
	 */
	public void setSubmit(boolean resetBool) { submitFound = resetBool; }

	/**
	 * Method for saving the html line before the '<'.
	 *
	 * @param inputLine a value containing the source HTML that preceeds the
	 * '<' character.
	 */
	public void setPre(String inputLine) { preLine = inputLine; }

	/**
	 * Method for saving the html line after the '>'.
	 *
	 * @param tmpLine a value containing the source HTML that follows the
	 * '>' character.
	 */
	public void setPost(String tmpLine) { postLine = tmpLine; }

	/**
	 * Method to set the replacement string values to be used during
	 * HTML tag rewrites.
	 *
	 * @param tmpLookup a Hashtable object containing the
	 * type values as keys, and the replacement strings as their values.
	 */
	public void setLookup(Hashtable tmpLookup) { lookup = tmpLookup; }

	/**
	 * Method for reading in a new file to be parsed.
	 *
	 * @param tmpName a value containing the name of the file to parse
	 * @exception IOException if an error occurs
	 */
	public static void openFile(String tmpName) throws IOException
	{
		try
		{
			// Replaces the shared static reader used by readRec and closeFile. A failure is
			// rethrown as a new IOException that carries only the message.
			xmlIn = new BufferedReader (new FileReader( tmpName ) );
		}
		catch( IOException e ){ throw new IOException(e.getMessage());  }
	} //openFile


	/**
	 *  Method for returning the next record as captured from the
	 * previously opened file.
	 *
	 * @return a value containing the next line in file.
	 * @exception IOException if an error occurs
	 */
	public static String readRec() throws IOException
	{
		// Returns null at end of file. openFile must have been called first.
		try { return xmlIn.readLine(); }
		catch( IOException e ){ throw new IOException(e.getMessage());  }
	} //readRec


	/**
	 * Method to close the previously opened file.
	 *
	 * @exception IOException if an error occurs
	 */
	public void closeFile() throws IOException
	{
		try { xmlIn.close(); }
		catch( IOException e ){  throw new IOException(e.getMessage()); }
	}

	/**
	 * Method to extract out NAME and VALUE pairs from string of input.
	 * NOTE:
	 * cannot deal with values in this inputStr.  The condition of '"' and '<'
	 * as value must be fixed. That is not the case for text input Fields.
	 * Otherwise, values were by-passed on purpose.
	 * IMPORTANT:NONHTML(XML probably) doecuments require
	 * that tokens are enclosed in delimiting '"'.  Parsing cannot occur
	 * without this.  Some information could be collected, but not all.
	 *
	 * @param inputStr a value containing the HTML token to be parsed and
	 * processed.
	 * @return a Hashtable containing all the name value pairs
	 */
	public Hashtable doParse(String inputStr)
	{
		// Returns null for null input, for lines that are not field tags (after recording any
		// action), and for submit, reset and button fields. Otherwise the result holds any lookup
		// replacements, "ATTRIBUTE", "ELEMENT", "VALUE", "value=" and "type=".
		int posit = 0, posittemp = 0, lastPos = 0, temppos = 0;
		boolean done = false;
		final String startDelims = FormStatics.LTCHAR + FormStatics.GTCHAR + " ";
		String t1 = "", hashvalback = "", tmpval = "", tempstr = "";
		int sizer = 0;
		boolean start = true;
		boolean first = true;
		Hashtable tmpHashout = new Hashtable();
		Hashtable hashback = new Hashtable();
		boolean tmpNonHtml = nonHTMLTokens;

		tmpHashout.clear();
		// Cleared on every call so pre and post text from an earlier line cannot leak into this
		// one.
		setPre("");
		setPost("");

		// check for null value
		if (inputStr == null) return null;

		// Searches run on this lowercased copy and the indices are applied to the original, which
		// keeps its case.
		tempFld = inputStr.toLowerCase();

		// see if it's an input tag of control field or some other element or tag.
		// there's a better way to do this, but we'll leave it for now
        int pos=-1, selectPos=-1, textareaPos=-1;
		if ( nonHTMLTokens )
		{
			// Only the first '<' is used. For example, "Name: <FIELD x="1">John</FIELD>" gives pre
			// "Name: ", post "John</FIELD>", and leaves FIELD x="1" to be tokenized.
			if ( (pos = tempFld.indexOf (FormStatics.LTCHAR)) != -1 )
			{
				//split this string to separate out text from tag.
				setPre(inputStr.substring(0,pos));	//get pre-formatting

				//get post formating string
				posit = inputStr.indexOf(FormStatics.GTCHAR, pos);
				// With no '>' after the '<', the rest of the line is tokenized and post stays "".
				if ( posit > 0 )
				{
					setPost(inputStr.substring(posit+1,inputStr.length()));
					inputStr = inputStr.substring(0,posit);
				}

				//remove processed part of string
				inputStr = inputStr.substring(pos+FormStatics.LTCHAR.length());
			}
			else
			{
				//not a control field --- will probably ignore
				setAction(inputStr);
				return null;  //done, so return
			}
		}
		else
		{ 
            // Checked in the order input, select, textarea; only the first kind found in the line
            // is parsed.
            if ( (pos = tempFld.indexOf (FormStatics.INPUTTOKEN)) != -1)
            {
                setPre(inputStr.substring(0,pos));	//get pre-formatting

                posit = inputStr.indexOf(FormStatics.GTCHAR, pos);
                if ( posit > 0 )
                {
                    setPost(inputStr.substring(posit+1,inputStr.length()));
                    inputStr = inputStr.substring(0, posit);
                }

                inputStr = inputStr.substring(pos + FormStatics.INPUTTOKEN.length());
            }
            else 
            {
                selectPos=-1; textareaPos=-1;

                //not a input field, so is it a select area?
                if ((selectPos=tempFld.indexOf (FormStatics.SELECTTOKEN)) != -1)
                {
                    setPre(inputStr.substring(0, selectPos));	//get pre-formatting
                    posit = inputStr.indexOf(FormStatics.GTCHAR, selectPos);

                    if ( posit > 0 )
                    {
                        setPost(inputStr.substring(posit+1, inputStr.length()));
                        inputStr = inputStr.substring(0,posit);
                    }

                    inputStr = inputStr.substring(selectPos + FormStatics.SELECTTOKEN.length());
                }
                else
                {
                    //need textarea for looping
                    if ( (textareaPos=tempFld.indexOf (FormStatics.TEXTAREATOKEN)) != -1)
                    {
                        setPre(inputStr.substring(0, textareaPos));	//get pre-formatting
                        // Post begins one character past "</textarea", skipping its '>'. The text
                        // kept still contains the '>' that opens the textarea's content, which the
                        // token loop uses to find the value.
                        int endPos = tempFld.indexOf (FormStatics.TEXTAREAEND);
                        if ( endPos != -1 )
                        {
                            setPost(inputStr.substring(endPos + FormStatics.TEXTAREAEND.length() + 1));
                            inputStr = inputStr.substring(0,endPos);
                        }
                        inputStr = inputStr.substring(textareaPos + FormStatics.TEXTAREATOKEN.length());
                    }
                }
            }
        }

        // In XML mode pos is never -1 here because of the earlier return, so this test only
        // applies in HTML mode.
        if ( pos==-1 && selectPos==-1 && textareaPos==-1 )
        {
            //not a input field --- will probably ignore
            setAction(inputStr);
            return null; //done, so return
        }

        // Delimiters are returned as tokens so a '>' can mark where the textarea content starts.
        StringTokenizer st = new StringTokenizer(inputStr, FormStatics.LTCHAR +
            FormStatics.GTCHAR + " ", true);

        hashback.clear();
        posit = 0;
        posittemp = 0;
        lastPos = 0;
        sizer = 0;
        done = false;
        start = true;
        first = true;
        // collect attributes
        while (st.hasMoreTokens())
        {
            tmpval = st.nextToken();
            t1 =  "";
            hashvalback = "";

            // For a textarea, the token straight after the first '>' is stored as its value. This
            // check runs before blank tokens are skipped.
            if ( textareaPos != -1)
            {
                // the first token after '>' is the textarea's value
                if ( tmpval.equals (FormStatics.GTCHAR) )
                {
                    if(start)  done = true;
                }
                else if ( done )
                {
                    done = false;
                    if ( !tmpval.equals (FormStatics.LTCHAR) )
                    {
                        String content = inputStr.substring(inputStr.indexOf(FormStatics.GTCHAR) +
                            FormStatics.GTCHAR.length());
                        int ltPos = content.indexOf(FormStatics.LTCHAR);
                        if ( ltPos != -1 )
                            content = content.substring(0, ltPos);
                        tmpHashout.put(FormStatics.FIELDVALUETOKEN, content);
                    }
                    break;
                }
            }
            // keep the token in its original case
            tempstr = tmpval;

            // Keys are matched in lowercase, while values are cut from tempstr so they keep their
            // original case. Lookup keys must therefore be lowercase and end in '='.
            tmpval = tmpval.toLowerCase().trim();  //always return or skip

            // process blank line
            if (tmpval.length()==0)
            {
                continue; //no more blanks
            }
            // Because '<' and '>' are delimiters, any token holding one is exactly that character.
            if ( ( (temppos = tmpval.indexOf(FormStatics.LTCHAR)) != -1 ) ||
                 ((temppos = tmpval.indexOf(FormStatics.GTCHAR)) != -1) )
            {
                continue; // skip '<' and '>' tokens
            }

            //find tokens
            posit = tmpval.indexOf("=");
            // A token that starts with '=' counts as having none. Spaces split tokens, so name =
            // "x" is not paired, and a quoted value containing spaces is cut at the first space.
            if ( posit > 0 )
            {
                temppos = lastPos;
                lastPos = posit;
                sizer = tmpval.length();
                t1 = tmpval.substring(0,posit+1); //includes '=' for search method
                //work on value t1 -- skip '='

                if ( sizer > posit+1)
                {
                    hashvalback = tempstr.substring(posit+1,sizer);
                    // At most one quote is stripped from each end. For example, value="" leaves ""
                    // after the first strip and "" (empty) after the second.
                    if ( hashvalback.startsWith(FormStatics.QUOTECHAR) )
                    {
                        if ( hashvalback.length() > 1 )
                            hashvalback = hashvalback.substring(1, hashvalback.length());
                        else
                            hashvalback = "";
                    }
                    if ( hashvalback.endsWith(FormStatics.QUOTECHAR) )
                    {
                        if ( hashvalback.length() > 1 )
                            hashvalback = hashvalback.substring(0, hashvalback.length()-1);
                        else
                            hashvalback = "";
                    }

                }
                else
                {
                    //equals nothing as in name="" or val="" or xxxx=
                    hashvalback = "";
                }

                // A key found in lookup is stored at the top level under its replacement name. All
                // other keys go into the nested "ATTRIBUTE" table.
                if ( lookup.get(t1) != null )   //need full tag plus =
                {
                    lookupReplace = (String) lookup.get(t1);
                    tmpHashout.put(lookupReplace,hashvalback);
                }
                else
                {
                    // One "ATTRIBUTE" table is shared by all entries from this call; a new one is
                    // made on each doParse call.
                    if ( tmpHashout.get("ATTRIBUTE") != null )
                        hashback = (Hashtable) tmpHashout.get("ATTRIBUTE");
                    hashback.put(t1,hashvalback);
                    tmpHashout.put("ATTRIBUTE",hashback);
                }
            }
            else
            {
                //the first token without '=' is the element name for non html
                if ( tmpNonHtml )
                {
                    tmpHashout.put("ELEMENT",tempstr);
                    if ( FormStatics.DEBUG)
                        IFSLogger.debug("HTMLTokenizer::doParse: element(LC): " +
                            tmpval + " (UC):" + tempstr,"HTMLTokenizer");
                    tmpNonHtml = false;

                    // we assume that all text between > and < is the desired value
                    String tempPostFld = getPost();
                    // VALUE is the post text up to the next '<', so "John</FIELD>" gives "John".
                    // It is set only when post contains a '<'.
                    if ( tempPostFld.length() > 0 )
                        if ( tempPostFld.indexOf("<") != -1 )
                            tmpHashout.put("VALUE",
                                tempPostFld.substring(0,tempPostFld.indexOf("<")));

                }
                else
                {
                    //else always for tokens like checked, option, selected, etc.
                    if ( tmpHashout.get("ATTRIBUTE") != null )
                        hashback = (Hashtable) tmpHashout.get("ATTRIBUTE");
                    hashback.put(tmpval,tmpval);
                    tmpHashout.put("ATTRIBUTE",hashback);
                }
            }
        }

        // Textarea and select override any type attribute. Other types are read back from "type=",
        // which is found only when lookup maps "type=" to itself, as getLookup4HTML does.
        if ( !nonHTMLTokens )
        {
            if ( textareaPos != -1 )
                tmpHashout.put(FormStatics.FIELDTYPETOKEN, FormStatics.TEXTAREANAME);

            if ( selectPos != -1 )
                tmpHashout.put(FormStatics.FIELDTYPETOKEN, FormStatics.SELECTNAME);

            tempstr = (String) tmpHashout.get(FormStatics.FIELDTYPETOKEN);
            if (tempstr != null )
            {
                   //check for submit, reset and buttons
                if (tempstr.equalsIgnoreCase(FormStatics.SUBMITNAME))
                {
                    // Submit fields set the flag and, like reset and button fields, return null
                    // instead of a field table.
                    setSubmit(true);
                    return null;
                }
                else
                {
                    if (tempstr.equalsIgnoreCase(FormStatics.RESETNAME))
                    {
                        return null;
                    }
                    else
                    {
                        if (tempstr.equalsIgnoreCase(FormStatics.BUTTONNAME))
                        {
                            return null;
                        }
                    }
                }
            }
        }

		return tmpHashout;
	} //doParse

} //class HTMLTokenizer
