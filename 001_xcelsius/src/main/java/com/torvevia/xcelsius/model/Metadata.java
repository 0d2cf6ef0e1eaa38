package com.torvevia.xcelsius.model;

/**
 * Base for ports and properties: id, title and type, written as XML elements by serialize.
 */
public abstract class Metadata {
	private String id;
	private String title;
	private String type;
	
	public Metadata(String type) {
		setType(type);
	}

	
	public Metadata(String id, String title, String type) {
		super();
		this.setTitle(title);
		this.setId(id);
		this.setType(type);
	}
	
	public void serialize(StringBuffer strbf) {
		// Unset fields are written as the text null.
		strbf.append("<id>" + getId() + "</id>");
		strbf.append("<title>" + getTitle() + "</title>");
		strbf.append("<type>" + getType() + "</type>");
	}

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return Returns the title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}


}
