/*
 * Binds transaction history rows to list items, filters them by a text query, and pages more rows
 * from the server as the user reaches the end of the list. The adapter is its own response
 * listener: fetchHistory and sendComplain show a shared progress dialog and post form parameters,
 * and onResult hides that dialog and then either appends the rows found in AppData.historyList or
 * shows a message. Paging is gated by the shared flag AppConfig.alwaysTrue, which a HISTORY reply
 * sets and an ELSE reply clears. Each row's view holder can share the row as plain text and, for
 * rows marked Complain, runs a confirm dialog and then a reason form that ends in sendComplain.
 */
package app.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import dialog.MessageDialog;
import app.common.AppConfig;
import app.common.AppHolder;
import app.request.CompletionRequest;
import app.request.HistoryRequest;
import com.quabevex.R;
import com.quabevex.model.HistoryBean;
import data.AppData;
import listener.ActionCallback;
import listener.ResponseListener;
import logging.ErrorLogger;
import session.SessionStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> implements ResponseListener {

    /**
     * Tag set on the error logger before each exception is logged.
     */
    public static final String TAG = "HistoryAdapter";
    public final Context context;
    /**
     * The list shown on screen. It is the caller's own list, so filtering and paging change it in
     * place.
     */
    public List<HistoryBean> transactions;
    /**
     * Every row loaded so far, unfiltered. Filters read from it, and its size is the offset for
     * the next page.
     */
    public List<HistoryBean> originalTransactions;
    public List<HistoryBean> copyOfTransactions;
    /**
     * Told of a successful complaint, with an empty HistoryBean.
     */
    public ActionCallback historyCallback;
    /**
     * One progress dialog shared by both requests. It is not cancelable and is only toggled
     * through showProgress and dismissProgress, so repeated calls have no further effect.
     */
    public ProgressDialog progressDialog;
    public SessionStore session;
    /**
     * Always this adapter, so request replies come back to onResult.
     */
    public ResponseListener listener;
    /**
     * Filters given at construction and reused for every next-page request.
     */
    public String fromDate, toDate, statusFilter, typeFilter;
    public LayoutInflater inflater;
    public int pageIndex = 0;

    /**
     * originalTransactions is filled from the given list before any filter runs, so it keeps all
     * rows even after a search clears transactions.
     */
    public HistoryAdapter(Context context, List<HistoryBean> transactions, ActionCallback callback, String fromDate, String toDate, String statusFilter, String typeFilter) {
        this.context = context;
        this.transactions = transactions;
        this.historyCallback = callback;
        this.listener = this;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.statusFilter = statusFilter;
        this.typeFilter = typeFilter;
        session = new SessionStore(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        originalTransactions = new ArrayList<>();
        originalTransactions.addAll(transactions);

        copyOfTransactions = new ArrayList<>();
        copyOfTransactions.addAll(transactions);
    }

    /**
     * Rewrites a timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss as dd-MM-yyyy hh:mm aa, which uses
     * a 12-hour clock with an AM/PM marker; a time part of 14:05:00 becomes 02:05 PM. On any parse
     * failure the error is logged and the input is returned unchanged, so the share text still
     * carries the raw value.
     */
    public final String formatDate(String time) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date parsed = inputFormat.parse(time);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            return outputFormat.format(parsed);
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
            return time;
        }
    }

    /**
     * Rebuilds the shown list from originalTransactions. An empty query restores every row;
     * otherwise a row stays if its balance, status, deduction or transaction id contains the
     * query, ignoring case under the default locale. For example, the query succ keeps rows whose
     * status is SUCCESS.
     */
    public void filterTransactions(String query) {
        try {
            query = query.toLowerCase(Locale.getDefault());
            transactions.clear();
            if (query.length() == 0) {
                transactions.addAll(originalTransactions);
            } else {
                for (HistoryBean bean : originalTransactions) {
                    if (bean.getBalance().toLowerCase(Locale.getDefault()).contains(query) ||
                            bean.getStatus().toLowerCase(Locale.getDefault()).contains(query) ||
                            bean.getDeduction().toLowerCase(Locale.getDefault()).contains(query) ||
                            bean.getTranid().toLowerCase(Locale.getDefault()).contains(query)) {
                        transactions.add(bean);
                    }
                }
            }
            // Whole-list refresh, since rows may have been both removed and added.
            notifyDataSetChanged();
        } catch (Exception ex) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Checked first, so a call while no dialog is showing does nothing.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Requests one page of history, where startCount is the row offset and pageSize the row count,
     * both as strings. The reply arrives later in onResult through listener. Without a network
     * connection, only a warning dialog is shown and nothing is requested.
     */
    public final void fetchHistory(String startCount, String pageSize, String fromDt, String toDt, String type, String status) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                // The loading dialog is placed at the bottom of the window.
                progressDialog.setMessage("Please wait loading...");
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                showProgress();

                // The value ALL is replaced by an empty string before sending; any other value is
                // sent unchanged.
                status = status.equals("ALL") ? "" : status;

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.offsetKey, startCount);
                params.put(AppConfig.rowsKey, pageSize);
                params.put(AppConfig.dt1Key, fromDt);
                params.put(AppConfig.dt2Key, toDt);
                params.put(AppConfig.mnKey, type);
                params.put(AppConfig.statusKey, status);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                HistoryRequest.getInstance(context).sendRequest(listener, AppConfig.historyUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
            }
        } catch (Exception ex) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Posts a complaint for one transaction together with the user's reason. The reply reaches
     * onResult, where COMP shows the server text as a success and notifies historyCallback. Within
     * this adapter it is called from the submit button of showComplainDialog, which has already
     * rejected blank reasons.
     */
    public final void sendComplain(String transactionId, String summary) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.reqIdKey, transactionId);
                params.put(AppConfig.reasonKey, summary);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                CompletionRequest.getInstance(context).sendRequest(listener, AppConfig.complaintUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
            }
        } catch (Exception ex) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_history, parent, false);
        return new HistoryViewHolder(view);
    }

    public final void showProgress() {
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * Fills one row and, when the last row is bound, may request the next page.
     */
    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        try {
            if (transactions.size() > 0 && transactions != null) {
                // The deduction text is parsed as a number. Below zero gets the debit suffix and
                // one color; zero or above gets the credit suffix and another, so -25.00 shows as
                // the prefix, then -25.00, then the debit suffix. Non-numeric text throws
                // NumberFormatException to the outer catch, which skips the rest of this row and
                // the next-page check.
                if (Double.parseDouble(transactions.get(position).getDeduction()) < 0) {
                    holder.deductionText.setText(AppConfig.rupeePrefix + transactions.get(position).getDeduction() + AppConfig.drSuffix);
                    holder.deductionText.setTextColor(Color.parseColor("#FFFF0000"));
                } else {
                    holder.deductionText.setText(AppConfig.rupeePrefix + transactions.get(position).getDeduction() + AppConfig.crSuffix);
                    holder.deductionText.setTextColor(Color.parseColor("#32C24D"));
                }


                String amt = AppConfig.rupeePrefix + transactions.get(position).getBalance();
                holder.amountText.setText(amt);
                holder.statusText.setText(transactions.get(position).getStatus());
                holder.summaryText.setText(transactions.get(position).getSummary());

                try {
                    // The literal text null is shown as-is instead of being parsed, and a parse
                    // failure also falls back to the raw text. The output pattern puts the date
                    // and the 12-hour time on two lines.
                    if (!transactions.get(position).getTimestamp().equals("null")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date parsed = inputFormat.parse(transactions.get(position).getTimestamp());
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy\nhh:mm aa");
                        holder.timeText.setText(outputFormat.format(parsed));
                    } else {
                        holder.timeText.setText(transactions.get(position).getTimestamp());

                    }
                } catch (Exception ex) {
                    holder.timeText.setText(transactions.get(position).getTimestamp());
                    ErrorLogger.getInstance().setTag(TAG);
                    ErrorLogger.getInstance().logException(ex);
                    ex.printStackTrace();
                }

                // The refund button always gets the isrefundprocessed text but is visible only for
                // SUCCESS and PENDING rows. INVISIBLE keeps its space in the layout.
                if (transactions.get(position).getStatus().equals("SUCCESS")) {
                    holder.refundButton.setText(transactions.get(position).getIsrefundprocessed());
                    holder.refundButton.setVisibility(View.VISIBLE);
                } else if (transactions.get(position).getStatus().equals("PENDING")) {
                    holder.refundButton.setText(transactions.get(position).getIsrefundprocessed());
                    holder.refundButton.setVisibility(View.VISIBLE);
                } else {
                    holder.refundButton.setText(transactions.get(position).getIsrefundprocessed());
                    holder.refundButton.setVisibility(View.INVISIBLE);
                }
                holder.shareButton.setTag(position);
                holder.refundButton.setTag(position);

            }

            // Load the next page when the last item is bound
            if (position == (getItemCount() - 1)) {
                // The offset counts every loaded row, not just the filtered ones: with 50 rows
                // loaded, the next request starts at 50.
                String start = Integer.toString(originalTransactions.size());
                // Requests only after a HISTORY reply has set alwaysTrue and while at least 50
                // rows are shown. A search that narrows the list to 10 rows, for example, does not
                // page.
                if (AppConfig.alwaysTrue && getItemCount() >= 50) {
                    fetchHistory(start, AppConfig.pageSizeDefault, fromDate, toDate, statusFilter, typeFilter);
                }
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles every reply sent to listener, keyed by id, and hides the progress dialog first
     * whatever the outcome. HISTORY appends the rows in AppData.historyList to both the shown list
     * and the full list, ELSE stops further paging, COMP shows the server text as a success and
     * tells historyCallback, ERROR shows the server text as a warning, and any other id shows a
     * generic server message.
     */
    @Override
    public void onResult(String id, String result) {
        try {
            dismissProgress();
            if (id.equals("HISTORY")) {
                if (AppData.historyList.size() >= AppConfig.zeroInt) {
                    transactions.addAll(AppData.historyList);
                    originalTransactions.addAll(AppData.historyList);
                    // Re-enables next-page loading in onBindViewHolder.
                    AppConfig.alwaysTrue = true;
                    notifyDataSetChanged();
                }
            } else if (id.equals("ELSE")) {
                AppConfig.alwaysTrue = false;

            } else if (id.equals("COMP")) {
                new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(context.getString(R.string.success)).setContentText(result).show();
                if (historyCallback != null) historyCallback.onAction(new HistoryBean());

            } else if (id.equals("ERROR")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(result).show();
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.server)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Counts the shown, possibly filtered list, which both the last-row check and the 50-row
        // threshold use.
        return transactions.size();
    }

    /**
     * Opens a non-cancelable reason form for one transaction, so only its own buttons close it.
     * Submit refuses a reason that is empty after trimming, showing a toast and keeping the form
     * open; otherwise the form closes and the trimmed reason goes to sendComplain with tranId.
     */
    public final void showComplainDialog(final String summary, final String tranId) {
        try {
            final Dialog complainDialog = new Dialog(context);
            complainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            complainDialog.setCancelable(false);
            complainDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            complainDialog.setContentView(R.layout.complain);

            TextView summaryText = (TextView) complainDialog.findViewById(R.id.summary);
            summaryText.setText(summary);

            final EditText reason = (EditText) complainDialog.findViewById(R.id.input_reason);
            Button cancelBtn = (Button) complainDialog.findViewById(R.id.cancel);
            Button submitBtn = (Button) complainDialog.findViewById(R.id.btn_submit);

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    complainDialog.dismiss();
                }
            });

            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reason.getText().toString().trim().length() < 1) {
                        Toast.makeText(context, context.getString(R.string.err_msg_reason), Toast.LENGTH_LONG).show();
                    } else {
                        complainDialog.dismiss();
                        sendComplain(tranId, reason.getText().toString().trim());
                    }
                }
            });
            complainDialog.show();
        } catch (Exception ex) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Holds one row's views and handles its share and refund taps. The row is looked up at tap
     * time with getAdapterPosition, so a click uses the row's current place in transactions.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView deductionText;
        public TextView amountText;
        public TextView statusText;
        public TextView summaryText;
        public TextView timeText;
        public TextView shareButton;
        public TextView refundButton;

        public HistoryViewHolder(View v) {
            super(v);
            deductionText = (TextView) v.findViewById(R.id.deduction);
            statusText = (TextView) v.findViewById(R.id.trans_status);
            amountText = (TextView) v.findViewById(R.id.amount);
            summaryText = (TextView) v.findViewById(R.id.summary);
            timeText = (TextView) v.findViewById(R.id.time);
            shareButton = (TextView) v.findViewById(R.id.share);
            refundButton = (TextView) v.findViewById(R.id.request_refund);

            // Both taps go to this holder's onClick, which tells them apart by view id.
            v.findViewById(R.id.share).setOnClickListener(this);
            v.findViewById(R.id.request_refund).setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                if (id == R.id.share) {
                    try {
                        // The share text combines the first name, last name and user name from the
                        // session with the tapped row's fields. Its timestamp goes through
                        // formatDate, so a value that cannot be parsed is shared raw.
                        String FirstName = session.getFirstName();
                        String LastName = session.getLastName();
                        String UserName = session.getUserName();
                        String message = "Name" + " : " + FirstName + " " + LastName + "\n" +
                                "User ID" + " : " + UserName + "\n" +
                                "Date Time" + " : " + formatDate(transactions.get(getAdapterPosition()).getTimestamp()) + "\n" +
                                "Summary" + " : " + transactions.get(getAdapterPosition()).getSummary() + "\n" +
                                "Deduction Amount" + " : " + AppConfig.rupeePrefix + transactions.get(getAdapterPosition()).getDeduction() + "\n" +
                                "Balance" + " : " + AppConfig.rupeePrefix + transactions.get(getAdapterPosition()).getBalance() + "\n" +
                                "Transaction Status" + " : " + transactions.get(getAdapterPosition()).getStatus() + "\n" +
                                "Transaction ID" + " : " + transactions.get(getAdapterPosition()).getTranid() + "\n";

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } catch (Exception e) {
                        // Share failures are reported with a centered short toast, not through the
                        // error logger.
                        e.printStackTrace();
                        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else if (id == R.id.request_refund) {
                    final String transactionId = transactions.get(getAdapterPosition()).getTranid();
                    final String status = transactions.get(getAdapterPosition()).getIsrefundprocessed();
                    final String summary = transactions.get(getAdapterPosition()).getSummary();
                    Dialog refundDialog;

                    // A complaint is offered only when the row's refund text equals Complain and
                    // the row has a non-empty transaction id. A Complain row without an id gets
                    // the req_not warning, and every other row gets the sorry warning.
                    if (status.equals("Complain")) {
                        if (transactionId == null || transactionId.length() <= 0) {
                            refundDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(context.getResources().getString(R.string.req_not));
                        } else {
                            refundDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.are)).setContentText(context.getResources().getString(R.string.refund)).setCancelText(context.getResources().getString(R.string.no)).setConfirmText(context.getResources().getString(R.string.yes)).showCancelButton(true).setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                @Override
                                public void onClick(MessageDialog dialog) {
                                    dialog.dismissWithAnimation();
                                }
                            }).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                @Override
                                public void onClick(MessageDialog dialog) {
                                    // Confirming closes the question and opens the reason form,
                                    // which in turn calls sendComplain.
                                    dialog.dismissWithAnimation();
                                    showComplainDialog(summary, transactionId);
                                }
                            });
                        }
                    } else {
                        refundDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(context.getResources().getString(R.string.sorry));
                    }
                    // Whichever of the three dialogs was built is shown here.
                    refundDialog.show();
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().setTag(TAG);
                ErrorLogger.getInstance().logException(e);
                e.printStackTrace();
            }
        }

    }


}
