/*
 * Holds four string fields (id, account number, IFSC and bank), each reachable both as a public
 * field and through a getter and setter pair.
 */
package app.qualetia.model;

import com.quabevex.model.BaseSerializable;

public class Beneficiary extends BaseSerializable {

	/**
	 * Each field starts as an empty string rather than null, so its getter returns empty until
	 * something assigns it.
	 */
	public String id = "", accountNumber = "", ifsc="", bank = "";

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getBank() {
		return bank;
	}

	public String getId() {
		return id;
	}

	public String getIfsc() {
		return ifsc;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIfsc(String ifsc) {
		this.ifsc = ifsc;
	}
}
