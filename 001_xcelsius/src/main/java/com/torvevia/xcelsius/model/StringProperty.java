package com.torvevia.xcelsius.model;

import com.torvevia.xcelsius.util.XCelsiusException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ResourceBundle;

/**
 * String property. Quotation marks are escaped when the value is set; URL-encoding happens only on
 * output.
 */
public class StringProperty extends Property {
	public static final String TYPE = "string";
	
	private String value;
	private String defaultValue;
	
	public StringProperty(ResourceBundle res) {
		super(TYPE, res);
	}
	
	protected void serializeValue(StringBuffer strbf) {
		// Writes the escaped value, not the URL-encoded one. The default is not written.
		strbf.append("<value>" + getValue() + "</value>");
	}

	public void setValue(String value) {
		// Escaping happens on input, so getValue and getActiveValue return text that contains
		// &quot;.
		this.value = escapeQuotationMarksForHtml(value);
	}

	public String getValue() {
		return value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue The defaultValue to set; quotation marks are escaped.
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = escapeQuotationMarksForHtml(defaultValue);
	}
	
	/**
	 * returns the value of the string property as to be written to a Xcelsius file, i.e. a URL-encoded UTF-8 string
	 */
	public String getValueForXcelsius() {
		try {
			// Encodes the already escaped text. For example, a"b is stored as a&quot;b and written
			// as a%26quot%3Bb. Spaces become +. An unset value is written as an empty string.
			return getValue() != null ? URLEncoder.encode(getValue(), "UTF-8") : "";
		}
		catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached in practice.
			e.printStackTrace();
			return getValue();
		}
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
	public String getActiveValue() throws XCelsiusException {
		return (String)getActiveValue(value, defaultValue);
	}
	
	/**
	 * substitutes all quotation marks in str with &quot; for the inclusion of String values in HTML
	 * @param str
	 * @return
	 */
	public static String escapeQuotationMarksForHtml(String str) {
		String result = str;
		if (result != null) {
			// The regex matches a single ". In the replacement only $ and \ are special, so & is
			// inserted literally.
			result = result.replaceAll("\\\"", "&quot;");
		}
		return result;
	}

}
