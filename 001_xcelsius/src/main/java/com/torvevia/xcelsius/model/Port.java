/*
 * Holds a port's metadata plus an array of fields, and writes them out as one port element. The
 * element contains the inherited id, title and type tags, then each field's own serialization in
 * array order.
 */
package com.torvevia.xcelsius.model;

import java.util.ArrayList;

public abstract class Port extends Metadata {
	private Field[] fields;

	public Port(String type) {
		super(type);
	}
	
	public Port(String id, String title, String type, Field[] fields) {
		super(id, title, type);
		this.setFields(fields);
	}
	
	public String serialize() {
		StringBuffer strbf = new StringBuffer();
		strbf.append("<port>");
		super.serialize(strbf);
		// A null array gives a port with only id, title and type.
		for (int i = 0; (fields != null && i < fields.length); i++) {
			fields[i].serialize(strbf);
		}
		strbf.append("</port>");
		return strbf.toString();
	}

	/**
	 * @return Returns the fields.
	 */
	public Field[] getFields() {
		return fields;
	}

	/**
	 * @param fields The fields to set.
	 */
	public void setFields(Field[] fields) {
		this.fields = fields;
	}
	
	/**
	 * Copies the list into a new array. A non-Field element throws ClassCastException.
	 */
	public void setFields(ArrayList arrayList) {
		fields = new Field[arrayList.size()];
		for (int i=0; i<fields.length; i++) {
			fields[i] = (Field)arrayList.get(i);
		}
	}

}
