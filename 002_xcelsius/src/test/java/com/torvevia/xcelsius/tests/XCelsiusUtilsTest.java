/*
 * Tests for the static XCelsiusUtils helpers that build the flash-vars string. Port maps become
 * key=value pairs joined by '&'. Properties become XML wrapped in data/row/column and
 * percent-encoded, and null or empty inputs are expected to give an empty string. The model
 * objects are built with setters instead of being parsed, and each property constructor receives
 * the resource bundle loaded by this class's constructor.
 */
package com.torvevia.xcelsius.tests;

import com.torvevia.xcelsius.model.CellProvider;
import com.torvevia.xcelsius.model.DateProperty;
import com.torvevia.xcelsius.model.NumberProperty;
import com.torvevia.xcelsius.model.Port;
import com.torvevia.xcelsius.model.Property;
import com.torvevia.xcelsius.model.StringProperty;
import com.torvevia.xcelsius.portlet.XCelsiusUtils;
import com.torvevia.xcelsius.util.XCelsiusException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import junit.framework.TestCase;

public class XCelsiusUtilsTest extends TestCase {

    public static final String PROPERTIES_FILE_NAME = "com/torvevia/xcelsius/tests/XCelsiusPortletResource.properties"; //$NON-NLS-1$
    private ResourceBundle res;

    /**
     * Loads the same properties file as SwfTest, through SwfTest's class loader; if that fails,
     * res is left null.
     */
    public XCelsiusUtilsTest() {
        try {
            res =
                new PropertyResourceBundle(SwfTest.class.getClassLoader()
                    .getResourceAsStream(PROPERTIES_FILE_NAME));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	
	public void testGetKeyValueString1() {
		// LinkedHashMap keeps insertion order, so the expected string can list the pairs in a
		// fixed order.
		Map testMap = new LinkedHashMap();
		Port port = new CellProvider();
		port.setId("key");
		testMap.put(port, "value");

		// The key in the output comes from the port id, and the map value is written after '='.
		assertEquals("key=value",
			XCelsiusUtils.getKeyValueStringPorts(testMap));
	}


	public void testGetKeyValueString2() {
		Map testMap = new LinkedHashMap();
		Port port1 = new CellProvider();
		port1.setId("key");
		testMap.put(port1, "value");

		Port port2 = new CellProvider();
		port2.setId("key2");
		testMap.put(port2, "value");

		Port port3 = new CellProvider();
		port3.setId("key3");
		testMap.put(port3, "value");

		assertEquals("key=value&key2=value&key3=value", 
				XCelsiusUtils.getKeyValueStringPorts(testMap));
	}

	// generate a list of Properties
	private ArrayList generateProperties() throws XCelsiusException {
	
		// p1 and p2 have values that differ from their defaults, while p3's value equals its
		// default. testGetPropertyFlashVars2 expects p1 and p2 in the output and p3 left out.
		Property p1 = new StringProperty(res);
		Property p2 = new NumberProperty(res);
		Property p3 = new NumberProperty(res);
		
		p1.setId("p1");
		// Defaults and values are set as strings for every property type; setDefaultValue and
		// setValue may throw XCelsiusException, which generateProperties passes on to the caller.
		p1.setDefaultValue("hello");
		p1.setValue("hello123");
	
		p2.setId("p2");
		p2.setDefaultValue("12");
		p2.setValue("13");
	
		p3.setId("p3");
		p3.setDefaultValue("15");
		p3.setValue("15");
		
		ArrayList list = new ArrayList();
		list.add(p1);
		list.add(p2);
		list.add(p3);
		
		return list;
	}

	
	public void testGetPropertyFlashVars1() throws XCelsiusException {
		Property p1 = new StringProperty(res);
		Property p2 = new NumberProperty(res);
		
		//default string	
		p1.setId("p1");
		p1.setDefaultValue("hello");
		p1.setValue("hello");
	
		//number
		p2.setId("p2");
		p2.setDefaultValue("12");
		p2.setValue("13");
	
		ArrayList list = new ArrayList();
		list.add(p1);
		list.add(p2);
				
		// p1's value equals its default, so the expected string holds only p2. Its 13 is written
		// as 13.0 inside data/row/column tags and percent-encoded.
		String str = XCelsiusUtils.getPropertyFlashVars(list, null);
		assertEquals("p2=%3Cdata%3E%3Crow%3E%3Ccolumn%3E13.0%3C%2Fcolumn%3E%3C%2Frow%3E%3C%2Fdata%3E", 
				str);
	}
	
	public void testGetPropertyFlashVars2() {
		// Only p1 and p2 appear here; p3 is missing because its value equals its default of 15.
		String expected = "p1=%3Cdata%3E%3Crow%3E%3Ccolumn%3Ehello123%3C%2Fcolumn%3E%3C%2Frow%3E%3C%2Fdata%3E&p2=%3Cdata%3E%3Crow%3E%3Ccolumn%3E13.0%3C%2Fcolumn%3E%3C%2Frow%3E%3C%2Fdata%3E"; 
		try {
			ArrayList list = generateProperties();
			String str = XCelsiusUtils.getPropertyFlashVars(list, null);
			assertEquals(expected, str);
		} catch (XCelsiusException e) {
			e.printStackTrace();
			fail();
		}		
	}

		
	public void testGetPropertyFlashVars3() {
		try {
			generateProperties();
			// A null property list is expected to give an empty string rather than throw.
			String str = XCelsiusUtils.getPropertyFlashVars(null, null);
			assertEquals("", str);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}		
	}

	public void testGetPropertyFlashVars4() {
		try {
			// This date property is never added to the list, so the call below only checks that an
			// empty list gives "".
			DateProperty dp = new DateProperty(res);
			dp.setDefaultValue("123");
			ArrayList list = new ArrayList();
			String str = XCelsiusUtils.getPropertyFlashVars(list, null);
			assertEquals("", str);
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}		
	}
	
	
	public void testGetFlashVarsString() {
		// just test that we do not raise errors
		try {
			// Passing null for all four arguments is expected to give an empty string.
			String result = XCelsiusUtils.getFlashVarsString(null,null,null,null);
			assertEquals("", result);
		} catch (Exception e) {
			fail();
		}
	}

	
	public void testGetFlashVarsString1() {
		// just test that we do not raise errors
		try {
			String result = XCelsiusUtils.getFlashVarsString(null,null,null,"testToken");
			// A token given on its own yields a single CELogonToken pair with no leading '&'.
			assertEquals("CELogonToken=testToken", result);
		} catch (Exception e) {
			fail();
		}
	}

	
	public void testGetFlashVarsString2() {
		// just test that we do not raise errors
		try {
			ArrayList properties = generateProperties();
			// With only properties supplied, the result is expected to equal what
			// getPropertyFlashVars produces for the same list.
			String result = XCelsiusUtils.getFlashVarsString(null,properties,null,null);
			assertEquals("p1=%3Cdata%3E%3Crow%3E%3Ccolumn%3Ehello123%3C%2Fcolumn%3E%3C%2Frow%3E%3C%2Fdata%3E&p2=%3Cdata%3E%3Crow%3E%3Ccolumn%3E13.0%3C%2Fcolumn%3E%3C%2Frow%3E%3C%2Fdata%3E"
					, result);
			
		} catch (Exception e) {
			fail();
		}
	}

	

	public void testRemoveSpecialCharacters(){
		String portletName = "XCelsiusPortlet.$cloned.3_003I22E47C0S1A0G_12Q";
		String result = XCelsiusUtils.removeSpecialCharacters(portletName);
		// In this example '.', '$' and '_' are removed, and letters and digits keep their order.
		assertEquals(result, "XCelsiusPortletcloned3003I22E47C0S1A0G12Q");
	}
	
	public void testRemoveDataEncoding() {
		String expectedResult = "%3Cdata%3E%3Crow%3E%3Ccolumn%3E";
		// HTML entities are turned into percent-encoded characters: &lt; becomes %3C, &gt; becomes
		// %3E, and '/' becomes %2F.
		String result = XCelsiusUtils.encodeWireData("&lt;data&gt;&lt;row&gt;&lt;column&gt;");
		assertEquals(result, expectedResult);
		expectedResult = "%3C%2Fcolumn%3E%3C%2Frow%3E%3C%2Fdata%3E";
		result = XCelsiusUtils.encodeWireData("&lt;/column&gt;&lt;/row&gt;&lt;/data&gt;");
		assertEquals(result, expectedResult);
		expectedResult = "%3Cdata%3E%3Crow%3E%3Ccolumn%3Eabc%3C%2Fcolumn%3E%3C%2Frow%3E%3C%2Fdata%3E";
		result = XCelsiusUtils.encodeWireData("&lt;data&gt;&lt;row&gt;&lt;column&gt;abc&lt;/column&gt;&lt;/row&gt;&lt;/data&gt;");
		assertEquals(result, expectedResult);
	}

}
