/*
 * Leaves a strip on the right and the bottom of every RecyclerView item and paints the divider
 * drawable into those strips. getItemOffsets and onDraw both size the strip with thickness(), so
 * the gap that is kept free and the line drawn in it are the same width. A missing drawable gives
 * zero offsets and skips drawing.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines of the AEPS menu grid: the given drawable is drawn along the right and the
 * bottom edge of every menu item.
 */
public class MenuItemDecoration extends RecyclerView.ItemDecoration {

    public final Drawable divider;

    public MenuItemDecoration(Context context, int dividerResId) {
        this.divider = ContextCompat.getDrawable(context, dividerResId);
    }

    /**
     * Uses the larger intrinsic side, but never less than 1, so a drawable without an intrinsic
     * size (both -1) still gives a 1 px line; a 2 x 0 drawable gives 2.
     */
    private int thickness() {
        if (divider == null) {
            return 0;
        }
        return Math.max(1, Math.max(divider.getIntrinsicHeight(), divider.getIntrinsicWidth()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = thickness();
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = thickness();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Edges include the item's margins, so the strip sits outside them. The bottom strip
            // runs from left to right + size, which also fills the corner square under the right
            // strip.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // bottom edge
            divider.setBounds(left, bottom, right + size, bottom + size);
            divider.draw(canvas);
            // right edge
            divider.setBounds(right, top, right + size, bottom);
            divider.draw(canvas);
        }
    }
}
