/*
 * Describes one tab entry with an id, an int icon, a name, an enable string and a color code, all
 * marked @Expose for Gson. The three constructors differ in their defaults. The four-argument one
 * sets colorcode to "#FFFFFF". The five-argument one takes colorcode as given. The no-argument one
 * sets enable to "1000" and colorcode to "#FFFFFF", leaving id and icon at 0 and name null.
 */
package com.quabevex.model;

import com.google.gson.annotations.Expose;

public class TabBean extends BaseSerializable {

    @Expose
    private long id;
    @Expose
    private int icon;
    @Expose
    private String name;
    @Expose
    private String enable;
    @Expose
    private String colorcode;

    public TabBean(long id, int icon, String name, String enable) {
        this.colorcode = "#FFFFFF";
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.enable = enable;
    }

    public TabBean(long id, int icon, String name, String enable, String colorcode) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.enable = enable;
        // No default is applied here, so a null colorcode argument is stored as null.
        this.colorcode = colorcode;
    }

    public TabBean() {
        this.enable = "1000";
        this.colorcode = "#FFFFFF";
    }

    public String getColorcode() {
        return colorcode;
    }

    public String getEnable() {
        return enable;
    }

    public int getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setColorcode(String colorcode) {
        this.colorcode = colorcode;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
