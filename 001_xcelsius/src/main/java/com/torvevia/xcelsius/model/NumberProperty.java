package com.torvevia.xcelsius.model;

import com.torvevia.xcelsius.util.XCelsiusException;

import java.util.ResourceBundle;

/**
 * Number property. Value and default are held as Doubles.
 */
public class NumberProperty extends Property {
	public static final String TYPE = "number";
	
	private Double value;
	private Double defaultValue;

	public NumberProperty(ResourceBundle res) {
		super(TYPE, res);
	}
	
	/**
	 * allows setting the value using a value as String (which will be parsed as Double beforehand)
	 * @param value the value as String
	 * @throws XCelsiusException
	 */
	public void setValue(String value) throws XCelsiusException {
		// Parsing uses Double's rules, so "1e3", "NaN" and "Infinity" are accepted and surrounding
		// whitespace is ignored. Null clears the value.
		try {
			if (value != null) {
				setValue(new Double(value));
			}
			else {
				setValue((Double)null);
			}
		}
		catch (NumberFormatException e) {
			throw new XCelsiusException(this.getExceptionMsgPrefix() + res.getString("numberproperty.not_a_number") + " " + value + ".", e);
		}
	}
	
	/**
	 * @return Returns the value.
	 */
	public Double getValue() {
		return value;
	}

	/**
	 * @param value The value to set.
	 */
	public void setValue(Double value) {
		this.value = value;
	}

	protected void serializeValue(StringBuffer strbf) {
		// Both value and default are written. Unset ones appear as the text null.
		strbf.append("<value>" + getValue() + "</value>");
		strbf.append("<default_value>" + getDefaultValue() + "</default_value>");
	}

	/**
	 * allows setting the default value using a value as String (which will be parsed as Double beforehand)
	 * @param value the default value as String
	 * @throws XCelsiusException
	 */
	public void setDefaultValue(String value) throws XCelsiusException {
		try {
			if (value != null) {
				setDefaultValue(new Double(value));
			}
			else {
				setDefaultValue((Double)null);
			}
		}
		catch (NumberFormatException e) {
			throw new XCelsiusException(this.getExceptionMsgPrefix() + res.getString("numberproperty.not_a_number") + " " + value, e);
		}
	}
	
	/**
	 * @return Returns the defaultValue.
	 */
	public Double getDefaultValue() {
		return defaultValue;
	}
	
	public void setDefaultValue(Double defaultValue) {
		this.defaultValue = defaultValue;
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
	public Double getActiveValue() throws XCelsiusException {
		return (Double)getActiveValue(value, defaultValue);
	}

	/**
	 * returns the value of the number property as to be written to a Xcelsius file
	 */
	public String getValueForXcelsius() {
		// An unset value is written as an empty string. Otherwise Double's text form is used, so 1
		// becomes "1.0".
		if (value != null) {
			return value + "";
		}
		else {
			return "";
		}
	}

}
