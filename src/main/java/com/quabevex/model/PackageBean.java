/*
 * Holds a commission package's id and name. Both are strings that start empty and are filled by
 * the setters.
 */
package com.quabevex.model;

/*
 * A commission package (PackageLoader).
 */
public class PackageBean extends BaseSerializable {

    public String id = "";
    public String name = "";

    public PackageBean() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
