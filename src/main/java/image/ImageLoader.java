package image;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image from a URL (operator icons, KYC documents, the profile picture, the splash background, the UPI
 * QR code) into an ImageView with Glide. The placeholder (may be null) shows while loading and when the URL is
 * empty or fails.
 */
public final class ImageLoader {

    public static final String TAG = "ImageLoader";

    private ImageLoader() {
    }

    public static void load(ImageView view, String url, Drawable placeholder) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(view).clear(view);
            view.setImageDrawable(placeholder);
            return;
        }
        Glide.with(view)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(view);
    }
}
