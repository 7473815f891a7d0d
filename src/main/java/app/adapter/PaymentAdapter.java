/*
 * Shows account statement entries in a RecyclerView and loads further pages as the user reaches
 * the end. When the last row binds and no request is pending, onBindViewHolder calls
 * requestStatement with the count of entries loaded so far as the offset, and the reply returns to
 * this adapter's onResult, which appends AppData.payments to both the shown list and the full
 * copy. The loading flag is set before each request and cleared in onResult, so binding the last
 * row again does not send a second request meanwhile. The static AppConfig.alwaysTrue is switched
 * off by an "ELSE" reply and back on by a page of data. filter narrows the shown list by credit,
 * debit or balance text.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;
import com.quabevex.model.PaymentBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;
import dialog.MessageDialog;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.request.PaymentListRequest;
import session.SessionStore;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> implements ResponseListener {
    public static final String TAG = "PaymentAdapter";
    public final Context context;
    public LayoutInflater inflater;
    public ResponseListener callback;
    public SessionStore sessionManager;
    public List<PaymentBean> payments;
    public List<PaymentBean> allPayments;
    public List<PaymentBean> backupPayments;
    public ProgressDialog progressDialog;
    /**
     * fromDate and toDate hold the constructor's dt1 and dt2 and are resent with every page
     * request.
     */
    public String toDate;
    public String fromDate;
    /**
     * True from sending a page request until onResult runs; while set, binding the last row
     * requests nothing.
     */
    private boolean loading;

    public PaymentAdapter(Context context, List<PaymentBean> payments, String dt1, String dt2) {
        this.context = context;
        this.payments = payments;
        this.callback = this;
        this.fromDate = dt1;
        this.toDate = dt2;
        this.sessionManager = new SessionStore(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allPayments = new ArrayList<>();
        allPayments.addAll(this.payments);
        backupPayments = new ArrayList<>();
        backupPayments.addAll(this.payments);

    }

    /**
     * Builds a page request with the API token, date range, offset, row count and a JSON flag,
     * sent through PaymentListRequest with this adapter as callback. The progress dialog is
     * anchored at the bottom of the screen. Without a connection only a warning appears and
     * loading stays false.
     */
    public final void requestStatement(final String offset, final String rows, final String fromdate, final String todate) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage("Please wait loading...");
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);

                showProgress();

                // post the parameters
                Map<String, String> map = new HashMap<>();
                map.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
                map.put(AppConfig.dt1Key, fromdate);
                map.put(AppConfig.dt2Key, todate);
                map.put(AppConfig.offsetKey, offset);
                map.put(AppConfig.rowsKey, rows);
                map.put(AppConfig.formatKey, AppConfig.jsonKey);

                loading = true;
                PaymentListRequest.getInstance(context).send(callback, AppConfig.myStatementNewUrl, map);

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {

        try {
            if (payments.size() > 0 && payments != null) {

                // Amounts arrive as strings and are parsed and printed again through Double, so
                // "100" shows as "100.0"; a non-numeric value throws and the outer catch skips the
                // rest of the bind.
                holder.creditText.setText(Double.valueOf(payments.get(position).getCredit()).toString());
                holder.debitText.setText(Double.valueOf(payments.get(position).getDebit()).toString());
                holder.balanceText.setText(Double.valueOf(payments.get(position).getBalance()).toString());
                holder.summaryText.setText(payments.get(position).getSummary());

                try {
                    // The literal "null" is shown unchanged; any other value is parsed with the
                    // pattern yyyy-MM-dd'T'HH:mm:ss and printed as a 12-hour time with an AM/PM
                    // marker, and a value that fails to parse is shown raw by the inner catch.
                    if (!payments.get(position).getTimestamp().equals("null")) {
                        final Date dateObj = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(payments.get(position).getTimestamp());
                        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:aa");

                        holder.timeText.setText(dateFormat.format(dateObj));
                    } else {
                        holder.timeText.setText(payments.get(position).getTimestamp());

                    }

                } catch (Exception e) {
                    holder.timeText.setText(payments.get(position).getTimestamp());
                    ErrorLogger.getInstance().log(TAG);
                    ErrorLogger.getInstance().recordException(e);

                    e.printStackTrace();

                }
            }

            // Binding the last row asks for the next page, using allPayments.size() as the offset,
            // the full count loaded, not the filtered count: with 100 entries loaded the offset
            // sent is "100". Nothing is requested while fewer than 50 rows are shown.
            if (position == getItemCount() - 1) {
                String toStrings = Integer.toString(allPayments.size());

                if (AppConfig.alwaysTrue && !loading) {
                    if (getItemCount() >= 50)
                        requestStatement(toStrings, AppConfig.pageSizeDefault, fromDate, toDate);
                }

            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }


    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_account, parent, false);
        return new PaymentViewHolder(v);
    }

    public final void showProgress() {
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    @Override
    public void onResult(final String result, final String message) {
        try {
            hideProgress();
            loading = false;
            if (result.equals("PAYMENT")) {
                if (AppData.payments.size() >= AppConfig.zeroInt) {
                    payments.addAll(AppData.payments);
                    allPayments.addAll(AppData.payments);
                    // Turning the flag back on lets end-of-list binds request pages again after an
                    // earlier "ELSE".
                    AppConfig.alwaysTrue = true;
                    notifyDataSetChanged();

                }

            } else if (result.equals("ELSE")) {
                AppConfig.alwaysTrue = false;
            } else if (result.equals("ERROR")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(message)
                        .show();

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.server))
                        .show();

            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);

            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    /**
     * Matches the raw amount strings, not the Double text shown in the row, so the query "100.0"
     * misses a credit stored as "100". An empty query restores every loaded entry, and each entry
     * is added once even if several fields match.
     */
    public void filter(String queryText) {
        try {
            queryText = queryText.toLowerCase(Locale.getDefault());
            // Must clear first, because the same list receives the matches; pages loaded later are
            // appended after them.
            payments.clear();

            if (queryText.length() == 0) {
                payments.addAll(allPayments);

            } else {
                for (PaymentBean pb : allPayments) {
                    if (pb.getCredit().toLowerCase(Locale.getDefault()).contains(queryText)) {
                        payments.add(pb);


                    } else if (pb.getDebit().toLowerCase(Locale.getDefault()).contains(queryText)) {
                        payments.add(pb);

                    } else if (pb.getBalance().toLowerCase(Locale.getDefault()).contains(queryText)) {
                        payments.add(pb);

                    }
                }


            }

            notifyDataSetChanged();

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    public final void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * The ViewHolder class
     */
    public class PaymentViewHolder extends RecyclerView.ViewHolder {

        public TextView debitText, creditText, balanceText, summaryText, timeText;


        /**
         * Looks up the five row views once so binding does not search the view tree on every
         * scroll.
         */
        public PaymentViewHolder(View itemView) {
            super(itemView);

            this.creditText = (TextView) itemView.findViewById(R.id.cr);
            this.debitText = (TextView) itemView.findViewById(R.id.dr);
            this.balanceText = (TextView) itemView.findViewById(R.id.bal);
            this.summaryText = (TextView) itemView.findViewById(R.id.info);
            this.timeText = (TextView) itemView.findViewById(R.id.time);

        }
    }
}
