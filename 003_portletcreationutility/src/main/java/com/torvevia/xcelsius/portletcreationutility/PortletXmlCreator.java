/*
 * Lists eleven placeholders for a portlet descriptor template, including the WSDL location and the
 * display name twice. createFile expects each token on its own line, in exactly this order.
 */
package com.torvevia.xcelsius.portletcreationutility;

public class PortletXmlCreator extends PortletConfigFileCreator {
	
	public PortletXmlCreator(PortletData portletData, String entryName){
		super( portletData, entryName );
	}

	@Override
	public String[] getPlaceholders() {
		return new String[]{"###portletid###", "###portletdescription###", "###portletname###", "###portletdisplayname###", 
				"###portletdisplayname###", "###portlettitle###" , "###portletwsdllocation###", "###portletswflocation###",
				"###portletssoprincipalclassname###", "###portletssotimeout###", "###portletssonooflogins###"};
	}	

}
