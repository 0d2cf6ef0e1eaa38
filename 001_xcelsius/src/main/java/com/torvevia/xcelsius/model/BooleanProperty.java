package com.torvevia.xcelsius.model;

import com.torvevia.xcelsius.util.XCelsiusException;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Boolean property. In the Xcelsius file, true is written as -1 and false as 0.
 */
public class BooleanProperty extends Property {
	public static final String TYPE = "boolean";
	
	private Boolean value;
	private Boolean defaultValue;
	private static Logger log = Logger.getLogger(BooleanProperty.class);

	public BooleanProperty(ResourceBundle res) {
		super(TYPE, res);
	}
	
	/**
	 * Only the current value is written, never the default. An unset value appears as the text
	 * null.
	 */
	protected void serializeValue(StringBuffer strbf) {
		strbf.append("<value>" + getValue() + "</value>");
	}
	
	public void setValue(String stringValue) throws XCelsiusException {
		//parse the string value
		Boolean val = parseValue(stringValue);
		
		//set value to that
		setValue(val);
	}
	
	/**
	 * parses the given String into the Boolean value it represents ("true"/"false", 0 or -1)
	 * @param value
	 * @return the parsed value, or null if value is null
	 * @throws XCelsiusException
	 */
	public Boolean parseValue(String value) throws XCelsiusException {
		Boolean val = null;
		if (value == null) return null;
		// The prefix test is case-sensitive, so "TRUE" goes to the numeric branch and is rejected.
		// Boolean.valueOf returns TRUE only for exactly "true", ignoring case, so a string like
		// "trueX" parses as FALSE.
		if (value.startsWith(Boolean.TRUE.toString()) || value.startsWith(Boolean.FALSE.toString())) {
			val = Boolean.valueOf(value);
		}
		else {
			try {
				// Values are compared as doubles, so "0.0" and "-1.0" are also accepted. Any other
				// number, such as 1, is rejected.
				double numericValue = Double.parseDouble(value);
				if (numericValue == 0) {
					val = Boolean.FALSE;
				}
				else { 
					if (numericValue == -1) {
						val = Boolean.TRUE;
					}
					else {
						//wrong value
						log.warn("[parseValue] value was " + value + " when it should have been true, false, 0 or -1.");
						// XCelsiusException is not a NumberFormatException, so it passes through
						// the catch below unchanged.
						throw new XCelsiusException(this.getExceptionMsgPrefix() + res.getString("booleanproperty.value_was") + " " + value + " " + res.getString("booleanproperty.when_it_should_have_been_true_false_0_1"));
					}
				}
			}
			catch (NumberFormatException nfe) {
				throw new XCelsiusException(this.getExceptionMsgPrefix() + res.getString("booleanproperty.value_was") + " " + value + " " + res.getString("booleanproperty.when_it_should_have_been_true_false_0_1"));
			}
		}
		
		//return
		return val;
	}
	
	/**
	 * @return Returns the value.
	 */
	public Boolean getValue() {
		return value;
	}
	
	/**
	 * @param value The value to set.
	 */
	public void setValue(Boolean value) {
		this.value = value;
	}
	
	/**
	 * allows setting the default value using a value as String (which will be parsed by parseValue beforehand)
	 * @param stringValue the value as String
	 * @throws XCelsiusException
	 */
	public void setDefaultValue(String stringValue) throws XCelsiusException {
		//parse the string value
		Boolean val = parseValue(stringValue);
		
		//set value to that
		setDefaultValue(val);
	}
	
	/**
	 * converts the given value into a String as it is represented in the XCelsius file
	 * @param val
	 * @return
	 */
	public String valueAsString(Boolean val) {
		// Both null and false become "0", so the file cannot tell an unset value from false.
		String result;
		if (val != null) {
			if (val.booleanValue()) {
				result = "-1";
			}
			else {
				result = "0";
			}
		}
		else {
			result = "0";
		}
		return result;
	}
	
	/**
	 * @return Returns the defaultValue.
	 */
	public Boolean getDefaultValue() {
		return defaultValue;
	}
	
	/**
	 * @param defaultValue The defaultValue to set.
	 */
	public void setDefaultValue(Boolean defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	/**
	 * returns the value of the boolean property as to be written to a Xcelsius file, i.e. "-1" or "0"
	 */
	public String getValueForXcelsius() {
		return valueAsString(getValue());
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
	public Boolean getActiveValue() throws XCelsiusException {
		return (Boolean)getActiveValue(value, defaultValue);
	}
	
}
