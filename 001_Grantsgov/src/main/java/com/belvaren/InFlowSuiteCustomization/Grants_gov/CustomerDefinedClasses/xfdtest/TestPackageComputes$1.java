/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xfdtest;

class TestPackageComputes$1 {
}//TestPackageComputes$1
