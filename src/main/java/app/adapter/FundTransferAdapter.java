/*
 * Shows fund-transfer statement rows in a RecyclerView with a text search over loaded records, a
 * share action per row, and paged loading from the server triggered by reaching the end of the
 * list. items is the caller's list and is what the RecyclerView displays; filter empties and
 * refills it from originalItems, which collects every loaded record and whose size becomes the
 * next offset. When the last row binds, fetchPage opens a progress dialog and posts the request
 * with this adapter as listener, and onResult closes the dialog and appends the page to both
 * lists. Whether further pages are requested depends on the static AppConfig.alwaysTrue flag,
 * written by onResult.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;
import com.quabevex.model.FundTransferBean;

import java.text.DateFormat;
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
import app.request.FundTransferRequester;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import listener.ActionCallback;
import listener.ResponseListener;
import dialog.MessageDialog;
import session.SessionStore;

/**
 * Acts as its own ResponseListener, so replies to the page requests it sends arrive in onResult on
 * this instance.
 */
public class FundTransferAdapter extends RecyclerView.Adapter<FundTransferAdapter.TransferViewHolder> implements ResponseListener {
    public static final String TAG = "FundTransferAdapter";
    public final Context context;
    /**
     * Held by reference to the caller's list, so filter and onResult change the caller's list too.
     */
    public List<FundTransferBean> items;
    public ActionCallback listener;
    /**
     * Set to this adapter in the constructor and passed to the requester by fetchPage.
     */
    public ResponseListener responder;
    public SessionStore session;
    /**
     * Not cancelable, set in the constructor; it stays up until onResult calls dismissProgress.
     */
    public ProgressDialog progressDialog;
    public LayoutInflater inflater;
    /**
     * originalItems begins as a copy of items and receives every later page from onResult; its
     * size is the offset for the next request.
     */
    public List<FundTransferBean> originalItems, snapshotItems;
    /**
     * Sent unchanged as dt1 and dt2 with each page request.
     */
    public String fromDate, toDate;

    public FundTransferAdapter(Context context, List<FundTransferBean> items, ActionCallback listener, String fromDate, String toDate) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.responder = this;
        this.fromDate = fromDate;
        this.toDate = toDate;
        // Provides the API token added to every page request.
        session = new SessionStore(context);
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // original data copied in new list
        this.originalItems = new ArrayList<FundTransferBean>();
        this.originalItems.addAll(this.items);

        // new list object copy of old one
        this.snapshotItems = new ArrayList<FundTransferBean>();
        this.snapshotItems.addAll(this.items);
    }

    // this one search filter
    public void filter(String charText) {
        // Refills items from originalItems. An empty query brings back every loaded row. Otherwise
        // a row is kept when its user name, balance, first name, transaction id, payment info,
        // payment mode or debit contains the query, all lowercased with the default locale; for
        // example "ram" keeps a row whose first name is "Ram". The else-if chain keeps each row at
        // most once, in loaded order.
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            // The old result is dropped first so items holds only the new matches.
            items.clear();
            if (charText.length() == 0) {
                items.addAll(originalItems); // if no query entered, restore original data
            } else {
                for (FundTransferBean wp : originalItems) {
                    // check whatever attributes for search
                    if (wp.getUserName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    } else if (wp.getBalance().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    } else if (wp.getFirstName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    } else if (wp.getTranid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    } else if (wp.getPaymentinfo().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    } else if (wp.getPaymentMode().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    } else if (wp.getDEBIT().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    }
                }
            }
            // A full refresh because rows may have been removed or restored at any position.
            notifyDataSetChanged();
        } catch (Exception ex) {
            // A null query or null field throws inside the try; the exception is logged and items
            // holds only the rows matched up to that point.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count of visible rows, which may be fewer than the loaded records while a search is
        // active.
        return this.items.size();
    }

    @Override
    public TransferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_fundtransfer, parent, false);
        return new TransferViewHolder(view);
    }

    /**
     * Binds one row from items at position, then checks whether it is the last row and may request
     * the next page. Empty or "null" debit and credit show as empty text; other values go through
     * Double.valueOf before display.
     */
    @Override
    public void onBindViewHolder(final TransferViewHolder holder, final int position) {
        try {
            if (this.items.size() > 0 && this.items != null) {
                if (this.items.get(position).getDEBIT().length() > 0 && !this.items.get(position).getDEBIT().equals("null") && this.items.get(position).getDEBIT() != null) {
                    // Because of the parse, a debit of "75" appears as AppConfig.rupeePrefix
                    // followed by "75.0".
                    holder.txtDebit.setText(AppConfig.rupeePrefix + Double.valueOf(this.items.get(position).getDEBIT()).toString());
                } else {
                    holder.txtDebit.setText("");
                }
                holder.txtMode.setText(this.items.get(position).getPaymentMode());
                if (this.items.get(position).getCREDIT().length() > 0 && !this.items.get(position).getCREDIT().equals("null") && this.items.get(position).getCREDIT() != null) {
                    holder.txtCredit.setText(AppConfig.rupeePrefix + Double.valueOf(this.items.get(position).getCREDIT()).toString());
                } else {
                    holder.txtCredit.setText("");
                }
                // Unlike the fund-received rows, this view shows the record's first name, with the
                // user name below it.
                holder.txtFirstName.setText(this.items.get(position).getFirstName());
                holder.txtUserName.setText(this.items.get(position).getUserName());
                holder.txtBalance.setText(AppConfig.rupeePrefix + this.items.get(position).getBalance());

                // An empty transaction id hides its view with GONE; otherwise the id is shown with
                // a suffix, as "T123 ( Txn. ID )".
                if (this.items.get(position).getTranid().length() > 0) {
                    holder.txtTranId.setVisibility(View.VISIBLE);
                    holder.txtTranId.setText(this.items.get(position).getTranid() + " ( Txn. ID )");
                } else {
                    holder.txtTranId.setVisibility(View.GONE);
                }
                holder.txtInfo.setText(this.items.get(position).getPaymentinfo());
                // An empty or "null" timestamp is shown as it is, without parsing.
                try {
                    if (this.items.get(position).getTimestamp().equals("null") || this.items.get(position).getTimestamp().equals("")) {
                        holder.txtTime.setText(this.items.get(position).getTimestamp());
                    } else {
                        // Reads a zone-less year-month-dayTHH:mm:ss value in the default time zone
                        // and shows day-month-year, a line break, then 12-hour time with seconds
                        // and an AM/PM marker.
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(this.items.get(position).getTimestamp());
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy\nhh:mm:ss aa");
                        holder.txtTime.setText(dateFormat.format(date));
                    }
                } catch (Exception ex) {
                    // On a parse failure the raw timestamp is shown and the exception logged, so
                    // binding continues.
                    holder.txtTime.setText(this.items.get(position).getTimestamp());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    ex.printStackTrace();
                }
            }

            // binding the last row requests the next page
            if (position == (getItemCount() - 1)) {
                // Uses all loaded records rather than the visible count, so 100 loaded records
                // give offset "100" even when a search shows only 3 rows.
                String offSet = Integer.toString(this.originalItems.size());
                // AppConfig.alwaysTrue is static and shared with FundReceivedAdapter; onResult
                // turns it off on an "ELSE" reply.
                if (AppConfig.alwaysTrue) {
                    // No page is requested until at least 50 rows are visible. Each later bind of
                    // the last row sends a request again while the flag is true.
                    if (getItemCount() >= 50) {
                        fetchPage(offSet, AppConfig.pageSizeDefault, fromDate, toDate, lastId);
                    }
                }
            }

        } catch (Exception ex) {
            // Other binding failures are logged to Crashlytics; views already set for the row keep
            // their values.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * The isShowing check stops a repeated call from opening a second dialog.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The isShowing check makes this a no-op when no dialog is open.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public int pageIndex = 0;
    public String lastId = "";

    /**
     * Posts one page request if the device reports a network connection, else shows a warning
     * dialog and sends nothing. The parameters are the session API token, offset, row count, both
     * dates and AppConfig.jsonKey as the format.
     */
    public final void fetchPage(String offSet, String rows, String dt1, String dt2, String lastId) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                progressDialog.setMessage("Please wait loading...");
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                // Shown after the message and gravity are set so it opens configured; it closes in
                // onResult.
                showProgress();
                final Map<String, String> dataParams = new HashMap<>();
                dataParams.put(AppConfig.apiTokenKey, session.getApiToken());
                dataParams.put(AppConfig.offsetKey, offSet);
                dataParams.put(AppConfig.rowsKey, rows);
                dataParams.put(AppConfig.dt1Key, dt1);
                dataParams.put(AppConfig.dt2Key, dt2);
                dataParams.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The reply goes back through responder, this adapter, to onResult.
                FundTransferRequester.getInstance(context).sendRequest(responder, AppConfig.fundTransferStatementDmrUrl, dataParams);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Keeps one row's views, found once when the row is inflated, and handles its share click;
     * being an inner class it reaches the adapter's items and context.
     */
    public class TransferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtDebit, txtCredit, txtTime, txtFirstName, txtUserName, txtMode, btnShare, txtTranId, txtInfo, txtBalance;
        public ImageView imgIcon;

        public TransferViewHolder(View itemView) {
            super(itemView);
            txtDebit = (TextView) itemView.findViewById(R.id.list_debit);
            txtMode = (TextView) itemView.findViewById(R.id.list_mode);
            txtCredit = (TextView) itemView.findViewById(R.id.list_credit);
            imgIcon = (ImageView) itemView.findViewById(R.id.icon);
            txtFirstName = (TextView) itemView.findViewById(R.id.list_firstname);
            txtUserName = (TextView) itemView.findViewById(R.id.list_username);
            txtBalance = (TextView) itemView.findViewById(R.id.list_balance);
            txtTranId = (TextView) itemView.findViewById(R.id.list_transid);
            txtInfo = (TextView) itemView.findViewById(R.id.list_info);
            txtTime = (TextView) itemView.findViewById(R.id.list_time);
            btnShare = (TextView) itemView.findViewById(R.id.share);
            // Only the share view is given this listener.
            itemView.findViewById(R.id.share).setOnClickListener(this);
        }

        /**
         * Takes the row at getAdapterPosition from the live items list and shares its fields as
         * plain text through the system chooser. member_to_share holds the payment mode,
         * amount_to_share the transaction id and confirm_to_share the payment info, matching the
         * labels in the text.
         */
        @Override
        public void onClick(final View v) {
            try {
                if (v.getId() == R.id.share) {
                    try {
                        String name_to_share = getItems(FundTransferAdapter.this).get(getAdapterPosition()).getFirstName();
                        String username_to_share = getItems(FundTransferAdapter.this).get(getAdapterPosition()).getUserName();
                        String member_to_share = getItems(FundTransferAdapter.this).get(getAdapterPosition()).getPaymentMode();
                        // Credit, debit and balance are prefixed without parsing, so a debit of
                        // "75" appears here as "75" but in the row as "75.0".
                        String credit_to_share = AppConfig.rupeePrefix + getItems(FundTransferAdapter.this).get(getAdapterPosition()).getCREDIT();
                        String debit_paid = AppConfig.rupeePrefix + getItems(FundTransferAdapter.this).get(getAdapterPosition()).getDEBIT();
                        String remain_to_share = AppConfig.rupeePrefix + getItems(FundTransferAdapter.this).get(getAdapterPosition()).getBalance();
                        String amount_to_share = getItems(FundTransferAdapter.this).get(getAdapterPosition()).getTranid();
                        String confirm_to_share = getItems(FundTransferAdapter.this).get(getAdapterPosition()).getPaymentinfo();
                        // formatDate returns a single line without seconds, unlike the row's
                        // two-line form.
                        String txn_to_share = formatDate(getItems(FundTransferAdapter.this).get(getAdapterPosition()).getTimestamp());

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Name ( ID ) : "
                                + name_to_share + "\nUserName : "
                                + username_to_share + "\nPayment Mode : "
                                + member_to_share + "\nCREDIT : "
                                + credit_to_share + "\nDEBIT : "
                                + debit_paid + "\nBalance : "
                                + remain_to_share + "\nTxn ID : "
                                + amount_to_share + "\nPayment Info : "
                                + confirm_to_share + "\nTimestamp : " + txn_to_share
                                + "\n");
                        // createChooser has the system ask which app gets the text.
                        context.startActivity(Intent.createChooser(shareIntent, "Share via"));

                    } catch (Exception ex) {
                        // A row being removed or rebound makes getAdapterPosition return
                        // NO_POSITION, -1, so get throws and a short centered toast is shown
                        // instead.
                        ex.printStackTrace();
                        Toast toast = Toast.makeText(getContext(FundTransferAdapter.this), getContext(FundTransferAdapter.this).getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(ex);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Handles replies to the page request by dataPacket. "FUND" adds AppData.fundTransferList only
     * when AppData.latestRecords has at least AppConfig.minPageRecords entries; otherwise nothing
     * changes and the paging flag stays as it was. "ELSE" stops paging, "ERROR" shows statement in
     * a warning dialog, and any other value shows the generic server message.
     */
    @Override
    public void onResult(String dataPacket, String statement) {
        try {
            // Closed first so the dialog goes away for every kind of reply.
            dismissProgress();

            if (dataPacket.equals("FUND")) {
                // append the next page once enough records have arrived
                if (AppData.latestRecords.size() >= AppConfig.minPageRecords) {
                    items.addAll(AppData.fundTransferList);
                    // Appending to originalItems too advances the next offset and includes the
                    // page in later searches; during an active search the new rows are added to
                    // items without being checked against it.
                    originalItems.addAll(AppData.fundTransferList);
                    AppConfig.alwaysTrue = true;
                    notifyDataSetChanged();
                }
            } else if (dataPacket.equals("ELSE")) {
                // Once false, reaching the last row requests nothing more in either adapter.
                AppConfig.alwaysTrue = false;
            } else if (dataPacket.equals("ERROR")) {
                // statement comes from the reply and is shown unchanged.
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(statement)
                        .show();

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString( R.string.server ))
                        .show();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Converts a year-month-dayTHH:mm:ss timestamp to one line of day-month-year and 12-hour time
     * with an AM/PM marker and no seconds.
     */
    public final String formatDate(String txnDate) {
        String dMy = "";
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(txnDate);
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            dMy = dateFormat.format(date);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
            // If parsing fails, as for an empty or "null" string, the input is returned unchanged;
            // a null input is returned as null after the logged exception.
            dMy = txnDate;
        }
        return dMy;
    }

    /**
     * Used by the view holder to build its toast.
     */
    public static Context getContext(FundTransferAdapter pooladap) {
        return pooladap.context;
    }

    /**
     * Returns the live items list, not a copy, so the view holder reads the current filtered rows.
     */
    public static List<FundTransferBean> getItems(FundTransferAdapter pooladap) {
        return pooladap.items;
    }
}
