/*
 * Serializable record of one DTH operator, filled field by field through setters; getters exist
 * only for operator and code, and the other fields are read as public fields.
 */
package model;

import com.quabevex.model.BaseSerializable;

/*
 * A DTH operator of the plan service: its code and the customer-info and plan lookups.
 */
public class DthOperator extends BaseSerializable {

    /**
     * Every field starts as "", so a field no setter touched reads empty rather than null.
     */
    public String id = "";
    public String operator = "";
    public String code = "";
    public String custInfo = "";
    public String plan = "";

    public DthOperator() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCustInfo(String custInfo) {
        this.custInfo = custInfo;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getOperator() {
        return operator;
    }

    public String getCode() {
        return code;
    }
}
