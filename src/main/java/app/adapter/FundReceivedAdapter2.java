/*
 * Shows a RecyclerView list of fund-received statement rows, with credit, debit, balance and
 * payment details, text search, sharing one row as text, and page-by-page loading from the server.
 * allItems holds every row loaded so far and items holds what is shown; filter rebuilds items from
 * allItems. Binding the last shown row calls requestFundReceived, which sends the paging request
 * through FundReceivedRequester with this adapter as the callback. onResult appends
 * AppData.fundReceivedList to both lists. The same static AppConfig.alwaysTrue flag the down-line
 * list uses is set on "FUND" and cleared on "ELSE", and it gates further page loads.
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
import com.quabevex.model.FundReceivedBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import listener.ActionCallback;
import listener.ResponseListener;
import logging.ErrorLogger;
import app.common.AppConfig;
import app.common.AppHolder;
import app.request.FundReceivedRequester;
import session.SessionStore;
import dialog.MessageDialog;
import data.AppData;

/**
 * Acts as its own ResponseListener, so requester replies land in onResult on this instance.
 */
public class FundReceivedAdapter2 extends RecyclerView.Adapter<FundReceivedAdapter2.FundReceivedViewHolder> implements ResponseListener {

    public static final String TAG = "FundReceivedAdapter2";

    public final Context context;
    /**
     * The caller's own list object. filter clears and refills it, onResult appends to it, and its
     * size is the item count.
     */
    public List<FundReceivedBean> items;
    /**
     * All rows loaded so far, copied from the initial rows. Each new page is appended here, and
     * its size becomes the next page's offset.
     */
    public List<FundReceivedBean> allItems;
    /**
     * Separate snapshot of the rows given at construction; paging and filtering in this class
     * leave it unchanged.
     */
    public List<FundReceivedBean> backupItems;
    public LayoutInflater inflater;

    public ActionCallback listener;
    public ProgressDialog progressDialog;
    public ResponseListener responseCallback;

    public SessionStore session;

    /**
     * extraOne and extraTwo are passed as dt1 and dt2 when the next page is requested.
     */
    public String extraOne;
    public String extraTwo;
    /**
     * Starts empty and is passed as the last argument of requestFundReceived when paging; nothing
     * in this class changes it.
     */
    public String pageCursor = "";

    public int position=0;

    public FundReceivedAdapter2(Context context, List<FundReceivedBean> items, ActionCallback listener, String extraOne, String extraTwo) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.responseCallback = this;

        this.extraOne = extraOne;
        this.extraTwo = extraTwo;

        session = new SessionStore(context);

        // Init progress dialog box
        progressDialog = new ProgressDialog(context);
        // Non-cancelable, so the loading dialog stays until hideProgress runs from onResult.
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        allItems = new ArrayList<FundReceivedBean>();
        allItems.addAll(items);

        backupItems = new ArrayList<FundReceivedBean>();
        backupItems.addAll(items);
    }

    // This method converts timestamp to 12 hour format
    public final String formatTimestamp(String timestamp) {

        // Reads yyyy-MM-dd'T'HH:mm:ss and writes dd-MM-yyyy hh:mm aa in the default locale, so a
        // time of 13:40:00 comes out as 01:40 PM with seconds dropped.
        String convertedTime="";

        try {
            String fromDate = timestamp;

            SimpleDateFormat fullDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = fullDate.parse(fromDate);
            SimpleDateFormat pastTime = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");

            convertedTime = pastTime.format(date);

        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);

            e.printStackTrace();
            // On any failure, such as a blank or malformed value, the input is returned unchanged.
            convertedTime = timestamp;
        }

        return convertedTime;
    }

    // This method will filter the search results
    public void filter(String query) {


        // The query is not stored. onResult appends new pages directly to items without re-running
        // it.
        try {
            query = query.toLowerCase(Locale.getDefault());
            items.clear();
            if (query.length() == 0) {
                items.addAll(allItems);
            }
            else {
                for (FundReceivedBean item : allItems) {

                    // A row matches when its getPaymentby, balance, transaction ID, payment info,
                    // payment mode or DEBIT text contains the query, ignoring case. CREDIT and the
                    // timestamp are not searched, and the else-if chain adds a row at most once.
                    if (item.getPaymentby().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);

                    } else if (item.getBalance().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);

                    }else if (item.getTranid().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);

                    } else if (item.getPaymentinfo().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);

                    } else if(item.getPaymentMode().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);

                    } else if(item.getDEBIT().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);

                    }
                }
            }
            // One full refresh after rebuilding, since any rows may have changed.
            notifyDataSetChanged();
        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);

            e.printStackTrace();
        }
    }


    public final void showProgress() {
        // The guard avoids showing the dialog twice when a load is already in progress.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {
        // Dismisses only when showing, so a late reply does nothing here.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // this method loads the items from server
    public final void requestFundReceived(String offset, String rows, String dt1, String dt2, String username) {

        try {

            // Offline, nothing is sent and a warning dialog is shown instead of the progress
            // dialog.
            if (AppHolder.apiClient.isNetworkAvailable(context)) {

                progressDialog.setMessage("Please wait loading...");
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                showProgress();

                // The request body carries the session's API token, the offset and rows paging
                // pair, dt1, dt2 and the format value from AppConfig.
                Map<String, String> params1 = new HashMap<String, String>();

                params1.put(AppConfig.apiTokenKey, session.getApiToken());
                params1.put(AppConfig.offsetKey, offset);
                params1.put(AppConfig.rowsKey, rows);
                params1.put(AppConfig.dt1Key, dt1);
                params1.put(AppConfig.dt2Key, dt2);
                params1.put(AppConfig.formatKey, AppConfig.jsonKey);

                // The reply is delivered to this adapter's onResult, which also hides the dialog
                // shown above.
                FundReceivedRequester.getInstance(context).sendRequest(
                        responseCallback, AppConfig.fundReceivedStatementUrl, params1);

            } else {
                MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog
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
    public void onBindViewHolder(FundReceivedViewHolder viewHolder, int position) {

        try {

            // Row text is filled only for a non-empty list; the paging check below runs
            // regardless.
            if (items.size() > 0 && items != null) {


                // An empty DEBIT or the literal text "null" leaves the field blank. Otherwise the
                // value goes through Double.valueOf, so "250" shows as 250.0 after the rupee
                // prefix, and a non-numeric value throws to the outer catch.
                if (!(items.get(position).getDEBIT().length() > 0)
                        || items.get(position).getDEBIT().equals("null")
                        || items.get(position).getDEBIT() == null) {

                    viewHolder.debit.setText("");

                } else {
                    viewHolder.debit.setText(AppConfig.rupeePrefix + Double.valueOf(items.get(position).getDEBIT()).toString());
                }

                viewHolder.mode.setText(items.get(position).getPaymentMode());

                // CREDIT follows the same blank-or-number rule as DEBIT.
                if (!(items.get(position).getCREDIT().length() > 0)
                        || items.get(position).getCREDIT().equals("null")
                        || items.get(position).getCREDIT() == null) {

                    viewHolder.credit.setText("");
                } else {
                    viewHolder.credit.setText(AppConfig.rupeePrefix + Double.valueOf(items.get(position).getCREDIT()).toString());
                }

                // The label is fixed text; the userName field holds the payer from getPaymentby.
                viewHolder.firstName.setText("Payment By");
                viewHolder.userName.setText(items.get(position).getPaymentby());
                // Balance is shown as received, not reformatted through Double like credit and
                // debit.
                viewHolder.balance.setText(AppConfig.rupeePrefix + items.get(position).getBalance());

                // Reset to VISIBLE or GONE on every bind, because recycled holders may still carry
                // the previous row's visibility.
                if (items.get(position).getTranid().length() > 0) {
                    viewHolder.tranId.setVisibility(View.VISIBLE);
                    viewHolder.tranId.setText(items.get(position).getTranid() + " ( Txn. ID )");
                } else {
                    viewHolder.tranId.setVisibility(View.GONE);
                }

                viewHolder.info.setText(items.get(position).getPaymentinfo());


                try {

                    // An empty or "null" timestamp is shown raw. Otherwise it shows as date over
                    // time on two lines, with seconds and AM/PM.
                    if (! items.get(position).getTimestamp().equals("null") &&
                            ! items.get(position).getTimestamp().equals("")) {

                        String fromDate = items.get(position).getTimestamp();

                        SimpleDateFormat fullDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = fullDate.parse(fromDate);
                        SimpleDateFormat pastTime = new SimpleDateFormat("dd-MM-yyyy\nhh:mm:ss aa");

                        String convertedTime = pastTime.format(date);

                        viewHolder.time.setText(convertedTime);

                    } else {
                        viewHolder.time.setText(items.get(position).getTimestamp());
                    }


                } catch (Exception e) {
                    // If parsing throws, the raw timestamp is shown so the field still gets this
                    // row's text.
                    viewHolder.time.setText(items.get(position).getTimestamp());

                    ErrorLogger.getInstance().log(TAG);
                    ErrorLogger.getInstance().recordException(e);

                    e.printStackTrace();
                }

            }

            // Load the next page once the last row is bound
            if (position == getItemCount() - 1) {
                // The offset is the count of every loaded row, not of the filtered rows on screen.
                String offset_code = Integer.toString(allItems.size());

                // Turned off by an "ELSE" reply and back on by each "FUND" reply.
                if (AppConfig.alwaysTrue) {

                    // Requires at least 50 shown rows. When 50 rows are shown, binding position 49
                    // requests rows from offset "50".
                    if (getItemCount() >= 50) {
                        this.requestFundReceived(offset_code, AppConfig.pageSizeDefault, extraOne,
                                extraTwo, pageCursor);
                    }
                }
            }
        }
        catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    @Override
    public FundReceivedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates each row from list_fundtransfer without attaching it; RecyclerView attaches
        // rows itself.
        View itemView   = LayoutInflater.from(parent.getContext())
                          .inflate(R.layout.list_fundtransfer, parent, false);

        return new FundReceivedViewHolder(itemView);
    }

    @Override
    public int getItemCount() {

        // Counts the rows in items, so paging triggers on the last row actually shown.
        return items.size();
    }

    @Override
    public void onResult(String param, String message) {

        try {

        // Runs first, so any reply closes the loading dialog.
        hideProgress();

        // A "FUND" reply appends the new page to both items and allItems directly, turns paging
        // back on and refreshes the whole list.
        if (param.equals("FUND")) {
            if (AppData.responseList.size() >= AppConfig.zeroInt) {
                items.addAll(AppData.fundReceivedList);
                allItems.addAll(AppData.fundReceivedList);
                AppConfig.alwaysTrue = true;
                notifyDataSetChanged();
            }
        } else if (param.equals("ELSE")) {

            // An "ELSE" reply only stops further paging.
            AppConfig.alwaysTrue = false;

        }
        else {

            MessageDialog messageDialog;

            // An "ERROR" reply shows its own message; any other unrecognised param shows the
            // generic server string resource.
            if (param.equals("ERROR")) {
                messageDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                messageDialog
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(message)
                        .show();

            } else {
                messageDialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                messageDialog
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.server))
                        .show();
            }
        }
        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);

            e.printStackTrace();
        }
    }


    /**
     * Holds one row's views and handles its share button, reading the adapter's items and
     * formatTimestamp directly as an inner class.
     */
    public class FundReceivedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView debit;
        public TextView mode;
        public TextView credit;
        public TextView userName;
        public TextView firstName;
        public TextView balance;
        public TextView tranId;
        public TextView info;
        public TextView time;

        public TextView share;

        public ImageView icon;


        public FundReceivedViewHolder(View itemView) {
            super(itemView);

            debit = itemView.findViewById(R.id.list_debit);
            mode = itemView.findViewById(R.id.list_mode);
            credit = itemView.findViewById(R.id.list_credit);
            icon = itemView.findViewById(R.id.icon);
            firstName = itemView.findViewById(R.id.list_firstname);
            userName = itemView.findViewById(R.id.list_username);
            balance = itemView.findViewById(R.id.list_balance);
            tranId = itemView.findViewById(R.id.list_transid);
            info = itemView.findViewById(R.id.list_info);
            time = itemView.findViewById(R.id.list_time);

            share = itemView.findViewById(R.id.share);

            // Only the share view gets this listener, so onClick handles just R.id.share.
            itemView.findViewById(R.id.share).setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            try {

                switch (view.getId()) {

                    case R.id.share:
                        // Builds the share text from the tapped row in items via
                        // getAdapterPosition. A stale position of -1 makes get throw, and the
                        // catch shows a toast.
                        try {
                            //Send Text
                            String shareBody = "Payment By : " + items.get(getAdapterPosition()).getPaymentby() + "\n" +
                                    "Payment Mode : " + items.get(getAdapterPosition()).getPaymentMode() + "\n" +
                                    "CREDIT : " + AppConfig.rupeePrefix + items.get(getAdapterPosition()).getCREDIT() + "\n" +
                                    "DEBIT : " + AppConfig.rupeePrefix + items.get(getAdapterPosition()).getDEBIT() + "\n" +
                                    "Balance : " + AppConfig.rupeePrefix + items.get(getAdapterPosition()).getBalance() + "\n" +
                                    "Txn ID : " + items.get(getAdapterPosition()).getTranid() + "\n" +
                                    "Payment Info : " + items.get(getAdapterPosition()).getPaymentinfo() + "\n" +
                                    "Timestamp : " + formatTimestamp(items.get(getAdapterPosition()).getTimestamp()) + "\n";

                            // A plain-text ACTION_SEND inside a chooser lets the user pick the
                            // target app.
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            context.startActivity(Intent.createChooser(
                                    sharingIntent, "Share via"));
                        } catch (Exception e) {

                            e.printStackTrace();

                            // Any failure while sharing shows a short toast centred on screen.
                            String message = context.getResources().getString(R.string.something_try);
                            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        break;

                }
            } catch (Exception e) {

                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);

                e.printStackTrace();
            }
        }

    }

}
