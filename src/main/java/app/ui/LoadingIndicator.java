package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Animatable;

import androidx.appcompat.widget.AppCompatImageView;

import com.cashfree.pg.core.api.CFTheme;

import androidx.core.widget.ImageViewCompat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import com.quabevex.R;

/**
 * Control for a small loading indicator.
 *
 * <p>
 * The class isolates animation management and color theming so callers can
 * simply request a pending or done animation.
 */
public class LoadingIndicator {
    public final AppCompatImageView imageView;

    /**
     * Construct and tint the indicator according to the provided theme.
     *
     * @param imageView ImageView hosting the vector animation.
     * @param theme     CFTheme used for primary text color which we use as the
     *                  tint for the vector.
     */
    public LoadingIndicator(AppCompatImageView imageView, CFTheme theme) {
        this.imageView = imageView;

        int primaryTextColor = Color.parseColor(theme.getPrimaryTextColor());

        int[][] states = {
                {android.R.attr.state_enabled},    // enabled
                {-android.R.attr.state_enabled}    // disabled
        };

        int[] colors = {
                primaryTextColor,
                Color.WHITE, // disabled
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        ImageViewCompat.setImageTintList(imageView, colorStateList);
    }

    /**
     * Display the pending animation.
     */
    public void showPendingAnimation() {
        AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(imageView.getContext(), R.drawable.pending_animation);
        imageView.setImageDrawable(drawable);
        ((Animatable) imageView.getDrawable()).start();
    }

    /**
     * Display the completion animation.
     */
    public void showDoneAnimation() {
        AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(imageView.getContext(), R.drawable.done_animation);
        imageView.setImageDrawable(drawable);
        ((Animatable) imageView.getDrawable()).start();
    }

}
