/*
 * Holds one row of an AEPS/MATM transaction report as plain string fields that Gson fills from, or
 * writes to, JSON objects. Each field's @SerializedName gives the exact JSON key, so the Java name
 * and the wire name often differ. The getters and setters only read or assign those same fields,
 * with no checks or conversion. They are not the only way in, because every field is also public.
 */
package app.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quabevex.model.BaseSerializable;

public class AepsMatmTransaction extends BaseSerializable {

    /**
     * Gson matches each key exactly, case included, so "username" and "FirstName" must keep their
     * spelling or these fields stay null.
     */
    @Expose
    @SerializedName("username")
    public String username;
    @Expose
    @SerializedName("FirstName")
    public String firstName;
    @Expose
    @SerializedName("MiddleName")
    public String middleName;
    @Expose
    @SerializedName("LastName")
    public String lastName;
    @Expose
    @SerializedName("outletname")
    public String outletName;
    /**
     * The JSON key "id" lands here, and setId writes this same field.
     */
    @Expose
    @SerializedName("id")
    public String transactionId;
    /**
     * Kept as the raw JSON text, for example "150.00", so callers must parse it before doing any
     * arithmetic.
     */
    @Expose
    @SerializedName("amt")
    public String amount;
    @Expose
    @SerializedName("settledamt")
    public String settledAmount;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("pgrefno")
    public String pgRefNo;
    @Expose
    @SerializedName("aeps_matm_bank")
    public String bankName;
    /**
     * Filled from the key "aeps_aadhaar_matm_card", which the getter exposes as getCardNumber.
     */
    @Expose
    @SerializedName("aeps_aadhaar_matm_card")
    public String cardNumber;
    @Expose
    @SerializedName("aeps_matm_type")
    public String transactionType;
    @Expose
    @SerializedName("aeps_matm_mobile")
    public String aepsMobile;
    /**
     * Holds the "ist" value as received; nothing here parses or checks its time format.
     */
    @Expose
    @SerializedName("ist")
    public String istTime;
    @Expose
    @SerializedName("comm")
    public String commission;
    @Expose
    @SerializedName("pgmode")
    public String pgMode;
    @Expose
    @SerializedName("pgname")
    public String pgName;
    @Expose
    @SerializedName("uname")
    public String userLogin;
    @Expose
    @SerializedName("timestamp")
    public String timestamp;
    @Expose
    @SerializedName("declinereason")
    public String declineReason;
    @Expose
    @SerializedName("printurl")
    public String printUrl;
    /**
     * Mapped from the JSON key "ogstatus", not "opstatus", so renaming the key would break
     * deserialization.
     */
    @Expose
    @SerializedName("ogstatus")
    public String opStatus;
    @Expose
    @SerializedName("pdfurl")
    public String pdfUrl;

    /**
     * Setters assign the value unchanged, and null is allowed.
     */
    public void setPgRefNo(String pgRefNo) {
        this.pgRefNo = pgRefNo;
    }

    public void setPrintUrl(String printUrl) {
        this.printUrl = printUrl;
    }

    public void setSettledAmount(String settledAmount) {
        this.settledAmount = settledAmount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * Returns the field read from "aeps_matm_mobile", under the shorter accessor name.
     */
    public String getMobile() {
        return aepsMobile;
    }

    public String getType() {
        return transactionType;
    }

    public String getDeclineReason() {
        return declineReason;
    }

    public String getIstTime() {
        return istTime;
    }

    public String getOpStatus() {
        return opStatus;
    }

    /**
     * Returns the amount string unchanged, or null when the key was absent.
     */
    public String getAmt() {
        return amount;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getStatus() {
        return status;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPgRefNo() {
        return pgRefNo;
    }

    public String getPrintUrl() {
        return printUrl;
    }

    public String getSettledAmount() {
        return settledAmount;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAepsMobile(String aepsMobile) {
        this.aepsMobile = aepsMobile;
    }

    public void setType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setDeclineReason(String declineReason) {
        this.declineReason = declineReason;
    }

    public void setIstTime(String istTime) {
        this.istTime = istTime;
    }

    public void setAmt(String amount) {
        this.amount = amount;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Named after the JSON key "id" but writes transactionId; there is no getter, so readers use
     * the public field.
     */
    public void setId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Writes userLogin, the field bound to the key "uname", which is separate from username.
     */
    public void setUname(String userLogin) {
        this.userLogin = userLogin;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setOpStatus(String opStatus) {
        this.opStatus = opStatus;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setPgMode(String pgMode) {
        this.pgMode = pgMode;
    }

    /**
     * pgMode and pgName have setters but no getters, so reading them goes through the public
     * fields.
     */
    public void setPgName(String pgName) {
        this.pgName = pgName;
    }

}
