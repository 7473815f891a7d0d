// Stand-in for the Cashfree PG SDK (not served on Maven Central): CFCircularNetworkImageView, the
// network image view of the checkout header, drawn clipped to a circle.
package com.cashfree.pg.core.api.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

public class CFCircularNetworkImageView extends CFNetworkImageView {

    private final Path clip = new Path();

    public CFCircularNetworkImageView(Context context) {
        super(context);
    }

    public CFCircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CFCircularNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
