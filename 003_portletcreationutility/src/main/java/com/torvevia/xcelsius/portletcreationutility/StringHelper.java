/*
 * Replaces every space with an underscore; a null argument throws NullPointerException.
 */
package com.torvevia.xcelsius.portletcreationutility;

public class StringHelper {

	public static String replaceUnexpectedString( String string ){
		return string.replaceAll( " ", "_");
	}
}
