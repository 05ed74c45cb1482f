/*
 * Keeps one shared integer in a static field that code anywhere in the package can read or
 * overwrite.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xfdtest;

/**
 * Holds a static thread count.
 */
class ThreadCount {
	/**
	 * Fixed at 4; setCount accepts any value without checking it against this limit.
	 */
	public static final int MAX_THREAD_COUNT = 4;
	
	static int _count = 0;

	public static int getCount() {
		return _count;
	}

	public static void setCount(int count) {
		_count = count;
	}
}//ThreadCount
