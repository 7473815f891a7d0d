// Stand-in for the BannerSlider library (not served on Maven Central): a slide showing a drawable resource.
package ss.com.bannerslider.banners;

import android.widget.ImageView;

public class DrawableBanner extends Banner {

    public final int drawable;

    public DrawableBanner(int drawable) {
        this.drawable = drawable;
    }

    public int getDrawable() {
        return drawable;
    }

    @Override
    public void showIn(ImageView imageView) {
        imageView.setTag(drawable);
        imageView.setImageResource(drawable);
    }
}
