/*
 * Renders text in an icon font read from the app assets. The constructors call loadFont unless the
 * view is in the layout editor, and the typeface is loaded once into a static field shared by all
 * instances.
 */
package com.quabevex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MaterialDesignFontawesome  extends AppCompatTextView {

    public MaterialDesignFontawesome(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialDesignFontawesome(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Layout-editor previews skip the asset read and keep the default typeface.
        if (isInEditMode()) {
            return;
        }

        loadFont();
    }

    public final void loadFont() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(this.getContext()
                    .getAssets(), "iconify/android-awesome.ttf");
        }

        setTypeface(typeface);
    }


    public static Typeface typeface = null;

}
