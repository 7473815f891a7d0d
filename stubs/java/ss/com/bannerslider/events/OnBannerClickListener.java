// Stand-in for the BannerSlider library (not served on Maven Central): told which slide was tapped.
package ss.com.bannerslider.events;

public interface OnBannerClickListener {
    void onClick(int position);
}
