/*
 * Port typed "output_row", built empty or with id, title and fields given.
 */
package com.torvevia.xcelsius.model;

public class RowProvider extends Port {
	public static final String TYPE = "output_row";

	public RowProvider() {
		super(TYPE);
	}

	public RowProvider(String id, String title, Field[] fields) {
		super(id, title, TYPE, fields);
	}

}
