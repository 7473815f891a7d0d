/*
 * Describes one provider entry (code, SMS code, icon, type, name, enabled flag and mnlabel) plus
 * settings for up to two optional input fields. Every field is a String marked @Expose, including
 * flag-like values such as isenabled and showfield1, so callers compare text rather than booleans.
 * Gson creates the bean through the no-argument constructor, so any key missing from the JSON
 * keeps the default written on its field.
 */
package com.quabevex.model;

import com.google.gson.annotations.Expose;

public class ClickOperatorBean extends BaseSerializable {

	@Expose
	private String providersmscode;
	@Expose
	private String providericon;
	@Expose
	private String providercode;

	@Expose
	private String providertype;

	@Expose
	private String providername;

	@Expose
	private String isenabled;

	@Expose
	private String mnlabel;

	/**
	 * The first extra field starts hidden: showfield1 is the text "false", with label "Select" and
	 * type "dropdown" until the JSON or a setter replaces them.
	 */
	@Expose
	private String showfield1 = "false";

	@Expose
	private String field1label = "Select";

	@Expose
	private String field1type = "dropdown";

	/**
	 * The second extra field starts with the same hidden defaults as the first, and they are set
	 * independently.
	 */
	@Expose
	private String showfield2 = "false";

	@Expose
	private String field2label = "Select";

	@Expose
	private String field2type = "dropdown";

	/**
	 * Keep this constructor: Gson calls it, so the field initializers run before JSON values are
	 * applied.
	 */
	public ClickOperatorBean() {

	}

	public String getField1label() {
		return field1label;
	}

	public String getField1type() {
		return field1type;
	}

	public String getField2label() {
		return field2label;
	}

	public String getField2type() {
		return field2type;
	}

	public String getIsenabled() {
		return isenabled;
	}

	public String getMnlabel() {
		return mnlabel;
	}

	public String getProvidercode() {
		return providercode;
	}

	public String getProvidericon() {
		return providericon;
	}

	public String getProvidername() {
		return providername;
	}

	public String getProvidersmscode() {
		return providersmscode;
	}

	public String getProvidertype() {
		return providertype;
	}

	public String getShowfield1() {
		return showfield1;
	}

	public String getShowfield2() {
		return showfield2;
	}

	public void setField1label(String field1label) {
		this.field1label = field1label;
	}

	public void setField1type(String field1type) {
		this.field1type = field1type;
	}

	public void setField2label(String field2label) {
		this.field2label = field2label;
	}

	public void setField2type(String field2type) {
		this.field2type = field2type;
	}

	public void setIsenabled(String isenabled) {
		this.isenabled = isenabled;
	}

	public void setMnlabel(String mnlabel) {
		this.mnlabel = mnlabel;
	}

	public void setProvidercode(String providercode) {
		this.providercode = providercode;
	}

	public void setProvidericon(String providericon) {
		this.providericon = providericon;
	}

	public void setProvidername(String providername) {
		this.providername = providername;
	}

	public void setProvidersmscode(String providersmscode) {
		this.providersmscode = providersmscode;
	}

	public void setProvidertype(String providertype) {
		this.providertype = providertype;
	}

	public void setShowfield1(String showfield1) {
		this.showfield1 = showfield1;
	}

	public void setShowfield2(String showfield2) {
		this.showfield2 = showfield2;
	}
}
