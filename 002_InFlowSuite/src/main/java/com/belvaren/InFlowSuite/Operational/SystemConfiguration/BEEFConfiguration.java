/*
 * Declares an empty public class with no fields or methods.
 */
package com.belvaren.InFlowSuite.Operational.SystemConfiguration;

public class BEEFConfiguration {
}
