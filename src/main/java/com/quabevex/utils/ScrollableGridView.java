/*
 * A GridView that, while expanded, measures itself tall enough to lay out every row and fixes its
 * layout height to that size; when collapsed it measures normally.
 */
package com.quabevex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import logging.ErrorLogger;

public class ScrollableGridView extends GridView {
    public static final String TAG = ScrollableGridView.class.getSimpleName();
    /**
     * Defaults to true, so the full-height measure applies until setExpanded(false) is called, and
     * onMeasure reads it on each measure pass.
     */
    public boolean expanded = true;

    public ScrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            if (isExpanded()) {
                // measure with the largest possible height so every row is laid out
                int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, expandSpec);
                // Storing the measured height in the layout params makes the parent give the grid
                // its full height.
                getLayoutParams().height = getMeasuredHeight();
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } catch (Exception e) {
            // Errors are printed and logged under TAG instead of being rethrown.
            e.printStackTrace();
            ErrorLogger.getInstance().logError(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
