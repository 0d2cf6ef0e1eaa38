/*
 * Logs a given principal on to the SDK session manager and returns an SSOSessionData holding only
 * the resulting logon token string. The token method takes primitive int parameters, so a
 * reflective caller must look it up with int parameter types. SDK failures surface as
 * XCelsiusException wrapping the SDKException.
 */
package com.torvevia.xcelsius.portlet;

import com.torvevia.xcelsius.util.LoggerUtils;
import com.torvevia.xcelsius.util.XCelsiusException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.security.ILogonTokenMgr;

import java.security.Principal;

import org.apache.log4j.Logger;

public class DynamicCELogonTokenCreator {

    /** log */
    private static Logger log = LoggerUtils.getLogger(DynamicCELogonTokenCreator.class);

    public SSOSessionData createLogonToken(Principal principal, String hostname, int timeout, int noOfLogins)
        throws XCelsiusException {

        try {

            log.debug("[createLogonToken] trying to create token");

            ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
            // The logon passes only the principal, with no password or system name.
            IEnterpriseSession enterpriseSession = sessionMgr.logon(principal);

            ILogonTokenMgr logonTokenMgr = enterpriseSession.getLogonTokenMgr();

            // The hostname, timeout and noOfLogins are passed through unchanged; with the caller's
            // preference defaults, both numbers are 10.
            String token = logonTokenMgr.createLogonToken(hostname, timeout, noOfLogins);

            log.debug("[createLogonToken] created token");

            // Only the token string is kept; the session and token manager objects are dropped
            // once this method returns.
            SSOSessionData sessionData = new SSOSessionData(token);

            return sessionData;
        } catch (SDKException e) {
            throw new XCelsiusException(e);
        }
    }

    public void releaseLogonToken(SSOSessionData ssoSessionData)
        throws XCelsiusException {
        // TODO release token
        // ILogonTokenMgr is not serializable, so it cannot be kept in the session
        log.info("[releaseLogonToken] not releasing token, because we don't have " + "an instance of ILogonTokenMgr");
        log.info("[releaseLogonToken] since ILogonTokenMgr is not serializable," + " we cannot store it in the session");
    }

}
