/*
 * Pairs an int id with image text and a menu name, all set by the constructor and changeable later
 * through setters; unlike the other models, it does not extend BaseSerializable.
 */
package com.quabevex.model;

public class MoreModel {

   private  int mId;
   private String Image;
   private String menu_name;

    public MoreModel(int mId, String image, String menu_name) {
        this.mId = mId;
        // The field Image differs in case from the parameter image, and Java treats them as
        // distinct names, so no this qualifier is needed here.
        Image = image;
        this.menu_name = menu_name;
    }

    public String getImage() {
        return Image;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public int getmId() {
        return mId;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }
}
