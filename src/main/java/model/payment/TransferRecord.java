/*
 * Combines a transfer's history fields with bank metadata such as NEFT and IMPS availability, all
 * as strings in a mutable object that extends BaseSerializable. The transfer fields start null and
 * the bank fields start as empty strings. The IFSC accessor is derived from the bank code rather
 * than stored on its own.
 */
package model.payment;

import com.quabevex.model.BaseSerializable;

public class TransferRecord extends BaseSerializable {
    /**
     * With no initialiser these are null until their setters run; mobile, txnStatus and remarks
     * have setters but no getters, so they are read through the public fields.
     */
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

    /**
     * Availability values keep whatever text they were given; nothing here turns them into
     * booleans.
     */
    public String bankName = "", bankCode = "", bankId = "", neftAvailability = "", impsAvailability = "", accountVerificationAvailable = "";

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setNeftAvailability(String neftAvailability) {
        this.neftAvailability = neftAvailability;
    }

    public void setImpsAvailability(String impsAvailability) {
        this.impsAvailability = impsAvailability;
    }

    public void setAccountVerificationAvailable(String accountVerificationAvailable) {
        this.accountVerificationAvailable = accountVerificationAvailable;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankId() {
        return bankId;
    }

    // Eko banks carry their IFSC prefix as the bank code
    public String getIfsc() {
        // Returns bankCode itself, so setBankCode also decides what getIfsc reports, and there is
        // no separate IFSC field or setter.
        return bankCode;
    }
}
