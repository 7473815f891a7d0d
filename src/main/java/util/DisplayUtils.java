/*
 * Reads the screen width in pixels from the display metrics of the context's resources.
 */
package util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measurements.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
