package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.ILogonTokenMgr;

/**
 * Stand-in for a logged-on enterprise session.
 */
public interface IEnterpriseSession {
	ILogonTokenMgr getLogonTokenMgr() throws SDKException;
}
