/*
 * Holds one transfer record from the transaction history as eighteen public string fields, each
 * starting as an empty string so an unset field reads as "" rather than null. Values are written
 * through plain setters named after the fields and read back through getters. Several getters
 * expose a field under a different name, so match each getter to its field by the code below and
 * not by its name. The fields are public, so they can also be read or set directly.
 */
package model;

import com.quabevex.model.BaseSerializable;

/*
 * An IPay / DMR6 transfer (api/TransactionHistory). The refund sends ipay_id as the
 * transaction id and uniquetxnid as the unique reference; optxn is the bank RRN.
 */
public class TransactionItem extends BaseSerializable {

    /**
     * Read back by getTransactionId, not by a getter named after the field.
     */
    public String tranid = "";
    public String timestamp = "";
    public String amount = "";
    public String status = "";
    public String bank = "";
    public String acno = "";
    public String ifsc = "";
    public String beneName = "";
    public String optxn = "";
    public String ipayId = "";
    public String uniqueTxnId = "";
    public String dmttxnid = "";
    public String groupId = "";
    public String custId = "";
    public String opcode = "";
    public String type = "";
    public String source = "";
    public String allowRefund = "";

    public TransactionItem() {
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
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

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setAcno(String acno) {
        this.acno = acno;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setBeneName(String beneName) {
        this.beneName = beneName;
    }

    public void setOptxn(String optxn) {
        this.optxn = optxn;
    }

    public void setIpayId(String ipayId) {
        this.ipayId = ipayId;
    }

    public void setUniqueTxnId(String uniqueTxnId) {
        this.uniqueTxnId = uniqueTxnId;
    }

    public void setDmttxnid(String dmttxnid) {
        this.dmttxnid = dmttxnid;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAllowRefund(String allowRefund) {
        this.allowRefund = allowRefund;
    }

    public String getTransactionId() {
        return tranid;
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

    public String getBankName() {
        return bank;
    }

    public String getAccountNumber() {
        return acno;
    }

    public String getIfscCode() {
        return ifsc;
    }

    /**
     * Returns the optxn field under the name RRN; there is no getOptxn.
     */
    public String getRrn() {
        return optxn;
    }

    /**
     * Returns the ipayId field; no separate beneficiary value is kept.
     */
    public String getBeneficiaryId() {
        return ipayId;
    }

    /**
     * Returns the uniqueTxnId field under this name.
     */
    public String getIpayAccountNo() {
        return uniqueTxnId;
    }

    public String getCustomerId() {
        return custId;
    }

    public String getTransferType() {
        return type;
    }

    /**
     * Returns the raw allowRefund string, not a boolean; it is "" until set, so callers must
     * compare the text themselves.
     */
    public String isRefundable() {
        return allowRefund;
    }
}
