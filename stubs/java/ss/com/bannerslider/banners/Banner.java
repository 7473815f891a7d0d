// Stand-in for the BannerSlider library (ss.com.bannerslider, not served on Maven Central): one
// slide of a BannerSlider.
package ss.com.bannerslider.banners;

import android.widget.ImageView;

public abstract class Banner {

    /** Shows this banner's image in the given view. */
    public abstract void showIn(ImageView imageView);
}
