/*
 * Shows transaction records in a RecyclerView, one row per AepsMatmTransaction, with a text search
 * over a snapshot of the starting records. Each row binds status, type, bank, card number,
 * amounts, mobile, RRN, decline reason and a reformatted time. Its two image buttons open the
 * record's PDF or print URL in an outside viewer. The adapter is also its own ResponseListener.
 * When it is handed to a request such as ReportRequestManager.sendRequest, code A101 appends the
 * rows published in AppData.transactionList, ELSE only clears a flag, and any other code raises an
 * alert with the response text.
 */
package app.report;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quabevex.R;

import app.common.AppConfig;
import session.SessionStore;
import data.AppData;

import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.DialogVisibility;

import listener.ResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AepsMatmReportAdapter extends RecyclerView.Adapter<AepsMatmReportAdapter.ReportViewHolder> implements ResponseListener {

    /**
     * The list the RecyclerView draws from. filter clears and refills this same list object, so
     * the list the caller passed to the constructor changes along with it.
     */
    public List<AepsMatmTransaction> records;
    public ResponseListener listener;
    public String token;
    public String label;
    /**
     * Compared with AppConfig.aepsTxnsUrl and AppConfig.matmTxnsUrl in onBindViewHolder to choose
     * the label of the card-number row.
     */
    public String transactionType;
    public static final String TAG = "AepsMatmReportAdapter";
    public final Context context;
    public SessionStore dbHelper;
    public LayoutInflater inflater;
    /**
     * Copy of the records taken once in the constructor. filter always searches this copy, so rows
     * appended later by onResult are not part of a search.
     */
    public List<AepsMatmTransaction> allRecords;
    /**
     * Non-cancelable, so back press or an outside touch does not close it; hideProgress closes it
     * when a result arrives.
     */
    public ProgressDialog progressDialog;

    public AepsMatmReportAdapter(Context context, List<AepsMatmTransaction> records, String token, String label, String transactionType) {
        this.context = context;
        this.records = records;
        this.listener = this;
        this.token = token;
        this.label = label;
        this.transactionType = transactionType;
        this.dbHelper = new SessionStore(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allRecords = new ArrayList<>();
        // Copies the elements rather than sharing the list, because filter clears records and
        // needs the full set to rebuild from.
        allRecords.addAll(records);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }

    /**
     * Rebuilds records from allRecords, comparing in lower case of the default locale. An empty
     * query restores every row. Otherwise a record is kept when its first name, outlet name or
     * amount contains the query. The three tests are else-if branches, so a record is added at
     * most once. For example, the query "50" keeps records with amounts "1500" and "250".
     */
    public void filter(String str) {
        try {
            str = str.toLowerCase(Locale.getDefault());
            records.clear();
            if (str.length() == 0) {
                records.addAll(allRecords);
            } else {
                for (AepsMatmTransaction register : allRecords) {
                    if (register.getFirstName().toLowerCase(Locale.getDefault()).contains(str)) {
                        records.add(register);
                    } else if (register.getOutletName().toLowerCase(Locale.getDefault()).contains(str)) {
                        records.add(register);
                    } else if (register.getAmt().toLowerCase(Locale.getDefault()).contains(str)) {
                        records.add(register);
                    }
                }
            }
            // A full refresh is needed because rows may have been removed or restored anywhere in
            // the list.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only while showing, so calling it when nothing is shown has no effect.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        // Each text check treats the literal text "null" and the empty string alike and prints the
        // label alone, e.g. "Bank : ". Both branches set the text, so a recycled row does not keep
        // the previous record's value, except in the card row noted below.
        try {
            String cardLabel = "Card Number : ";
            if (records.size() > 0) {
                holder.statusView.setText(records.get(position).getStatus());
                // Text colour follows the op status code: "1" uses AppConfig.colorGreenDark, "0"
                // colorBlue, "2" colorRed, and any other value plain black. The shown text itself
                // comes from getStatus, not from this code.
                if (records.get(position).getOpStatus().equals("1")) {
                    holder.statusView.setTextColor(Color.parseColor(AppConfig.colorGreenDark));
                } else if (records.get(position).getOpStatus().equals("0")) {
                    holder.statusView.setTextColor(Color.parseColor(AppConfig.colorBlue));
                } else if (records.get(position).getOpStatus().equals("2")) {
                    holder.statusView.setTextColor(Color.parseColor(AppConfig.colorRed));
                } else {
                    holder.statusView.setTextColor(Color.BLACK);
                }
                if (!records.get(position).getType().equals("null") && !records.get(position).getType().equals("")) {
                    holder.typeView.setText("Type : " + records.get(position).getType());
                } else {
                    holder.typeView.setText("Type : ");
                }
                if (!records.get(position).getBankName().equals("null") && !records.get(position).getBankName().equals("")) {
                    holder.bankView.setText("Bank : " + records.get(position).getBankName());
                } else {
                    holder.bankView.setText("Bank : ");
                }
                // The same card-number field is labelled "Customer Aadhaar" for the aepsTxnsUrl
                // report and "Card Number" for the matmTxnsUrl report. If transactionType equals
                // neither, this row's text is not set and keeps what it held before.
                if (!records.get(position).getCardNumber().equals("null") && !records.get(position).getCardNumber().equals("")) {
                    if (transactionType.equals(AppConfig.aepsTxnsUrl)) {
                        holder.aadhaarView.setText("Customer Aadhaar : " + records.get(position).getCardNumber());
                    } else if (transactionType.equals(AppConfig.matmTxnsUrl)) {
                        holder.aadhaarView.setText(cardLabel + records.get(position).getCardNumber());
                    }
                } else {
                    if (transactionType.equals(AppConfig.aepsTxnsUrl)) {
                        holder.aadhaarView.setText("Customer Aadhaar : ");
                    } else if (transactionType.equals(AppConfig.matmTxnsUrl)) {
                        holder.aadhaarView.setText(cardLabel);
                    }
                }
                if (!records.get(position).getSettledAmount().equals("null") && !records.get(position).getSettledAmount().equals("")) {
                    // AppConfig.rupeePrefix goes directly before the number, as in the amount row
                    // below.
                    holder.settledAmountView.setText("Amt Credited : " + AppConfig.rupeePrefix + records.get(position).getSettledAmount());
                } else {
                    holder.settledAmountView.setText("Amt Credited : ");
                }
                if (records.get(position).getMobile().equals("null") || records.get(position).getMobile().equals("")) {
                    holder.mobileView.setText("Mobile :  ");
                } else {
                    holder.mobileView.setText("Mobile : " + records.get(position).getMobile());
                }
                if (!records.get(position).getPgRefNo().equals("null") && !records.get(position).getPgRefNo().equals("")) {
                    holder.rrnView.setText("RRN : " + records.get(position).getPgRefNo());
                } else {
                    holder.rrnView.setText("RRN : ");
                }
                if (records.get(position).getAmt().equals("null") || records.get(position).getAmt().equals("")) {
                    holder.amountView.setText("Amount : ");
                } else {
                    holder.amountView.setText("Amount : " + AppConfig.rupeePrefix + records.get(position).getAmt());
                }
                if (records.get(position).getDeclineReason().equals("null") || records.get(position).getDeclineReason().equals("")) {
                    holder.descriptionView.setText("Description : ");
                } else {
                    holder.descriptionView.setText("Description : " + records.get(position).getDeclineReason());
                }
                // A separate try, so a bad timestamp affects only the time row. On a parse failure
                // the raw value is shown and the error is logged, and the fields above are already
                // bound.
                try {
                    if (!records.get(position).getIstTime().equals("null")) {
                        // Parses a value of the form yyyy-MM-ddT14:30:00 and reprints it as
                        // yyyy-MM-dd 02:30:00 followed by the default locale's AM/PM marker, since
                        // "hh" with "a" gives 12-hour time. The text "null" skips parsing and
                        // prints "Date Time : null". An empty value fails to parse and lands in
                        // the catch.
                        SimpleDateFormat prettyFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date prettyDate = prettyFormat.parse(records.get(position).getIstTime());
                        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                        String prettyDateTime = serverFormat.format(prettyDate);
                        holder.timeView.setText("Date Time : " + prettyDateTime);
                    } else {
                        holder.timeView.setText("Date Time : " + records.get(position).getIstTime());
                    }
                } catch (Exception e) {
                    holder.timeView.setText("Date Time : " + records.get(position).getIstTime());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                holder.pdfButton.setTag(position);
                holder.printButton.setTag(position);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout parameters but not attached, since RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_aeps_matm_report, viewGroup, false);
        return new ReportViewHolder(v);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onResult(String statusCode, String response) {
        try {
            hideProgress();
            if (statusCode.equals("A101")) {
                if (AppData.transactionList.size() >= AppConfig.zeroInt) {

                    // Appends rather than replaces, so each A101 adds rows after those already
                    // shown. Two A101 results carrying the same list show every row twice.
                    // allRecords is not updated here.
                    records.addAll(AppData.transactionList);
                    // Set to true only on A101 and to false only on ELSE; other codes leave it
                    // unchanged.
                    AppConfig.alwaysTrue = true;
                    notifyDataSetChanged();
                }
            } else if (statusCode.equals("ELSE")) {
                AppConfig.alwaysTrue = false;
            } else {
                // Both branches configure the same non-cancellable yellow alert, with an oops
                // title, OK and Cancel buttons, and empty button callbacks. The alert is then
                // built once after the branches.
                DialogBuilder.AlertBuilder alertBuilder;
                if (statusCode.equals("ERROR")) {
                    alertBuilder = new DialogBuilder.AlertBuilder(context).setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                            .setTitle(context.getString(R.string.oops))
                            .setMessage(response)
                            .setNegativeBtnText(context.getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                            .setPositiveBtnText(context.getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                            .setAnimation(DialogStyle.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                            .onPositiveClicked(new DialogCallback() {
                                @Override
                                public void onClick() {

                                }
                            })
                            .onNegativeClicked(new DialogCallback() {
                                @Override
                                public void onClick() {

                                }
                            });
                } else {
                    alertBuilder = new DialogBuilder.AlertBuilder(context).setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                            .setTitle(context.getString(R.string.oops))
                            .setMessage(response)
                            .setNegativeBtnText(context.getResources().getString(R.string.cancel))
                            .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                            .setPositiveBtnText(context.getResources().getString(R.string.ok))
                            .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                            .setAnimation(DialogStyle.POP)
                            .isCancellable(false)
                            .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                            .onPositiveClicked(new DialogCallback() {
                                @Override
                                public void onClick() {

                                }
                            })
                            .onNegativeClicked(new DialogCallback() {
                                @Override
                                public void onClick() {

                                }
                            });
                }
                alertBuilder.build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after filter the RecyclerView shows only matches.
        return records.size();
    }

    /**
     * Holds one row's views, looked up once when the row is inflated, and handles taps on its two
     * image buttons.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView descriptionView, timeView, aadhaarView, mobileView, bankView;
        public TextView amountView, rrnView, settledAmountView, statusView, typeView;
        public AppCompatImageView pdfButton, printButton;

        public ReportViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.status);
            timeView = itemView.findViewById(R.id.time);
            rrnView = itemView.findViewById(R.id.rrn);
            amountView = itemView.findViewById(R.id.amount);
            typeView = itemView.findViewById(R.id.type);
            mobileView = itemView.findViewById(R.id.mob);
            bankView = itemView.findViewById(R.id.bank);
            aadhaarView = itemView.findViewById(R.id.aadhaar_no);
            settledAmountView = itemView.findViewById(R.id.settledamt);
            descriptionView = itemView.findViewById(R.id.desc);
            pdfButton = itemView.findViewById(R.id.pdf);
            printButton = itemView.findViewById(R.id.print);
            // The holder itself is the listener, so one onClick serves both buttons, and they are
            // told apart by view id.
            pdfButton.setOnClickListener(this);
            printButton.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            try {
                if (view.getId() == R.id.pdf) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(records.get(getAdapterPosition()).getPdfUrl()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (view.getId() == R.id.print) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(records.get(getAdapterPosition()).getPrintUrl()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }
}
