/*
 * Collects thirteen JUnit 3 test classes into one named suite; a JUnit 3 runner looks up the
 * static suite method and runs every test method of each added class in the order listed.
 */
package com.torvevia.xcelsius.tests;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Used to run all tests for this plug-in.
 * 
 */
public class AllTests  {

	public static Test suite() {
		TestSuite suite= new TestSuite("Test for com.torvevia.xcelsius.tests");
		//$JUnit-BEGIN$
		suite.addTestSuite(DatePropertyTest.class);
		suite.addTestSuite(XCelsiusUtilsTest.class);
		suite.addTestSuite(SwfTest.class);		
		suite.addTestSuite(OleDateConversionUtilTest.class);
		suite.addTestSuite(PropertyRendererTest.class);
		suite.addTestSuite(ListBoxPropertyTest.class);
		suite.addTestSuite(StringPropertyTests.class);
		suite.addTestSuite(BooleanPropertyTest.class);
		suite.addTestSuite(CELogonTokenCreatorTest.class);
		suite.addTestSuite(NumberPropertyTest.class);		
		suite.addTestSuite(SwfFileTest.class);
		suite.addTestSuite(XCelsiusPortletTest.class);
		suite.addTestSuite(StringUtilsTest.class);
		//$JUnit-END$
		return suite;
	}
}
