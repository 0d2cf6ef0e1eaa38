/*
 * Checked exception for this package; each of its four constructors hands its message and cause
 * straight to Exception.
 */
package com.torvevia.xcelsius.util;

public class XCelsiusException extends Exception {
    public XCelsiusException() {
        super();
    }

    public XCelsiusException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause so its stack trace is chained.
     */
    public XCelsiusException(String message, Throwable cause) {
        super(message, cause);
    }

    public XCelsiusException(Throwable cause) {
        super(cause);
    }
}
