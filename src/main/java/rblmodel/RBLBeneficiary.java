/*
 * Holds one beneficiary record as strings, all empty until set: name, bank details, account
 * number, type, code, status, and the original transaction reference and ack number. Setters
 * follow the field names, while several getters use other names.
 */
package rblmodel;

import com.quabevex.model.BaseSerializable;

/*
 * An RBL beneficiary (BeneficiaryList: BeneficiaryDetails.BeneficiaryDetail[]).
 */
public class RBLBeneficiary extends BaseSerializable {

    public String name = "";
    public String bankName = "";
    /**
     * bankBranch, bankCity and beneficiaryType have setters only and are read through the public
     * fields.
     */
    public String bankBranch = "";
    public String bankCity = "";
    public String bankIfscode = "";
    public String bankAccountNumber = "";
    public String beneficiaryType = "";
    public String beneficiaryCode = "";
    public String status = "";
    public String orgTransRefNum = "";
    public String orgAckNo = "";

    public RBLBeneficiary() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public void setBankIfscode(String bankIfscode) {
        this.bankIfscode = bankIfscode;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setBeneficiaryType(String beneficiaryType) {
        this.beneficiaryType = beneficiaryType;
    }

    public void setBeneficiaryCode(String beneficiaryCode) {
        this.beneficiaryCode = beneficiaryCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrgTransRefNum(String orgTransRefNum) {
        this.orgTransRefNum = orgTransRefNum;
    }

    public void setOrgAckNo(String orgAckNo) {
        this.orgAckNo = orgAckNo;
    }

    /**
     * Returns the name field.
     */
    public String getNickName() {
        return name;
    }

    /**
     * Returns the bankName field.
     */
    public String getBank() {
        return bankName;
    }

    /**
     * Returns the bankIfscode field.
     */
    public String getIfsc() {
        return bankIfscode;
    }

    public String getAccountNumber() {
        return bankAccountNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public String getOrgAckNo() {
        return orgAckNo;
    }

    /**
     * Returns the orgTransRefNum field, under the same getter name that TransferAck uses.
     */
    public String getTransactionRefNo() {
        return orgTransRefNum;
    }
}
