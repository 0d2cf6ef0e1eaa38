/*
 * Checks NumberProperty. Input text is parsed to a Double, so 13 is written for Xcelsius as 13.0,
 * and an unset value is written as an empty string. Text that does not parse raises
 * XCelsiusException, for a value as well as a default. serialize writes an unset value as the text
 * null.
 */
package com.torvevia.xcelsius.tests;

import com.torvevia.xcelsius.model.NumberProperty;
import com.torvevia.xcelsius.util.XCelsiusException;

import java.util.ResourceBundle;

import junit.framework.TestCase;

/**
 * Numbers are held as Doubles and written for Xcelsius in Double's text form.
 */
public class NumberPropertyTest extends TestCase {

	private ResourceBundle res = ResourceBundle.getBundle("com.torvevia.xcelsius.tests.XCelsiusPortletResource");

	public void testValueForXcelsius() throws XCelsiusException {
		NumberProperty np = new NumberProperty(res);
		assertEquals("", np.getValueForXcelsius());
		np.setValue("13");
		assertEquals("13.0", np.getValueForXcelsius());
	}

	public void testNotANumber() throws XCelsiusException {
		NumberProperty np = new NumberProperty(res);
		np.setId("n");
		np.setValue("1");
		try {
			np.setValue("abc");
			fail();
		} catch (XCelsiusException e) {
			assertTrue(e.getMessage().startsWith("Property n: "));
		}
		// a rejected value leaves the old one
		assertEquals(new Double(1), np.getValue());
		try {
			// A comma is not accepted as a decimal separator, even in a default value.
			np.setDefaultValue("12,5");
			fail();
		} catch (XCelsiusException e) {
		}
	}

	public void testSerialize() throws XCelsiusException {
		NumberProperty np = new NumberProperty(res);
		np.setDefaultValue("12");
		assertEquals("<property> <value>null</value><default_value>12.0</default_value></property> ", np.serialize());
	}
}
