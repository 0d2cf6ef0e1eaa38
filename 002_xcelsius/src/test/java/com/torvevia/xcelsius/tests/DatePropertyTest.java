/*
 * Checks how DateProperty reads dates and writes them. A numeric string is taken as an OLE date,
 * and other text is parsed with a US medium-date, short-time format; either way
 * getValueForXcelsius returns the OLE number. A parse failure carries the property id prefix. With
 * only a default set, the default stands in as the active value.
 */
package com.torvevia.xcelsius.tests;

import com.torvevia.xcelsius.model.DateProperty;
import com.torvevia.xcelsius.util.XCelsiusException;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import junit.framework.TestCase;

/**
 * A date is read as an OLE date when it is a number, else in the edit page's format, and is
 * written for Xcelsius as an OLE date.
 */
public class DatePropertyTest extends TestCase {

	private ResourceBundle res = ResourceBundle.getBundle("com.torvevia.xcelsius.tests.XCelsiusPortletResource");

	public void testOleDateValue() throws XCelsiusException {
		DateProperty dp = new DateProperty(res);
		dp.setValue("39936.75");
		assertEquals(2009, dp.getValue().get(Calendar.YEAR));
		assertEquals("39936.75", dp.getValueForXcelsius());
	}

	public void testFormattedValue() throws XCelsiusException {
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US);
		Calendar cal = Calendar.getInstance();
		// Calendar.set keeps the milliseconds of now, but the format drops seconds and
		// milliseconds, so the parsed time is exactly 18:00 and the OLE date is 39936.75.
		cal.set(2009, Calendar.MAY, 3, 18, 0, 0);
		DateProperty dp = new DateProperty(res);
		dp.setValue(df.format(cal.getTime()));
		assertEquals("39936.75", dp.getValueForXcelsius());
	}

	public void testUnparsableValue() {
		DateProperty dp = new DateProperty(res);
		dp.setId("d");
		try {
			dp.setValue("tomorrow");
			fail();
		} catch (XCelsiusException e) {
			assertTrue(e.getMessage().startsWith("Property d: "));
		}
	}

	public void testNoValue() throws XCelsiusException {
		DateProperty dp = new DateProperty(res);
		dp.setDefaultValue("39936");
		// Only a default is set, yet the value for Xcelsius is 0.0 and not the default 39936.
		assertEquals("0.0", dp.getValueForXcelsius());
		assertFalse(dp.valueNotEqualsDefaultValue());
		assertEquals(dp.getDefaultValue(), dp.getActiveValue());
	}
}
