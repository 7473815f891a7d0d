package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.view.CFCircularNetworkImageView;
import com.cashfree.pg.core.api.view.CFNetworkImageView;
import com.cashfree.pg.core.hidden.network.response.models.config.MerchantInfo;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.core.graphics.drawable.DrawableCompat;
import com.quabevex.R;
import androidx.core.view.ViewCompat;
import util.StringChecks;

/**
 * HeaderView binds and animates the collapsing header used on checkout
 * screens.
 *
 * <p>
 * Responsible for rendering merchant logo (or fallback initial), formatted
 * amounts, and applying theme-driven tints.
 */
public class HeaderView {
    public final AppBarLayout appBar;
    public final TextView nameText;
    public final TextView amountText;
    public final TextView headerText;
    public final View footerView;
    public final CFCircularNetworkImageView logoView;
    public final View logoContainer;
    public final CFTheme theme;
    public final MaterialToolbar toolbar;
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * Creates and attaches a HeaderView for the provided coordinator layout
     * and theme.
     *
     * @param coordinatorLayout Layout containing the header views with known IDs.
     * @param theme             CFTheme used for tinting UI elements.
     */
    public HeaderView(CoordinatorLayout coordinatorLayout, CFTheme theme) {
        appBar = coordinatorLayout.findViewById(R.id.appBar);
        this.theme = theme;
        collapsingToolbar = appBar.findViewById(R.id.collapsingToolbar);
        logoView = coordinatorLayout.findViewById(R.id.logo);
        logoContainer = appBar.findViewById(R.id.logoContainer);
        footerView = appBar.findViewById(R.id.footer);
        toolbar = appBar.findViewById(R.id.toolbar);
        nameText = appBar.findViewById(R.id.nameText);
        headerText = appBar.findViewById(R.id.headerText);
        amountText = appBar.findViewById(R.id.amountText);
        tintViews();
        setupOffsetListener();
    }

    public MaterialToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Binds header content and triggers callback once the logo is ready or
     * fallback generated.
     *
     * @param merchantInfo Merchant info used to populate the header.
     * @param orderDetails OrderDetails used to render the amount value.
     * @param callback     Action invoked once the header has observed the logo.
     */
    public void bind(MerchantInfo merchantInfo, OrderDetails orderDetails, Action callback) {
        CFNetworkImageView.ImageLoadListener listener = new CFNetworkImageView.ImageLoadListener() {
            @Override
            public void onLoadSuccess() {
                callback.run();
            }

            @Override
            public void onLoadFailure() {
                setFallbackLogo(merchantInfo);
                callback.run();
            }
        };

        logoView.setImageLoadListener(listener);

        String headerFormatted = appBar.getContext().getString(R.string.merchant_name_format);
        nameText.setText(String.format(headerFormatted, merchantInfo.getMerchantName()));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // Get appropriate string resource based on currency
        String amountFormatted;
        if ("USD".equals(orderDetails.getOrderCurrency())) {
            amountFormatted = appBar.getContext().getString(R.string.header_amount_usd);
        } else {
            amountFormatted = appBar.getContext().getString(R.string.header_amount);
        }

        // Format the amount with currency
        amountFormatted = String.format(amountFormatted, orderDetails.getOrderAmount());

        // Append the formatted string
        spannableStringBuilder.append(amountFormatted);

        // Shrink the last two characters
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), spannableStringBuilder.length() - 2,
                spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        amountText.setText(spannableStringBuilder);

        if (!StringChecks.isEmpty(merchantInfo.getMerchantLogo())) {
            logoView.loadUrl(merchantInfo.getMerchantLogo(), 0);
        } else {
            this.setFallbackLogo(merchantInfo);
            callback.run();
        }
    }

    /**
     * Expands the header.
     */
    public void expand() {
        appBar.setExpanded(true);
    }

    /**
     * Collapses the header.
     */
    public void collapse() {
        appBar.setExpanded(false);
    }

    /**
     * Observe AppBar scroll offsets to update label alpha values.
     */
    public final void setupOffsetListener() {
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> updateTitleAlpha(appBarLayout, verticalOffset));
    }

    private void updateTitleAlpha(AppBarLayout appBarLayout, int verticalOffset) {
        float yTranslation = appBarLayout.getY();
        float ratio = (yTranslation * -1) / appBarLayout.getTotalScrollRange();

        // Banner alpha: visible when expanded, fades out
        nameText.setAlpha(Math.max(0f, 0.7f - (ratio * 4)));

        // Amount alpha: visible when expanded, fades out
        amountText.setAlpha(Math.max(0f, 1f - (ratio * 4)));
    }

    /**
     * Builds a fallback circular image using the merchant name initial and the
     * provided theme colors.
     *
     * @param merchantInfo Merchant data used to derive the initial.
     */
    public final void setFallbackLogo(MerchantInfo merchantInfo) {
        int backgroundColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
        int textColor = Color.parseColor(theme.getNavigationBarTextColor());
        logoView.setImageBitmap(
                createInitialBitmap(logoView, textColor, backgroundColor, merchantInfo.getMerchantName()));
    }

    /**
     * Applies theme tints to banner and footer elements.
     */
    public final void tintViews() {
        int background = Color.parseColor(theme.getNavigationBarBackgroundColor());
        int text = Color.parseColor(theme.getNavigationBarTextColor());

        int[][] states = {
                {android.R.attr.state_enabled},   // enabled
                {-android.R.attr.state_enabled}   // disabled
        };

        int[] tint = {
                background,
                Color.WHITE, // disabled
        };

        ColorStateList colorStateList = new ColorStateList(states, tint);

        ViewCompat.setBackgroundTintList(logoContainer, colorStateList);

        Drawable drawable = footerView.getBackground();

        if (drawable != null) {
            drawable = drawable.mutate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable.setColorFilter(new BlendModeColorFilter(background, BlendMode.SRC_ATOP));
            } else {
                drawable.setColorFilter(new PorterDuffColorFilter(background, PorterDuff.Mode.SRC_ATOP));
            }
        }

        headerText.setTextColor(text);
        nameText.setTextColor(text);
        amountText.setTextColor(text);
        toolbar.setTitleTextColor(text);
        if (toolbar.getNavigationIcon() != null) {
            DrawableCompat.setTint(toolbar.getNavigationIcon(), text);
        }
    }

    /**
     * Create initial bitmap for merchant name. Draws a colored background
     * with centered initial text.
     *
     * @param source Source image view to draw background.
     * @param backgroundColor Int to draw the background color with.
     * @param textColor Int to draw initials with.
     * @param merchantName Name of the merchant, used to get initials.
     */
    public final Bitmap createInitialBitmap(CFCircularNetworkImageView source, int backgroundColor, int textColor, String merchantName) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        float density = source.getResources().getDisplayMetrics().density;

        // Initialize a new Canvas instance
        Canvas canvas = new Canvas(bitmap);

        // Draw a solid color to the canvas as background
        canvas.drawColor(backgroundColor);

        // Draw the view over the background
        source.draw(canvas);

        // Paint for the initial
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize((float) 26 * 2 * density);
        paint.setTextAlign(Paint.Align.CENTER);

        String text = StringChecks.isEmpty(merchantName) ? "" : merchantName.substring(0, 1);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        int x = (source.getWidth() - bounds.width()) / 2;
        int y = (source.getHeight() + bounds.height()) / 2;

        // Draw text to the Canvas center
        canvas.drawText(text, source.getWidth() / 2f, y - bounds.bottom, paint);

        return bitmap;
    }
}
