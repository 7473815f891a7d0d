/*
 * Draws an animated loading indicator inside a custom Android view. The constructor reads an index
 * and a colour from XML attributes, builds a fill paint in that colour, and picks the indicator
 * object, then hands it this view through initialize. The first layout starts the indicator. Each
 * draw passes the canvas and the shared paint to it. Visibility changes switch it between START
 * and END, and detaching from the window cancels it. Measurement falls back to 45dp on each side
 * unless the parent fixes or caps the size.
 */
package com.quabevex.avi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quabevex.R;
import indicator.Indicator;
import indicator.BallPulseIndicator;

/**
 * An animated loading indicator view.
 */
public class AVLoadingIndicatorView extends View {
    /**
     * Position in the indicator switch, read from attribute index 0 and defaulting to 0.
     */
    public int mIndicatorIndex;
    public int mIndicatorColor;

    public Paint mPaint;
    public Indicator mIndicator;

    /**
     * Guards onLayout so the indicator is started only once. Within this class, only onLayout
     * writes it.
     */
    public boolean mHasAnimation;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run here, before any layout, draw or visibility call, because those all
        // dereference mIndicator and mPaint.
        init(attrs, 0);
    }

    public void startAnimation() {
        mIndicator.start();
    }

    /**
     * Indices 0 through 27 each build a fresh indicator. It is then bound to this view with
     * initialize(this), so it can reach the view when drawing or animating.
     */
    public final void createIndicator() {
        // An unknown index keeps the current indicator
        switch (mIndicatorIndex) {
            case 0 :
                mIndicator = new BallPulseIndicator();
                break;
            case 1 :
                mIndicator = new BallPulseIndicator();
                break;
            case 2 :
                mIndicator = new BallPulseIndicator();
                break;
            case 3 :
                mIndicator = new BallPulseIndicator();
                break;
            case 4 :
                mIndicator = new BallPulseIndicator();
                break;
            case 5 :
                mIndicator = new BallPulseIndicator();
                break;
            case 6 :
                mIndicator = new BallPulseIndicator();
                break;
            case 7 :
                mIndicator = new BallPulseIndicator();
                break;
            case 8 :
                mIndicator = new BallPulseIndicator();
                break;
            case 9 :
                mIndicator = new BallPulseIndicator();
                break;
            case 10 :
                mIndicator = new BallPulseIndicator();
                break;
            case 11 :
                mIndicator = new BallPulseIndicator();
                break;
            case 12 :
                mIndicator = new BallPulseIndicator();
                break;
            case 13 :
                mIndicator = new BallPulseIndicator();
                break;
            case 14 :
                mIndicator = new BallPulseIndicator();
                break;
            case 15 :
                mIndicator = new BallPulseIndicator();
                break;
            case 16 :
                mIndicator = new BallPulseIndicator();
                break;
            case 17 :
                mIndicator = new BallPulseIndicator();
                break;
            case 18 :
                mIndicator = new BallPulseIndicator();
                break;
            case 19 :
                mIndicator = new BallPulseIndicator();
                break;
            case 20 :
                mIndicator = new BallPulseIndicator();
                break;
            case 21 :
                mIndicator = new BallPulseIndicator();
                break;
            case 22 :
                mIndicator = new BallPulseIndicator();
                break;
            case 23 :
                mIndicator = new BallPulseIndicator();
                break;
            case 24 :
                mIndicator = new BallPulseIndicator();
                break;
            case 25 :
                mIndicator = new BallPulseIndicator();
                break;
            case 26 :
                mIndicator = new BallPulseIndicator();
                break;
            case 27 :
                mIndicator = new BallPulseIndicator();
                break;
        }
        mIndicator.initialize(this);
    }

    public final int dpToPx(int dp) {
        // Scales by screen density and truncates toward zero. For example, density 1.5 with 45dp
        // gives 67.5, which becomes 67 px.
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
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);

        // Attributes are read by their position in the styleable array. Index 0 is the indicator
        // choice and index 1 is the colour, which defaults to opaque white 0xffffffff.
        mIndicatorIndex = a.getInt(0, 0);
        mIndicatorColor = a.getColor(1, 0xffffffff);

        // The TypedArray is returned to the system here, so it must not be read after this line.
        a.recycle();

        mPaint = new Paint();
        mPaint.setColor(mIndicatorColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        // Runs last so the indicator is initialized only after the paint colour and the index are
        // both set.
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
        // In UNSPECIFIED mode the default is kept. For example, a default of 90 with AT_MOST 60
        // gives 60, with EXACTLY 120 gives 120, and with UNSPECIFIED gives 90.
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
        // Cancelling on detach stops the indicator from running while the view is off-screen.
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

        // Layout can run many times, so without this flag every relayout would call start again.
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
        // Only a real change is forwarded. Setting the same visibility twice neither calls super
        // nor resends a state to the indicator.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);

            // Both hidden states end the indicator, and any other value, such as VISIBLE, starts
            // it again.
            if (visibility == GONE || visibility == INVISIBLE) {
                mIndicator.setState(Indicator.Action.END);
            } else {
                mIndicator.setState(Indicator.Action.START);
            }
        }
    }
}
