/*
 * Shows the payee VPAs read from a JSON array in the fragment's arguments and reports at most one
 * outcome to the listener: the picked VPA, or a cancel from the button, back press or a touch
 * outside. The answered flag is the shared state that stops any second report.
 */
package ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.quabevex.R;

import java.util.ArrayList;
import java.util.List;

import logging.ErrorLogger;

import upi.payment.UpiLayoutIds;

/**
 * Lets the payer choose one of the payee VPAs an UPI order offers (when it offers more than one):
 * a list of the VPAs and a cancel button. The choice, or the cancel, goes to the
 * OnUpiSelectedListener.
 */
public class UpiSelectionDialog extends DialogFragment {

    public static final String TAG = "UpiSelectionDialog";
    public static final String ARG_PAYEES = "payees";

    public interface OnUpiSelectedListener {
        void onCancel();

        void onUpiSelected(String payeeVpa);
    }

    public OnUpiSelectedListener listener;
    /**
     * Set on the first outcome; later clicks or cancels find it true and tell the listener
     * nothing.
     */
    public boolean answered = false;

    /** @param payeesJson the payee VPAs as a JSON array of strings */
    public static UpiSelectionDialog newInstance(String payeesJson) {
        UpiSelectionDialog dialog = new UpiSelectionDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PAYEES, payeesJson);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnUpiSelectedListener(OnUpiSelectedListener listener) {
        this.listener = listener;
    }

    public List<String> getPayees() {
        List<String> payees = new ArrayList<>();
        Bundle args = getArguments();
        // Missing arguments, a missing string, a JSON null or malformed JSON all give an empty
        // list, the last after logging; for example ["a@upi","b@upi"] gives two entries.
        String json = args != null ? args.getString(ARG_PAYEES) : null;
        if (json == null) {
            return payees;
        }
        try {
            List<String> parsed = new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
            if (parsed != null) {
                payees.addAll(parsed);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logException(e);
        }
        return payees;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(UpiLayoutIds.DIALOG, container, false);
        final List<String> payees = getPayees();

        ListView listView = rootView.findViewById(R.id.upiListView);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), UpiLayoutIds.ITEM, R.id.upiVpaTextView, payees));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // answered is set before dismiss() so no cancel can be reported afterwards; the VPA
            // sent is the entry at the clicked position, so position 1 gives the second payee.
            answered = true;
            dismiss();
            if (listener != null) {
                listener.onUpiSelected(payees.get(position));
            }
        });

        Button cancelButton = rootView.findViewById(R.id.upiCancelButton);
        // dismiss() does not go through onCancel, so the button reports the cancel itself through
        // notifyCancel.
        cancelButton.setOnClickListener(view -> {
            dismiss();
            notifyCancel();
        });
        return rootView;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        notifyCancel();
    }

    public void notifyCancel() {
        if (!answered) {
            answered = true;
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
