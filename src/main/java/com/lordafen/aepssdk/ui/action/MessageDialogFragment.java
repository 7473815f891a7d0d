/*
 * Shows a message dialog that the user can't cancel, with its text, OK label and optional print
 * and PDF actions taken from a Bundle built by Factory.newInstance. onCreateView reads that Bundle
 * back under the same ArgumentKeys keys, fills the views and sends clicks to the static handlers.
 * Print and PDF clicks pass their action string to ExternalOpener. OK calls the optional listener
 * set through setOnDialogOkButtonListener and then dismisses. Arguments must be set before the
 * view is created, so instances are meant to come from the factory.
 */
package com.lordafen.aepssdk.ui.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quabevex.R;

import app.prefs.ArgumentKeys;
import app.prefs.ExternalOpener;

public final class MessageDialogFragment extends DialogFragment {
    /**
     * Shared factory whose newInstance attaches the argument Bundle that onCreateView requires.
     */
    public static final Factory Companion = new Factory();
    public View rootView;
    public TextView messageTextView;
    public Button okButton;
    public Button printButton;
    public Button pdfButton;
    public LinearLayout actionButtonLayout;
    /**
     * Optional; when it stays null, pressing OK only dismisses the dialog.
     */
    public MessageDialogFragment.OnDialogOkButtonListener onDialogOkButtonListener;

    public static final void onPrintClicked(MessageDialogFragment fragment, String printAction, View view) {
        // String.valueOf turns a null action into the text "null", so the opener never receives a
        // null string.
        ExternalOpener.Companion.open(fragment.requireContext(), String.valueOf(printAction));
    }

    public static final void onPdfClicked(MessageDialogFragment fragment, String pdfAction, View view) {
        ExternalOpener.Companion.open(fragment.requireContext(), String.valueOf(pdfAction));
    }

    public static final void onOkClicked(MessageDialogFragment fragment, View view) {
        // The listener is called first, then the dialog is dismissed whether or not a listener is
        // set.
        if (fragment.onDialogOkButtonListener != null) {
            fragment.onDialogOkButtonListener.onOkButtonClicked();
        }
        fragment.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = this.getLayoutInflater().inflate(R.layout.layout_dialog_message, container, false);

        messageTextView = rootView.findViewById(R.id.messageTextView);
        okButton = rootView.findViewById(R.id.okButton);
        printButton = rootView.findViewById(R.id.buttonPrint);
        pdfButton = rootView.findViewById(R.id.buttonPdf);
        actionButtonLayout = rootView.findViewById(R.id.layoutActionButton);
        // Back presses and outside touches don't close the dialog, so the OK handler is the way
        // out and the listener gets its callback.
        this.setCancelable(false);
        // requireArguments throws IllegalStateException when no Bundle was set, so a fragment
        // built without the factory fails here.
        String message = requireArguments().getString(ArgumentKeys.ExtrasKeys.INSTANCE.messageKey());
        messageTextView.setText(message);
        // A missing flag defaults to false, which hides the action row.
        boolean showActions = requireArguments().getBoolean(ArgumentKeys.ExtrasKeys.INSTANCE.showActionsKey(), false);
        String printAction = requireArguments().getString(ArgumentKeys.ExtrasKeys.INSTANCE.printActionKey());
        String pdfAction = requireArguments().getString(ArgumentKeys.ExtrasKeys.INSTANCE.pdfActionKey());
        String okButtonText = requireArguments().getString(ArgumentKeys.ExtrasKeys.INSTANCE.okButtonTextKey());
        okButton.setText(okButtonText);
        // Print and PDF listeners are attached only when the row is visible; the lambdas capture
        // the action strings read above.
        if (showActions) {
            actionButtonLayout.setVisibility(View.VISIBLE);
            printButton.setOnClickListener(view -> onPrintClicked(this, printAction, view));
            pdfButton.setOnClickListener(view -> onPdfClicked(this, pdfAction, view));
        } else {
            actionButtonLayout.setVisibility(View.GONE);
        }
        okButton.setOnClickListener(view -> onOkClicked(this, view));
        return rootView;
    }

    public final void setOnDialogOkButtonListener(MessageDialogFragment.OnDialogOkButtonListener onDialogOkButtonListener) {
        this.onDialogOkButtonListener = onDialogOkButtonListener;
    }

    public static final class Factory {

        public Factory() {
        }

        // Each bit set in mask replaces the matching argument with its default value
        public static MessageDialogFragment newInstanceWithDefaults(Factory factory, String msg, boolean showActions, String printAction, String pdfAction, String okBtnText, int mask, Object marker) {
            // Example: mask 12 keeps showActions and okBtnText but passes empty print and PDF
            // actions, while mask 16 labels the button "OK"; msg is passed through unchanged for
            // every mask.
            return factory.newInstance(
                    msg,
                    (mask & 2) != 0 ? false : showActions,
                    (mask & 4) != 0 ? "" : printAction,
                    (mask & 8) != 0 ? "" : pdfAction,
                    (mask & 16) != 0 ? "OK" : okBtnText
            );
        }

        /**
         * Stores each argument under the key onCreateView reads it back with; null strings are
         * stored as null.
         */
        public final MessageDialogFragment newInstance(String msg, boolean showActions, String printAction, String pdfAction, String okBtnText) {
            Bundle bundle = new Bundle();
            bundle.putString(ArgumentKeys.ExtrasKeys.INSTANCE.messageKey(), msg);
            bundle.putBoolean(ArgumentKeys.ExtrasKeys.INSTANCE.showActionsKey(), showActions);
            bundle.putString(ArgumentKeys.ExtrasKeys.INSTANCE.printActionKey(), printAction);
            bundle.putString(ArgumentKeys.ExtrasKeys.INSTANCE.pdfActionKey(), pdfAction);
            bundle.putString(ArgumentKeys.ExtrasKeys.INSTANCE.okButtonTextKey(), okBtnText);
            MessageDialogFragment fragment = new MessageDialogFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

    }

    /**
     * Callback fired when OK is pressed, just before the dialog dismisses itself.
     */
    public interface OnDialogOkButtonListener {
        public void onOkButtonClicked();
    }
}
