// Stand-in for the Cashfree PG SDK (not served on Maven Central): the image settings of its logo
// URLs, i.e. the screen density bucket ("mdpi" ... "xxxhdpi") whose logo size is asked for.
package logos;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ImageLoadConfig {

    public final String density;

    public ImageLoadConfig(String density) {
        this.density = density;
    }

    /** The settings for this device's screen. */
    public static ImageLoadConfig current() {
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        String bucket;
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            bucket = "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            bucket = "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            bucket = "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            bucket = "xxhdpi";
        } else {
            bucket = "xxxhdpi";
        }
        return new ImageLoadConfig(bucket);
    }
}
