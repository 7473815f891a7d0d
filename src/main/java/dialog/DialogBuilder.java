/*
 * Builds a coloured alert entirely in code. AlertBuilder collects the texts, colours, icon,
 * callbacks and options, then build() hands itself to the DialogBuilder constructor. The
 * constructor creates an AppCompatDialog and builds its view tree from those values at that
 * moment, so later changes to the AlertBuilder do not reach an existing dialog. build() then calls
 * show(), which reads the animation style. Each visible button runs its callback and then closes
 * the dialog.
 */
package dialog;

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

/**
 * The app's coloured alert (FancyAlertDialog style): a header in the background colour with an optional icon,
 * a title, a message and a negative and a positive button, each with its own colour and callback. It is made
 * through {@link AlertBuilder}; build() (or show()) creates the dialog and shows it. Views are built in code.
 */
public class DialogBuilder {

    public static final String TAG = "DialogBuilder";

    public final AlertBuilder builder;
    public final AppCompatDialog dialog;
    public TextView titleView;
    public TextView messageView;
    public ImageView iconView;
    public Button positiveButton;
    public Button negativeButton;

    /**
     * The view fields (titleView, buttons, icon) are set inside buildContent, so they are filled
     * as soon as the constructor returns.
     */
    public DialogBuilder(AlertBuilder builder) {
        this.builder = builder;
        this.dialog = new AppCompatDialog(builder.context);
        // One flag controls both the back key and touches outside the dialog.
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        dialog.setContentView(buildContent(builder.context));
    }

    private View buildContent(Context context) {
        // dp() converts to pixels: 16 dp on a density-2.0 screen gives 32 px of padding.
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(context, 280));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        header.setPadding(pad, pad, pad, pad);
        header.setBackgroundColor(builder.backgroundColor);
        root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        iconView = new ImageView(context);
        iconView.setImageDrawable(builder.icon);
        // The icon shows only when a drawable was given and its visibility is not Gone; a null
        // icon stays hidden even with Visible.
        iconView.setVisibility(builder.icon != null && builder.iconVisibility != DialogVisibility.Gone ? View.VISIBLE : View.GONE);
        header.addView(iconView, new LinearLayout.LayoutParams(dp(context, 64), dp(context, 64)));

        titleView = new TextView(context);
        titleView.setText(builder.title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(pad, pad, pad, 0);
        // An empty or null title is set to GONE, so it takes no space and the message moves up
        // under the header.
        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setText(builder.message);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(pad, pad / 2, pad, 0);
        messageView.setVisibility(TextUtils.isEmpty(builder.message) ? View.GONE : View.VISIBLE);
        root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(pad, pad, pad, pad);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // negativeText defaults to null, so the negative button is hidden unless a text is set,
        // while the positive one defaults to "OK" and shows.
        negativeButton = makeButton(context, builder.negativeText, builder.negativeColor, builder.negativeCallback);
        // Width 0 with weight 1 splits the row evenly between the two buttons. A GONE button takes
        // no share, so the remaining one fills the row.
        LinearLayout.LayoutParams negativeParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        negativeParams.rightMargin = dp(context, 8);
        buttons.addView(negativeButton, negativeParams);

        positiveButton = makeButton(context, builder.positiveText, builder.positiveColor, builder.positiveCallback);
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return root;
    }

    private Button makeButton(Context context, String text, int color, final DialogCallback callback) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before the dismiss, and a null callback just closes the
                // dialog.
                if (callback != null) {
                    callback.onClick();
                }
                dialog.dismiss();
            }
        });
        return button;
    }

    private static int dp(Context context, int value) {
        // applyDimension multiplies by the screen density and the cast truncates: 280 dp at 2.625
        // gives 735 px, 16 dp at 1.5 gives 24.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Shows the dialog; the POP style grows the content from the centre. */
    public void show() {
        dialog.show();
        // The decor view is scaled only after show(). It starts at 80 % and grows back to full
        // size in 200 ms. Any other style, or a dialog without a window, appears unscaled.
        if (builder.style == DialogStyle.POP && dialog.getWindow() != null) {
            View content = dialog.getWindow().getDecorView();
            content.setScaleX(0.8f);
            content.setScaleY(0.8f);
            content.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }

    /** Collects the texts, colours, icon and callbacks of a {@link DialogBuilder} dialog. */
    public static class AlertBuilder {

        public final Context context;
        public String title;
        public String message;
        /**
         * Defaults: only a positive "OK" button, an amber header, a green positive button, a grey
         * negative button, the POP animation and a cancelable dialog.
         */
        public String positiveText = "OK";
        public String negativeText;
        public int backgroundColor = Color.parseColor("#FFC107");
        public int positiveColor = Color.parseColor("#4CAF50");
        public int negativeColor = Color.GRAY;
        public DialogStyle style = DialogStyle.POP;
        public boolean cancelable = true;
        public Drawable icon;
        public DialogVisibility iconVisibility = DialogVisibility.Visible;
        public DialogCallback positiveCallback;
        public DialogCallback negativeCallback;

        public AlertBuilder(Context context) {
            this.context = context;
        }

        public AlertBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Colour of the header behind the icon. */
        public AlertBuilder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public AlertBuilder setPositiveBtnText(String text) {
            this.positiveText = text;
            return this;
        }

        public AlertBuilder setPositiveBtnBackground(int color) {
            this.positiveColor = color;
            return this;
        }

        public AlertBuilder setNegativeBtnText(String text) {
            this.negativeText = text;
            return this;
        }

        public AlertBuilder setNegativeBtnBackground(int color) {
            this.negativeColor = color;
            return this;
        }

        public AlertBuilder setAnimation(DialogStyle style) {
            this.style = style;
            return this;
        }

        public AlertBuilder isCancellable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertBuilder setIcon(Drawable icon, DialogVisibility visibility) {
            this.icon = icon;
            this.iconVisibility = visibility;
            return this;
        }

        public AlertBuilder onPositiveClicked(DialogCallback callback) {
            this.positiveCallback = callback;
            return this;
        }

        public AlertBuilder onNegativeClicked(DialogCallback callback) {
            this.negativeCallback = callback;
            return this;
        }

        /** Creates the dialog and shows it. */
        public DialogBuilder build() {
            // Every call creates and shows a new dialog, so calling build() twice puts two dialogs
            // on screen.
            DialogBuilder dialog = new DialogBuilder(this);
            dialog.show();
            return dialog;
        }
    }
}
