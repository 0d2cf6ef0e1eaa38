package com.crystaldecisions.sdk.framework;

import java.security.Principal;

/**
 * Stand-in for the enterprise SDK's trusted principal type.
 */
public interface ITrustedPrincipal extends Principal {
}
