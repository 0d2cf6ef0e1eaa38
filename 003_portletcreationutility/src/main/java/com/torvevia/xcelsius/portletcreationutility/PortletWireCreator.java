/*
 * Lists three placeholders for createFile, which replaces them in order: the portlet name, then
 * the WSDL parameter name twice, on separate template lines.
 */
package com.torvevia.xcelsius.portletcreationutility;

import org.apache.log4j.Logger;

public class PortletWireCreator extends PortletConfigFileCreator {

	private static Logger log = Logger.getLogger( PortletWireCreator.class );	
	
	public PortletWireCreator(PortletData portletData, String entryName) {
		super(portletData, entryName);
	}

	@Override
	public String[] getPlaceholders() {
				
		return new String[] { "###portletname###", "###portletwsdlparamname###", "###portletwsdlparamname###" };
	}
	

}
