/*
 * Builds and runs the wallet payment section of a checkout screen. The constructor inflates the
 * section into the given anchor, then applies theme colours, fills a three-column grid with one
 * tappable card per wallet option, and wires listeners. The pay button's tag holds the chosen
 * PaymentOption, and the button is enabled only when a wallet is chosen and the phone field holds
 * exactly 10 characters. Tapping pay packs the option, phone and save flag into a WALLET
 * PaymentInitiationData for the callback. Expand and collapse toggle the content area and the
 * `expanded` flag, and clear any choice on each header tap.
 */
package app.payment.methods;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.gridlayout.widget.GridLayout;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.view.CFNetworkImageView;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.network.response.models.config.Customer;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.AmountButtonStyler;
import app.ui.LoadingIndicator;

import java.util.HashMap;
import java.util.List;

import logos.LogoUrls;

import com.quabevex.R;

import util.StringChecks;

public class WalletSection extends PaymentSectionBase {

    /**
     * Adds the pay request to the section events of PaymentListener; the section also calls
     * onSectionExpanded and onSectionCollapsed on it.
     */
    public interface WalletCallback extends PaymentListener {
        void onWalletPayRequested(PaymentInitiationData data);
    }

    public final View rootView;
    public final LinearLayoutCompat headerLayout;
    public final AppCompatImageView iconView;
    public final RelativeLayout expandHeader;
    public final LinearLayoutCompat contentLayout;
    public final GridLayout optionGrid;

    public TextInputEditText phoneInput;
    public TextInputLayout phoneInputLayout;

    public final TextView titleView;
    public final LoadingIndicator walletSectionHelper;
    public MaterialButton payButton;
    public final MaterialCheckBox saveCheckBox;

    /**
     * Mirrors the save checkbox through onSaveCheckedChange and starts true to match the box being
     * checked in bindListeners.
     */
    public boolean saveMethodChecked = true;
    public final List<PaymentOption> options;
    public final CFTheme theme;

    public WalletCallback callback;

    /**
     * True while the wallet content is visible; only showContent sets it and only hideContent
     * clears it.
     */
    public boolean expanded = false;


    public WalletSection(
            @NonNull ViewGroup anchor,
            @NonNull List<PaymentOption> options,
            @NonNull OrderDetails orderDetails,
            @NonNull Customer customer,
            @NonNull CFTheme theme,
            WalletCallback callback
    ) {
        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
        // Passing the anchor as parent attaches the layout to it, so the returned view is the
        // anchor, and the lookups below search inside it.
        rootView = inflater.inflate(R.layout.section_wallet, anchor);

        this.theme = theme;
        this.options = options;
        this.callback = callback;

        headerLayout = rootView.findViewById(R.id.wallet_section_header);
        iconView = rootView.findViewById(R.id.wallet_section_icon);
        expandHeader = rootView.findViewById(R.id.wallet_section_expand_header);
        contentLayout = rootView.findViewById(R.id.wallet_section_content);
        optionGrid = rootView.findViewById(R.id.wallet_section_wallets);

        phoneInput = rootView.findViewById(R.id.wallet_section_phone_input);
        phoneInputLayout = rootView.findViewById(R.id.wallet_section_phone_input_layout);

        titleView = rootView.findViewById(R.id.wallet_section_title);
        walletSectionHelper = new LoadingIndicator(
                rootView.findViewById(R.id.wallet_section_pending),
                theme
        );
        payButton = rootView.findViewById(R.id.wallet_section_pay_button);

        saveCheckBox = rootView.findViewById(R.id.wallet_section_save_payment);

        // prefill customer phone only if available
        if (!StringChecks.isEmpty(customer.getPhone())) {
            phoneInput.setText(customer.getPhone());
        }

        AmountButtonStyler.styleButton(payButton, orderDetails, theme);

        // Theme, options and listeners must run after every view lookup above, since they all use
        // these fields.
        applyTheme();
        populateOptions();
        bindListeners();
    }

    /**
     * Both pay-enable paths read the pay button's tag: this watcher needs a wallet already chosen,
     * and onOptionClick needs the phone already at 10 characters.
     */
    public final void bindListeners() {
        expandHeader.setOnClickListener(expandClickListener);
        payButton.setOnClickListener(payClickListener);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // attach filter only after length becomes 10
                int len = s.length();
                // At 10 characters a 10-character length filter blocks further typing; at any
                // other length the filters are cleared so pasted or deleted text can pass through.
                if (len == 10) {
                    InputFilter.LengthFilter filter = new InputFilter.LengthFilter(10);
                    phoneInput.setFilters(new InputFilter[]{filter});
                } else {
                    phoneInput.setFilters(new InputFilter[0]); // remove filters otherwise
                }

                // always reset error state
                phoneInputLayout.setError("");
                phoneInputLayout.setErrorEnabled(false);

                // enable pay only if length is 10 and a wallet is selected
                payButton.setEnabled(s.length() == 10 && payButton.getTag() != null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setText re-enters this watcher, so an over-long value is trimmed step by step:
                // "+919876543210" (13) becomes "9876543210", which then returns null and stops.
                String normalized = normalizePhone(editable.toString());
                if (normalized != null) {
                    phoneInput.setText(normalized);
                }
            }
        });

        saveCheckBox.setOnCheckedChangeListener(this::onSaveCheckedChange);
        // The listener is attached first so this call keeps saveMethodChecked in step with the
        // box.
        saveCheckBox.setChecked(true);
    }

    public final void applyTheme() {
        // Color.parseColor throws IllegalArgumentException if the theme string is not a valid
        // colour.
        int themeColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
        int textColor = Color.parseColor(theme.getPrimaryTextColor());

        int[] colors = {themeColor, Color.GRAY};
        // Enabled views take the theme colour and disabled ones gray, used for the hint and
        // checkbox tints below.
        int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};

        ViewCompat.setBackgroundTintList(headerLayout, ColorStateList.valueOf(themeColor));
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(themeColor));

        titleView.setTextColor(textColor);
        phoneInputLayout.setBoxStrokeColor(themeColor);
        phoneInputLayout.setHintTextColor(new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(saveCheckBox, new ColorStateList(states, colors));
    }

    public final void populateOptions() {
        // Three columns with FILL and weight 1.0 per cell share the row width equally, so four
        // wallets give one full row and a single cell in the second.
        optionGrid.setColumnCount(3);
        // Clearing old cells and disabling pay lets this run again without leaving a stale choice
        // active.
        optionGrid.removeAllViews();
        payButton.setEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());

        for (PaymentOption option : options) {
            // Inflated without a parent, so the grid layout params are built by hand below.
            View cell = inflater.inflate(R.layout.cell_wallet_option, null);
            MaterialCardView card = cell.findViewById(R.id.option_card);

            // The card's tag carries its PaymentOption so the click handler knows which wallet was
            // tapped.
            card.setTag(option);
            card.setOnClickListener(optionClickListener);

            ((CFNetworkImageView) cell.findViewById(R.id.cell_wallet_option_icon))
                    .loadUrl(LogoUrls.getLogoUrl(option.getNick()), R.drawable.wallet_placeholder);

            ((TextView) cell.findViewById(R.id.option_title))
                    .setText(option.getDisplay());

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
            params.width = GridLayout.LayoutParams.WRAP_CONTENT;
            // Margin is in raw pixels, not dp.
            params.topMargin = 8;
            params.setGravity(Gravity.CENTER);
            params.columnSpec = GridLayout.spec(
                    GridLayout.UNDEFINED,
                    GridLayout.FILL,
                    1.0f
            );

            cell.setLayoutParams(params);
            optionGrid.addView(cell);
        }
    }

    public final View.OnClickListener payClickListener = this::onPayClick;
    private void onPayClick(View v) {
        // The pay button's tag is the option stored by onOptionClick; the button is enabled only
        // after that tag is set.
        PaymentOption option = (PaymentOption) v.getTag();
        String phoneNo;
        if (phoneInput.getText() != null) phoneNo = phoneInput.getText().toString();
        else {
            // This branch shows an error only when the field has no Editable; an empty string
            // still goes through as the phone.
            phoneInputLayout.setError("Please Enter a valid phone no.");
            phoneInputLayout.setErrorEnabled(true);
            return;
        }
        String imageLogo = LogoUrls.getLogoUrl(option.getNick());

        // Logo URL and id both come from the option's nick, the display name from its display
        // text.
        PaymentInitiationData itemDetails = new PaymentInitiationData(PaymentMode.WALLET);
        itemDetails.setName(option.getDisplay());
        itemDetails.setImageURL(imageLogo);
        itemDetails.setPhoneNo(phoneNo);
        itemDetails.setCode(option.getCode());
        itemDetails.setId(option.getNick());
        itemDetails.setSaveMethod(saveMethodChecked);
        callback.onWalletPayRequested(itemDetails);
    }

    // strips a "+91" or leading "0" prefix, or cuts to 10 characters; null when 10 or fewer
    public final String normalizePhone(String phone) {
        if (phone.length() > 10) {
            String normalized;
            String tkn = phone.substring(0,3);

            if(tkn.equals("+91")){
                normalized = phone.substring(3);
            }else if(tkn.charAt(0) == '0'){
                normalized = phone.substring(1);
            }else {
                normalized = phone.substring(0, 10);
            }

            return normalized;
        }
        return null;
    }


    public final View.OnClickListener expandClickListener = this::onExpandClick;
    private void onExpandClick(View v) {
        // Each header tap drops the current choice first, so reopening starts with pay disabled.
        clearSelection();
        if (expanded) {
            hideContent();
            // Only header-tap collapses notify the callback; collapseIfOpen hides without calling
            // it.
            callback.onSectionCollapsed(PaymentMode.WALLET);
        } else {
            showContent();
        }
    }

    public final View.OnClickListener optionClickListener = this::onOptionClick;
    private void onOptionClick(View v) {
        // Logs the chosen wallet's display name under the WALLET payment mode before the card is
        // updated.
        AnalyticsUtil.addEvent(UserEvents.cfevent_payment_method_select, new HashMap<String, String>() {{
            put("payment_mode", PaymentMode.WALLET.name());
            put("payment_method", ((PaymentOption)v.getTag()).getDisplay());
        }});
        updateSelection((PaymentOption) v.getTag());
        // The tapped card is highlighted after the reset pass so it keeps the theme stroke while
        // others go transparent.
        highlightCard((MaterialCardView) v);

        payButton.setTag(v.getTag());

        if(phoneInput.getText() != null) {
            String phone = phoneInput.getText().toString();
            // Mirrors the watcher's rule: a choice alone is not enough, the phone must be exactly
            // 10 characters.
            payButton.setEnabled(phone.length() == 10);
        }
        else{payButton.setEnabled(false);}
    }

    private void onSaveCheckedChange(CompoundButton v, boolean isCheked) {
        saveMethodChecked = isCheked;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void expand() {
        showContent();
    }

    /**
     * Resets the stroke of grid children whose tag differs from the choice; with null it also
     * disables pay and clears its tag, which is how clearSelection works.
     */
    public final void updateSelection(PaymentOption selected) {
        int count = optionGrid.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = optionGrid.getChildAt(i);
            if (child instanceof FrameLayout && child.getTag() != selected) {
                resetCardStroke((MaterialCardView) child.findViewById(R.id.option_card));
            }
        }
        if (selected == null) {
            payButton.setEnabled(false);
            payButton.setTag(null);
        }
    }

    /**
     * Used to close this section from outside; it leaves the callback unnotified, unlike the
     * header tap.
     */
    public void collapseIfOpen() {
        if (expanded) {
            clearSelection();
            hideContent();
        }
    }

    public final void hideContent() {
        contentLayout.setVisibility(View.GONE);
        expanded = false;
        // Hiding content switches the indicator to its pending state; showContent switches it to
        // done.
        walletSectionHelper.showPendingAnimation();
    }

    public final void resetCardStroke(MaterialCardView card) {
        card.setStrokeColor(ContextCompat.getColor(card.getContext(), android.R.color.transparent));
    }

    public final void clearSelection() {
        updateSelection(null);
    }

    public final void highlightCard(MaterialCardView card) {
        card.setStrokeColor(Color.parseColor(theme.getNavigationBarBackgroundColor()));
    }

    public final void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        expanded = true;
        walletSectionHelper.showDoneAnimation();
        // Every expand, from the header or from expand(), tells the callback which mode opened.
        callback.onSectionExpanded(PaymentMode.WALLET);
    }
}
