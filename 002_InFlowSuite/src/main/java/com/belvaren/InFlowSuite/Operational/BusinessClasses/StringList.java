package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This is a string list object. It will take a string with a known single character separator as a substring 
 * in that string and allow you to do all manner of operations with that list of tokens within the string.
 */
public class StringList {
	private String content_;
	private char separator_;
	boolean ender = false;

	//
	// ctor
	//
	public StringList(String content, char separator) {
		// content must not be null. ender remembers a trailing separator so setToken and pack can
		// put it back after rebuilding.
		content_ = content;
		separator_ = separator;
		if (	content.length() > 0  &&  // String of greater than length 0.
				content.charAt(content.length() - 1) == separator_) { // The last character is the separator.
			ender = true;
		}
	}
	/**
	 * This method will change the separator and fix all of the characters in the 
	 * string to the new one.
	 */
	public void switchSeparator(char newSeparator){
		// Alright, I could have done this with a tokenizer, but that could take forever for 
		// a long string, not to mention two copies of the string and all the parsing. Simple is good.
		content_ = content_.replace(separator_,newSeparator);
		// After the replace, characters that already equalled newSeparator also split tokens, so
		// the count can grow.
		separator_ = newSeparator;
	}
	/**
	 * This method will obviously return the string that this object may be encapsulating.
	 */
	public String getContent(){
		return content_;
	}
	/**
	 * This method will obviously return the separator for the list.
	 */
	public char getSeparator(){
		return separator_;
	}
	/**
	 * This method will return the number of tokens in this string list.
	 */
	public int countTokens(){
		// Find out how many tokens exist
		char [] separatorChars = new char[1];
		separatorChars[0] = separator_;
		// StringTokenizer merges runs of separators and skips empty tokens: "a,,b," counts 2
		// tokens.
		StringTokenizer tempToks = new StringTokenizer(content_, new String(separatorChars));
		return tempToks.countTokens();
	}
	/**
	 * This method will return the specified token indexed by 1-?. If this element does not exist or the index is 
	 * invalid, then the method will return a null.
	 */
	public String getToken(int index){
		char [] separatorChars = new char[1];
		separatorChars[0] = separator_;
		StringTokenizer tempToks = new StringTokenizer(content_, new String(separatorChars));
		// Indexes run from 1 to countTokens(). Each call re-tokenizes from the start, so loops
		// over getToken cost time quadratic in the token count.
		if (index > tempToks.countTokens() || index <= 0){
			return null;
		}
		String tempStr = null;
		// Parse through to the requested element.
		for(int ii = 0; ii < index; ii++){
			tempStr = tempToks.nextToken();
		}
		return tempStr;
	}
	/**
	 * This method will return true if the string passed in is found in one of the tokens.
	 */
	public boolean contains(String element){
		// Find out how many tokens exist
		int count = countTokens();
		for(int ii = 1; ii <= count; ii++){
			if(element.equals(getToken(ii))){
				return true;
			}
		}
		return false;
	}
	/**
	 * This method will accept the specified index and set the token at that index to the string passed.
	 */
	public void setToken(int index, String newToken){
		StringBuffer tempStr = new StringBuffer();
		// Find out how many tokens exist
		int count = countTokens();
		// Rebuilding drops empty tokens and any leading separator: setToken(2, "x") on ",a,,b"
		// gives "a,x". An out-of-range index changes no token but still normalizes the content.
		for(int ii = 1; ii <= count; ii++){
			if(ii != 1){
				tempStr.append(separator_);
			}
			String tempString1 = getToken(ii);
			if(ii == index){
				tempStr.append(newToken);
			} else {
				tempStr.append(tempString1);
			}
		}
		if(ender){
			tempStr.append(separator_);
		}
		content_ = tempStr.toString();
	}
	/**
	 * This method will remove any spaces in front of or following tokens and will drop tokens 
	 * that contain only spaces.
	 */
	public void pack(){
		// The basic idea is to build a new string of the new non-space tokens as we identify them
		// then assign this string to the encapsulated one. This may prove to have performance problems,
		// but until then...
		StringBuffer tempStr = new StringBuffer();
		int count = countTokens();
		for(int ii = 1; ii <= count; ii++){
			String tempString1 = getToken(ii);
			// Is this token non vacuous, if so add it to the output tempStr
			if(!(tempString1 == null) && tempString1.trim().length() > 0){
				if(tempStr.length() > 0){
					tempStr.append(separator_ + tempString1.trim());
				} else {
					tempStr.append(tempString1.trim());
				}
			}
		}		
		// If every token is blank, a trailing separator still leaves the content as that single
		// separator.
		if(ender){
			tempStr.append(separator_);
		}
		
		// Set this up and run away
		content_ = tempStr.toString();
	}
	/**
	 * This method will return an iterator for the string list. If fact, it will return a VERY specialized iterator. 
	 * One which
	 * ONLY inderstands that there are the hasNext(), next(), and remove() methods. The internals behave in the usual way 
	 * for hasNext() and next() methods. One cannot use the remove() method. If it is called, an 
	 * UnsupportedOperationException is thrown.
	 */
	public Iterator iterator(){
		// The iterator reads the content as it is now; later changes to this list do not affect
		// it.
		return new StringListIterator(content_, separator_ + "");
	}
}
