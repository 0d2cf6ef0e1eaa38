package com.torvevia.xcelsius.model;

import com.torvevia.xcelsius.util.LoggerUtils;
import com.torvevia.xcelsius.util.XCelsiusException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Value and default are indices into values, counted in insertion order. Entries are looked up by
 * position, not by key.
 */
public class ListBoxProperty extends Property {
	private static Logger log = LoggerUtils.getLogger(ListBoxProperty.class);
	public static final String TYPE = "list";
	
	private Integer defaultValue;
	private Integer value;
	private LinkedHashMap values;

	public ListBoxProperty(ResourceBundle res) {
		super(TYPE, res);
	}

	/**
	 * Entries are written in insertion order. The default is written as an index, not as an entry
	 * value.
	 */
	protected void serializeValue(StringBuffer strbf) {
		for (Iterator it = getValues().entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry)it.next();
			strbf.append("<value name=\"" + entry.getKey() + "\">" + entry.getValue() + "</value>");
		}
		
		strbf.append("<default_value>" + getDefaultValue() + "</default_value>");
	}

	/**
	 * finds the index of the entry which has the String representation of value as its value and sets it as the selected value
	 */
	public void setValue(String value) throws XCelsiusException {
		// A null string leaves the current selection unchanged.
		if (value != null) {
			int val = -1;
			// getValues() creates the map if needed, so values.size() below is never read on a
			// null field.
			Iterator it = getValues().entrySet().iterator();
			// Matches against entry values, not keys, and stops at the first match. For entries a,
			// b, c, the value "b" selects index 1.
			for (int i=0; i < values.size() && val == -1; i++) {
				Map.Entry entry = (Map.Entry)it.next();
				String entryValue = (String)entry.getValue();
				log.debug("[setValue] checking entryValue " + entryValue);
				if (value.equals(entryValue)) {
					val = i;
					log.debug("[setValue] found it! Setting value to " + val);
				}
			}
			if (val == -1) {
				throw new XCelsiusException(getExceptionMsgPrefix() + res.getString("listboxproperty.value_not_found_1") + " " + value + " " + res.getString("listboxproperty.value_not_found_2"));
			}
			setValue(new Integer(val));
		}
	}
	
	/**
	 * parses the given String as the index of the selected entry and sets it as the value
	 * @param value the index as String
	 * @throws XCelsiusException
	 */
	public void setValueByIndex(String value) throws XCelsiusException {
		try {
			if (value != null) {
				// The index is stored without a range check.
				setValue(new Integer(value));
			}
		}
		catch (NumberFormatException e) {
			throw new XCelsiusException(getExceptionMsgPrefix() + res.getString("numberproperty.not_a_number") + ": " + value);
		}
	}

	/**
	 * @return Returns the defaultValue.
	 */
	public Integer getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue The defaultValue to set.
	 */
	protected void setDefaultValue(Integer defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @return Returns the value.
	 */
	public Integer getValue() {
		return value;
	}

	/**
	 * @param value The value to set.
	 */
	protected void setValue(Integer value) {
		this.value = value;
	}
	
	/**
	 * parses the given String as the index of the default entry and sets it as the default value
	 */
	public void setDefaultValue(String value) throws XCelsiusException {
		try {
			if (value != null) {
				setDefaultValue(new Integer(value));
			}
		}
		catch (NumberFormatException e) {
			throw new XCelsiusException(getExceptionMsgPrefix() + res.getString("numberproperty.not_a_number") + ": " + value);
		}
	}
	
	/**
	 * adds the given key/value pair to the values
	 * @param key
	 * @param value
	 */
	public void addValue(String key, String value) {
		// Re-adding an existing key replaces its value but keeps its original position, so stored
		// indices still point to the same entry.
		Map map = getValues();
		map.put(key, value);
	}

	/**
	 * @return Returns the values.
	 */
	public LinkedHashMap getValues() {
		if (values == null) {
			values = new LinkedHashMap();
		}
		return values;
	}

	/**
	 * @param values The values to set.
	 */
	public void setValues(LinkedHashMap values) {
		// Replacing the map leaves value and defaultValue unchanged, so they now index into the
		// new map.
		this.values = values;
	}
	
	/**
	 * returns the value of the list box property as to be written to a Xcelsius file, i.e. the selected entry's value as String
	 */
	public String getValueForXcelsius() {
		// An index past the last entry resolves to null and is returned as the text "null". An
		// unset index is written as an empty string.
		return getValue() != null ? getValue(getValue()) + "" : "";
	}

	private String getValue(Integer index) {
		String result = null;
		Iterator it = getValues().entrySet().iterator();
		// Skips index entries. A negative index skips none and so resolves to the first entry.
		for (int i=0; it.hasNext() && i < index.intValue(); i++) {
			it.next();
		}
		if (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			result = (String)entry.getValue();
		}
		return result;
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
	public Integer getActiveValue() throws XCelsiusException {
		return (Integer)getActiveValue(value, defaultValue);
	}

}
