/*
 * Holds one selectable option for a biller's dynamic field: its id, display name and value. All
 * three are strings that start empty and are filled by the setters.
 */
package com.quabevex.model;

/*
 * A choice of the biller's dynamic field eight (saved with the operators).
 */
public class FieldEightContent extends BaseSerializable {

    public String id = "";
    public String name = "";
    public String value = "";

    public FieldEightContent() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
