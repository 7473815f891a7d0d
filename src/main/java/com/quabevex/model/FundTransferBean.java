/*
 * Records one fund transfer entry with the same credit, debit, user id, balance, payment and
 * identifier fields as the received bean, plus UserName and FirstName in place of paymentby.
 */
package com.quabevex.model;

import com.google.gson.annotations.Expose;

public class FundTransferBean extends BaseSerializable {

	/**
	 * As in the received bean, these capitalised field names double as Gson's JSON keys, so their
	 * case must match the data exactly.
	 */
	@Expose
	private String CREDIT = null;
	@Expose
	private String DEBIT = null;
	@Expose
	private String UserId = null;
	@Expose
	private String Balance = null;
	@Expose
	private String paymentinfo = null;
	@Expose
	private String tranid = null;
	@Expose
	private String timestamp = null;
	@Expose
	private String PaymentMode = null;
	/**
	 * UserName and FirstName follow the same capitalised convention and start null until Gson or a
	 * setter fills them.
	 */
	@Expose
	private String UserName = null;

	@Expose
	private String FirstName = null;

	/**
	 * Gson creates the bean through this constructor before assigning fields, so the initial nulls
	 * stay for any key the JSON omits.
	 */
	public FundTransferBean() {
		super();
	};

	public String getBalance() {
		return Balance;
	}

	public String getCREDIT() {
		return CREDIT;
	}

	public String getDEBIT() {
		return DEBIT;
	}

	public String getFirstName() {
		return FirstName;
	}

	public String getPaymentMode() {
		return PaymentMode;
	}

	public String getPaymentinfo() {
		return paymentinfo;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getTranid() {
		return tranid;
	}

	public String getUserId() {
		return UserId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}

	public void setCREDIT(String credit) {
		CREDIT = credit;
	}

	public void setDEBIT(String debit) {
		DEBIT = debit;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public void setPaymentMode(String paymentMode) {
		PaymentMode = paymentMode;
	}

	public void setPaymentinfo(String paymentinfo) {
		this.paymentinfo = paymentinfo;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setTranid(String tranid) {
		this.tranid = tranid;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
}
