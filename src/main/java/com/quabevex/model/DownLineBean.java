/*
 * Represents one transaction record with two user names, amounts, mn, status, provider details,
 * three identifiers and a timestamp, all kept as exposed strings. It can be built empty for Gson
 * or filled at once through the twelve-argument constructor.
 */
package com.quabevex.model;

import com.google.gson.annotations.Expose;

public class DownLineBean extends BaseSerializable {

	@Expose
	private String username;
	@Expose
	private String uname;
	/**
	 * amountcharged and amt are separate fields, both held as text, and no arithmetic is done on
	 * them here.
	 */
	@Expose
	private String amountcharged;
	@Expose
	private String mn;
	@Expose
	private String amt;
	@Expose
	private String status;
	@Expose
	private String providername;
	@Expose
	private String providertype;
	@Expose
	private String tranid;
	/**
	 * tranid, reqid and optranid are three separate identifiers, and the class never derives one
	 * from another.
	 */
	@Expose
	private String reqid;
	@Expose
	private String optranid;
	@Expose
	private String timestamp;

	/**
	 * Every field is set to null explicitly, the same state Java's defaults give, so a Gson-filled
	 * bean leaves absent keys null.
	 */
	public DownLineBean() {
		super();
		this.username = null;
		this.uname = null;
		this.amountcharged = null;
		this.mn = null;
		this.amt = null;

		this.status = null;
		this.providername = null;
		this.providertype = null;
		this.tranid = null;
		this.reqid = null;
		this.optranid = null;
		this.timestamp = null;

	}

	/**
	 * The parameter order differs from the field order: timestamp comes first, uname second and
	 * username last. Since all twelve are Strings, a swapped argument still compiles; for example,
	 * passing the user name first would store it as timestamp.
	 */
	public DownLineBean(String timestamp, String uname, String amountcharged, String mn, String amt, String status,
			String providername, String providertype, String tranid, String reqid, String optranid, String username) {
		super();
		this.username = username;
		this.uname = uname;
		this.amountcharged = amountcharged;
		this.mn = mn;
		this.amt = amt;
		this.status = status;
		this.providername = providername;
		this.providertype = providertype;
		this.tranid = tranid;
		this.reqid = reqid;
		this.optranid = optranid;
		this.timestamp = timestamp;

	}

	public String getAmountcharged() {
		return amountcharged;
	}

	public String getAmt() {
		return amt;
	}

	public String getMn() {
		return mn;
	}

	public String getOptranid() {
		return optranid;
	}

	public String getProvidername() {
		return providername;
	}

	public String getProvidertype() {
		return providertype;
	}

	public String getReqid() {
		return reqid;
	}

	public String getStatus() {
		return status;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getTranid() {
		return tranid;
	}

	public String getUname() {
		return uname;
	}

	public String getUsername() {
		return username;
	}

	public void setAmountcharged(String amountcharged) {
		this.amountcharged = amountcharged;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setMn(String mn) {
		this.mn = mn;
	}

	public void setOptranid(String optranid) {
		this.optranid = optranid;
	}

	public void setProvidername(String providername) {
		this.providername = providername;
	}

	public void setProvidertype(String providertype) {
		this.providertype = providertype;
	}

	public void setReqid(String reqid) {
		this.reqid = reqid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setTranid(String tranid) {
		this.tranid = tranid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
