/*
 * Has createFile fill a properties template's title, short title and keywords in that order, each
 * one HTML-escaped by PortletData.get.
 */
package com.torvevia.xcelsius.portletcreationutility;

public class PropertiesCreator extends PortletConfigFileCreator {

	public PropertiesCreator( PortletData portletData, String entryName ){
		super( portletData, entryName );
	}	
	
	@Override
	public String[] getPlaceholders() {
		return new String[]{"###portlettitle###", "###portletshorttitle###", "###portletkeywords###"};
	}


}
