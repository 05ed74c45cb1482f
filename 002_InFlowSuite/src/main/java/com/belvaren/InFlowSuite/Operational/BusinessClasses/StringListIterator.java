package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * The StringList has an iterator method that will return an instance of this class. It will operate as 
 * one would expect, but it makes no use of the remove method; calling it throws an 
 * UnsupportedOperationException.
 */
class StringListIterator implements Iterator {
	private StringTokenizer tokenizer_ = null;
	
	//
	// ctor
	//
	public StringListIterator(String content, String delimiters){
		// false means separators are not returned as tokens; empty tokens are skipped, matching
		// StringList.countTokens.
		StringTokenizer tokenizer = new StringTokenizer(content, delimiters, false);
		tokenizer_ = tokenizer;
	}
	/**
	 * This method will obviously tell us if there are any more elements in the iteration. This would be the obvious object 
	 * and the change in state when we are using next.
	 */
	public boolean hasNext(){
		return tokenizer_.hasMoreTokens();
	}
	/**
	 * This method will obviously tell us what the next element in the iteration should be.
	 */
	public Object next(){
		// Throws NoSuchElementException once tokens run out, as StringTokenizer does.
		return tokenizer_.nextToken();
	}
	/**
	 * Removal is not supported; this method always throws an UnsupportedOperationException.
	 */
	public void remove(){
		throw new UnsupportedOperationException("StringListIterator does not support this operation");
	}
}
