/*
 * Holds seven string fields in a plain mutable object, filled by the constructor or by setters and
 * read back through getters. The names repeat fields of CaptureResponse, except that dpId and
 * rdsId are cased differently from dpID and rdsID there. No value is checked or parsed.
 */
package com.lordafen.aepssdk.data;

public class DeviceInfo {

    public String dpId;
    public String rdsId;
    public String rdsVer;
    public String dc;
    public String mi;
    public String mc;
    public String PidDatatype;

    /**
     * All fields stay null until set.
     */
    public DeviceInfo() {

    }

    /**
     * Arguments are stored in the order given, and none are required to be non-null.
     */
    public DeviceInfo(String dpId,
                      String rdsId,
                      String rdsVer,
                      String dc,
                      String mi,
                      String mc,
                      String PidDatatype) {
        this.dpId = dpId;
        this.rdsId = rdsId;
        this.rdsVer = rdsVer;
        this.dc = dc;
        this.mi = mi;
        this.mc = mc;
        this.PidDatatype = PidDatatype;

    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    /**
     * The lower-case parameter name means the assignment reaches the capitalized field without
     * this.
     */
    public void setPidDatatype(String pidDatatype) {
        PidDatatype = pidDatatype;
    }

    public void setRdsId(String rdsId) {
        this.rdsId = rdsId;
    }

    public void setRdsVer(String rdsVer) {
        this.rdsVer = rdsVer;
    }

    public String getDc() {
        return dc;
    }

    public String getDpId() {
        return dpId;
    }

    public String getMc() {
        return mc;
    }

    public String getMi() {
        return mi;
    }

    public String getPidDatatype() {
        return PidDatatype;
    }

    public String getRdsId() {
        return rdsId;
    }

    public String getRdsVer() {
        return rdsVer;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
            "dpId='" + dpId + '\'' +
            ", rdsId='" + rdsId + '\'' +
            ", rdsVer='" + rdsVer + '\'' +
            ", dc='" + dc + '\'' +
            ", mi='" + mi + '\'' +
            ", mc='" + mc + '\'' +
            '}';
    }
}
