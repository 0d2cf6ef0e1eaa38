package com.torvevia.xcelsius.model;

import com.torvevia.xcelsius.util.XCelsiusException;

import java.util.ResourceBundle;

/**
 * Base for typed properties. Each subclass keeps its own value and default; res supplies the
 * localized messages.
 */
public abstract class Property extends Metadata {
	protected ResourceBundle res;
	
	public Property(String type, ResourceBundle res) {
		super(type);
		this.res = res;
	}
	
	/**
	 * Only the value part is written. Metadata.serialize is not called here, so id, title and type
	 * are not included.
	 */
	public String serialize() {
		StringBuffer strbf = new StringBuffer();
		strbf.append("<property> ");
		serializeValue(strbf);
		strbf.append("</property> ");
		
		return strbf.toString();
	}
	
	/**
	 * adds the value/range/whatever to the given StringBuffer.
	 * Creating the property tag itself is handled by serialize().
	 * @param strbf
	 */
	protected abstract void serializeValue(StringBuffer strbf);
	
	/**
	 * sets the value of the property; the exact method used is left open to subclasses
	 * @param value
	 * @throws XCelsiusException
	 */
	public abstract void setValue(String value) throws XCelsiusException;
	
	/**
	 * sets the default value of the property; the exact method used is left open to subclasses
	 * @param value
	 * @throws XCelsiusException
	 */
	public abstract void setDefaultValue(String value) throws XCelsiusException;
	
	/**
	 * returns the value of the Property as String, as it should be written to a Xcelsius file
	 * @return
	 */
	public abstract String getValueForXcelsius();
	
	/**
	 * returns true if the value of the property is set and the default value is unset or the two are different.
	 * @return
	 */
	public abstract boolean valueNotEqualsDefaultValue();
	
	/**
	 * simple wrapper for null checking
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	protected boolean valueNotEqualsDefaultValue(Object value, Object defaultValue) {
		if (value == null) {
			//there is no value at all
			return false;
		}
		else {
			if (defaultValue == null) {
				//there is a value, but no default value, so they cannot match
				return true;
			}
			else {
				// Uses the boxed type's equals. For Double, NaN equals NaN and 0.0 differs from
				// -0.0.
				return (!value.equals(defaultValue));
			}
		}
	}
	
	/**
	 * returns the value if set, otherwise the default value, if set; otherwise throws an XCelsiusException.
	 * @return the value or the default value, whichever is set
	 * @throws XCelsiusException
	 */
	protected Object getActiveValue(Object value, Object defaultValue) throws XCelsiusException {
		Object result;
		// A set value wins even when it equals the default.
		if (value != null) {
			result = value;
		}
		else {
			if (defaultValue != null) {
				result = defaultValue;
			}
			else {
				// Unlike the subclass messages, this one carries no property prefix.
				throw new XCelsiusException(res.getString("model.no_value_set"));
			}
		}
		return result;
	}
	
	/**
	 * returns a prefix for exception messages, "Property " + id + ": "
	 * @return
	 */
	protected String getExceptionMsgPrefix() {
		// An unset id gives "Property null: ".
		return "Property " + getId() + ": ";
	}
	
}
