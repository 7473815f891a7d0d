/*
 * Holds one RBL transfer. The setters are named after the payload keys, and several getters read
 * those fields under other names. getTransactionId reads tranId, getOrgAckNo reads ackNo,
 * getAccountNumber reads bankAccountNumber, getIfsc reads bankIfscode and getBank reads bankName.
 * Every field defaults to "", and amount and timestamp stay unparsed strings.
 */
package model;

import com.quabevex.model.BaseSerializable;

/*
 * An RBL transfer (banking TransactionHistory: tranid, timestamp, amount, status,
 * AckNo, UTR, BankAccountNumber, BankIfscode, BankName, BeneficiaryCode, transfertype).
 */
public class RblTransaction extends BaseSerializable {

    /**
     * Empty defaults mean a key missing from the payload reads back as "" rather than null.
     */
    public String tranId = "";
    public String timestamp = "";
    public String amount = "";
    public String status = "";
    public String ackNo = "";
    public String utr = "";
    public String bankAccountNumber = "";
    public String bankIfscode = "";
    public String bankName = "";
    public String beneficiaryCode = "";
    public String transferType = "";

    public RblTransaction() {
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
    }

    public void setUtr(String utr) {
        this.utr = utr;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setBankIfscode(String bankIfscode) {
        this.bankIfscode = bankIfscode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBeneficiaryCode(String beneficiaryCode) {
        this.beneficiaryCode = beneficiaryCode;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    /**
     * Same value as stored by setTranId.
     */
    public String getTransactionId() {
        return tranId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the value stored by setAckNo.
     */
    public String getOrgAckNo() {
        return ackNo;
    }

    /**
     * Returns the account stored by setBankAccountNumber.
     */
    public String getAccountNumber() {
        return bankAccountNumber;
    }

    public String getIfsc() {
        return bankIfscode;
    }

    public String getBank() {
        return bankName;
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public String getTransferType() {
        return transferType;
    }
}
