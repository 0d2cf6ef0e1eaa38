/*
 * Converts both ways between OLE date doubles and Calendars and checks known points: 1.5 is noon
 * on 31 Dec 1899, 39936.75 is 18:00 on 3 May 2009, and 36585 is 29 Feb 2000. assertCalendar
 * compares only year through minute, so seconds and milliseconds do not affect those checks.
 */
package com.torvevia.xcelsius.tests;

import com.torvevia.xcelsius.util.OleDateConversionUtil;

import java.util.Calendar;

import junit.framework.TestCase;

/**
 * OLE dates count days from 30 Dec 1899, with the time of day as the fraction.
 */
public class OleDateConversionUtilTest extends TestCase {

	private void assertCalendar(Calendar cal, int year, int month, int day, int hour, int minute) {
		assertEquals(year, cal.get(Calendar.YEAR));
		assertEquals(month, cal.get(Calendar.MONTH));
		assertEquals(day, cal.get(Calendar.DATE));
		assertEquals(hour, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, cal.get(Calendar.MINUTE));
	}

	public void testToCalendar() {
		assertCalendar(OleDateConversionUtil.convertOLEDoubleToCalendar(1.5), 1899, Calendar.DECEMBER, 31, 12, 0);
		assertCalendar(OleDateConversionUtil.convertOLEDoubleToCalendar(39936.75), 2009, Calendar.MAY, 3, 18, 0);
		// leap day of a century year divisible by 400
		assertCalendar(OleDateConversionUtil.convertOLEDoubleToCalendar(36585), 2000, Calendar.FEBRUARY, 29, 0, 0);
		assertCalendar(OleDateConversionUtil.convertOLEDoubleToCalendar(36586), 2000, Calendar.MARCH, 1, 0, 0);
		// before day 0 the fraction still counts forward from midnight
		assertCalendar(OleDateConversionUtil.convertOLEDoubleToCalendar(-1.25), 1899, Calendar.DECEMBER, 29, 6, 0);
	}

	public void testRoundsToTheNearestSecond() {
		// This is 59.9 seconds after midnight of day 2, which is 1 Jan 1900; rounding to whole
		// seconds carries it to 00:01:00.
		Calendar cal = OleDateConversionUtil.convertOLEDoubleToCalendar(2.0 + 59.9 / 86400);
		assertEquals(0, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(1, cal.get(Calendar.MINUTE));
		assertEquals(0, cal.get(Calendar.SECOND));
	}

	public void testToOleDate() {
		Calendar cal = Calendar.getInstance();
		// cal.set leaves the current milliseconds in place and the assertions allow no delta, so
		// the expected values hold only if those milliseconds are rounded away.
		cal.set(1899, Calendar.DECEMBER, 31, 12, 0, 0);
		assertEquals(1.5, OleDateConversionUtil.convertCalendarToOleDate(cal), 0);
		cal.set(2000, Calendar.FEBRUARY, 29, 0, 0, 0);
		assertEquals(36585.0, OleDateConversionUtil.convertCalendarToOleDate(cal), 0);
		cal.set(2009, Calendar.MAY, 3, 18, 0, 0);
		assertEquals(39936.75, OleDateConversionUtil.convertCalendarToOleDate(cal), 0);
		cal.set(1899, Calendar.DECEMBER, 29, 6, 0, 0);
		assertEquals(-1.25, OleDateConversionUtil.convertCalendarToOleDate(cal), 0);
	}
}
