/*
 * Shows a list of RblTransaction rows in a RecyclerView and handles their refund and share
 * actions. Binding fills each row's bank, account, IFSC, amount, colored status and reformatted
 * timestamp, while filter rebuilds the shown list from a copy taken at construction. A refund tap
 * either sends a refund request through RefundRequestManager or opens RBLRefundActivity with the
 * row's fields, and a share tap builds a plain-text summary for the system chooser. The adapter is
 * its own ResponseListener: onResult hides the progress dialog that requestRefund opened, shows
 * the reply message, and then calls fetchTransactions, which sends a keep-alive request to the
 * same listener.
 */
package app.qualetia.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;
import com.quabevex.qualetia.activity.RBLRefundActivity;

import model.RblTransaction;

import logging.ErrorLogger;

import app.banking.net.SessionRefresh;
import app.banking.net.RefundRequestManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import listener.ResponseListener;
import listener.ActionListener;

import listener.BalanceListener;

import dialog.MessageDialog;

import session.SessionStore;

import app.common.AppConfig;
import app.common.AppHolder;

/**
 * Implements ResponseListener so that replies to both network requests arrive back at onResult,
 * where the progress dialog and the message dialogs can be managed.
 */
public class RblHistoryAdapter extends RecyclerView.Adapter<RblHistoryAdapter.HistoryViewHolder> implements ResponseListener {

    private final Context context;
    /**
     * The list the RecyclerView shows, held by reference rather than copied, so filter's clear and
     * add calls change the list the caller passed in.
     */
    private List<RblTransaction> transactions;
    private LayoutInflater inflater;

    /**
     * Set to this in the constructor and passed to both request managers as the callback target.
     */
    ResponseListener responseListener;
    /**
     * One dialog shared by requestRefund, which opens it, and onResult, which closes it through
     * hideProgress.
     */
    ProgressDialog progressDialog;
    SessionStore session;
    ActionListener primaryListener, secondaryListener;

    static final String TAG = "RblHistoryAdapter";
    private List<RblTransaction> unfilteredList;
    /**
     * A separate copy of the initial items; filter always rebuilds from here, so clearing
     * transactions never loses rows.
     */
    private List<RblTransaction> backupList;
    String searchQuery = "";
    String selectedStatus = "";

    public RblHistoryAdapter(Context context, List<RblTransaction> transactions, ActionListener primaryListener, ActionListener secondaryListener) {
        this.context = context;
        this.transactions = transactions;
        this.responseListener = this;
        session = new SessionStore(context);
        this.primaryListener = primaryListener;
        this.secondaryListener = secondaryListener;
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss the wait dialog while a refund reply is
        // pending; dismiss is called only from hideProgress.
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The copy is taken before any filter call, so it holds the full unfiltered set.
        backupList = new ArrayList<>();
        backupList.addAll(transactions);

        unfilteredList = new ArrayList<>();
        unfilteredList.addAll(transactions);
    }

    /**
     * Converts a yyyy-MM-dd'T'HH:mm:ss timestamp to day-month-year with a 12-hour clock and AM/PM
     * marker. On any parse failure, such as the literal text "null", the error is logged and the
     * input is returned unchanged. Only the share action calls it.
     */
    private String formatTimestamp(String input) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = inputFormat.parse(input);

            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            return outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            return input;
        }
    }

    /**
     * Case-insensitive substring search over status, bank, IFSC, account number, transaction id
     * and amount. The else-if chain adds a row once at its first matching field, so no duplicates
     * appear. Null text throws at toLowerCase before the clear, so the list stays as it was and
     * the error is only logged.
     */
    public void filter(final String text) {
        try {
            String filterText = text.toLowerCase(Locale.getDefault());

            // Cleared before rebuilding; the rows survive in backupList because it is an
            // independent copy.
            transactions.clear();

            // Empty text restores every row from the copy.
            if (filterText.length() == 0) {
                transactions.addAll(backupList);
            } else {
                // Example: text "fail" is lowered and matches status FAILED, because both sides
                // are lowered with the default locale before contains is checked.
                for (RblTransaction transaction : backupList) {
                    if (transaction.getStatus().toLowerCase(Locale.getDefault()).contains(filterText)) {
                        transactions.add(transaction);
                    } else if (transaction.getBank().toLowerCase(Locale.getDefault()).contains(filterText)) {
                        transactions.add(transaction);
                    } else if (transaction.getIfsc().toLowerCase(Locale.getDefault()).contains(filterText)) {
                        transactions.add(transaction);
                    } else if (transaction.getAccountNumber().toLowerCase(Locale.getDefault()).contains(filterText)) {
                        transactions.add(transaction);
                    } else if (transaction.getTransactionId().toLowerCase(Locale.getDefault()).contains(filterText)) {
                        transactions.add(transaction);
                    } else if (transaction.getAmount().toLowerCase(Locale.getDefault()).contains(filterText)) {
                        transactions.add(transaction);
                    }
                }
            }
            // A full refresh is used because any number of rows may have been added or removed.
            notifyDataSetChanged();  // Notify adapter about data change
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG + " FILTER");
            ErrorLogger.getInstance().recordException(e);
        }
    }

    private void showProgress() {
        // The guard keeps show from being called again on a dialog that is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // The guard makes hideProgress harmless when no request opened the dialog.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout parameters.
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_rblhistory, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        try {
            if (transactions.size() > 0 && transactions != null) {
                holder.bankName.setText(transactions.get(position).getBank());
                holder.accountNumber.setText(transactions.get(position).getAccountNumber());
                holder.ifscCode.setText(transactions.get(position).getIfsc());
                holder.transferTypeText.setText(transactions.get(position).getTransferType());
                // The amount text is shown after AppConfig.rupeePrefix.
                holder.amountText.setText(AppConfig.rupeePrefix + transactions.get(position).getAmount());
                holder.transactionIdText.setText(transactions.get(position).getTransactionId());

                try {
                    // Matching is exact and case-sensitive here, unlike filter. SUCCESS, PENDING
                    // and FAILED each get their own color, and any other status, including
                    // CLAIMREFUND, is drawn black.
                    if (transactions.get(position).getStatus().equals("SUCCESS")) {
                        holder.statusText.setTextColor(Color.parseColor("#8BC34A"));
                        holder.statusText.setText(transactions.get(position).getStatus());
                    } else if (transactions.get(position).getStatus().equals("PENDING")) {
                        holder.statusText.setTextColor(Color.parseColor("#03A9F4"));
                        holder.statusText.setText(transactions.get(position).getStatus());
                    } else if (transactions.get(position).getStatus().equals("FAILED")) {
                        holder.statusText.setTextColor(Color.parseColor("#F44336"));
                        holder.statusText.setText(transactions.get(position).getStatus());
                    } else {
                        holder.statusText.setTextColor(Color.BLACK);
                        holder.statusText.setText(transactions.get(position).getStatus());
                    }

                    // A timestamp equal to the literal text "null" is shown as-is. A value that
                    // fails to parse throws into the inner catch, which also shows the raw text.
                    if (!transactions.get(position).getTimestamp().equals("null")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date getDate = inputFormat.parse(transactions.get(position).getTimestamp());

                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        String formattedDate = outputFormat.format(getDate);
                        holder.timestampText.setText(formattedDate);
                    } else {
                        holder.timestampText.setText(transactions.get(position).getTimestamp());
                    }

                    // Only CLAIMREFUND rows show the refund control. INVISIBLE keeps its layout
                    // space, so rows keep the same alignment.
                    if (transactions.get(position).getStatus().equals("CLAIMREFUND")) {
                        holder.refundButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.refundButton.setVisibility(View.INVISIBLE);
                    }

                    // Stores the bind position, but onClick resolves the row with
                    // getAdapterPosition instead of these tags.
                    holder.refundButton.setTag(position);
                    holder.shareButton.setTag(position);

                } catch (Exception e) {
                    // Fallback for a failed status or timestamp step: the row shows the raw
                    // timestamp text.
                    holder.timestampText.setText(transactions.get(position).getTimestamp());
                    e.printStackTrace();
                    ErrorLogger.getInstance().log(TAG);
                    ErrorLogger.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, not backupList.
        return transactions.size();
    }

    /**
     * Sends a keep-alive request to AppConfig.rblKeepAliveUrl with the API token, the stored RBL
     * session id and the response format. Its reply also goes to onResult. No progress dialog is
     * shown for it.
     */
    private void fetchTransactions() {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                SessionRefresh.getInstance(context).sendRequest(responseListener, AppConfig.rblKeepAliveUrl, params);
            } else {
                // When there is no connection, a warning dialog is shown and nothing is sent.
                MessageDialog messageDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                messageDialog.setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles replies sent to this listener. The dialog is hidden first so it never stays on
     * screen after a reply. A null resp throws at equals after the dialog is already hidden, and
     * is then logged. fetchTransactions runs after either dialog.
     */
    @Override
    public void onResult(String resp, String msg) {
        try {
            hideProgress();

            // Any other code, or msg from the server, takes the warning path below.
            if (resp.equals("VRTAV0")) {
                new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(context.getString(R.string.success)).setContentText(msg).show();
                // A static listener that may be null when no screen has registered one, so the
                // refresh is skipped in that case.
                BalanceListener balanceListener = AppConfig.balanceRefreshListener;
                if (balanceListener != null) {
                    // Passes 1 and two empty strings to the listener.
                    balanceListener.onRefresh(1, "", "");
                }
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(msg).show();
            }

            fetchTransactions();

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Sends a refund request for one transaction: tid goes as OriginalTransactionRefNo, and the
     * session supplies the token, session id and remitter code. The progress dialog opens before
     * sending and closes only when onResult runs.
     */
    private void requestRefund(String tid) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put("SessionID", session.getRblSession());
                params.put("RemitterCode", session.getRblCustomer());
                params.put("OriginalTransactionRefNo", tid);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                RefundRequestManager.getInstance(context).sendRequest(responseListener, AppConfig.rblValidateRefundAcVerifyUrl, params);
            } else {
                MessageDialog messageDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                messageDialog.setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Inner (non-static) class, so click handling can reach the adapter's transactions, context
     * and requestRefund.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView bankName, accountNumber, ifscCode, amountText, statusText, transactionIdText, transferTypeText, timestampText, refundButton;
        ImageView shareButton;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            bankName = (TextView) itemView.findViewById(R.id.bank);
            accountNumber = (TextView) itemView.findViewById(R.id.accountnumber);
            ifscCode = (TextView) itemView.findViewById(R.id.ifsc);
            amountText = (TextView) itemView.findViewById(R.id.amt);
            statusText = (TextView) itemView.findViewById(R.id.status);
            transactionIdText = (TextView) itemView.findViewById(R.id.tranid);
            transferTypeText = (TextView) itemView.findViewById(R.id.transfertype);
            timestampText = (TextView) itemView.findViewById(R.id.timestamp);
            refundButton = (TextView) itemView.findViewById(R.id.refund);
            shareButton = (ImageView) itemView.findViewById(R.id.share);

            // Listeners are set once per holder, not on each bind, so onClick must look up the
            // current row at click time.
            itemView.findViewById(R.id.refund).setOnClickListener(this);
            itemView.findViewById(R.id.share).setOnClickListener(this);
        }

        /**
         * Routes by view id to the refund branch or the share branch. The outer catch logs
         * failures such as getAdapterPosition returning -1 after a row has been removed, which
         * makes the list lookup throw.
         */
        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                if (id == R.id.refund) {
                    // A direct refund request is sent only for CLAIMREFUND rows whose beneficiary
                    // code is empty or the literal text "null". For example, code "" calls
                    // requestRefund, while code "B1" opens RBLRefundActivity.
                    if (transactions.get(getAdapterPosition()).getStatus().equals("CLAIMREFUND") && (transactions.get(getAdapterPosition()).getBeneficiaryCode().equals("") || transactions.get(getAdapterPosition()).getBeneficiaryCode().equals("null") || transactions.get(getAdapterPosition()).getBeneficiaryCode().equals(null))) {
                        requestRefund(transactions.get(getAdapterPosition()).getTransactionId());
                    } else {
                        // Passes the row's fields under AppConfig keys. Then, in order, it starts
                        // the activity, finishes the current screen and applies the slide
                        // transition. The cast requires context to be an Activity; otherwise the
                        // outer catch logs the error.
                        Intent refundIntent = new Intent(context, RBLRefundActivity.class);
                        refundIntent.putExtra(AppConfig.tranIdKey, transactions.get(getAdapterPosition()).getTransactionId());
                        refundIntent.putExtra(AppConfig.orgAckNoKey, transactions.get(getAdapterPosition()).getOrgAckNo());
                        refundIntent.putExtra(AppConfig.benCodeKey, transactions.get(getAdapterPosition()).getBeneficiaryCode());
                        refundIntent.putExtra(AppConfig.amountKey, transactions.get(getAdapterPosition()).getAmount());
                        refundIntent.putExtra(AppConfig.transferTypeKey, transactions.get(getAdapterPosition()).getTransferType());
                        refundIntent.putExtra(AppConfig.acNoKey, transactions.get(getAdapterPosition()).getAccountNumber());
                        refundIntent.putExtra(AppConfig.bankKey, transactions.get(getAdapterPosition()).getBank());
                        refundIntent.putExtra(AppConfig.ifscKey, transactions.get(getAdapterPosition()).getIfsc());
                        ((Activity) context).startActivity(refundIntent);
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                } else if (id == R.id.share) {
                    try {
                        // One label-and-value pair per line. The timestamp goes through
                        // formatTimestamp, so a value that cannot be parsed appears raw.
                        String shareText = AppConfig.bankNameLabel + transactions.get(getAdapterPosition()).getBank() + "\n" +
                                AppConfig.bankAccountNumberLabel + transactions.get(getAdapterPosition()).getAccountNumber() + "\n" +
                                AppConfig.bankIfscLabel + transactions.get(getAdapterPosition()).getIfsc() + "\n" +
                                AppConfig.transferTypeLabel + transactions.get(getAdapterPosition()).getTransferType() + "\n" +
                                AppConfig.statusLabel + transactions.get(getAdapterPosition()).getStatus() + "\n" +
                                AppConfig.amountLabel + AppConfig.rupeePrefix + transactions.get(getAdapterPosition()).getAmount() + "\n" +
                                AppConfig.transIdLabel + transactions.get(getAdapterPosition()).getTransactionId() + "\n" +
                                AppConfig.timestampLabel + formatTimestamp(transactions.get(getAdapterPosition()).getTimestamp()) + "\n";

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        // The chooser lets the user pick the target app for the plain-text
                        // summary.
                        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } catch (Exception e) {
                        // Any failure while building or starting the share shows a centered short
                        // toast and is logged.
                        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(TAG);
                        ErrorLogger.getInstance().recordException(e);
                    }
                }

            } catch (Exception e) {
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }
}
