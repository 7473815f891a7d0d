/*
 * Holds a down-line user's username and display name. Both start empty and are filled by the
 * setters.
 */
package com.quabevex.model;

/*
 * A down-line user (DownLineUserLoader).
 */
public class DownLineUserBean extends BaseSerializable {

    public String username = "";
    public String name = "";

    public DownLineUserBean() {
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }
}
