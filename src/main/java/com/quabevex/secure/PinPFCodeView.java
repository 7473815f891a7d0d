/*
 * Draws one circular dot per expected digit in a centred horizontal row and keeps the typed digits
 * as a string. input, delete and clearCode change that string and then redraw the fills, so dot i
 * is filled exactly when i is below the typed length. setCodeLength rebuilds the dots and drops
 * any typed code. All three constructors go through init, so the dots exist before the first draw.
 */
package com.quabevex.secure;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the digits of a PIN being typed as a row of dots (filled for each digit typed) and keeps
 * the typed code. input() and delete() return the number of digits typed so far.
 */
public class PinPFCodeView extends LinearLayout {
    public static final int DEFAULT_CODE_LENGTH = 4;
    public static final int DOT_SIZE_DP = 14;
    public static final int DOT_MARGIN_DP = 8;

    /**
     * This is the number of dots setUpDots builds. Assigning the field directly, without
     * setCodeLength, leaves the dot count out of step.
     */
    public int codeLength = DEFAULT_CODE_LENGTH;
    public String code = "";
    /**
     * The colours are read only in refreshDots, so a change shows after the next input, delete or
     * clear.
     */
    public int filledColor = Color.WHITE;
    public int emptyColor = Color.TRANSPARENT;
    public int strokeColor = Color.WHITE;

    public PinPFCodeView(Context context) {
        super(context);
        init();
    }

    public PinPFCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinPFCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setUpDots();
    }

    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
        setUpDots();
    }

    public final void setUpDots() {
        // Old dots are removed and the code reset, so the row holds exactly codeLength dots and no
        // typed digits. A codeLength of zero leaves the row empty.
        removeAllViews();
        code = "";
        // Sizes are converted from dp: 14 dp on a screen with density 2.0 gives 28 px.
        int size = dp(DOT_SIZE_DP);
        int margin = dp(DOT_MARGIN_DP);
        for (int i = 0; i < codeLength; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            dot.setLayoutParams(params);
            addView(dot);
        }
        refreshDots();
    }

    /** Appends one digit unless the code is full; returns the number of digits typed. */
    public int input(String number) {
        // Once the code is full, further input is ignored. Callers can compare the returned count
        // with codeLength to see that the PIN is complete.
        if (code.length() == codeLength) {
            return code.length();
        }
        code += number;
        refreshDots();
        return code.length();
    }

    /** Removes the last digit; returns the number of digits left. */
    public int delete() {
        if (code.length() == 0) {
            return 0;
        }
        code = code.substring(0, code.length() - 1);
        refreshDots();
        return code.length();
    }

    public void clearCode() {
        code = "";
        refreshDots();
    }

    public String getCode() {
        return code;
    }

    public final void refreshDots() {
        for (int i = 0; i < getChildCount(); i++) {
            // A new drawable is built for each dot on every refresh, so the current colours always
            // apply. With 4 dots and code "12", dots 0 and 1 get filledColor and dots 2 and 3 get
            // emptyColor.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(dp(1), strokeColor);
            dot.setColor(i < code.length() ? filledColor : emptyColor);
            getChildAt(i).setBackground(dot);
        }
    }

    public final int dp(int value) {
        // applyDimension returns a float, which the int cast truncates.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
