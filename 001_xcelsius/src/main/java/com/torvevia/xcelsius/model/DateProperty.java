package com.torvevia.xcelsius.model;

import com.torvevia.xcelsius.util.LoggerUtils;
import com.torvevia.xcelsius.util.OleDateConversionUtil;
import com.torvevia.xcelsius.util.XCelsiusException;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Date property held as a Calendar. In the Xcelsius file it is an OLE date double.
 */
public class DateProperty extends Property {
	private static Logger log = LoggerUtils.getLogger(DateProperty.class);
	public static final String TYPE = "date";
	
	Calendar value = null;
	Calendar defaultValue;

	public DateProperty(ResourceBundle res) {
		super(TYPE, res);
	}

	// date values are not serialized
	protected void serializeValue(StringBuffer strbf) {
		
	}
	
	/**
	 * parses the given String and sets it as the value
	 * @param value a String that will be passed to parseDate
	 * @throws XCelsiusException
	 */
	public void setValue(String value) throws XCelsiusException {
		this.value = parseDate(value);
	}
	
	/**
	 * parses the given String into the Calendar value it represents (handles OLE dates, etc.)
	 * @param value
	 * @return
	 * @throws XCelsiusException
	 */
	public Calendar parseDate(String value) throws XCelsiusException {
		// A null string yields null, so setValue(null) clears the value.
		Calendar cal = null;
		if (value != null) {
			try {
				// Any numeric string is taken as an OLE date. Only text that fails to parse as a
				// double reaches the date format below.
				double dbl = Double.parseDouble(value);
				cal = OleDateConversionUtil.convertOLEDoubleToCalendar(dbl);
			}
			catch (NumberFormatException ex) {
				//let's see, maybe we can parse it as a Date
				DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US);
				try {
					Date date = df.parse(value);
					// Only the parsed instant is kept. The Calendar gets the default time zone and
					// locale.
					cal = Calendar.getInstance();
					cal.setTimeInMillis(date.getTime());
					log.debug("[parseDate] successfully parsed String " + value + " to " + df.format(date));
				}
				catch (ParseException e) {
					throw new XCelsiusException(this.getExceptionMsgPrefix() + res.getString("dateproperty.could_not_parse_string") + " " + value, e);
				}
			}
		}
		return cal;
	}

	/**
	 * Allows the value to be set through a String.
	 * @param value
	 * @throws XCelsiusException
	 */
	public void setDefaultValue(String value) throws XCelsiusException {
		this.defaultValue = parseDate(value);
	}

	/**
	 * @return Returns the defaultValue.
	 */
	public Calendar getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue The defaultValue to set as Calendar
	 */
	protected void setDefaultValue(Calendar defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * used for the reader
	 * @param defaultValue The defaultValue as OLE date
	 */
	protected void setDefaultValue(double defaultValue) {
		// The reader supplies raw OLE doubles, so no string parsing is needed here.
		Calendar cal = OleDateConversionUtil.convertOLEDoubleToCalendar(defaultValue);
		setDefaultValue(cal);
	}

	/**
	 * @return Returns the value as Calendar.
	 */
	public Calendar getValue() {
		return value;
	}

	/**
	 * @param value The Calendar to set as value.
	 */
	public void setValue(Calendar value) {
		this.value = value;
	}

	/**
	 * used for the reader
	 * @param value The OLE double to set as value
	 */
	public void setValue(double value) {
		Calendar cal = OleDateConversionUtil.convertOLEDoubleToCalendar(value);
		setValue(cal);
	}

	/**
	 * returns the value of the date property as to be written to a Xcelsius file, i.e. an OLE date
	 */
	public String getValueForXcelsius() {
		// An unset value is written as "0.0", not left empty.
		double oleDate = 0;
		if (getValue() != null) {
			oleDate = OleDateConversionUtil.convertCalendarToOleDate(getValue());
		}
		else {
			log.info("[getValueForXcelsius] getValue() returned null!");
		}
		log.debug("[getValueForXcelsius] value as string is " + oleDate);
		return oleDate + "";
	}
	
	/**
	 * returns true if the value of the property is set and the default value is unset or the two are different.
	 * @return
	 */
	public boolean valueNotEqualsDefaultValue() {
		return valueNotEqualsDefaultValue(value, defaultValue);
	}
	
	/**
	 * returns the value if set, otherwise the default value, if set; otherwise throws an XCelsiusException.
	 * @return the value or the default value, whichever is set
	 * @throws XCelsiusException
	 */
	public Calendar getActiveValue() throws XCelsiusException {
		return (Calendar)getActiveValue(value, defaultValue);
	}

}
