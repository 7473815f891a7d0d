package com.quabevex.avi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.res.StyleableAttrs;
import indicator.Indicator;
import indicator.IndicatorStyle0;
import indicator.IndicatorStyle1;
import indicator.IndicatorStyle2;
import indicator.IndicatorStyle3;
import indicator.IndicatorStyle4;
import indicator.IndicatorStyle5;
import indicator.IndicatorStyle6;
import indicator.IndicatorStyle7;
import indicator.IndicatorStyle8;
import indicator.IndicatorStyle9;
import indicator.IndicatorStyle10;
import indicator.IndicatorStyle11;
import indicator.IndicatorStyle12;
import indicator.IndicatorStyle13;
import indicator.IndicatorStyle14;
import indicator.IndicatorStyle15;
import indicator.IndicatorStyle16;
import indicator.IndicatorStyle17;
import indicator.IndicatorStyle18;
import indicator.IndicatorStyle19;
import indicator.IndicatorStyle20;
import indicator.IndicatorStyle21;
import indicator.IndicatorStyle22;
import indicator.IndicatorStyle23;
import indicator.IndicatorStyle24;
import indicator.IndicatorStyle25;
import indicator.IndicatorStyle26;
import indicator.IndicatorStyle27;

/**
 * An animated loading indicator view.
 */
public class AVLoadingIndicatorView extends View {
    public int mIndicatorIndex;
    public int mIndicatorColor;

    public Paint mPaint;
    public Indicator mIndicator;

    public boolean mHasAnimation;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public void startAnimation() {
        mIndicator.start();
    }

    public final void createIndicator() {
        // An unknown index keeps the current indicator
        switch (mIndicatorIndex) {
            case 0 :
                mIndicator = new IndicatorStyle0();
                break;
            case 1 :
                mIndicator = new IndicatorStyle1();
                break;
            case 2 :
                mIndicator = new IndicatorStyle2();
                break;
            case 3 :
                mIndicator = new IndicatorStyle3();
                break;
            case 4 :
                mIndicator = new IndicatorStyle4();
                break;
            case 5 :
                mIndicator = new IndicatorStyle5();
                break;
            case 6 :
                mIndicator = new IndicatorStyle6();
                break;
            case 7 :
                mIndicator = new IndicatorStyle7();
                break;
            case 8 :
                mIndicator = new IndicatorStyle8();
                break;
            case 9 :
                mIndicator = new IndicatorStyle9();
                break;
            case 10 :
                mIndicator = new IndicatorStyle10();
                break;
            case 11 :
                mIndicator = new IndicatorStyle11();
                break;
            case 12 :
                mIndicator = new IndicatorStyle12();
                break;
            case 13 :
                mIndicator = new IndicatorStyle13();
                break;
            case 14 :
                mIndicator = new IndicatorStyle14();
                break;
            case 15 :
                mIndicator = new IndicatorStyle15();
                break;
            case 16 :
                mIndicator = new IndicatorStyle16();
                break;
            case 17 :
                mIndicator = new IndicatorStyle17();
                break;
            case 18 :
                mIndicator = new IndicatorStyle18();
                break;
            case 19 :
                mIndicator = new IndicatorStyle19();
                break;
            case 20 :
                mIndicator = new IndicatorStyle20();
                break;
            case 21 :
                mIndicator = new IndicatorStyle21();
                break;
            case 22 :
                mIndicator = new IndicatorStyle22();
                break;
            case 23 :
                mIndicator = new IndicatorStyle23();
                break;
            case 24 :
                mIndicator = new IndicatorStyle24();
                break;
            case 25 :
                mIndicator = new IndicatorStyle25();
                break;
            case 26 :
                mIndicator = new IndicatorStyle26();
                break;
            case 27 :
                mIndicator = new IndicatorStyle27();
                break;
        }
        mIndicator.initialize(this);
    }

    public final int dpToPx(int dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }

    public void drawIndicator(Canvas canvas) {
        mIndicator.draw(canvas, mPaint);
    }

    /**
     * Init the basic values size & color
     *
     * @param attrs The attribute of the AttributeSets
     * @param defStyle The default style (unused)
     */
    public final void init(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.loadingIndicatorView);

        mIndicatorIndex = a.getInt(0, 0);
        mIndicatorColor = a.getColor(1, 0xffffffff);

        a.recycle();

        mPaint = new Paint();
        mPaint.setColor(mIndicatorColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        createIndicator();
    }

    /**
     * Check the measure mode and return the dimension of the view
     *
     * @param defaultSize The default size
     * @param measureSpec The Measure
     * @return The result after measured
     */
    public final int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }

        return result;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIndicator.setState(Indicator.Action.CANCEL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!mHasAnimation) {
            mHasAnimation = true;
            startAnimation();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the view and its content to determine the measured width and the measured height
        int defaultWidth = dpToPx(45);
        int defaultHeight = dpToPx(45);

        int width = measureDimension(defaultWidth, widthMeasureSpec);
        int height = measureDimension(defaultHeight, heightMeasureSpec);

        // MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    /**
     * Starts the indicator when the view becomes visible and ends it when it is hidden.
     *
     * @param visibility The current visibility
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);

            if (visibility == GONE || visibility == INVISIBLE) {
                mIndicator.setState(Indicator.Action.END);
            } else {
                mIndicator.setState(Indicator.Action.START);
            }
        }
    }
}
