/*
 * Holds one money-transfer beneficiary and accepts two payload shapes through paired setters that
 * write the same field. setAccount and setAcNumber both fill accountNumber, setBank and
 * setBankname both fill bank, and setIfsc and setAcIfsc both fill ifsc. Whichever setter of a pair
 * runs last wins. Fields default to "", so getters return empty strings for anything not set.
 */
package model;

import com.quabevex.model.BaseSerializable;

/*
 * A money-transfer beneficiary: IPay / DMR6 (RemitterLookup, AddBeneficiaryLoader)
 * and SPaisa (BeneficiaryListHandler: acnickname, benecode, acnumber, actype, acifsc, bankname).
 */
public class Beneficiary extends BaseSerializable {

    public String id = "";
    public String name = "";
    public String nickname = "";
    public String mobile = "";
    public String accountNumber = "";
    public String accountType = "";
    public String bank = "";
    public String ifsc = "";
    public String code = "";
    public String status = "";
    public String imps = "";
    public String lastSuccessDate = "";
    public String lastSuccessName = "";
    public String lastSuccessImps = "";
    /**
     * Keeps the source payload as the caller passed it; nothing in this class parses or rebuilds
     * it.
     */
    public String rawJson = "";

    public Beneficiary() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Same field as setAcNumber; the two exist so either payload naming can fill it.
     */
    public void setAccount(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAcNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankname(String bank) {
        this.bank = bank;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setAcIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setImps(String imps) {
        this.imps = imps;
    }

    public void setLastSuccessDate(String lastSuccessDate) {
        this.lastSuccessDate = lastSuccessDate;
    }

    public void setLastSuccessName(String lastSuccessName) {
        this.lastSuccessName = lastSuccessName;
    }

    public void setLastSuccessImps(String lastSuccessImps) {
        this.lastSuccessImps = lastSuccessImps;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setAcNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAcType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Writes the field read by both getCode and getBeneficiaryCode, so those two getters always
     * agree.
     */
    public void setBeneCode(String code) {
        this.code = code;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBankname() {
        return bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getCode() {
        return code;
    }

    public String getBeneficiaryCode() {
        return code;
    }

    // SPaisa beneficiaries come with a nick name only
    public String getName() {
        // With name "" or null and nickname "Savings", this returns "Savings". A non-empty name
        // always wins, and when both are empty the result is "".
        return name == null || name.length() == 0 ? nickname : name;
    }
}
