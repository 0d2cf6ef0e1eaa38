package com.torvevia.xcelsius.util;

import java.util.Calendar;

/**
 * Utilities class to provide cross-platform date conversion routines between OLE automation dates
 * (stored as doubles, the integer part counting days and the fraction giving the time of day) and
 * java.util.Calendar, done in pure java.
 */

public class OleDateConversionUtil
{

	/**
	 * Half a second as a fraction of a day, about 5.787e-6. It is added before truncation so
	 * seconds round to nearest instead of down.
	 */
	static double HALF_SECOND = .5 / (24 * 60 * 60);

	// cumulative number of days before each month in a non-leap year
	static int[] rgMonthDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365 };

	/**
	 * Convert an OLE date time stored in a double value into a Calendar object.
	 * 
	 * @param encodedDate, Date format, in the double type, the integer part is the number of days and
	 *            the fraction the time of day.
	 * @return the converted Calendar.
	 */
	public static Calendar convertOLEDoubleToCalendar(double encodedDate)
	{
		Calendar cal = Calendar.getInstance();

		long nDays;
		long nDaysAbsolute;
		long nSecsInDay;
		long nMinutesInDay;
		long n400Years;
		long n400Century;
		long n4Years;
		long n4Day;
		long n4Yr;
		boolean bLeap4 = true;
		int tm_sec, tm_min, tm_hour, tm_mday, tm_mon, tm_year;
		double dblDate = encodedDate;
		nDays = (long) dblDate;

		// The offset takes the date's sign, so rounding moves away from zero on both sides of day
		// 0.
		dblDate += encodedDate > 0 ? HALF_SECOND : -HALF_SECOND; // Round to the nearest second

		nDaysAbsolute = (long) dblDate + 693959L; // Add days from 1/1/0000 to 12/30/1899
		// OLE dates count the fraction away from zero: -1.25 is 29 Dec 1899 06:00, so the time
		// comes from the magnitude.
		dblDate = Math.abs(dblDate); // Get the time portion of the date and make +ve time.
		nSecsInDay = (long) ((dblDate - Math.floor(dblDate)) * 86400.); 
		// Number of days in 400 years
		n400Years = nDaysAbsolute / 146097L;
		// A 400-year cycle has 146097 days, a century without its leap day 36524, and four years
		// 1461.
		nDaysAbsolute %= 146097L;
		// Number of century years after dividing into 400's
		// Check to see if we are down to the remaining 4 years
		n400Century = (nDaysAbsolute - 1) / 36524L;

		if (n400Century != 0)
		{
			nDaysAbsolute = (nDaysAbsolute - 1) % 36524L;
			n4Years = (nDaysAbsolute + 1) / 1461L;
			if (n4Years != 0)
			{
				n4Day = (nDaysAbsolute + 1) % 1461L;
			}
			else
			{
				bLeap4 = false;
				n4Day = nDaysAbsolute;
			}
		}
		else
		{
			n4Years = nDaysAbsolute / 1461L;
			n4Day = nDaysAbsolute % 1461L;

		}
		if (bLeap4)
		{
			n4Yr = (n4Day - 1) / 365;
			if (n4Yr != 0)
				n4Day = (n4Day - 1) % 365;
		}
		else
		{
			n4Yr = n4Day / 365;
			n4Day %= 365;
		}
		// n4Day is the absolute day value after dividing by 4 years.
		tm_year = (int) (400L * n400Years + 100L * n400Century + 4L * n4Years + n4Yr);
		// Day 59 of the first, leap year in a four-year block is 29 Feb, which the non-leap month
		// table cannot express.
		if (n4Yr != 0 || !bLeap4 || n4Day != 59L)
		{
			// Days after 29 Feb in that leap year shift back by one to fit the non-leap table.
			if ((n4Yr == 0) && bLeap4 && (n4Day >= 59L))
				--n4Day;
			n4Day++;
			// No month exceeds 31 days, so day >> 5 plus one never overshoots. Day-of-year 60
			// starts at month 2 and settles on 1 March.
			for (tm_mon = (int)((n4Day >> 5) + 1); n4Day > rgMonthDays[tm_mon]; tm_mon++);
			tm_mday = (int) (n4Day - rgMonthDays[tm_mon - 1]);
		}
		else
		{
			tm_mon = 2;
			tm_mday = 29;
		}

		if (nSecsInDay == 0)
			tm_sec = tm_min = tm_hour = 0;
		else
		{
			tm_sec = (int)(nSecsInDay % 60L);
			nMinutesInDay = nSecsInDay / 60;
			tm_min = (int)(nMinutesInDay % 60L);
			tm_hour = (int) (nMinutesInDay / 60);
		}

		cal.set(Calendar.YEAR, tm_year);
		// Calendar months are zero-based.
		cal.set(Calendar.MONTH, tm_mon - 1);
		cal.set(Calendar.DATE, tm_mday);
		cal.set(Calendar.HOUR_OF_DAY, tm_hour);
		cal.set(Calendar.MINUTE, tm_min);
		cal.set(Calendar.SECOND, tm_sec);
		cal.set(Calendar.MILLISECOND, 0);

		return cal;
	}

	public static double convertCalendarToOleDate(Calendar cal)
	{

		int wYear = cal.get(Calendar.YEAR);
		int wMonth = cal.get(Calendar.MONTH) + 1;
		int wDay = cal.get(Calendar.DATE);
		int wHour = cal.get(Calendar.HOUR_OF_DAY);
		int wMinute = cal.get(Calendar.MINUTE);
		int wSecond = cal.get(Calendar.SECOND);
		// Reproduce the conversion from ole date math
		boolean fLeapYear;
		int cDays;
		long nDate;
		double dtTime;
		double dtDest;
		fLeapYear = (((wYear & 0x3) == 0) && ((wYear % 100 != 0) || (wYear % 400 == 0)));
		cDays = (rgMonthDays[wMonth] - rgMonthDays[wMonth - 1]) + ((fLeapYear && wDay == 29 && wMonth == 2) ? 1 : 0);

		nDate = ((long) wYear * 365L + wYear / 4 - wYear / 100 + wYear / 400 + rgMonthDays[wMonth - 1] + wDay);
		// The year/4 - year/100 + year/400 terms already count this year's leap day, which January
		// and February precede.
		if ((wMonth <= 2) && fLeapYear)
			nDate--;

		// Example: 31 Dec 1899 12:00:00 gives 693960 - 693959 = 1 day, plus 0.5 for the time, i.e.
		// 1.5.
		nDate -= 693959L; // days before 30 dec 1899

		dtTime = (double) (wHour * 3600L + wMinute * 60L + wSecond) / 86400.;

		// Negative dates add the time in magnitude, mirroring the decoding above.
		dtDest = (nDate + ((nDate >= 0) ? dtTime : -dtTime));
		
		return dtDest;
	}

}
