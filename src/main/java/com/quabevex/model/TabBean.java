package com.quabevex.model;

import td.a_2;

public class TabBean extends BaseSerializable {

    @a_2
    private long id;
    @a_2
    private int icon;
    @a_2
    private String name;
    @a_2
    private String enable;
    @a_2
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
