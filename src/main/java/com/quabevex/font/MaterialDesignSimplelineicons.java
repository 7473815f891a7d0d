/*
 * Renders text in the icon font stored at iconify/android-simple.ttf. The constructors load it
 * unless the view is in the layout editor, and the first load is kept in a static field for all
 * later instances.
 */
package com.quabevex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignSimplelineicons  extends AppCompatTextView {

    public MaterialDesignSimplelineicons(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialDesignSimplelineicons(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode()) {
            return;
        }

        loadFont();
    }

    public final void loadFont() {
        // Null only before the first load; after that every instance reuses the same typeface
        // object.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(this.getContext()
                    .getAssets(), "iconify/android-simple.ttf");
        }

        setTypeface(typeface);
    }


    public static Typeface typeface = null;

}
