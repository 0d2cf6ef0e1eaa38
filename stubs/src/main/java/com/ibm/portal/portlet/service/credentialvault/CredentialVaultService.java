package com.ibm.portal.portlet.service.credentialvault;

import javax.portlet.PortletRequest;
import javax.security.auth.Subject;

/**
 * Stand-in for the portal's credential vault service, with the one member the portlet calls.
 */
public interface CredentialVaultService {
	Subject getUserSubject(PortletRequest request) throws CredentialVaultException;
}
