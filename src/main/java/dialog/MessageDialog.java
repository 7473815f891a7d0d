/*
 * Dialog with a sign, a title, a content text and two buttons. The constructor builds all views
 * first and then applies the alert type's sign and colours. Each setter stores the value and
 * updates its view at once, returning this for chaining. Title and content stay hidden until given
 * non-empty text, and the cancel button stays hidden until setCancelText gets text or
 * showCancelButton(true) is called. A button with a listener hands the dialog over and leaves
 * closing to the listener; without one, the button closes the dialog itself.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The app's message dialog (SweetAlertDialog style): an alert type (normal, error, success, warning) shown as a sign,
 * a title, a content text, a confirm button and an optional cancel button. The views are built in code, so the
 * dialog needs no layout; the texts are plain TextViews/Buttons the screens (and tests) can read.
 */
public class MessageDialog extends AppCompatDialog {

    public static final String TAG = "MessageDialog";

    /**
     * Any alertType other than 1 to 3, such as NORMAL_TYPE, falls to the default branch: no sign
     * and the plain confirm colour.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    /** Click on the confirm or the cancel button; the dialog is handed back so the listener can dismiss it. */
    public interface DialogButtonListener {
        void onClick(MessageDialog dialog);
    }

    public int alertType;
    public String titleText;
    public String contentText;
    public String confirmText;
    public String cancelText;
    /**
     * False at construction, so applyAlertType hides the cancel button.
     */
    public boolean showCancel;
    public DialogButtonListener confirmListener;
    public DialogButtonListener cancelListener;

    public TextView iconView;
    public TextView titleView;
    public TextView contentView;
    public Button confirmButton;
    public Button cancelButton;

    /**
     * buildContent must run before applyAlertType, because applyAlertType writes into iconView,
     * confirmButton and cancelButton.
     */
    public MessageDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        // These defaults are set before buildContent, which copies them into the buttons as "OK"
        // and "Cancel".
        this.confirmText = "OK";
        this.cancelText = "Cancel";
        setCancelable(true);
        // The back key cancels, but a touch outside does not.
        setCanceledOnTouchOutside(false);
        setContentView(buildContent(context));
        applyAlertType();
    }

    private View buildContent(Context context) {
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(context, 280));

        iconView = new TextView(context);
        iconView.setGravity(Gravity.CENTER);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        iconView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#575757"));
        titleView.setVisibility(View.GONE);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(context, 10);
        root.addView(titleView, titleParams);

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.parseColor("#797979"));
        contentView.setVisibility(View.GONE);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(context, 10);
        root.addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(context, 20);
        root.addView(buttons, buttonsParams);

        cancelButton = new Button(context);
        cancelButton.setText(cancelText);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setBackgroundColor(Color.parseColor("#D0D0D0"));
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener replaces the default dismissal, so a listener that does not dismiss
                // leaves the dialog open.
                if (cancelListener != null) {
                    cancelListener.onClick(MessageDialog.this);
                } else {
                    dismissWithAnimation();
                }
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        cancelParams.rightMargin = dp(context, 8);
        buttons.addView(cancelButton, cancelParams);

        confirmButton = new Button(context);
        confirmButton.setText(confirmText);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(MessageDialog.this);
                } else {
                    dismissWithAnimation();
                }
            }
        });
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return root;
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Shows the sign and colours of the alert type. */
    private void applyAlertType() {
        String sign;
        String color;
        // Picks the sign and its colour per type; the default branch has an empty sign, which
        // hides the icon view below.
        switch (alertType) {
            case ERROR_TYPE:
                sign = "\u2716";
                color = "#F27474";
                break;
            case SUCCESS_TYPE:
                sign = "\u2714";
                color = "#A5DC86";
                break;
            case WARNING_TYPE:
                sign = "!";
                color = "#F8BB86";
                break;
            default:
                sign = "";
                color = "#8CD4F5";
                break;
        }
        iconView.setText(sign);
        iconView.setTextColor(Color.parseColor(color));
        iconView.setVisibility(TextUtils.isEmpty(sign) ? View.GONE : View.VISIBLE);
        // Only WARNING_TYPE gets its own confirm colour; every other type shares the same one.
        confirmButton.setBackgroundColor(Color.parseColor(alertType == WARNING_TYPE ? "#DD6B55" : "#AEDEF4"));
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public MessageDialog setTitleText(String text) {
        titleText = text;
        titleView.setText(text);
        titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** The content may carry simple HTML (the confirmations break lines with &lt;br/&gt;). */
    public MessageDialog setContentText(String text) {
        contentText = text;
        // Html.fromHtml collapses plain newlines, so each "\n" becomes "<br/>" first: "Amount:
        // 100\nStatus: OK" shows on two lines. Characters such as < and & in the text are read as
        // markup.
        contentView.setText(text == null ? null : Html.fromHtml(text.replace("\n", "<br/>")));
        contentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setConfirmText(String text) {
        confirmText = text;
        confirmButton.setText(text);
        return this;
    }

    /** A cancel text also shows the cancel button. */
    public MessageDialog setCancelText(String text) {
        cancelText = text;
        cancelButton.setText(text);
        // An empty text leaves the button as it was; it does not hide a button that is already
        // shown.
        if (!TextUtils.isEmpty(text)) {
            showCancelButton(true);
        }
        return this;
    }

    public MessageDialog showCancelButton(boolean show) {
        showCancel = show;
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public MessageDialog setConfirmClickListener(DialogButtonListener listener) {
        confirmListener = listener;
        return this;
    }

    public MessageDialog setCancelClickListener(DialogButtonListener listener) {
        cancelListener = listener;
        return this;
    }

    /** Closes the dialog (the library's fade-out is not reproduced: the dialog goes at once). */
    public void dismissWithAnimation() {
        // Only a showing dialog is dismissed, so the default button action and listeners can call
        // this more than once.
        if (isShowing()) {
            dismiss();
        }
    }
}
