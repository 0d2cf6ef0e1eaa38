package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

import java.security.Principal;

/**
 * Stand-in for the enterprise SDK's session manager.
 */
public interface ISessionMgr {
	IEnterpriseSession logon(Principal principal) throws SDKException;
}
