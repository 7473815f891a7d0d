/*
 * Builds a confirmation dialog whose whole view tree is made in code from the values held by the
 * nested builder. Chained setters fill the builder's public fields, build() hands the builder to
 * the constructor, and the constructor applies the cancelable flag and calls buildContent once.
 * buildContent stacks the icon, four text rows and a row of two weighted buttons, hiding each
 * piece whose drawable or text is null or empty. Texts, icon and colours are read only while
 * building, so later builder changes do not reach a built dialog, but the two callbacks are looked
 * up on each click.
 */
package confirm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

/**
 * Confirmation shown before a recharge or a booking: the operator icon, a title (usually the amount), a subtitle
 * (the operator), a message (the number) and a description, with a Cancel and a Continue button. Made through
 * {@link ConfirmDialogBuilder}; the callbacks get the clicked view and the dialog, which they dismiss themselves.
 * Colours are colour resource ids. Views are built in code.
 */
public class ConfirmDialog extends AppCompatDialog {

    public static final String TAG = "ConfirmDialog";

    /** Click on Cancel. */
    public interface CancelCallback {
        /**
         * Called only when set; without a callback a Cancel click simply dismisses the dialog. The
         * view passed is the Cancel button.
         */
        void onCancel(View view, Dialog dialog);
    }

    /** Click on Continue. */
    public interface ContinueCallback {
        void onContinue(View view, Dialog dialog);
    }

    /**
     * Kept after construction because the click listeners read the callbacks from it at click
     * time, so a callback set after build() still takes effect.
     */
    public final ConfirmDialogBuilder builder;
    /**
     * These view fields are filled inside the constructor by buildContent, so they are non-null
     * once the dialog exists and can be restyled before it is shown.
     */
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView messageView;
    public TextView descriptionView;
    public Button cancelButton;
    public Button continueButton;

    public ConfirmDialog(ConfirmDialogBuilder builder) {
        super(builder.context);
        // Must be assigned before buildContent runs, since that method and its listeners read the
        // builder field rather than a parameter.
        this.builder = builder;
        // One flag drives both the back key and touches outside the window, so a non-cancelable
        // dialog closes only through a button or code.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        setContentView(buildContent(builder.context));
    }

    private View buildContent(Context context) {
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(context, 280));

        iconView = new ImageView(context);
        iconView.setImageDrawable(builder.icon);
        // GONE rather than INVISIBLE, so a missing icon leaves no 56 dp gap above the title.
        iconView.setVisibility(builder.icon != null ? View.VISIBLE : View.GONE);
        root.addView(iconView, new LinearLayout.LayoutParams(dp(context, 56), dp(context, 56)));

        // Text sizes are in sp and fall from 22 to 14 down the stack; a colour id of 0 falls back
        // to the default passed last.
        titleView = addText(root, context, builder.title, 22, true, builder.titleColor, Color.BLACK);
        // The subtitle always passes 0 as its colour id, so it is always dark grey; the builder
        // offers no subtitle colour.
        subtitleView = addText(root, context, builder.subtitle, 16, true, 0, Color.DKGRAY);
        messageView = addText(root, context, builder.message, 16, false, builder.messageColor, Color.DKGRAY);
        descriptionView = addText(root, context, builder.description, 14, false, builder.descriptionColor, Color.GRAY);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = pad;
        root.addView(buttons, buttonsParams);

        cancelButton = new Button(context);
        cancelButton.setText(builder.cancelText);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setBackgroundColor(resolveColor(context, builder.cancelColor, Color.RED));
        cancelButton.setVisibility(TextUtils.isEmpty(builder.cancelText) ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builder.cancelCallback != null) {
                    builder.cancelCallback.onCancel(view, ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        // Zero width with weight 1 splits the row between the two buttons; a GONE button takes no
        // share, so the visible one then fills the whole row.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        // The 8 dp gap sits on the Cancel side only, so it remains even when Continue is hidden.
        cancelParams.rightMargin = dp(context, 8);
        buttons.addView(cancelButton, cancelParams);

        continueButton = new Button(context);
        continueButton.setText(builder.continueText);
        continueButton.setTextColor(Color.WHITE);
        // With no continueColor the button falls back to a green parsed from a hex literal, while
        // Cancel falls back to red.
        continueButton.setBackgroundColor(resolveColor(context, builder.continueColor, Color.parseColor("#4CAF50")));
        // As with Cancel, a null or empty text hides this button; with both hidden the empty
        // button row still keeps its 16 dp top margin.
        continueButton.setVisibility(TextUtils.isEmpty(builder.continueText) ? View.GONE : View.VISIBLE);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builder.continueCallback != null) {
                    builder.continueCallback.onContinue(view, ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(continueButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return root;
    }

    private static TextView addText(LinearLayout root, Context context, String text, int sp, boolean bold, int colorRes, int defaultColor) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        view.setTextColor(resolveColor(context, colorRes, defaultColor));
        view.setPadding(0, dp(context, 6), 0, 0);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Turns a colour resource id into a colour int; 0 is never a valid resource id, so it selects
     * the default without a lookup.
     */
    private static int resolveColor(Context context, int colorRes, int defaultColor) {
        if (colorRes == 0) {
            return defaultColor;
        }
        try {
            return ContextCompat.getColor(context, colorRes);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    private static int dp(Context context, int value) {
        // applyDimension returns a float that the cast truncates; at a density of 2.625, 16 dp
        // gives 42.0 so 42 px, and 6 dp gives 15.75 so 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Collects the texts, colours (colour resource ids), icon and callbacks of a {@link ConfirmDialog}. */
    public static class ConfirmDialogBuilder {

        public final Context context;
        public Drawable icon;
        public String title;
        public String subtitle;
        public String message;
        public String description;
        public int titleColor;
        public int messageColor;
        public int descriptionColor;
        /**
         * Both button texts start non-empty, so both buttons show unless a setter clears the text.
         */
        public String cancelText = "Cancel";
        public int cancelColor;
        public String continueText = "Continue";
        public int continueColor;
        public boolean cancelable = true;
        public CancelCallback cancelCallback;
        public ContinueCallback continueCallback;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setTitleColor(int colorRes) {
            this.titleColor = colorRes;
            return this;
        }

        public ConfirmDialogBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setMessageColor(int colorRes) {
            this.messageColor = colorRes;
            return this;
        }

        public ConfirmDialogBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public ConfirmDialogBuilder setDescriptionColor(int colorRes) {
            this.descriptionColor = colorRes;
            return this;
        }

        /** A null or empty text hides the Cancel button. */
        public ConfirmDialogBuilder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public ConfirmDialogBuilder setCancelColor(int colorRes) {
            this.cancelColor = colorRes;
            return this;
        }

        public ConfirmDialogBuilder setCancelCallback(CancelCallback callback) {
            this.cancelCallback = callback;
            return this;
        }

        public ConfirmDialogBuilder setContinueText(String text) {
            this.continueText = text;
            return this;
        }

        public ConfirmDialogBuilder setContinueColor(int colorRes) {
            this.continueColor = colorRes;
            return this;
        }

        public ConfirmDialogBuilder setContinueCallback(ContinueCallback callback) {
            this.continueCallback = callback;
            return this;
        }

        public ConfirmDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmDialog build() {
            // Each call creates a new dialog with new views; dialogs built from one builder share
            // its callbacks, which are read from it on every click.
            return new ConfirmDialog(this);
        }
    }
}
