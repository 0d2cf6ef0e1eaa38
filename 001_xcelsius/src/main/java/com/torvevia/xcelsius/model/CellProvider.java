/*
 * Port typed "output", with no constructor taking id, title or fields.
 */
package com.torvevia.xcelsius.model;

public class CellProvider extends Port {
	public static final String TYPE = "output";

	public CellProvider() {
		super(TYPE);
	}
	

}
