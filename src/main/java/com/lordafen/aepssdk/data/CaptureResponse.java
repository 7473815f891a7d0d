/*
 * Holds the fields of one capture result as plain strings. They are filled either all at once by
 * the 21-argument constructor or one by one through setters. No value is parsed, checked or
 * converted, and toString prints the fields for logging.
 */
package com.lordafen.aepssdk.data;

/**
 * All state is public and mutable; getters and setters add no logic beyond reading and writing the
 * matching field.
 */
public class CaptureResponse {

    public String errCode;
    public String errInfo;
    public String fCount;
    public String fType;
    public String iCount;
    public String iType;
    public String pCount;
    public String pType;
    public String nmPoints;
    public String qScore;
    public String dpID;
    public String rdsID;
    public String rdsVer;
    public String dc;
    public String mi;
    public String mc;
    public String ci;
    public String hmac;
    public String sessionKey;
    public String PidDatatype;
    public String Piddata;
    /**
     * Neither field is a constructor parameter, so they are only set through setSrno and setRaw,
     * or by direct assignment.
     */
    public String srno, raw;

    /**
     * raw is stored as given and is separate from the other fields; setting it changes none of
     * them.
     */
    public void setRaw(String raw) {
        this.raw = raw;
    }

    public String getRaw() {
        return raw;
    }

    @Override
    public String toString() {
        return "CaptureResponse{" +
            "errCode='" + errCode + '\'' +
            ", errInfo='" + errInfo + '\'' +
            ", fCount='" + fCount + '\'' +
            ", fType='" + fType + '\'' +
            ", iCount='" + iCount + '\'' +
            ", iType='" + iType + '\'' +
            ", pCount='" + pCount + '\'' +
            ", pType='" + pType + '\'' +
            ", nmPoints='" + nmPoints + '\'' +
            ", qScore='" + qScore + '\'' +
            ", dpID='" + dpID + '\'' +
            ", rdsID='" + rdsID + '\'' +
            ", rdsVer='" + rdsVer + '\'' +
            ", dc='" + dc + '\'' +
            ", mi='" + mi + '\'' +
            ", mc='" + mc + '\'' +
            ", ci='" + ci + '\'' +
            ", sessionKey='" + sessionKey + '\'' +
            ", hmac='" + hmac + '\'' +
            ", PidDatatype='" + PidDatatype + '\'' +
            ", Piddata='" + Piddata + '\'' +
            '}';
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public void setDpID(String dpID) {
        this.dpID = dpID;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public void setNmPoints(String nmPoints) {
        this.nmPoints = nmPoints;
    }

    /**
     * The parameter is lower-case pidDatatype, so a plain assignment reaches the capitalized field
     * without this.
     */
    public void setPidDatatype(String pidDatatype) {
        PidDatatype = pidDatatype;
    }

    /**
     * Same pattern as setPidDatatype: the lower-case parameter name leaves Piddata unshadowed.
     */
    public void setPiddata(String piddata) {
        Piddata = piddata;
    }

    public void setRdsID(String rdsID) {
        this.rdsID = rdsID;
    }

    public void setRdsVer(String rdsVer) {
        this.rdsVer = rdsVer;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public void setfCount(String fCount) {
        this.fCount = fCount;
    }

    public void setfType(String fType) {
        this.fType = fType;
    }

    public void setiCount(String iCount) {
        this.iCount = iCount;
    }

    public void setiType(String iType) {
        this.iType = iType;
    }

    public void setpCount(String pCount) {
        this.pCount = pCount;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public void setqScore(String qScore) {
        this.qScore = qScore;
    }

    public String getHmac() {
        return hmac;
    }

    public String getCi() {
        return ci;
    }

    public String getDc() {
        return dc;
    }

    public String getDpID() {
        return dpID;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public String getMc() {
        return mc;
    }

    public String getMi() {
        return mi;
    }

    public String getNmPoints() {
        return nmPoints;
    }

    public String getPidDatatype() {
        return PidDatatype;
    }

    public String getPiddata() {
        return Piddata;
    }

    public String getRdsID() {
        return rdsID;
    }

    public String getRdsVer() {
        return rdsVer;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Returns the same srno field as getSrno; both getters always agree.
     */
    public String getSRNumber() {
        return srno;
    }

    public String getSrno() {
        return srno;
    }

    public String getfCount() {
        return fCount;
    }

    public String getfType() {
        return fType;
    }

    public String getiCount() {
        return iCount;
    }

    public String getiType() {
        return iType;
    }

    public String getpCount() {
        return pCount;
    }

    public String getpType() {
        return pType;
    }

    public String getqScore() {
        return qScore;
    }

    /**
     * Leaves every field null until setters fill them.
     */
    public CaptureResponse() {

    }

    /**
     * Parameter order is not field declaration order: sessionKey comes before hmac here, while the
     * fields declare hmac first. Positional callers must follow this list. srno and raw stay null.
     */
    public CaptureResponse(String errCode,
                           String errInfo,
                           String fCount,
                           String fType,
                           String iCount,
                           String iType,
                           String pCount,
                           String pType,
                           String nmPoints,
                           String qScore,
                           String dpID,
                           String rdsID,
                           String rdsVer, String dc,
                           String mi,
                           String mc,
                           String ci,
                           String sessionKey,
                           String hmac,
                           String PidDatatype,
                           String Piddata
    ) {
        this.errCode = errCode;
        this.errInfo = errInfo;
        this.fCount = fCount;
        this.fType = fType;
        this.iCount = iCount;
        this.iType = iType;
        this.pCount = pCount;
        this.pType = pType;
        this.nmPoints = nmPoints;
        this.qScore = qScore;
        this.dpID = dpID;
        this.rdsID = rdsID;
        this.rdsVer = rdsVer;
        this.dc = dc;
        this.mi = mi;
        this.mc = mc;
        this.ci = ci;
        this.sessionKey = sessionKey;
        this.hmac = hmac;
        this.PidDatatype = PidDatatype;
        this.Piddata = Piddata;
    }
}
