/*
 * Holds one set of money-transfer limits and messages as a name, minimum and maximum amounts, and
 * display and validation texts, all empty until set.
 */
package rbl;

import com.quabevex.model.BaseSerializable;

/*
 * The RBL (qualetia) money-transfer settings of the settings call:
 * name, minamt, maxamt, displaymessage, validationmessage.
 */
public class RblModel extends BaseSerializable {

    /**
     * name has a setter but no getter and is read only through the public field.
     */
    public String name = "";
    /**
     * Amounts are stored as text, so callers must parse minamt and maxamt before comparing them;
     * an unset value is "", not zero.
     */
    public String minamt = "";
    public String maxamt = "";
    public String displaymessage = "";
    public String validationmessage = "";

    public RblModel() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMinamt(String minamt) {
        this.minamt = minamt;
    }

    public void setMaxamt(String maxamt) {
        this.maxamt = maxamt;
    }

    public void setDisplaymessage(String displaymessage) {
        this.displaymessage = displaymessage;
    }

    public void setValidationmessage(String validationmessage) {
        this.validationmessage = validationmessage;
    }

    public String getMinamt() {
        return minamt;
    }

    public String getMaxamt() {
        return maxamt;
    }

    public String getDisplaymessage() {
        return displaymessage;
    }

    public String getValidationmessage() {
        return validationmessage;
    }
}
