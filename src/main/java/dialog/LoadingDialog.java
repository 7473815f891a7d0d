/*
 * Fragment-hosted wait dialog. newInstance stores the message in the fragment arguments, and
 * onCreateDialog reads it back through getMessage and builds a spinner with the text beside it.
 * Because the text lives in the arguments, a fragment recreated by the system shows the same
 * message again. Closing goes through AppDialog's dismiss.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

/**
 * The AEPS module's "please wait" dialog: a spinner and a message, not cancelable, shown while a bank or 2FA
 * request runs (show(FragmentManager, "loadingDialog")) and dismissed when it ends. Made with newInstance(message);
 * the Java screens reach it as LoadingDialog.Companion.newInstance(message), as the Kotlin module writes it.
 */
public class LoadingDialog extends AppDialog {

    public static final String TAG = "LoadingDialog";
    public static final String ARG_MESSAGE = "message";

    /**
     * A single shared instance whose newInstance only forwards to the static factory, so both call
     * forms give the same result.
     */
    public static final Companion Companion = new Companion();

    public TextView messageView;

    public static LoadingDialog newInstance(String message) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    public String getMessage() {
        Bundle args = getArguments();
        // A missing arguments bundle or key yields an empty message, not null.
        return args != null ? args.getString(ARG_MESSAGE, "") : "";
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The fragment's cancelable flag blocks the back key; the dialog's own
        // setCanceledOnTouchOutside(false) also ignores outside touches, so the request's end is
        // the only way it closes.
        setCancelable(false);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, requireContext().getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        ProgressBar progressBar = new ProgressBar(requireContext());
        progressBar.setIndeterminate(true);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(requireContext());
        // The view is created again each time the dialog is created, and the field points to the
        // newest one.
        messageView.setText(getMessage());
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(pad, 0, 0, 0);
        root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AppCompatDialog dialog = new AppCompatDialog(requireContext());
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** The Kotlin companion: LoadingDialog.Companion.newInstance(message). */
    public static final class Companion {

        public LoadingDialog newInstance(String message) {
            return LoadingDialog.newInstance(message);
        }
    }
}
