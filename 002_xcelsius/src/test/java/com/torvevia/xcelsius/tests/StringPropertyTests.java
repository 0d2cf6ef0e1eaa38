package com.torvevia.xcelsius.tests;

import com.torvevia.xcelsius.model.StringProperty;
import com.torvevia.xcelsius.util.XCelsiusException;

import java.util.ResourceBundle;

import junit.framework.TestCase;

/**
 * Quotation marks are escaped when a string is set; it is URL-encoded only when written for
 * Xcelsius.
 */
public class StringPropertyTests extends TestCase {

	private ResourceBundle res = ResourceBundle.getBundle("com.torvevia.xcelsius.tests.XCelsiusPortletResource");

	public void testEscapingAndEncoding() throws XCelsiusException {
		StringProperty sp = new StringProperty(res);
		sp.setDefaultValue("say \"hi\"");
		// only a default: the value is written as an empty string
		assertEquals("", sp.getValueForXcelsius());
		sp.setValue("a \"b\"");
		assertEquals("say &quot;hi&quot;", sp.getDefaultValue());
		assertEquals("a &quot;b&quot;", sp.getActiveValue());
		assertEquals("a+%26quot%3Bb%26quot%3B", sp.getValueForXcelsius());
		assertEquals("<property> <value>a &quot;b&quot;</value></property> ", sp.serialize());
	}
}
