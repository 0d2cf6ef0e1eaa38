package com.crystaldecisions.sdk.framework;

import java.security.Principal;

/**
 * Stand-in for the enterprise SDK's principal of a portal user, as the credential vault puts it
 * into the user's Subject.
 */
public interface IEnterprisePrincipal extends Principal {
}
