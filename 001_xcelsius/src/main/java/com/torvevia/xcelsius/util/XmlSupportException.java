/*
 * Checked exception that XmlSupport's getElementByName methods throw when no element carries the
 * requested tag name.
 */
package com.torvevia.xcelsius.util;

/******************************************************************************/
//								class XmlSupportException
/******************************************************************************/
public class XmlSupportException extends Exception {
	public XmlSupportException() {
		super();
	}

	public XmlSupportException(String msg) {
		super(msg);
	}
}
