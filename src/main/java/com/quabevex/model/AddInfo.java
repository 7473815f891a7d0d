/*
 * Holds one name and value pair of bill details. Both start empty and are filled by the setters
 * after the no-argument constructor.
 */
package com.quabevex.model;

/*
 * An additional-info line of a fetched bill (ViewBillRepository).
 */
public class AddInfo extends BaseSerializable {

    public String name = "";
    public String value = "";

    public AddInfo() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
