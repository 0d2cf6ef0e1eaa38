/*
 * Has createFile replace only the HTML-escaped display name on the first template line that
 * contains it, then copy the remaining lines verbatim.
 */
package com.torvevia.xcelsius.portletcreationutility;

public class WebXmlCreator extends PortletConfigFileCreator {
	
	public WebXmlCreator(PortletData portletData, String entryName) {
		super(portletData, entryName);
	}

	@Override
	public String[] getPlaceholders(){
		return new String[]{"###portletdisplayname###"};
	}

}
