/*
 * Holds a bank's name and IFSC as plain strings. Neither field carries @Expose, and both start
 * null until set.
 */
package com.quabevex.model;

public class BankListBean extends BaseSerializable {


	private String bankname;

	private String ifsc;

	public BankListBean() {

	}

	public String getBankname() {
		return bankname;
	}

	public String getIfsc() {
		return ifsc;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public void setIfsc(String ifsc) {
		this.ifsc = ifsc;
	}

}
