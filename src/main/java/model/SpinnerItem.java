/*
 * Serializable pair of a label and an int image, both fixed by the constructor.
 */
package model;

import com.quabevex.model.BaseSerializable;

/*
 * A spinner row: a label and its icon.
 */
public class SpinnerItem extends BaseSerializable {

    public String text = "";
    public int image = 0;

    public SpinnerItem(String text, int image) {
        this.text = text;
        this.image = image;
    }

    /**
     * getName, getLabel and getText all return the same text, so any of them can be used to read
     * the label.
     */
    public String getName() {
        return text;
    }

    public String getLabel() {
        return text;
    }

    public String getText() {
        return text;
    }

    public int getImage() {
        return image;
    }
}
