/*
 * Port typed "input", with no constructor taking id, title or fields.
 */
package com.torvevia.xcelsius.model;

public class CellConsumer extends Port {
	public static final String TYPE = "input";

	public CellConsumer() {
		super(TYPE);
	}

}
