/*
 * Checks that getShortSwfFileName keeps only the part of a path after the last directory. The
 * three cases use backslash-separated, slash-separated and bare names, and each expects Test.swf.
 */
package com.torvevia.xcelsius.portletcreationutility.tests;

import com.torvevia.xcelsius.portletcreationutility.XCelsiusPortletCreationUtility;

import java.io.IOException;

import junit.framework.TestCase;

public class XCelsiusPortletCreationUtilityTest extends TestCase {

	
	public void testGetShortSwfFileName_Win() {
		try {
			// The constructor declares IOException, which is why each test wraps it and fails on
			// that exception.
			XCelsiusPortletCreationUtility util = new XCelsiusPortletCreationUtility("abc");
			String windowsPath = "Thisis\\A\\Longer\\Test.swf";
			String result = util.getShortSwfFileName(windowsPath);
			assertEquals(result,"Test.swf");
			
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}
	
	
public void testGetShortSwfFileName_Unix() {
	
	try {
		XCelsiusPortletCreationUtility util = new XCelsiusPortletCreationUtility("abc");
		String unixPath = "Thisis/A/Longer/Test.swf";
		String result = util.getShortSwfFileName(unixPath);
		assertEquals(result,"Test.swf");
		
	} catch (IOException e) {
		e.printStackTrace();
		fail();
	}
	}

	/**
	 * With no separator in the input, the name has to come back unchanged.
	 */
	public void testGetShortSwfFileName_noPath() {
		
		try {
			XCelsiusPortletCreationUtility util = new XCelsiusPortletCreationUtility("abc");
			String unixPath = "Test.swf";
			String result = util.getShortSwfFileName(unixPath);
			assertEquals(result,"Test.swf");
			
		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}

	
}
