package com.quabevex.model;

import td.a_2;

public class FundTransferBean extends BaseSerializable {

	@a_2
	private String CREDIT = null;
	@a_2
	private String DEBIT = null;
	@a_2
	private String UserId = null;
	@a_2
	private String Balance = null;
	@a_2
	private String paymentinfo = null;
	@a_2
	private String tranid = null;
	@a_2
	private String timestamp = null;
	@a_2
	private String PaymentMode = null;
	@a_2
	private String UserName = null;

	@a_2
	private String FirstName = null;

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
