package model.payment;

import com.quabevex.model.BaseSerializable;

public class TransferRecord extends BaseSerializable {
    public String mobile, referenceId, amount, date, txnStatus, remarks;

    public String getReferenceId() {
        return referenceId;
    }


    public String getAmount() {
        return amount;

    }

    public String getDate() {
        return date;
    }


    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
