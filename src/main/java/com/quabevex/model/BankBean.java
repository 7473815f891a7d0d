/*
 * Holds the details of one bank account to pay into: id, bank name, account name and number,
 * branch and IFSC. All are strings that start empty and are filled by the setters after the
 * no-argument constructor.
 */
package com.quabevex.model;

/*
 * A company bank account to pay into (BankListRequest).
 */
public class BankBean extends BaseSerializable {

    public String id = "";
    public String bankname = "";
    public String accountname = "";
    public String accountnumber = "";
    public String branchname = "";
    public String ifsc = "";

    public BankBean() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public void setAccountnumber(String accountnumber) {
        this.accountnumber = accountnumber;
    }

    public void setBranchname(String branchname) {
        this.branchname = branchname;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getId() {
        return id;
    }

    public String getBankname() {
        return bankname;
    }

    public String getAccountname() {
        return accountname;
    }

    public String getAccountnumber() {
        return accountnumber;
    }

    public String getBranchname() {
        return branchname;
    }

    public String getIfsc() {
        return ifsc;
    }

    /**
     * Returns the same id field as getId.
     */
    public String getmId() {
        return id;
    }
}
