// Stand-in for the BannerSlider library (not served on Maven Central): a slide whose image is
// downloaded from a URL (loaded with Glide, as the library does).
package ss.com.bannerslider.banners;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class RemoteBanner extends Banner {

    public final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void showIn(ImageView imageView) {
        imageView.setTag(url);
        Glide.with(imageView).load(url).into(imageView);
    }
}
