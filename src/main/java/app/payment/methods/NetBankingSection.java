/*
 * Builds the net-banking payment section inside a given parent view. It inflates the layout,
 * applies theme colours, fills a three-column grid with cards for at most six banks, and wires the
 * click listeners. Picking a card outlines it and resets the other cards. It also logs an
 * analytics event and stores that card's BankItem as the pay button's tag, then enables the
 * button. Clicking pay reads the tag to build the payment request for the callback. The header
 * toggles the content and the expanded flag, and "more" sends all banks, sorted by name, to the
 * callback.
 */
package app.payment.methods;

import logos.ImageLoadConfig;
import logos.LogoUrlBuilder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import app.ui.AmountButtonStyler;
import app.ui.LoadingIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.quabevex.R;

public class NetBankingSection extends PaymentSectionBase {

    public final View rootView;
    public final LinearLayoutCompat headerLayout;
    public final AppCompatImageView iconView;
    public final RelativeLayout expandHeader;
    public final LinearLayoutCompat contentLayout;
    public final GridLayout optionGrid;

    /**
     * Mirrors the save checkbox through onSaveCheckedChange and is copied into each payment
     * request; it starts true to match the box being checked in bindListeners.
     */
    public boolean saveMethodChecked = true;
    public final TextView titleView;
    public final LoadingIndicator sectionHelper;
    public final TextView moreButton;
    public final MaterialButton payButton;
    public final MaterialCheckBox saveCheckBox;
    public OrderDetails orderDetails;

    public final CFTheme theme;
    public List<PaymentOption> options;
    /**
     * Tracks whether the content is visible; only showContent and hideContent change it.
     */
    public boolean expanded = false;

    public NetBankingCallback callback;

    public interface NetBankingCallback extends PaymentListener {
        void onNetBankingPayRequested(PaymentInitiationData data);
        void onBanksSorted(List<PaymentOption> banks, OrderDetails orderDetails);
    }

    /**
     * Cards currently in the grid, each tagged with its BankItem; updateSelection walks this list
     * to reset outlines.
     */
    public final ArrayList<MaterialCardView> optionCards = new ArrayList<>();

    public NetBankingSection(
            @NonNull ViewGroup anchor,
            @NonNull List<PaymentOption> options,
            @NonNull OrderDetails orderDetails,
            @NonNull CFTheme theme,
            NetBankingCallback callback
    ) {
        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
        // With a parent given, inflate attaches the layout to anchor and returns anchor itself, so
        // the lookups below search anchor's whole tree.
        rootView = inflater.inflate(R.layout.section_netbanking, anchor);

        this.theme = theme;
        this.options = options;
        this.callback = callback;
        this.orderDetails = orderDetails;

        titleView = rootView.findViewById(R.id.netbanking_section_title);
        headerLayout = rootView.findViewById(R.id.netbanking_section_header);
        iconView = rootView.findViewById(R.id.netbanking_section_icon);
        expandHeader = rootView.findViewById(R.id.netbanking_section_expand_header);
        contentLayout = rootView.findViewById(R.id.netbanking_section_content);
        optionGrid = rootView.findViewById(R.id.netbanking_section_options);
        sectionHelper = new LoadingIndicator(
                rootView.findViewById(R.id.netbanking_section_pending),
                theme
        );
        moreButton = rootView.findViewById(R.id.netbanking_section_more);
        payButton = rootView.findViewById(R.id.netbanking_section_pay_button);
        saveCheckBox = rootView.findViewById(R.id.netbanking_section_save_payment);

        // All view fields must be assigned before these calls, because each of them reads the
        // fields.
        AmountButtonStyler.styleButton(payButton, orderDetails, theme);
        applyTheme();
        populateBanks();
        bindListeners();
    }

    public final void bindListeners() {
        expandHeader.setOnClickListener(expandClickListener);
        moreButton.setOnClickListener(sortClickListener);
        payButton.setOnClickListener(payClickListener);

        // The listener is set before setChecked so the field is updated if the state changes; if
        // the box is already checked no event fires, and the field's own true default keeps the
        // two in agreement.
        saveCheckBox.setOnCheckedChangeListener(this::onSaveCheckedChange);
        saveCheckBox.setChecked(true);
    }

    public final void applyTheme() {
        // Color.parseColor throws IllegalArgumentException for a malformed colour string, which
        // would abort construction.
        int themeColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
        int textColor = Color.parseColor(theme.getPrimaryTextColor());

        int[] colors = {themeColor, Color.GRAY};
        // The first matching state wins: an enabled checkbox is tinted with the theme colour, and
        // a disabled one is tinted gray.
        int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};

        ViewCompat.setBackgroundTintList(headerLayout, ColorStateList.valueOf(themeColor));
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(themeColor));

        moreButton.setTextColor(themeColor);
        titleView.setTextColor(textColor);
        CompoundButtonCompat.setButtonTintList(saveCheckBox, new ColorStateList(states, colors));
    }

    public final void populateBanks() {
        optionGrid.setColumnCount(3);
        optionGrid.setRowCount(2);
        // Pay stays disabled until a card is picked, because onPayClick needs the BankItem tag
        // that only onBankSelected sets.
        payButton.setEnabled(false);
        optionCards.clear();

        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());

        // only the first six banks are shown in the grid
        List<PaymentOption> visibleItems = options.subList(0,Math.min(options.size(), 6));
        for (PaymentOption option : visibleItems) {
            // Inflated without a parent, so the cell's layout params are set by hand below.
            View cell = inflater.inflate(R.layout.cell_netbanking_option, null);
            MaterialCardView card = cell.findViewById(R.id.option_card);

            String url = LogoUrlBuilder.build(option.getNick(), ImageLoadConfig.current());
            TextView title = cell.findViewById(R.id.option_title);
            CFNetworkImageView icon = cell.findViewById(R.id.cell_netbanking_option_icon);

            String name = option.getSanitizedName();
            card.setTag(new BankItem(option.getCode(),url,name));
            card.setOnClickListener(v -> onBankSelected((BankItem)card.getTag(), card, option, v));

            title.setText(name);
            optionCards.add(card);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
            params.width = GridLayout.LayoutParams.WRAP_CONTENT;
            // GridLayout margins are in pixels, not dp.
            params.topMargin = 8;
            params.setGravity(Gravity.CENTER);
            // An undefined start lets cells flow into the next free slot, and weight 1.0 splits
            // each row's width evenly across the three columns.
            params.columnSpec = GridLayout.spec(
                    GridLayout.UNDEFINED,
                    GridLayout.FILL,
                    1.0f
            );

            cell.setLayoutParams(params);
            optionGrid.addView(cell);

            icon.loadUrl(url,R.drawable.bank_placeholder);
        }

        if(options.size() > 6) moreButton.setVisibility(View.VISIBLE);
        else moreButton.setVisibility(View.GONE);
    }

    public static class BankItem {
        public final  int bankCode;
        public final String logoUrl;
        public final String bankName;

        public BankItem(int bankCode,String logoUrl,String bankName) {
            this.bankCode = bankCode;
            this.logoUrl = logoUrl;
            this.bankName = bankName;
        }

        public int getBankCode() { return bankCode;} ;

        public String getBankName() { return bankName;}

        public String getLogoUrl() {return logoUrl;}
    }

    public final View.OnClickListener payClickListener = this::onPayClick;
    private void onPayClick(View view) {
        // The tag is the BankItem placed by onBankSelected; the button cannot fire before that
        // because it stays disabled.
        BankItem bank = (BankItem) view.getTag();
        PaymentInitiationData data = new PaymentInitiationData(PaymentMode.NET_BANKING);
        data.setCode(bank.getBankCode());
        data.setImageURL(bank.getLogoUrl());
        data.setName(bank.getBankName());
        data.setSaveMethod(saveMethodChecked);
        callback.onNetBankingPayRequested(data);
    }

    private void onSaveCheckedChange(CompoundButton view, boolean isChecked) {
        saveMethodChecked = isChecked;
    }

    /**
     * Resets the other cards first and then outlines this one, so exactly one card carries the
     * theme-coloured stroke.
     */
    private void onBankSelected(BankItem bank,MaterialCardView card,PaymentOption option,View v) {
        updateSelection(bank.getBankCode());
        highlightCard(card);
        // The anonymous HashMap subclass fills the event's properties in its initializer block.
        AnalyticsUtil.addEvent(UserEvents.cfevent_payment_method_select, new HashMap<String, String>() {{
            put("payment_mode", PaymentMode.NET_BANKING.name());
            put("payment_method", option.getDisplay());
        }});

        payButton.setTag(bank);
        payButton.setEnabled(true);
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
     * Only cards whose code differs from selected are reset. With -1, every card whose code
     * differs is reset and pay is disabled; the button's tag is left in place.
     */
    public final void updateSelection(int selected) {
        for (MaterialCardView card : optionCards) {
            if (selected != ((BankItem)card.getTag()).getBankCode()) {
                resetCardStroke(card);
            }
        }
        if (selected == -1) payButton.setEnabled(false);
    }

    /**
     * Unlike a header click, this closes the section without calling onSectionCollapsed.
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
        sectionHelper.showPendingAnimation();
    }

    public final void resetCardStroke(MaterialCardView card) {
        card.setStrokeColor(ContextCompat.getColor(card.getContext(), android.R.color.transparent));
    }

    public final void clearSelection() {
        updateSelection(-1);
    }

    public final void highlightCard(MaterialCardView card) {
        card.setStrokeColor(Color.parseColor(theme.getNavigationBarBackgroundColor()));
    }

    /**
     * Notifies the callback each time it is called, including through expand().
     */
    public final void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        expanded = true;
        sectionHelper.showDoneAnimation();
        callback.onSectionExpanded(PaymentMode.NET_BANKING);
    }

    public final View.OnClickListener expandClickListener = this::onExpandClick;
    private void onExpandClick(View v) {
        // The selection is cleared on both opening and closing, so the user must pick a bank again
        // before pay works.
        clearSelection();
        if (expanded) {
            hideContent();
            callback.onSectionCollapsed(PaymentMode.NET_BANKING);
        } else {
            showContent();
        }
    }

    public static int compareByName(PaymentOption o1, PaymentOption o2) {
        // String.compareTo is case-sensitive and orders by character code, so "Zeta" sorts before
        // "alpha".
        return o1.getSanitizedName().compareTo(o2.getSanitizedName());
    }

    public final View.OnClickListener sortClickListener = this::onSortClick;
    private void onSortClick(View v) {
        // Sorting a copy leaves options, and the grid built from it, in their original order; only
        // the callback gets the sorted list.
        ArrayList<PaymentOption> banks = new ArrayList<>(options);
        Collections.sort(
                banks,
                NetBankingSection::compareByName
        );
        callback.onBanksSorted(banks, orderDetails);
    }
}
