/*
 * Plain data holder for one transfer: its several transaction ids, time, amount, status, remark,
 * re-initiate value and beneficiary account, all strings that start empty. Values go in through
 * public fields or setters and come out through getters that return the fields unchanged.
 */
package transactionmodel;

import com.quabevex.model.BaseSerializable;

/*
 * A SPaisa transfer (TransactionDetailsRequest: transdetails[]).
 */
public class TransactionBean2 extends BaseSerializable {

    public String agentTransId = "";
    public String mrTransId = "";
    public String topupTransId = "";
    public String originalTransId = "";
    public String transDateTime = "";
    /**
     * The amount and date-time are stored as text, unparsed; callers that sort or sum them must
     * parse them and cope with the empty default.
     */
    public String amount = "";
    public String status = "";
    public String remark = "";
    /**
     * Kept as a string, so any yes or no meaning depends on the text the caller stores.
     */
    public String reinitiate = "";
    public String benefAccNo = "";

    public TransactionBean2() {
    }

    /**
     * Setters store the argument as given, so null overwrites the empty default and the getters
     * then return null.
     */
    public void setAgentTransId(String agentTransId) {
        this.agentTransId = agentTransId;
    }

    public void setMrTransId(String mrTransId) {
        this.mrTransId = mrTransId;
    }

    public void setTopupTransId(String topupTransId) {
        this.topupTransId = topupTransId;
    }

    public void setOriginalTransId(String originalTransId) {
        this.originalTransId = originalTransId;
    }

    public void setTransDateTime(String transDateTime) {
        this.transDateTime = transDateTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReinitiate(String reinitiate) {
        this.reinitiate = reinitiate;
    }

    public void setBenefAccNo(String benefAccNo) {
        this.benefAccNo = benefAccNo;
    }

    /**
     * Returns agentTransId, the value set by setAgentTransId.
     */
    public String getAgentId() {
        return agentTransId;
    }

    public String getMrTransId() {
        return mrTransId;
    }

    public String getTopupTransId() {
        return topupTransId;
    }

    public String getOriginalTransId() {
        return originalTransId;
    }

    public String getTransDateTime() {
        return transDateTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getReinitiate() {
        return reinitiate;
    }

    public String getBenefAccNo() {
        return benefAccNo;
    }
}
