/*
 * Checked exception for failures while building the portlet war, such as swf warnings, illegal
 * portlet ids or names, and wrapped I/O or swf errors.
 */
package com.torvevia.xcelsius.portletcreationutility;

public class XCelsiusPortletCreationUtilityException extends Exception {

	public XCelsiusPortletCreationUtilityException() {
		super();

	}

	/**
	 * @param message
	 */
	public XCelsiusPortletCreationUtilityException(String message) {
		super(message);

	}

	/**
	 * @param message
	 * @param cause
	 */
	public XCelsiusPortletCreationUtilityException(String message, Throwable cause) {
		super(message, cause);

	}

	/**
	 * @param cause
	 */
	public XCelsiusPortletCreationUtilityException(Throwable cause) {
		// With only a cause, the message becomes the cause's toString().
		super(cause);

	}

}
