package com.ibm.portal.portlet.service.credentialvault;

/**
 * Stand-in for the credential vault's slot configuration type; only the tests name it.
 */
public interface CredentialSlotConfig {
}
