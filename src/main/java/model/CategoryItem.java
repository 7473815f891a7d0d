/*
 * Holds one mobile plan whose values are all set once through the constructor and read back
 * unchanged by the getters.
 */
package model;

import com.quabevex.model.BaseSerializable;

/*
 * A mobile plan (rs, desc, validity, last_update) of a plan category.
 */
public class CategoryItem extends BaseSerializable {

    public String price = "";
    public String details = "";
    public String validity = "";
    public String date = "";
    public String type = "";

    /**
     * All five parameters are Strings, so two arguments passed in the wrong order still compile
     * and silently swap the values shown.
     */
    public CategoryItem(String price, String details, String validity, String date, String type) {
        this.price = price;
        this.details = details;
        this.validity = validity;
        this.date = date;
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public String getDetails() {
        return details;
    }

    public String getValidity() {
        return validity;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
