/*
 * Holds one member level option as strings: its id, a parameter id and name, a description and a
 * sort key.
 */
package com.lorvenix.eduteacher.bean;

public class MemberLevel {

	private String levelGuid;
	private String paramGuid;
	private String paramName;
	/**
	 * The sort key is kept as a String, so ordering it as text puts "10" before "9"; numeric order
	 * needs the value parsed first.
	 */
	private String sortID;
	private String description;

	public String getSortID() {
		return sortID;
	}

	public void setSortID(String sortID) {
		this.sortID = sortID;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getLevelGuid() {
		return levelGuid;
	}

	public void setLevelGuid(String levelGuid) {
		this.levelGuid = levelGuid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getParamGuid() {
		return paramGuid;
	}

	public void setParamGuid(String paramGuid) {
		this.paramGuid = paramGuid;
	}

}
