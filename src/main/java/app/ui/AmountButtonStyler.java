package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.google.android.material.button.MaterialButton;

import com.quabevex.R;

/**
 * Utility to update pay/amount buttons with currency-aware formatted text and
 * theme-driven colors.
 *
 * <p>
 * Consolidates button text formatting (amount with smaller last two
 * characters) and applies appropriate background/text tints.
 */
public class AmountButtonStyler {
    /**
     * Updates the provided button with the formatted order amount and
     * styling based on the theme.
     *
     * @param button       The MaterialButton to be styled
     * @param orderDetails The order details containing amount and currency
     *                     information
     * @param theme        The theme
     */
    public static void styleButton(MaterialButton button, OrderDetails orderDetails, CFTheme theme) {
        styleButtonWithAmount(button, orderDetails.getOrderCurrency(), orderDetails.getOrderAmount(), theme);
    }

    /**
     * Updates the provided button with the formatted amount and currency using
     * the supplied theme.
     *
     * @param button   Button to style.
     * @param currency Currency code to format the amount (e.g. "USD").
     * @param amount   Numeric amount to display on the button.
     * @param theme    CFTheme used to determine background and text colors.
     */
    public static void styleButtonWithAmount(MaterialButton button, String currency, double amount, CFTheme theme) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // Get appropriate string resource based on currency
        String formattedString;
        if ("USD".equals(currency)) {
            formattedString = button.getContext().getString(R.string.button_amount_usd);
        } else {
            formattedString = button.getContext().getString(R.string.button_amount);
        }

        // Format the amount with currency
        formattedString = String.format(formattedString, amount);

        // Append the formatted string
        spannableStringBuilder.append(formattedString);

        // Shrink the last two characters
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), spannableStringBuilder.length() - 2,
                spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Set the styled text
        button.setText(spannableStringBuilder);

        // Colors
        int backgroundColor = Color.parseColor(theme.getButtonBackgroundColor());
        int backgroundDisabledColor = Color.GRAY;
        int textColor = Color.parseColor(theme.getButtonTextColor());
        int textDisabledColor = Color.WHITE;

        // ColorStateLists
        int[][] states = {
                {android.R.attr.state_enabled},   // enabled
                {-android.R.attr.state_enabled}   // disabled
        };

        ColorStateList tintList = new ColorStateList(states, new int[]{
                backgroundColor, backgroundDisabledColor
        });

        ColorStateList textList = new ColorStateList(states, new int[]{
                textColor, textDisabledColor
        });


        // Setting tints
        button.setBackgroundTintList(tintList);
        button.setTextColor(textList);
    }

}
