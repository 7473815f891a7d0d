/*
 * Holds one operator entry as id, operator, code, simple and roffer strings, all empty until set.
 * Only operator and roffer have getters; the other fields are read through the public fields.
 */
package models;

import com.quabevex.model.BaseSerializable;

/*
 * An operator of the R-offer service.
 */
public class OperatorItem extends BaseSerializable {

    public String id = "";
    public String operator = "";
    public String code = "";
    public String simple = "";
    public String roffer = "";

    public OperatorItem() {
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

    public void setSimple(String simple) {
        this.simple = simple;
    }

    public void setRoffer(String roffer) {
        this.roffer = roffer;
    }

    public String getOperator() {
        return operator;
    }

    public String getRoffer() {
        return roffer;
    }
}
