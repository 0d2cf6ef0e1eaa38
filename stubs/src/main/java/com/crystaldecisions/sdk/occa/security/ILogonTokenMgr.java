package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;

/**
 * Stand-in for the enterprise SDK's logon token manager.
 */
public interface ILogonTokenMgr {
	String createLogonToken(String hostname, int timeout, int noOfLogins) throws SDKException;
}
