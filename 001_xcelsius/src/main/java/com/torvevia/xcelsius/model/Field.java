package com.torvevia.xcelsius.model;

/**
 * A field of a port: its id and type, written as a field element by serialize.
 */
public class Field {
	private String id;
	private String type;

	public Field(String id, String type) {
		this.id = id;
		this.type = type;
	}

	public void serialize(StringBuffer strbf) {
		strbf.append("<field>");
		strbf.append("<id>" + getId() + "</id>");
		strbf.append("<type>" + getType() + "</type>");
		strbf.append("</field>");
	}

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}
}
