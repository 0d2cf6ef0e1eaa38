package com.ibm.portal.portlet.service.credentialvault.credentials;

/**
 * Stand-in for the credential vault's credential type; only the tests name it.
 */
public interface Credential {
}
