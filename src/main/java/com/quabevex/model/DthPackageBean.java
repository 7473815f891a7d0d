/*
 * Holds one DTH package offer: set-top box id and name, description, pack description and amount.
 * All are strings that start empty and are filled by the setters.
 */
package com.quabevex.model;

/*
 * A new DTH connection package (set-top box, description, pack and amount).
 */
public class DthPackageBean extends BaseSerializable {

    public String boxId = "";
    public String boxName = "";
    public String description = "";
    public String packDesc = "";
    /**
     * The amount is a String, so any arithmetic must parse it first and must handle the empty
     * default.
     */
    public String amount = "";

    public DthPackageBean() {
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPackDesc(String packDesc) {
        this.packDesc = packDesc;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBoxId() {
        return boxId;
    }

    public String getBoxName() {
        return boxName;
    }

    public String getDescription() {
        return description;
    }

    public String getPackDesc() {
        return packDesc;
    }

    public String getAmount() {
        return amount;
    }
}
