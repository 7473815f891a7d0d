// Stand-in for the BannerSlider library (ss.com.bannerslider, not served on Maven Central):
// BannerSlider, a horizontally scrolling row of slides, one ImageView per banner, each as wide as
// the slider. Tapping a slide tells the OnBannerClickListener its position. (The library's
// auto-scrolling and page indicators are left out.)
package ss.com.bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.events.OnBannerClickListener;

/**
 * Lays the banners out as a horizontal strip of center-cropped ImageViews: setBanners replaces
 * every slide, each as wide as the slider or MATCH_PARENT before its first layout, and
 * onSizeChanged posts a pass that resets all slides to the new width. Taps read the listener field
 * then, so it may be set after setBanners.
 */
public class BannerSlider extends HorizontalScrollView {

    public final LinearLayout slides;
    public final List<Banner> banners = new ArrayList<>();
    public OnBannerClickListener onBannerClickListener;

    public BannerSlider(Context context) {
        this(context, null);
    }

    public BannerSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        slides = new LinearLayout(context);
        slides.setOrientation(LinearLayout.HORIZONTAL);
        addView(slides, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBanners(List<Banner> newBanners) {
        banners.clear();
        banners.addAll(newBanners);
        slides.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            final int position = i;
            ImageView slide = new ImageView(getContext());
            slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
            slide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        onBannerClickListener.onClick(position);
                    }
                }
            });
            slides.addView(slide, new LinearLayout.LayoutParams(slideWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            banners.get(i).showIn(slide);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.onBannerClickListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            final int width = slideWidth();
            post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < slides.getChildCount(); i++) {
                        View slide = slides.getChildAt(i);
                        ViewGroup.LayoutParams params = slide.getLayoutParams();
                        params.width = width;
                        slide.setLayoutParams(params);
                    }
                }
            });
        }
    }

    private int slideWidth() {
        return getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
