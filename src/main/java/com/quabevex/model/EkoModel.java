/*
 * Holds a transfer option's name, minimum and maximum amounts and two messages, all as strings
 * with non-null defaults. No field carries @Expose.
 */
package com.quabevex.model;

public class EkoModel extends BaseSerializable {

	/**
	 * Starts as "IMPS", and every other field starts as an empty string, so getters return null
	 * only after a setter passes null.
	 */
	private String name = "IMPS";

	private String minamt = "";

	private String maxamt = "";

	private String displaymessage = "";
	private String validationmessage = "";

	public EkoModel() {
	}

	public String getDisplaymessage() {
		return displaymessage;
	}

	public String getMaxamt() {
		return maxamt;
	}

	public String getMinamt() {
		return minamt;
	}

	public String getName() {
		return name;
	}

	public String getValidationmessage() {
		return validationmessage;
	}

	public void setDisplaymessage(String displaymessage) {
		this.displaymessage = displaymessage;
	}

	public void setMaxamt(String maxamt) {
		this.maxamt = maxamt;
	}

	public void setMinamt(String minamt) {
		this.minamt = minamt;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValidationmessage(String validationmessage) {
		this.validationmessage = validationmessage;
	}

}
