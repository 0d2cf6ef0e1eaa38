/*
 * Port typed "input_row", built empty or with id, title and fields given.
 */
package com.torvevia.xcelsius.model;

public class RowConsumer extends Port {
	public static final String TYPE = "input_row";

	public RowConsumer() {
		super(TYPE);
	}
	
	public RowConsumer(String id, String title, Field[] fields) {
		super(id, title, TYPE, fields);
	}

}
