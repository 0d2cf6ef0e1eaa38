/*
 * Port typed "output_set", built empty or with its id, title and field array supplied.
 */
package com.torvevia.xcelsius.model;

public class TableProvider extends Port {
	public static final String TYPE = "output_set";

	public TableProvider() {
		super(TYPE);
	}
	
	public TableProvider(String id, String title, Field[] fields) {
		super(id, title, TYPE, fields);
	}
	

}
