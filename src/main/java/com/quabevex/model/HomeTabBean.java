package com.quabevex.model;

/*
 * A tile of the home / reports grid: its id, icon, label and code.
 */
public class HomeTabBean extends BaseSerializable {

    public int id = 0;
    public int icon = 0;
    public String name = "";
    public String code = "";

    public HomeTabBean(int id, int icon, String name, String code) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
