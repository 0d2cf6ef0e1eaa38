package com.ibm.portal.portlet.service.credentialvault;

/**
 * Stand-in for the credential vault's checked exception.
 */
public class CredentialVaultException extends Exception {
	public CredentialVaultException(String message) {
		super(message);
	}
}
