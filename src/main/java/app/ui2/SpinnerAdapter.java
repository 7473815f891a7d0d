/*
 * Shows each SpinnerItem as an icon beside a label, with optional sizes for the icon and the text.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabevex.R;

import java.util.ArrayList;

import model.SpinnerItem;

/*
 * SpinnerAdapter class is used to view spinner item with image and text
 * */

public class SpinnerAdapter extends ArrayAdapter<SpinnerItem> {

    public ArrayList<SpinnerItem> items;
    public TextView text;
    public ImageView imageView;
    public LayoutInflater flater;
    public View rowview;
    public int textsize, ht, labelTextsize;

    /**
     * A fontSize, labelTextsize2 or ht2 of zero leaves the size set in the layout.
     */
    public SpinnerAdapter(Context context, int resourceId, ArrayList<SpinnerItem> objects, int fontSize, int labelTextsize2, int ht2) {
        super(context, resourceId, objects);
        items = objects;
        textsize = fontSize;
        ht = ht2;
        labelTextsize = labelTextsize2;

        flater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down list rows use the same image-and-text view as the closed spinner.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call without reusing convertView. The rowview, imageView and
        // text fields are rebound each time, so they refer only to the last row built.
        rowview = flater.inflate(R.layout.spinner_custom, parent, false);
        imageView = rowview.findViewById(R.id.custome_image);

        if (ht != 0) {
            // Makes the icon a square of ht by ht pixels, since LinearLayout.LayoutParams takes
            // pixel values.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ht, ht);
            imageView.setLayoutParams(params);
        }

        imageView.setImageResource(items.get(position).getImage());
        text = rowview.findViewById(R.id.custome_txt);

        if (textsize != 0) {
            text.setTextSize(textsize);
        }

        // Runs after the fontSize step, so a non-zero labelTextsize wins when both are set.
        // setTextSize(int) reads the value as scaled pixels.
        if (labelTextsize != 0) {
            text.setTextSize(labelTextsize);
        }

        text.setText(items.get(position).getText());

        return rowview;
    }

}
