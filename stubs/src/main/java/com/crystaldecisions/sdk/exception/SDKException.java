package com.crystaldecisions.sdk.exception;

/**
 * Stand-in for the enterprise SDK's checked exception.
 */
public class SDKException extends Exception {
	public SDKException(String message) {
		super(message);
	}
}
