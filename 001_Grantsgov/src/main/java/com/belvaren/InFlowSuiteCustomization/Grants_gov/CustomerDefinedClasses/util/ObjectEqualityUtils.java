/*
 * Null-tolerant helpers: two nulls are equal, null against non-null is not, and null hashes to 1.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util;

public class ObjectEqualityUtils {

	public static boolean objectsEqual(Object first, Object second) {
		if (first == null && second == null)
			return true;
		if (first != null)
			return first.equals(second);
		return false;
	}

	public static int safeHashCode(Object o) {
		return (o == null) ? 1 : o.hashCode();
	}
}
