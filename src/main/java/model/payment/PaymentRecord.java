/*
 * Carries one payment's identifiers, amount, bank details and outcome as strings in a mutable
 * object that extends BaseSerializable, with accessors wrapping its public fields.
 */
package model.payment;

import com.quabevex.model.BaseSerializable;

public class PaymentRecord extends BaseSerializable {


    /**
     * These fields have no initialiser, so unlike AccountDetails they are null until set. amount
     * stays text, so any arithmetic needs the caller to parse it first.
     */
    public String orderId, amount, narration, reference, bankName, ifscCode, status, timestamp;

    public String getOrderId() {
        return orderId;
    }



    public String getAmount() {
        return amount;
    }

    public String getNarration() {
        return narration;
    }


    public String getReference() {
        return reference;
    }


    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }



    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * getBank and setBank use bankName, and getIfsc and setIfsc use ifscCode, so the accessor
     * names differ from the fields they touch.
     */
    public String getBank() {
        return bankName;
    }

    public String getIfsc() {
        return ifscCode;
    }

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setBank(String bankName) {
        this.bankName = bankName;
    }

    public void setIfsc(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
