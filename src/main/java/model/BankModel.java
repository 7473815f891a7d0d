/*
 * Plain holder of one bank record, filled through setters and read through getters. Every field
 * starts as an empty string, so an unset value reads as "" and not as null. All flags are strings
 * as received, and no parsing happens here.
 */
package model;

import com.quabevex.model.BaseSerializable;

/*
 * An IPay / DMR6 bank (BankListLoader). lookupCode is the bank's branch IFSC;
 * when it is empty the IFSC is looked up on the server.
 */
public class BankModel extends BaseSerializable {

    public String id = "";
    public String bankName = "";
    public String impsEnabled = "";
    public String aepsEnabled = "";
    public String neftEnabled = "";
    public String bankSortName = "";
    public String lookupCode = "";
    public String ifscAlias = "";
    public String bankIin = "";
    public String isDown = "";
    public String ifscRequired = "";
    public String verificationAvailable = "";

    public BankModel() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setImpsEnabled(String impsEnabled) {
        this.impsEnabled = impsEnabled;
    }

    public void setAepsEnabled(String aepsEnabled) {
        this.aepsEnabled = aepsEnabled;
    }

    public void setNeftEnabled(String neftEnabled) {
        this.neftEnabled = neftEnabled;
    }

    public void setBankSortName(String bankSortName) {
        this.bankSortName = bankSortName;
    }

    /**
     * setBranchIfsc and getIfscCode both use lookupCode, so the value written under one name is
     * read back under the other.
     */
    public void setBranchIfsc(String lookupCode) {
        this.lookupCode = lookupCode;
    }

    public void setIfscAlias(String ifscAlias) {
        this.ifscAlias = ifscAlias;
    }

    public void setBankIin(String bankIin) {
        this.bankIin = bankIin;
    }

    public void setIsDown(String isDown) {
        this.isDown = isDown;
    }

    public void setIfscRequired(String ifscRequired) {
        this.ifscRequired = ifscRequired;
    }

    public void setIsVerificationAvailable(String verificationAvailable) {
        this.verificationAvailable = verificationAvailable;
    }

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * Returns "" when no setter has run, which is the empty case the class comment describes.
     */
    public String getIfscCode() {
        return lookupCode;
    }

    public String getIfscRequired() {
        return ifscRequired;
    }

    /**
     * Reads the value stored by setIsVerificationAvailable; the two names refer to the same field.
     */
    public String getValidateRequired() {
        return verificationAvailable;
    }
}
