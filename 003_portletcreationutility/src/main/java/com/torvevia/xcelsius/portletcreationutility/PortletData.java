/*
 * Holds the values a new portlet's configuration files need and maps each ###...### placeholder
 * token to one of them. The first constructor derives most values from the portlet name and SWF
 * location plus strings from the ResourceBundle; the second takes them ready-made, and setters can
 * change them afterwards. PortletConfigFileCreator.createFile calls get once for each token its
 * subclass lists, and get escapes the fields that end up as visible text. A token with no mapping
 * makes get throw NoSuchElementException, which createFile rewraps as its own exception.
 */
package com.torvevia.xcelsius.portletcreationutility;

import java.util.Calendar;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

public class PortletData {
	/**
	 * The subclasses' getPlaceholders arrays repeat these tokens as literals, and get matches them
	 * with equals, so each literal must stay identical to its constant. createFile also uses them
	 * as regular expressions, where '#' and letters match themselves.
	 */
	public static final String PORTLET_ID = "###portletid###";
	public static final String PORTLET_DISPLAY_NAME = "###portletdisplayname###";
	public static final String PORTLET_DESCRIPTION = "###portletdescription###";
	public static final String PORTLET_NAME = "###portletname###";
	public static final String PORTLET_TITLE = "###portlettitle###";
	public static final String PORTLET_SWF_LOCATION="###portletswflocation###";
	public static final String PORTLET_WSDL_LOCATION="###portletwsdllocation###";
	public static final String PORTLET_SHORT_TITLE="###portletshorttitle###";
	public static final String PORTLET_KEYWORDS="###portletkeywords###";
	public static final String PORTLET_WSDL_PARAM_NAME="###portletwsdlparamname###";
	
	public static final String PORTLET_SSO_PRINCIPALCLASSNAME="###portletssoprincipalclassname###";
	public static final String PORTLET_SSO_NOOFLOGINS="###portletssonooflogins###";
	public static final String PORTLET_SSO_TIMEOUT="###portletssotimeout###";

	/**
	 * Builds every value from the name and SWF location. Each bundle key read here must exist,
	 * because ResourceBundle.getString throws MissingResourceException otherwise.
	 */
	public PortletData( String swfFileName, String portletName, ResourceBundle properties ){
		this.swfFileLocation = swfFileName;
		this.portletName = portletName;
		this.properties = properties;
		// Only the first character is capitalised, so "sales" becomes "Sales Portlet". An empty
		// name makes substring throw StringIndexOutOfBoundsException.
		String firstCharacter = portletName.substring(0, 1);
		this.portletTitle = firstCharacter.toUpperCase() + portletName.substring(1) + " Portlet";
		this.portletDisplayName = portletName;
		// The description is the bundle's part1 text, a space, then the SWF location as given,
		// with its spaces kept.
		this.setPortletDescription(this.properties.getString("portletdata.portletdescription.part1") + " " + swfFileLocation);
		this.portletWsdlLocation = this.properties.getString("portletdata.wsdllocation");
		this.portletShortTitle = portletName;
		this.wsdlParamName = portletName;
		// For name "sales" and SWF "a.swf", this is the part1 text followed by " sales, a.swf".
		this.keywords = this.properties.getString("portletdata.keywords.part1") + " " + portletName + ", " + swfFileLocation;
		// This call must come after portletName and properties are assigned, because
		// createPortletId reads both.
		this.portletId = createPortletId( this.portletName ); 
		this.ssoNoOfLogons = this.properties.getString("portletdata.sso.nooflogons");
		this.ssoTimeout = this.properties.getString("portletdata.sso.timeout");
		this.ssoPrincipalClassName = this.properties.getString("portletdata.sso.principalclassname");
	}
	
	/**
	 * Takes the values as given and reads only the WSDL location from the bundle. wsdlParamName
	 * stays null until setWsdlParamName is called.
	 */
	public PortletData(String swfFileName, String portletId,
			String portletName, String portletDisplayName,
			String portletTitle, String portletShortTitle, String portletDescription, String keywords,
			String ssoPrincipalClassName, String ssoTimeout, String ssoNoOfLogons, ResourceBundle properties) {
		this.swfFileLocation = swfFileName;
		this.portletId = portletId;
		this.portletName = portletName;
		this.portletDisplayName = portletDisplayName;
		this.portletTitle = portletTitle;
		this.portletShortTitle = portletShortTitle;
		this.portletDescription = portletDescription;
		this.keywords = keywords;
		this.properties = properties;
		this.portletWsdlLocation = this.properties.getString("portletdata.wsdllocation");
		this.ssoNoOfLogons = ssoNoOfLogons;
		this.ssoTimeout = ssoTimeout;
		this.ssoPrincipalClassName = ssoPrincipalClassName;
	}


	private String portletId;
	private String portletDisplayName;
	private String portletDescription;
	private String portletName;
	private String portletTitle;
	private String portletWsdlLocation;
	private String portletShortTitle;
	private String keywords;
	/**
	 * The first constructor starts it as the portlet name, the second leaves it null;
	 * createPortletWarFile sets it to the id of the SWF's first port.
	 */
	private String wsdlParamName;
	private String swfFileLocation;
	
	private String ssoPrincipalClassName;
	private String ssoTimeout;
    private String ssoNoOfLogons;

	private ResourceBundle properties;

	public void setPortletWsdlLocation(String wsdlLocation) {
		this.portletWsdlLocation = wsdlLocation;
	}
	
	public void setWsdlParamName( String wsdlParamName ){
		this.wsdlParamName = wsdlParamName;
	}
		
	public String createPortletId( String portletName ){	
		// The parentheses make the random int (0 to 999) and the current time in milliseconds add
		// as numbers before the result is joined to the string. So random 42 at time 1000000 gives
		// part1 + name + ".1000042".
		return properties.getString("portletdata.portletid.part1") + portletName + "." + ( (int)( Math.random() * 1000 ) + Calendar.getInstance().getTimeInMillis() );
	}


	/**
	 * Returns the field a token stands for. The text fields go through escapeCharsForHtml, the SWF
	 * location goes through StringHelper, and the rest are returned as stored, so an unset field
	 * comes back as null.
	 */
	public String get( final String placeholder ) throws NoSuchElementException {
		
		if ( PORTLET_ID.equals( placeholder ) ){
			return portletId;
		} else if ( PORTLET_NAME.equals( placeholder ) ){
			return portletName;
		} else if ( PORTLET_DESCRIPTION.equals( placeholder ) ){
			return escapeCharsForHtml( portletDescription );
		} else if ( PORTLET_DISPLAY_NAME.equals( placeholder ) ){
			return escapeCharsForHtml( portletDisplayName );
		} else if ( PORTLET_TITLE.equals( placeholder ) ){
			return escapeCharsForHtml( portletTitle );
		} else if ( PORTLET_SHORT_TITLE.equals( placeholder ) ){
			return escapeCharsForHtml( portletShortTitle );
		} else if ( PORTLET_WSDL_LOCATION.equals( placeholder ) ){
			return portletWsdlLocation;
		} else if ( PORTLET_KEYWORDS.equals( placeholder ) ) {
			return escapeCharsForHtml( keywords );
		} else if ( PORTLET_WSDL_PARAM_NAME.equals( placeholder ) ){
			return wsdlParamName;
		} else if ( PORTLET_SWF_LOCATION.equals( placeholder ) ){
			// Spaces become underscores, so "my chart.swf" gives "my_chart.swf"; the stored field
			// keeps its spaces.
			return StringHelper.replaceUnexpectedString(swfFileLocation);
		} else if ( PORTLET_SSO_PRINCIPALCLASSNAME.equals( placeholder )){
			return ssoPrincipalClassName;
		} else if ( PORTLET_SSO_TIMEOUT.equals( placeholder )){
			return ssoTimeout;
		} else if ( PORTLET_SSO_NOOFLOGINS.equals( placeholder )){
			return ssoNoOfLogons;
		}
		else throw new NoSuchElementException( "No mapping for placeholder " + placeholder );
	}


	/**
	 * Applied to the text fields that get hands out. A null argument throws NullPointerException
	 * at the first replaceAll.
	 */
	public static String escapeCharsForHtml(String string) {
		String result = string;
		// & goes first, because done later it would turn the &lt; and &gt; just made into &amp;lt;
		// and &amp;gt;. Example: a<b&c gives a&lt;b&amp;c.
		result = result.replaceAll("&", "&amp;");
		result = result.replaceAll("<", "&lt;");
		result = result.replaceAll(">", "&gt;");
		return result;
	}


	public void setPortletDescription(String string) {
		this.portletDescription = string;	
	}


	public void setPortletDisplayName(String string) {
		this.portletDisplayName = string;
	}




	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}




	public void setPortletId(String portletId) {
		this.portletId = portletId;
	}




	public void setPortletName(String portletName) {
		this.portletName = portletName;
	}




	public void setPortletShortTitle(String portletShortTitle) {
		this.portletShortTitle = portletShortTitle;
	}




	public void setPortletTitle(String portletTitle) {
		this.portletTitle = portletTitle;
	}




	public String getSwfFileLocation() {
		return swfFileLocation;
	}




	public void setSwfFileLocation(String swfFileLocation) {
		this.swfFileLocation = swfFileLocation;
	}




	public String getKeywords() {
		return keywords;
	}




	public String getPortletDescription() {
		return portletDescription;
	}




	public String getPortletDisplayName() {
		return portletDisplayName;
	}




	public String getPortletId() {
		return portletId;
	}




	public String getPortletName() {
		return portletName;
	}




	public String getPortletShortTitle() {
		return portletShortTitle;
	}




	public String getPortletTitle() {
		return portletTitle;
	}




	public String getPortletWsdlLocation() {
		return portletWsdlLocation;
	}

	public String getSsoNoOfLogons() {
		return ssoNoOfLogons;
	}


	public void setSsoNoOfLogons(String ssoNoOfLogons) {
		this.ssoNoOfLogons = ssoNoOfLogons;
	}


	public String getSsoPrincipalClassName() {
		return ssoPrincipalClassName;
	}


	public void setSsoPrincipalClassName(String ssoPrincipalClassName) {
		this.ssoPrincipalClassName = ssoPrincipalClassName;
	}


	public String getSsoTimeout() {
		return ssoTimeout;
	}


	public void setSsoTimeout(String ssoTimeout) {
		this.ssoTimeout = ssoTimeout;
	}

}
