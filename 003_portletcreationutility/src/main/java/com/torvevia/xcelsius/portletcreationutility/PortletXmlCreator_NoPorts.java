/*
 * Uses the same sequence as PortletXmlCreator minus the WSDL location, ten tokens in all.
 * createFile requires each token on its own template line, in this order.
 */
package com.torvevia.xcelsius.portletcreationutility;

public class PortletXmlCreator_NoPorts extends PortletConfigFileCreator {
	
	public PortletXmlCreator_NoPorts(PortletData portletData, String entryName) {
		super( portletData, entryName );
	}

	@Override
	public String[] getPlaceholders() {
		return new String[]{"###portletid###", "###portletdescription###", "###portletname###", "###portletdisplayname###", 
				"###portletdisplayname###", "###portlettitle###" , "###portletswflocation###",
				"###portletssoprincipalclassname###", "###portletssotimeout###", "###portletssonooflogins###"};
	}	

}
