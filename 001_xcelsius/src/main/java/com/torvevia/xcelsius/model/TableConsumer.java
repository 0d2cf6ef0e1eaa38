/*
 * Port typed "input_set", built empty or with its id, title and field array supplied.
 */
package com.torvevia.xcelsius.model;

public class TableConsumer extends Port {
	public static final String TYPE = "input_set";

	public TableConsumer() {
		super(TYPE);
	}

	public TableConsumer(String id, String title, Field[] fields) {
		super(id, title, TYPE, fields);
	}

}
