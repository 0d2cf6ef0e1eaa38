/*
 * Checks, one placeholder key per test, that PortletData.get returns the expected string. Each
 * test builds its own PortletData, either with eleven strings given explicitly or with a short
 * form taking two strings, and always with the bundle loaded in the constructor. JUnit makes a new
 * instance per test method, so the bundle is read again for each case. A test fails if get throws
 * NoSuchElementException or returns a different string; any other exception reaches JUnit as an
 * error.
 */
package com.torvevia.xcelsius.portletcreationutility.tests;

import com.torvevia.xcelsius.portletcreationutility.PortletData;
import com.torvevia.xcelsius.portletcreationutility.XCelsiusPortletCreationUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import junit.framework.TestCase;

/**
 * This class tests whether all parameters of the class PortletData can be retrieved.
 * 
 *
 */
public class PortletDataTest extends TestCase {

	/**
	 * Classpath resource whose contents become the bundle passed to every PortletData here.
	 */
	public static final String PROPERTIES_FILE_NAME = "XCelsiusPortletCreationUtility.properties";
	/**
	 * Stays null if reading the resource throws IOException, because the constructor only prints
	 * the trace.
	 */
	private ResourceBundle properties;

	/**
	 * Construct the test, loading the properties same as XCelsiusPortletCreationUtility.
	 */
	public PortletDataTest() {
		
		try {
			// getResourceAsStream returns null, rather than throwing, when the resource is
			// missing.
			InputStream in = XCelsiusPortletCreationUtility.class.getClassLoader()
			.getResourceAsStream(PROPERTIES_FILE_NAME);
			
			// Opens and immediately closes a second resource, so construction fails with a
			// NullPointerException if XCelsiusPortletResource.properties is not on the classpath;
			// that exception is not an IOException and is not caught below.
			XCelsiusPortletCreationUtility.class.getClassLoader()
			.getResourceAsStream("XCelsiusPortletResource.properties").close();
			properties = new PropertyResourceBundle (in);
			// PropertyResourceBundle reads the whole stream in its constructor, so closing it
			// afterwards loses nothing.
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Test method: getPortletId
	 *
	 */
	public void testGetPortletId() {
		
		// Long form: the test expects the second argument, "testId", back for the portlet id key.
		PortletData portletData = new PortletData("swffile"
												 ,"testId" 
												 ,"testname" 
												 ,"displayname" 
												 ,"portlettitle"
												 ,"portletshorttitle"
												 ,"description"
												 ,"keywords"
												 ,"principalclass"
												 ,"10"
												 ,"10",
												 properties);
		
		try {
			String result = portletData.get("###portletid###");
			System.out.println("Portlet id: " + result);
			
			// A null result fails here, before the string comparison.
			if (result == null) {
				fail();
			}
			assertEquals(result, "testId");
		} catch (NoSuchElementException e) {
			fail();
		}
	}

	/**
	 * Test method: getPortletDisplayname
	 *
	 */
	public void testGetPortletDisplayName() {
		// Only the fourth argument differs from the id test, and it is what the display name key
		// should return.
		PortletData portletData = new PortletData("swffile"
												 ,"testId" 
												 ,"testname" 
												 ,"testDisplayName" 
												 ,"portlettitle"
												 ,"portletshorttitle"
												 ,"description"
												 ,"keywords"
												 ,"principalclass"
												 ,"10"
												 ,"10",
												 properties);
		try {
			String result = portletData.get("###portletdisplayname###");
			assertEquals(result, "testDisplayName");
		} catch (NoSuchElementException e) {
			fail();
		}	
	}

	/**
	 * Test method: getPortletDescription
	 *
	 */
	public void testGetPortletDescription() {
		// The seventh argument is expected back unchanged for the description key.
		PortletData portletData = new PortletData("swffile"
												 ,"testId" 
												 ,"testname" 
												 ,"displayname" 
												 ,"portlettitle"
												 ,"portletshorttitle"
												 ,"Portlet wrapping XCelsius file test.swf"
												 ,"keywords"
												 ,"principal"
												 ,"10"
												 ,"10",
												 properties);
		try {
			String result = portletData.get("###portletdescription###");
			assertEquals(result, "Portlet wrapping XCelsius file test.swf");
		} catch (NoSuchElementException e) {
			fail();
		}
	}

	/**
	 * Test method: getPortletName
	 *
	 */
	public void testGetPortletName() {
		// The third argument, "testname", is expected for the name key.
		PortletData portletData = new PortletData("swffile"
												 ,"testId" 
												 ,"testname" 
												 ,"displayname" 
												 ,"portlettitle"
												 ,"portletshorttitle"
												 ,"description"
												 ,"keywords"
												 ,"principal"
												 ,"10"
												 ,"10",
												 properties);
		try {
			String result = portletData.get("###portletname###");
			assertEquals(result, "testname");
		} catch (NoSuchElementException e) {
			fail();
		}
	}

	/**
	 * Test method: getPortletTitle
	 *
	 */
	public void testGetPortletTitle() {
		// Short form: the expected title is neither argument, so this case checks a value
		// PortletData produces for itself.
		PortletData portletData = new PortletData("test", "test", properties);
		try {
			String result = portletData.get("###portlettitle###");
			assertEquals(result, "Test Portlet");
		} catch (NoSuchElementException e) {
			fail();
		}
	}

	/**
	 * Test method: getPortletWsdlLocation
	 *
	 */
	public void testGetPortletWsdlLocation() {
		// The expected WSDL location is not one of the arguments either.
		PortletData portletData = new PortletData("test", "whatever", properties);
		try {
			String result = portletData.get("###portletwsdllocation###");
			assertEquals(result, "wsdl/XCelsiusPortlet.wsdl");
		} catch (NoSuchElementException e) {
			fail();
		}
	}

	/**
	 * Test method: getPortletShortTitle
	 *
	 */
	public void testGetPortletShortTitle() {
		// Both arguments are "test", so this case cannot tell which of them the short title comes
		// from.
		PortletData portletData = new PortletData("test", "test", properties);
		try {
			String result = portletData.get("###portletshorttitle###");
			assertEquals (result, "test");
		} catch (NoSuchElementException e) {
			fail();
		}
	}

	/**
	 * Test method: getPortletKeywords
	 *
	 */
	public void testGetPortletKeywords() {
		// The expected keywords end with both arguments, second before first: for ("test",
		// "whatever") the list ends in "whatever, test".
		PortletData portletData = new PortletData("test", "whatever", properties);
		try {
			String result = portletData.get("###portletkeywords###");
			
			assertEquals(result, "swf, xcelsius, whatever, test");
		} catch (NoSuchElementException e) {
			fail();
		}
	}

	/**
	 * Test method: getPortletWsdlParamName
	 *
	 */
	public void testGetPortletWsdlParamName() {
		// No assertion on the result; the case passes as long as get finds the key.
		PortletData portletData = new PortletData("test", "wsdlparam", properties);
		try {
			portletData.get("###portletwsdlparamname###");
		} catch (NoSuchElementException e) {
			fail();
		}
	}

	/**
	 *  Test method: getPortletSwfLocation
	 */
	public void testGetPortletSwfLocation() {
		// The first argument, "test.swf", is expected back as the SWF location.
		PortletData portletData = new PortletData("test.swf", "whatever", properties);
		try {
			String result = portletData.get("###portletswflocation###");
			assertEquals(result, "test.swf");
		} catch (NoSuchElementException e) {
			fail();
		}
	}

	/**
	 *  Test method: getPortletSSOPrincipalClass
	 */
	public void testGetPortletSSOPrincipalClass() {
		// The expected principal class name is not among the arguments.
		PortletData portletData = new PortletData("test.swf", "whatever", properties);
		try {
			String result = portletData.get("###portletssoprincipalclassname###");
			assertEquals(result , "com.crystaldecisions.sdk.framework.IEnterprisePrincipal");
		} catch (NoSuchElementException e) {
			fail();
		}
	}

	/**
	 *  Test method: getPortletSSOTimeout
	 */
	public void testGetPortletSSOTimeout() {
		// The SSO timeout and login count tests both expect "10" although the short form passes no
		// number.
		PortletData portletData = new PortletData("test.swf", "whatever", properties);
		try {
			String result = portletData.get("###portletssotimeout###");
			assertEquals(result, "10");
		} catch (NoSuchElementException e) {
			fail();
		}
	}

	/**
	 * Test method: getPortletSSONoOfLogins
	 */
	public void testGetPortletSSONoOfLogins() {
		PortletData portletData = new PortletData("test.swf", "whatever", properties);
		try {
			String result = portletData.get("###portletssonooflogins###");
			assertEquals(result, "10");
		} catch (NoSuchElementException e) {
			fail();
		}
	}
}
