/*
 * Plain data holder for one named transfer setting: its amount bounds and two messages, each a
 * string that starts empty and is set through the public field or its setter.
 */
package spais;

import com.quabevex.model.BaseSerializable;

/*
 * The SPaisa (spaisadmr) money-transfer settings of the settings call:
 * name, minamt, maxamt, displaymessage, validationmessage.
 */
public class SpaisModel extends BaseSerializable {

    public String name = "";
    /**
     * The bounds are text; comparing an amount against them needs parsing, and both are empty
     * until set.
     */
    public String minamt = "";
    public String maxamt = "";
    public String displaymessage = "";
    public String validationmessage = "";

    public SpaisModel() {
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
}
