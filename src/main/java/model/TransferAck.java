/*
 * Holds an acknowledgement of a beneficiary registration as a transaction reference, an ack number
 * and a beneficiary code, each an empty string until set.
 */
package model;

import com.quabevex.model.BaseSerializable;

/*
 * The acknowledgement of an RBL beneficiary registration (TransferRequest).
 */
public class TransferAck extends BaseSerializable {

    /**
     * The empty-string defaults mean a value missing from the answer reads as "" and never null.
     */
    public String transactionRefNo = "";
    public String ackNo = "";
    public String beneficiaryCode = "";

    public TransferAck() {
    }

    public void setTransactionRefNo(String transactionRefNo) {
        this.transactionRefNo = transactionRefNo;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
    }

    public void setBeneficiaryCode(String beneficiaryCode) {
        this.beneficiaryCode = beneficiaryCode;
    }

    public String getTransactionRefNo() {
        return transactionRefNo;
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }
}
