/*
 * Shows a list of money-transfer transactions in a RecyclerView, one row per item, with the status
 * coloured by its value and the time reformatted for display. The constructor keeps the caller's
 * list as the displayed list and copies it into originalTransactions, which filterTransactions
 * searches to refill the displayed list. Row buttons open an invoice URL, share a text summary, or
 * start a refund. For a refund, submitRefund posts to a refund-OTP URL chosen by the session's DMR
 * type and, on status "TXN", opens IPayOTPActivity and finishes the host Activity. One
 * ProgressDialog created in the constructor is shared by every row, and exceptions are caught and
 * logged through ErrorLogger rather than thrown.
 */
package drarenix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;
import com.quabevex.ipaydmr.activity.IPayOTPActivity;

import logging.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import api.StatusRequest;

import model.TransactionItem;

import listener.ActionListener;
import listener.ResponseListener;

import dialog.MessageDialog;

import session.SessionStore;

import app.common.AppConfig;
import app.common.AppHolder;


/**
 * Adapter positions always index into transactions, the currently shown (possibly filtered) list,
 * never into originalTransactions.
 */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder> {

    /**
     * Used as the message logged before each exception, so log entries can be traced to this
     * adapter.
     */
    public static final String TAG = "TransactionHistoryAdapter";
    public final Context context;
    public LayoutInflater inflater;
    /**
     * This is the very list object the caller passed in, so filterTransactions clears and refills
     * the caller's list in place.
     */
    public List<TransactionItem> transactions;
    /**
     * Snapshot taken once at construction; filtering always rebuilds from it, so items added to
     * the shown list later are dropped by the next filterTransactions call.
     */
    public List<TransactionItem> originalTransactions;
    public List<TransactionItem> backupTransactions;
    /**
     * Supplies the API token and the DMR type that submitRefund needs.
     */
    public SessionStore sessionManager;
    public ActionListener callback;
    public ActionListener secondaryCallback;
    public String searchQuery = "";
    public String statusFilter = "";
    /**
     * A single dialog shared by all view holders; it is made non-cancelable so the user cannot
     * dismiss it while a refund request is outstanding.
     */
    public ProgressDialog progressDialog;

    public TransactionHistoryAdapter(Context context, List<TransactionItem> transactions, ActionListener callback, ActionListener secondaryCallback) {
        this.context = context;
        this.transactions = transactions;
        this.sessionManager = new SessionStore(context);
        this.callback = callback;
        this.secondaryCallback = secondaryCallback;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Copy the items, not the reference, so clearing transactions during a filter does not
        // empty the source as well.
        originalTransactions = new ArrayList<>();
        originalTransactions.addAll(transactions);
        backupTransactions = new ArrayList<>();
        backupTransactions.addAll(this.transactions);
    }

    // Filters by status, bank, IFSC, account number, transaction ID or amount
    public void filterTransactions(String query) {
        try {
            // Both the query and each field are lowercased with the default locale, so matching is
            // case-insensitive; for example the query "Succ" matches the status "SUCCESS".
            query = query.toLowerCase(Locale.getDefault());
            // The shown list is emptied first and then refilled, so each call starts from the full
            // snapshot rather than narrowing the previous result.
            transactions.clear();
            // An empty query restores every item from the snapshot.
            if (query.length() == 0) {
                transactions.addAll(originalTransactions);
            } else {
                // The else-if chain adds each transaction at most once even when several fields
                // match, and keeps the snapshot's order; the query "100" matching both an amount
                // "1000" and an account number still yields one row.
                for (TransactionItem transaction : originalTransactions) {
                    // Every getter used here must return non-null; a null field throws, the catch
                    // below runs, and the list is left partly filled without notifyDataSetChanged
                    // being called.
                    if (transaction.getStatus().toLowerCase(Locale.getDefault()).contains(query)) {
                        transactions.add(transaction);

                    } else if (transaction.getBankName().toLowerCase(Locale.getDefault()).contains(query)) {
                        transactions.add(transaction);

                    } else if (transaction.getIfscCode().toLowerCase(Locale.getDefault()).contains(query)) {
                        transactions.add(transaction);

                    } else if (transaction.getAccountNumber().toLowerCase(Locale.getDefault()).contains(query)) {
                        transactions.add(transaction);

                    } else if (transaction.getTransactionId().toLowerCase(Locale.getDefault()).contains(query)) {
                        transactions.add(transaction);

                    } else if (transaction.getAmount().toLowerCase(Locale.getDefault()).contains(query)) {
                        transactions.add(transaction);
                    }
                }
            }
            // The contents can change arbitrarily, so the whole list is rebound rather than
            // individual items.
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
            // The " FILTER" suffix distinguishes filter failures from bind and click failures in
            // the log.
            ErrorLogger.getInstance().logMessage(TAG + " FILTER");
            ErrorLogger.getInstance().logException(ex);
        }
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_drarenix, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        try {
            // Rows are bound only when there is data.
            if (transactions.size() > 0 && transactions != null) {


                holder.bankView.setText("Bank. " + transactions.get(position).getBankName());
                holder.accountView.setText("A/C No. " + transactions.get(position).getAccountNumber());
                holder.ifscView.setText("IFSC Code. " + transactions.get(position).getIfscCode());
                holder.transferTypeView.setText("( " + transactions.get(position).getTransferType() + " )");
                // The amount string is shown as stored, with only the currency prefix from
                // AppConfig added in front.
                holder.amountView.setText(AppConfig.rupeePrefix + transactions.get(position).getAmount());
                holder.tranIdView.setText("Trans ID. " + transactions.get(position).getTransactionId());
                holder.rrnView.setText("Bank RRN. : " + transactions.get(position).getRrn());
                holder.customerView.setText("Customer No. " + transactions.get(position).getCustomerId());
                try {
                    // Status values are compared exactly and case-sensitively: "SUCCESS" is dark
                    // green, "PENDING" blue, "FAILED" red, and anything else, such as "success",
                    // is black.
                    if (transactions.get(position).getStatus().equals("SUCCESS")) {
                        holder.statusView.setTextColor(Color.parseColor(AppConfig.colorGreenDark));
                        holder.statusView.setText(transactions.get(position).getStatus());
                    } else if (transactions.get(position).getStatus().equals("PENDING")) {
                        holder.statusView.setTextColor(Color.parseColor(AppConfig.colorBlue));
                        holder.statusView.setText(transactions.get(position).getStatus());
                    } else if (transactions.get(position).getStatus().equals("FAILED")) {
                        holder.statusView.setTextColor(Color.parseColor(AppConfig.colorRed));
                        holder.statusView.setText(transactions.get(position).getStatus());
                    } else {
                        holder.statusView.setTextColor(Color.BLACK);
                        holder.statusView.setText(transactions.get(position).getStatus());
                    }

                    // The literal text "null" marks a missing timestamp and is displayed unchanged
                    // instead of being parsed.
                    if (!transactions.get(position).getTimestamp().equals("null")) {
                        // Converts a 24-hour "yyyy-MM-ddTHH:mm:ss" value to day-month-year with a
                        // 12-hour clock, so hour 14 is shown as 02 PM; a parse failure jumps to
                        // the inner catch, which shows the raw text.
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(transactions.get(position).getTimestamp());
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        String tran_timestamp = formatter.format(date);
                        holder.timestampView.setText(tran_timestamp);
                    } else {
                        holder.timestampView.setText(transactions.get(position).getTimestamp());

                    }

                    // isRefundable returns a String, so only the exact text "true" shows the
                    // refund button.
                    if (transactions.get(position).isRefundable().equals("true")) {
                        holder.refundButton.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the button's space, so rows keep the
                        // same layout whether or not a refund is offered.
                        holder.refundButton.setVisibility(View.INVISIBLE);
                    }
                    // Buttons are tagged with the bound position; onClick itself reads
                    // getAdapterPosition() instead.
                    holder.refundButton.setTag(position);
                    holder.pdfButton.setTag(position);
                    holder.printButton.setTag(position);
                    holder.shareButton.setTag(position);

                } catch (Exception ex) {
                    // Any failure in the status, time or refund part falls back to the raw
                    // timestamp text, and the button tags may then not be set.
                    holder.timestampView.setText(transactions.get(position).getTimestamp());

                    ex.printStackTrace();
                    ErrorLogger.getInstance().logMessage(TAG);
                    ErrorLogger.getInstance().logException(ex);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.getInstance().logMessage(TAG);
            ErrorLogger.getInstance().logException(ex);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the RecyclerView only ever asks for positions that exist in
        // transactions.
        return transactions.size();
    }

    /**
     * Performs the same conversion as onBindViewHolder for the share text; on failure, including
     * the text "null", it logs and returns the input unchanged.
     */
    public final String formatTimestamp(String rawTimestamp) {
        try {
            Date parsedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(rawTimestamp);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            return formatter.format(parsedDate);
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.getInstance().logMessage(TAG);
            ErrorLogger.getInstance().logException(ex);
            return rawTimestamp;
        }
    }


    /**
     * Each row's four buttons share this holder as their click listener, and onClick tells them
     * apart by view id.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView bankView;
        public TextView accountView;
        public TextView ifscView;
        public TextView amountView;
        public TextView statusView;
        public TextView tranIdView;
        public TextView transferTypeView;
        public TextView rrnView;
        public TextView customerView;
        public TextView timestampView;
        public AppCompatImageView pdfButton;
        public AppCompatImageView printButton;
        public AppCompatImageView shareButton;
        public TextView refundButton;
        public TransactionViewHolder(View itemView) {
            super(itemView);
            bankView = (TextView) itemView.findViewById(R.id.bank);
            accountView = (TextView) itemView.findViewById(R.id.accountnumber);
            ifscView = (TextView) itemView.findViewById(R.id.ifsc);
            amountView = (TextView) itemView.findViewById(R.id.amt);
            statusView = (TextView) itemView.findViewById(R.id.status);
            tranIdView = (TextView) itemView.findViewById(R.id.tranid);
            transferTypeView = (TextView) itemView.findViewById(R.id.transfertype);
            rrnView = (TextView) itemView.findViewById(R.id.rrn);
            customerView = (TextView) itemView.findViewById(R.id.custid);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            pdfButton = (AppCompatImageView) itemView.findViewById(R.id.pdf);
            printButton = (AppCompatImageView) itemView.findViewById(R.id.print);
            shareButton = (AppCompatImageView) itemView.findViewById(R.id.share);

            // The same listener instance is registered on all four buttons.
            itemView.findViewById(R.id.pdf).setOnClickListener(this);
            itemView.findViewById(R.id.print).setOnClickListener(this);
            itemView.findViewById(R.id.share).setOnClickListener(this);
            refundButton = (TextView) itemView.findViewById(R.id.refund);
            itemView.findViewById(R.id.refund).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition() gives the row's current position; if the item is no longer
                // in the adapter it returns -1, the list lookup throws, and the catch logs it.
                if (v.getId() == R.id.pdf) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // The PDF link is the invoice URL plus the transaction ID plus the PDF
                        // query; print uses the same URL without the query, and whichever app
                        // handles ACTION_VIEW opens it.
                        i.setData(Uri.parse(AppConfig.invoiceUrl + transactions.get(getAdapterPosition()).getTransactionId() + AppConfig.pdfQuery));
                        context.startActivity(i);
                    } catch (Exception ex) {
                        // If no app can open the link, the failure is only printed and the user
                        // sees nothing.
                        ex.printStackTrace();
                    }
                } else if (v.getId() == R.id.print) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(AppConfig.invoiceUrl + transactions.get(getAdapterPosition()).getTransactionId()));
                        context.startActivity(i);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (v.getId() == R.id.share) {
                    try {
                        // Builds one line per field using the labels from AppConfig; the timestamp
                        // goes through formatTimestamp so unparseable values still appear.
                        String mytext = AppConfig.bankNameLabel + transactions.get(getAdapterPosition()).getBankName() + "\n" +
                                AppConfig.bankAccountNumberLabel + transactions.get(getAdapterPosition()).getAccountNumber() + "\n" +
                                AppConfig.bankIfscLabel + transactions.get(getAdapterPosition()).getIfscCode() + "\n" +
                                AppConfig.statusLabel + transactions.get(getAdapterPosition()).getStatus() + "\n" +
                                AppConfig.amountLabel + AppConfig.rupeePrefix + transactions.get(getAdapterPosition()).getAmount() + "\n" +
                                AppConfig.transIdLabel + transactions.get(getAdapterPosition()).getTransactionId() + "\n" +
                                "Bank RRN " + transactions.get(getAdapterPosition()).getRrn() + "\n" +
                                "Customer No. " + transactions.get(getAdapterPosition()).getCustomerId() + "\n" +
                                AppConfig.transIdLabel + transactions.get(getAdapterPosition()).getTransactionId() + "\n" +
                                AppConfig.timestampLabel + formatTimestamp(transactions.get(getAdapterPosition()).getTimestamp()) + "\n";
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, mytext);
                        // The chooser lets the user pick any app that accepts plain text.
                        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } catch (Exception ex) {
                        // Unlike the invoice buttons, a share failure tells the user with a
                        // centred toast.
                        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        ex.printStackTrace();
                        ErrorLogger.getInstance().logMessage(TAG);
                        ErrorLogger.getInstance().logException(ex);
                    }
                } else if (v.getId() == R.id.refund) {
                    try {
                        // A refund needs a non-empty beneficiary ID that is not the text "null" in
                        // any case; otherwise a warning dialog is shown and no request is made.
                        if (transactions.get(getAdapterPosition()).getBeneficiaryId().length() > 0 && !transactions.get(getAdapterPosition()).getBeneficiaryId().equalsIgnoreCase("null")) {
                            submitRefund();
                        } else {
                            new MessageDialog(context, MessageDialog.WARNING_TYPE)
                                    .setTitleText(context.getString(R.string.oops))
                                    .setContentText("ID not valid")
                                    .show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ErrorLogger.getInstance().logMessage(TAG);
                        ErrorLogger.getInstance().logException(ex);
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.getInstance().logMessage(TAG);
                ErrorLogger.getInstance().logException(ex);
                ex.printStackTrace();
            }
        }

        /**
         * Checks connectivity first, then shows the shared progress dialog and sends the
         * refund-OTP request asynchronously; the dialog is hidden only in the response callback.
         */
        public final void submitRefund() {
            try {
                if (AppHolder.apiClient.isConnected(context)) {
                    progressDialog.setMessage(AppConfig.waitingText);

                    showProgress();
                    Map<String, String> params = new HashMap<>();
                    params.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
                    // The transaction-ID key carries the beneficiary ID, matching what the refund
                    // button checked.
                    params.put(AppConfig.txnIdKey, transactions.get(getAdapterPosition()).getBeneficiaryId());
                    params.put(AppConfig.formatKey, AppConfig.jsonKey);
                    String url = "";

                    // The endpoint depends on the DMR type stored in the session, either the iPay
                    // provider or the DMR6 label.
                    if (sessionManager.getDmrType().equals(AppConfig.ipayProvider)) {
                        url = AppConfig.ipaySendRefundOtpUrl;
                    } else if (sessionManager.getDmrType().equals(AppConfig.dmr6Label)) {
                        url = AppConfig.dmr6SendRefundOtpUrl;
                    }

                    StatusRequest.getInstance(context).sendRequest(new ResponseListener() {
                        @Override
                        public void onResult(String statusCode, String message) {

                            // The dialog is hidden before the result is examined, so it closes for
                            // success and failure alike.
                            hideProgress();
                            // "TXN" means the OTP request was accepted, so the OTP screen opens
                            // with the beneficiary ID, transaction ID and iPay account number;
                            // context must be an Activity here because it is cast to finish it and
                            // set the slide transition.
                            if (statusCode.equals("TXN")) {
                                Intent intent = new Intent(context, IPayOTPActivity.class);
                                intent.putExtra("beneficiary_id", transactions.get(getAdapterPosition()).getBeneficiaryId());
                                intent.putExtra("otpReference", transactions.get(getAdapterPosition()).getTransactionId());
                                intent.putExtra(AppConfig.ipayAcNoKey, transactions.get(getAdapterPosition()).getIpayAccountNo());
                                intent.putExtra("false", "REFUND");
                                ((Activity) context).startActivity(intent);
                                ((Activity) context).finish();
                                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            } else {
                                // Any other status is shown to the user, with the status code as
                                // the title and the server message as the body.
                                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                                        .setTitleText(statusCode)
                                        .setContentText(message)
                                        .show();
                            }
                        }
                    }, url, params);

                } else {
                    // When offline, only a warning is shown; the progress dialog is never opened,
                    // so nothing needs hiding.
                    new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(context.getString(R.string.oops))
                            .setContentText(context.getString(R.string.network_conn))
                            .show();
                }

            } catch (Exception ex) {
                ErrorLogger.getInstance().logMessage(TAG);
                ErrorLogger.getInstance().logException(ex);
                ex.printStackTrace();
            }
        }

        public final void showProgress() {
            // The isShowing check avoids calling show on a dialog that is already visible.
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        public final void hideProgress() {
            // Dismiss only if showing, so hideProgress is harmless when called more than once.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}
