/*
 * Holds one operator entry of the plan service as seven strings, all empty until set, with getters
 * for code, customer info, name and simple.
 */
package operator;

import com.quabevex.model.BaseSerializable;

/*
 * An operator of the plan service (code, simple / R-offer plans, DTH customer info and plan).
 */
public class OperatorInfo extends BaseSerializable {

    public String id = "";
    public String operator = "";
    public String code = "";
    public String simple = "";
    public String roffer = "";
    /**
     * customerInfo and plan both have setters, but only customerInfo has a getter; plan is read
     * through the public field.
     */
    public String customerInfo = "";
    public String plan = "";

    public OperatorInfo() {
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * setName and setOperator both write the operator field, so the last call of either wins.
     */
    public void setName(String operator) {
        this.operator = operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSimple(String simple) {
        this.simple = simple;
    }

    public void setRoffer(String roffer) {
        this.roffer = roffer;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getCode() {
        return code;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Returns the same field as getOperator.
     */
    public String getName() {
        return operator;
    }

    public String getSimple() {
        return simple;
    }
}
