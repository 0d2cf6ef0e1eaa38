package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.ILogonTokenMgr;

import java.security.Principal;
import java.util.UUID;

/**
 * Plain stand-in for the enterprise sign-in service (not rebuilt): a principal with a name logs
 * on, and its logon token is made from the user, host, timeout and logins, new each time.
 */
public class CrystalEnterprise {

	public static ISessionMgr getSessionMgr() {
		return new ISessionMgr() {
			public IEnterpriseSession logon(final Principal principal) throws SDKException {
				if (principal == null || principal.getName() == null) {
					throw new SDKException("Logon refused: no user name");
				}
				return new IEnterpriseSession() {
					public ILogonTokenMgr getLogonTokenMgr() {
						return new ILogonTokenMgr() {
							public String createLogonToken(String hostname, int timeout, int noOfLogins) {
								return principal.getName() + "@" + hostname + "." + timeout + "." + noOfLogins + "." + UUID.randomUUID();
							}
						};
					}
				};
			}
		};
	}
}
