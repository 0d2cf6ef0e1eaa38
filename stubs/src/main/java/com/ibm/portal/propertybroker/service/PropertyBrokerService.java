package com.ibm.portal.propertybroker.service;

/**
 * Stand-in for the portal's property broker service; the portlet only looks it up.
 */
public interface PropertyBrokerService {
}
