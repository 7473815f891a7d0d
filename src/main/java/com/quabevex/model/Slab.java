/*
 * Describes one commission band: integer min and max bounds, a commission value as text, and a
 * flag for whether that value is a percentage. Unlike the other beans it does not extend
 * BaseSerializable.
 */
package com.quabevex.model;

public class Slab {

    /**
     * Boxed types, so each getter returns null until its setter runs.
     */
    private Boolean ispercent;
    private String commission;
    private Integer max;
    private Integer min;

    public String getCommission() {
        return commission;
    }

    public Boolean getIspercent() {
        return ispercent;
    }

    public Integer getMax() {
        return max;
    }

    public Integer getMin() {
        return min;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setIspercent(Boolean ispercent) {
        this.ispercent = ispercent;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public void setMin(Integer min) {
        this.min = min;
    }
}
