/*
 * Holds one bank account and its owner's details as plain strings, plus recipient data such as
 * verification and channel flags, in a mutable object that extends BaseSerializable. Every field
 * is public and starts as an empty string, so readers get "" rather than null until a setter
 * stores something else. Callers can use the accessors or read the fields directly. Some setters
 * are aliases that write the same field under a second name, so when two of them run in turn only
 * the later value survives.
 */
package model.payment;

import com.quabevex.model.BaseSerializable;

public class AccountDetails extends BaseSerializable {
    public String getAccountNo() {
        return accountNo;
    }

    public String getBranch() {
        return branch;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }


    /**
     * setAccountNo and setAccount both assign accountNo, so whichever runs last decides what
     * getAccountNo and getAccountNumber return.
     */
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * holderName has no getter and is read through the public field; it is kept apart from name,
     * which setName and setRecipientName fill.
     */
    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getBank() {
        return bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setNominee(String nominee) {
        this.nominee = nominee;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAadhaar(String aadhaar) {
        this.aadhaar = aadhaar;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    /**
     * Because each field starts as "", a fresh object answers getName() with "" and callers can
     * call string methods on it without a null check, unless a setter was given null.
     */
    public String name ="";
    public String mobile ="";
    public String city ="";
    public String state ="";
    public String pincode ="";
    public String aadhaar ="";
    public String dob ="";
    public String panNumber ="";
    public String email ="";
    public String accountNo ="";
    public String accountType ="";
    public String bank ="";
    public String address ="";
    public String branch ="";
    public String nominee ="";
    public String ifsc ="";
    public String holderName ="";

    /**
     * Recipient values, including flags like isVerified and isOtpRequired, are stored as raw text;
     * nothing here parses them, so turning them into booleans or comparing them to an expected
     * value is left to the caller.
     */
    public String recipientId = "", recipientIdType = "", isVerified = "", isOtpRequired = "", allowedChannel = "", availableChannel = "",
            channel = "", isSelfAccount = "", isRblbcRecipient = "", ifscStatus = "", impsScheduled = "";

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public void setRecipientIdType(String recipientIdType) {
        this.recipientIdType = recipientIdType;
    }

    /**
     * Writes the same name field as setName, so the recipient name and the account name share one
     * slot.
     */
    public void setRecipientName(String name) {
        this.name = name;
    }

    /**
     * Writes the same mobile field as setMobile.
     */
    public void setRecipientMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Writes accountNo, the same field as setAccountNo.
     */
    public void setAccount(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public void setIsOtpRequired(String isOtpRequired) {
        this.isOtpRequired = isOtpRequired;
    }

    public void setAllowedChannel(String allowedChannel) {
        this.allowedChannel = allowedChannel;
    }

    public void setAvailableChannel(String availableChannel) {
        this.availableChannel = availableChannel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIsSelfAccount(String isSelfAccount) {
        this.isSelfAccount = isSelfAccount;
    }

    public void setIsRblbcRecipient(String isRblbcRecipient) {
        this.isRblbcRecipient = isRblbcRecipient;
    }

    public void setIfscStatus(String ifscStatus) {
        this.ifscStatus = ifscStatus;
    }

    /**
     * The setter carries an Is prefix while the field and getImpsScheduled do not; both refer to
     * impsScheduled.
     */
    public void setIsImpsScheduled(String impsScheduled) {
        this.impsScheduled = impsScheduled;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns the same accountNo field as getAccountNo.
     */
    public String getAccountNumber() {
        return accountNo;
    }

    public String getImpsScheduled() {
        return impsScheduled;
    }
}
