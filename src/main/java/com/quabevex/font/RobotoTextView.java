/*
 * Text view whose typeface is chosen by an integer, taken from the RobotoTextView XML attribute or
 * passed to setRobotoTypeface. loadTypeface maps that integer to Roboto Regular or Black from
 * assets/fonts and stores each face in the static RobotoTypefaceCache, so later views reuse the
 * face already loaded.
 */
package com.quabevex.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quabevex.R;

public class RobotoTextView extends AppCompatTextView {

    public final Typeface typefaceFor(final int typefaceValue) {
        return loadTypeface(getContext(), typefaceValue);
    }

    /**
     * Static so the choice can be made without a view instance; the context only supplies the
     * asset manager.
     */
    public static Typeface loadTypeface(final Context context, final int typefaceValue) {
        // Any non-zero value selects Regular, zero selects Black
        if (typefaceValue != 0) {
            // Lazy load: the asset is opened only the first time Regular is requested.
            if (null == RobotoTypefaceCache.getRegular()) {
                RobotoTypefaceCache.setRegular(Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Regular.ttf"));
            }
            return RobotoTypefaceCache.getRegular();
        }
        if (null == RobotoTypefaceCache.getBlack()) {
            RobotoTypefaceCache.setBlack(Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Black.ttf"));
        }
        return RobotoTypefaceCache.getBlack();
    }

    public RobotoTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        applyAttributes(attrs);
    }

    public final void applyAttributes(final AttributeSet attrs) {
        // Default used when attrs is null or the attribute is unset; 13 is non-zero, so such views
        // get Regular, while an explicit 0 gives Black.
        int typefaceValue = 13;
        if (null != attrs) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            // Index 0 refers to the first entry of the R.styleable.RobotoTextView array.
            typefaceValue = a.getInt(0, 13);
            // The TypedArray must be recycled after reading and not used afterwards.
            a.recycle();
        }

        final Typeface typeface = typefaceFor(typefaceValue);
        setTypeface(typeface);
    }

    /**
     * Lets code switch faces at runtime by the same integer rule as the XML attribute.
     */
    public void setRobotoTypeface(final int typefaceValue) {
        final Typeface typeface = typefaceFor(typefaceValue);
        setTypeface(typeface);
    }

    public void setText(final RobotoTextView view) {
    }

    /**
     * Holds the two loaded faces in static fields; a null field means that face has not been
     * loaded yet.
     */
    public static class RobotoTypefaceCache {
        //--------------------------------------------------------------------------------------------------------------------------------
        // FIELDS
        //--------------------------------------------------------------------------------------------------------------------------------
        public static Typeface blackTypeface;
        public static Typeface regularTypeface;
        //--------------------------------------------------------------------------------------------------------------------------------
        // ACCESSORS
        //--------------------------------------------------------------------------------------------------------------------------------

        public static Typeface getBlack() {
            return blackTypeface;
        }

        public static Typeface setBlack(final Typeface blackTypeface) {
            return RobotoTypefaceCache.blackTypeface = blackTypeface;
        }

        public static Typeface getRegular() {
            return regularTypeface;
        }

        /**
         * Stores the face and returns it as the value of the assignment expression.
         */
        public static Typeface setRegular(final Typeface regularTypeface) {
            return RobotoTypefaceCache.regularTypeface = regularTypeface;
        }
    }
}
