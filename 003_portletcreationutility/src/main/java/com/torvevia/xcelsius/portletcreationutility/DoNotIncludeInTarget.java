/*
 * Subclass of the template-adapting base whose placeholder list is empty; it holds only its data
 * and entry name.
 */
package com.torvevia.xcelsius.portletcreationutility;

public class DoNotIncludeInTarget extends PortletConfigFileCreator {
	
	public DoNotIncludeInTarget(PortletData portletData ,String entryName) {
		super(portletData, entryName);
	}

	@Override
	public String[] getPlaceholders() {
		return new String[0];
	}

}
