/*
 * Draws a scanner overlay: a dimmed mask around a scanner rectangle, a thin frame with thick
 * corner marks, a hint string below it, and a pulsing line across its middle. initView inflates a
 * layout and builds scannerRect from the scanner FrameLayout's size and top margin, centred on the
 * screen width. onDraw then passes that rect to each drawing step. All steps share one Paint, so
 * each one sets its own color first. Each onDraw schedules the next redraw of the rect and
 * advances laserAlphaIndex, which makes the line fade in and out.
 */
package com.quabevex.qrcodescanner.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quabevex.R;

import util.DisplayUtils;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside of it, as well as the laser scanner animation and a hint text.
 */
public final class QrCodeFinderView extends RelativeLayout {

    /**
     * Alpha steps for the laser line, one per redraw, rising from 0 to 255 and back down; eight
     * steps make one pulse, about 800 ms at the 100 ms redraw delay.
     */
    public static final int[] ALPHA_TABLE = {0, 64, 128, 192, 255, 192, 128, 64};

    public Paint paint;
    public int maskColor;
    public int frameColor;
    public int laserColor;
    public int whiteColor;
    /**
     * Index into ALPHA_TABLE; the modulo in drawLaser keeps it in 0 to 7.
     */
    public int laserAlphaIndex;
    public Context context;

    public int frameStrokeWidth;
    public int cornerStrokeWidth;
    public int cornerLength;

    /**
     * Built in initView; stays null in edit mode, and onDraw checks for that.
     */
    public Rect scannerRect;

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.qr_code_finder_mask);
        frameColor = resources.getColor(R.color.qr_code_finder_frame);
        laserColor = resources.getColor(R.color.qr_code_finder_laser);
        whiteColor = resources.getColor(R.color.qr_code_white);
        // These sizes are raw pixels and are not scaled by screen density.
        frameStrokeWidth = 1;
        cornerStrokeWidth = 8;
        cornerLength = 40;
        laserAlphaIndex = 0;
        initView(context);
    }

    /**
     * 画四角
     */
    public final void drawCorners(Canvas canvas, Rect rect) {
        // Each corner is an L made of two filled bars; with the defaults the top-left bars span
        // (left, top) to (left+40, top+8) and (left, top) to (left+8, top+40).
        paint.setColor(laserColor);
        // Sets full opacity whatever alpha laserColor carries.
        paint.setAlpha(0xFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(cornerStrokeWidth);
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        canvas.drawRect(left, top, left + cornerLength + 0, top + cornerStrokeWidth + 0, paint);
        canvas.drawRect(left, top, left + cornerStrokeWidth + 0 , top + cornerLength + 0, paint);
        canvas.drawRect(right - cornerLength - 0, top, right, top + cornerStrokeWidth + 0, paint);
        canvas.drawRect(right - cornerStrokeWidth - 0, top, right, top + cornerLength + 0, paint);
        canvas.drawRect(left, bottom - cornerLength - 0, left + cornerStrokeWidth + 0, bottom, paint);
        canvas.drawRect(left, bottom - cornerStrokeWidth - 0, left + cornerLength + 0, bottom, paint);
        canvas.drawRect(right - cornerLength - 0, bottom - cornerStrokeWidth - 0, right, bottom, paint);
        canvas.drawRect(right - cornerStrokeWidth - 0, bottom - cornerLength - 0, right, bottom, paint);
    }

    /**
     * 画所在矩形
     */
    public final void drawFrame(Canvas canvas, Rect rect) {
        paint.setColor(frameColor);
        // Each edge stops cornerLength short of both corners, so the 1 px frame only fills the
        // gaps between the corner marks.
        canvas.drawRect(rect.left + cornerLength, rect.top, rect.right - cornerLength, rect.top + frameStrokeWidth, paint);
        canvas.drawRect(rect.left, rect.top + cornerLength, rect.left + frameStrokeWidth, rect.bottom - cornerLength, paint);
        canvas.drawRect(rect.right - frameStrokeWidth, rect.top + cornerLength, rect.right, rect.bottom - cornerLength, paint);
        canvas.drawRect(rect.left + cornerLength, rect.bottom - frameStrokeWidth, rect.right - cornerLength, rect.bottom, paint);
    }

    /**
     * 画激光
     */
    public final void drawLaser(Canvas canvas, Rect rect) {
        paint.setColor(laserColor);
        // Reads the current step and then advances it, so index 7 wraps back to 0 for the next
        // frame.
        paint.setAlpha(ALPHA_TABLE[laserAlphaIndex]);
        laserAlphaIndex = (laserAlphaIndex + 1) % ALPHA_TABLE.length;
        int verticalCenter = rect.top + rect.height() / 2;
        // A 3 px bar, from verticalCenter-1 to verticalCenter+2, inset slightly from the sides.
        canvas.drawRect(rect.left + 2, verticalCenter - 1, rect.right - 1, verticalCenter + 2, paint);
    }

    /**
     * 画提示文字
     */
    public final void drawHintText(Canvas canvas, Rect rect) {
        paint.setColor(whiteColor);
        paint.setTextSize(getResources().getDimension(R.dimen.text_size_13sp));
        String text = getResources().getString(R.string.qr_code_auto_scan_notification);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // This is the offset from the text's vertical centre to its baseline, so the text centre
        // ends up 40 px below rect.bottom.
        float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float baseLine = rect.bottom + 40 + distance;
        float density = context.getResources().getDisplayMetrics().density;

        // Estimates the text width as textSize times the character count; e.g. screen 1080,
        // textSize 39 and 10 chars gives (1080-390)/2 = 345, and at density 3 the 55 dp shift adds
        // 165, giving 510.
        float length = (DisplayUtils.getScreenWidth(context) - paint.getTextSize() * text.length()) / 2;
        float left = length + 55 * density;
        canvas.drawText(text, left, baseLine, paint);
    }

    public final void initView(Context context) {
        if (isInEditMode())
            return;
        // A ViewGroup skips onDraw by default; clearing this flag lets the overlay draw.
        setWillNotDraw(false);
        // Because the view is inflated with this as root, the layout is attached to this view and
        // the returned view is this.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_qr_code_scanner, this);
        FrameLayout flScanner = view.findViewById(R.id.qr_code_fl_scanner);
        scannerRect = new Rect();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flScanner.getLayoutParams();
        // lp.width and lp.height are used as pixel sizes, so the layout must give them fixed
        // values; e.g. screen 1080 and width 600 give left 240 and right 840.
        scannerRect.left = (DisplayUtils.getScreenWidth(context) - lp.width) / 2;
        scannerRect.top = lp.topMargin;
        scannerRect.right = scannerRect.left + lp.width;
        scannerRect.bottom = scannerRect.top + lp.height;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode())
            return;
        Rect scannerRect = this.scannerRect;
        if (scannerRect == null)
            return;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(maskColor);
        // Four mask bands: above, left of, right of and below the rect, leaving the rect itself
        // unmasked.
        canvas.drawRect(0, 0, width, scannerRect.top, paint);
        canvas.drawRect(0, scannerRect.top, scannerRect.left, scannerRect.bottom + 1, paint);
        canvas.drawRect(scannerRect.right + 1, scannerRect.top, width, scannerRect.bottom + 1, paint);
        canvas.drawRect(0, scannerRect.bottom + 1, width, height, paint);

        drawFrame(canvas, scannerRect);
        drawCorners(canvas, scannerRect);
        drawHintText(canvas, scannerRect);
        drawLaser(canvas, scannerRect);

        // Redraw the scanner area after 100 ms to animate the laser line.
        postInvalidateDelayed(100, scannerRect.left, scannerRect.top, scannerRect.right, scannerRect.bottom);
    }
}
