/*
 * Holds the details returned for one validated beneficiary account, filled through setters and
 * read through getters. Some getters use other names than their fields: getAccountName reads
 * beneficiaryName, getBank reads bankName and getBranch reads branchName. Every field defaults to
 * "", so unset details read as empty strings.
 */
package model;

import com.quabevex.model.BaseSerializable;

/*
 * A validated SPaisa beneficiary account (RemittanceDetailsHandler).
 */
public class RemittanceDetails extends BaseSerializable {

    /**
     * Holds the text message of the validation result, stored alongside the account details and
     * returned unchanged by getMessage.
     */
    public String message = "";
    public String beneficiaryName = "";
    public String accountNo = "";
    public String ifsc = "";
    public String bankName = "";
    public String branchName = "";
    public String address = "";
    public String city = "";
    public String state = "";

    public RemittanceDetails() {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the beneficiaryName set through setBeneficiaryName.
     */
    public String getAccountName() {
        return beneficiaryName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getIfsc() {
        return ifsc;
    }

    /**
     * Returns the bankName set through setBankName.
     */
    public String getBank() {
        return bankName;
    }

    /**
     * Returns the branchName set through setBranchName.
     */
    public String getBranch() {
        return branchName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
