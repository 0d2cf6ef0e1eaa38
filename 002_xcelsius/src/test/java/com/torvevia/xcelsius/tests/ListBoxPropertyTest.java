/*
 * Exercises ListBoxProperty, whose entries are added in order as a name and a displayed text, so
 * their positions are 0, 1 and 2. Setting a value looks up the text and stores its position.
 * getValueForXcelsius gives the text of the selected entry. serialize writes each entry with its
 * name, followed by the default position.
 */
package com.torvevia.xcelsius.tests;

import com.torvevia.xcelsius.model.ListBoxProperty;
import com.torvevia.xcelsius.util.XCelsiusException;

import java.util.ResourceBundle;

import junit.framework.TestCase;

/**
 * A list's value and default are positions among its entries; a value is chosen by its entry
 * text.
 */
public class ListBoxPropertyTest extends TestCase {

	private ResourceBundle res = ResourceBundle.getBundle("com.torvevia.xcelsius.tests.XCelsiusPortletResource");

	/**
	 * Shared fixture: entries aaa/a, bbb/b and ccc/c, position 0 as the default, and no value
	 * selected.
	 */
	private ListBoxProperty createList() throws XCelsiusException {
		ListBoxProperty lp = new ListBoxProperty(res);
		lp.setId("l");
		lp.addValue("aaa", "a");
		lp.addValue("bbb", "b");
		lp.addValue("ccc", "c");
		lp.setDefaultValue("0");
		return lp;
	}

	public void testSetValueByEntryText() throws XCelsiusException {
		ListBoxProperty lp = createList();
		// nothing selected yet: written as an empty string
		assertEquals("", lp.getValueForXcelsius());
		lp.setValue("b");
		assertEquals(new Integer(1), lp.getValue());
		assertEquals("b", lp.getValueForXcelsius());
		assertTrue(lp.valueNotEqualsDefaultValue());
		// a null value keeps the selection
		lp.setValue((String) null);
		assertEquals(new Integer(1), lp.getActiveValue());
	}

	public void testUnknownEntryAndBadIndex() throws XCelsiusException {
		ListBoxProperty lp = createList();
		try {
			// bbb is an entry name, not an entry text, so the lookup fails.
			lp.setValue("bbb");
			fail();
		} catch (XCelsiusException e) {
			assertTrue(e.getMessage().startsWith("Property l: "));
		}
		try {
			// setValueByIndex takes a position as text, and a non-numeric one is rejected.
			lp.setValueByIndex("x");
			fail();
		} catch (XCelsiusException e) {
		}
		// Position 2 selects the third entry, whose text is c.
		lp.setValueByIndex("2");
		assertEquals("c", lp.getValueForXcelsius());
	}

	public void testSerialize() throws XCelsiusException {
		assertEquals("<property> <value name=\"aaa\">a</value><value name=\"bbb\">b</value><value name=\"ccc\">c</value>"
			+ "<default_value>0</default_value></property> ", createList().serialize());
	}
}
