/*
 * Holds one operator entry for plan lookup as operator, code, simple and roffer strings, each
 * empty until set and each with a matching setter and getter.
 */
package plans;

import com.quabevex.model.BaseSerializable;

/*
 * An operator of the plan service for the prepaid screen.
 */
public class PlanOperator extends BaseSerializable {

    /**
     * The empty-string defaults mean an unset field reads as "" rather than null.
     */
    public String operator = "";
    public String code = "";
    public String simple = "";
    public String roffer = "";

    public PlanOperator() {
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

    public String getCode() {
        return code;
    }

    public String getSimple() {
        return simple;
    }

    public String getRoffer() {
        return roffer;
    }
}
