/*
 * Pairs a text value with an image URL value, both supplied to the constructor as given.
 */
package com.quabevex.model;

public class ItemData {

    /**
     * Public, so direct field writes and the setters change the same stored value.
     */
    public String text;
    public String imageurl;
    public ItemData(String text, String  imageurl)
    {
        this.text=text;
        this.imageurl=imageurl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getText() {
        return text;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setText(String text) {
        this.text = text;
    }
}
