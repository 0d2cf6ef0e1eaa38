package com.ibm.portal.portlet.service;

/**
 * Stand-in for the portal's portlet service home: what JNDI hands out under
 * portletservice/<interface name>.
 */
public interface PortletServiceHome {
	Object getPortletService(Class serviceInterface);
}
