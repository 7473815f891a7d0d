/*
 * Shows a RecyclerView list of down-line transaction rows, with text search, sharing one row as
 * text, and page-by-page loading from the server. Two lists are kept: allItems holds every row
 * loaded so far and items holds the rows on screen, which filter rebuilds from allItems. Binding
 * the last shown row calls requestDownLines, which sends the paging request through DownLineLoader
 * with this adapter as the callback. onResult then appends AppData.downLineList to allItems and
 * re-applies the saved query. The static AppConfig.alwaysTrue flag is set on "DOWN" and cleared on
 * "ELSE", and it decides whether more pages are requested.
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
import com.quabevex.model.DownLineBean;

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
import app.request.DownLineLoader;
import session.SessionStore;
import dialog.MessageDialog;
import data.AppData;
import image.ImageLoader;

/**
 * Implements ResponseListener so the loader can report results straight back to onResult on this
 * same instance.
 */
public class DownLineAdapter extends RecyclerView.Adapter<DownLineAdapter.DownLineViewHolder> implements ResponseListener {

    public static final String TAG = "DownLineAdapter";

    public final Context context;
    /**
     * This is the caller's own list object, not a copy, so filter's clear and add change the
     * caller's list too. It holds only the rows matching the current query, and getItemCount reads
     * its size.
     */
    public List<DownLineBean> items;
    /**
     * Every row loaded so far, starting as a copy of the initial rows. onResult appends each new
     * page here and filter always reads from it, so its size is the offset for the next page.
     */
    public List<DownLineBean> allItems;
    /**
     * Separate snapshot of the rows given at construction; later pages and filtering in this class
     * leave it unchanged.
     */
    public List<DownLineBean> backupItems;
    public LayoutInflater inflater;

    public ActionCallback listener;
    public ProgressDialog progressDialog;
    /**
     * Set to this adapter in the constructor and handed to DownLineLoader, so server replies
     * arrive in onResult.
     */
    public ResponseListener responseCallback;

    public SessionStore session;

    /**
     * extraOne, extraTwo and extraThree are stored as given and passed as dt1, dt2 and username
     * whenever the next page is requested.
     */
    public String extraOne;
    public String extraTwo;
    public String extraThree;

    public int position=0;

    /**
     * The last lower-cased query given to filter. onResult re-applies it after appending a page,
     * so newly loaded rows are filtered the same way. It starts empty, which shows every row.
     */
    private String currentQuery = "";

    public DownLineAdapter(Context context, List<DownLineBean> items, ActionCallback listener, String extraOne, String extraTwo,
                           String extraThree) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.responseCallback = this;

        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.extraThree = extraThree;

        session = new SessionStore(context);

        // Init progress dialog box
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss the loading dialog; hideProgress, called at
        // the start of onResult, closes it.
        progressDialog.setCancelable(false);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Both lists are fresh ArrayLists filled from items, so clearing items in filter leaves
        // them intact.
        allItems = new ArrayList<DownLineBean>();
        allItems.addAll(items);

        backupItems = new ArrayList<DownLineBean>();
        backupItems.addAll(items);
    }

    // This method converts timestamp to 12 hour format
    public final String formatTimestamp(String timestamp) {

        // Parses the yyyy-MM-dd'T'HH:mm:ss form and rewrites it as day-month-year on a 12-hour
        // clock with an AM/PM marker. For example, hour 14 and minute 05 become 02:05 PM. The
        // share text in this class calls it.
        String convertedTime="";

        try {
            String fromDate = timestamp;

            // Both formats use the default locale, so the AM/PM marker text follows the device
            // language. parse reads only the leading text it needs, so trailing text after the
            // seconds is ignored, while text that does not match throws.
            SimpleDateFormat fullDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = fullDate.parse(fromDate);
            SimpleDateFormat pastTime = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");

            convertedTime = pastTime.format(date);


        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);

            e.printStackTrace();
            // On any failure, such as an unparsable value, the raw input is returned unchanged; a
            // null input comes back as null.
            convertedTime = timestamp;
        }


        return convertedTime;
    }

    // This method will filter the search results
    public void filter(String query) {


        // Rebuilds items from allItems. An empty query restores every row. Otherwise a row is kept
        // when its getUname, status, amount charged, transaction IDs, request ID or getMn text
        // contains the query, ignoring case. The else-if chain adds a row at most once even when
        // several fields match.
        try {
            query = query.toLowerCase(Locale.getDefault());
            // Saved before the list changes so onResult can re-run the same filter after a new
            // page arrives.
            currentQuery = query;
            // items is cleared before matching. If a row has a null field, the loop throws, the
            // catch below logs it, and items keeps only the rows matched before that point, with
            // no notify.
            items.clear();
            if (query.length() == 0) {
                items.addAll(allItems);
            }
            else {
                for (DownLineBean item : allItems) {

                    if (item.getUname().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);

                    } else if(item.getStatus().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);

                    } else if(item.getAmountcharged().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);

                    } else if(item.getTranid().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);

                    } else if(item.getOptranid().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);

                    } else if(item.getReqid().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);

                    } else if(item.getMn().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);

                    }
                }
            }
            // One full refresh after rebuilding, since rows may appear, vanish or move anywhere in
            // the list.
            notifyDataSetChanged();
        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    public final void showProgress() {
        // The guard keeps show from running again while a load is already showing, for example
        // when the last row is bound more than once.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {
        // Dismisses only when showing, so a reply arriving after the dialog has closed does
        // nothing here.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // this method loads the items from server
    public final void requestDownLines(String offset, String rows, String dt1, String dt2, String username) {

        try {

            // Without a connection, no request is sent and no progress dialog appears; a warning
            // dialog is shown instead.
            if (AppHolder.apiClient.isNetworkAvailable(context)) {

                progressDialog.setMessage("Please wait loading...");
                // Anchors the loading dialog's window to the bottom of the screen.
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                showProgress();

                // The request body carries the session's API token, the offset and rows paging
                // pair, the dt1 and dt2 values, the username and a format value from AppConfig.
                Map<String, String> params2 = new HashMap<String, String>();

                params2.put(AppConfig.apiTokenKey, session.getApiToken());
                params2.put(AppConfig.offsetKey, offset);
                params2.put(AppConfig.rowsKey, rows);
                params2.put(AppConfig.dt1Key, dt1);
                params2.put(AppConfig.dt2Key, dt2);
                params2.put(AppConfig.usernameKey, username);
                params2.put(AppConfig.formatKey, AppConfig.jsonKey);

                // The reply goes to responseCallback, which is this adapter's onResult, and that
                // also hides the dialog shown above.
                DownLineLoader.getInstance(context).sendRequest(
                        responseCallback, AppConfig.downlineTransactionsUrl, params2);
            }
            else {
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
    public void onBindViewHolder(DownLineViewHolder viewHolder, int position) {

        try {

            // Row text is filled only when items is non-empty; the last-row paging check below
            // runs either way.
            if (items.size() > 0 && items != null) {

                viewHolder.username.setText(items.get(position).getUname());
                viewHolder.provider.setText(items.get(position).getProvidername() + " ( "
                        + items.get(position).getProvidertype() + " ) ");
                viewHolder.mobile.setText(items.get(position).getMn());
                // Amounts pass through Double.valueOf, so "5" shows as 5.0 and "12.50" as 12.5
                // after the rupee prefix. A non-numeric amount throws, and the outer catch then
                // skips the rest of this row and the paging check.
                viewHolder.charged.setText(AppConfig.rupeePrefix + Double.valueOf(items.get(position).getAmountcharged()).toString());
                viewHolder.status.setText(items.get(position).getStatus());

                // Each ID line is set to GONE when empty, so it takes no space, and set to VISIBLE
                // again otherwise. Recycled holders may still carry the previous row's visibility.
                if (items.get(position).getOptranid().length() > 0) {
                    viewHolder.optranId.setVisibility(View.VISIBLE);
                    viewHolder.optranId.setText(items.get(position).getOptranid() + " ( OP Txn. ID )");
                } else {
                    viewHolder.optranId.setVisibility(View.GONE);
                }

                if (items.get(position).getTranid().length() > 0) {
                    viewHolder.tranId.setVisibility(View.VISIBLE);
                    viewHolder.tranId.setText(items.get(position).getTranid() + " ( Txn. ID )");
                } else {
                    viewHolder.tranId.setVisibility(View.GONE);
                }

                if (items.get(position).getReqid().length() > 0) {
                    viewHolder.reqId.setVisibility(View.VISIBLE);
                    viewHolder.reqId.setText(items.get(position).getReqid() + " ( Req. ID )");
                } else {
                    viewHolder.reqId.setVisibility(View.GONE);

                }

                viewHolder.amount.setText(AppConfig.rupeePrefix + Double.valueOf(items.get(position).getAmt()).toString());

                try {

                    // The icon URL joins, in order, the configured base, the session's icon
                    // segment, the provider name and the image extension.
                    ImageLoader.load(viewHolder.icon,AppConfig.imageBaseUrl +  session.getIcon()+ items.get(position).getProvidername()
                            + AppConfig.imageExtension, null);

                    // An empty timestamp or the literal text "null" is shown as is. Otherwise the
                    // date and time appear on two lines, with seconds and AM/PM, unlike the
                    // single-line form formatTimestamp gives for sharing.
                    if (! items.get(position).getTimestamp().equals("null") &&
                            ! items.get(position).getTimestamp().equals("")) {

                        String fromDate = items.get(position).getTimestamp();

                        SimpleDateFormat fullDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = fullDate.parse(fromDate);
                        SimpleDateFormat pastTime = new SimpleDateFormat("dd-MM-yyyy\nhh:mm:ss aa");

                        String convertedTime = pastTime.format(date);

                        viewHolder.timestamp.setText(convertedTime);

                    } else {
                        viewHolder.timestamp.setText(items.get(position).getTimestamp());
                    }


                } catch (Exception e) {
                    // If parsing or the image load throws, the time field falls back to the raw
                    // timestamp, so it still gets this row's text rather than a recycled value.
                    viewHolder.timestamp.setText(items.get(position).getTimestamp());

                    ErrorLogger.getInstance().log(TAG);
                    ErrorLogger.getInstance().recordException(e);

                    e.printStackTrace();
                }
            }

            // Load the next page once the last row is bound
            if (position == getItemCount() - 1) {
                // The offset counts every loaded row, not the filtered rows. After 50 loaded rows
                // it asks for offset "50" even when a query hides some of them.
                String offset_code = Integer.toString(allItems.size());

                // Cleared in onResult when the server answers "ELSE", which stops further page
                // requests; set again on each "DOWN" reply.
                if (AppConfig.alwaysTrue) {

                    // Paging needs at least 50 shown rows. With a full first page of 50, binding
                    // position 49 requests the next page, but a query that leaves 12 rows never
                    // triggers a load.
                    if (getItemCount() >= 50) {
                        this.requestDownLines(offset_code, AppConfig.pageSizeDefault, extraOne, extraTwo, extraThree);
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
    public DownLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates each row from list_down without attaching it, since RecyclerView attaches rows
        // itself.
        View itemView   = LayoutInflater.from(parent.getContext())
                          .inflate(R.layout.list_down, parent, false);

        return new DownLineViewHolder(itemView);
    }

    @Override
    public int getItemCount() {

        // Counts only the filtered rows, so the last-row paging check follows what is on screen.
        return items.size();
    }

    @Override
    public void onResult(String param, String message) {

        try {

            // Runs first, so every reply, success or failure, closes the loading dialog.
            hideProgress();

            if (param.equals("DOWN")) {
                // The new page from AppData.downLineList is appended to allItems. filter then
                // rebuilds items from it with the saved query, which also notifies the view.
                if (AppData.responseList.size() >= AppConfig.zeroInt) {
                    allItems.addAll(AppData.downLineList);
                    filter(currentQuery);
                    AppConfig.alwaysTrue = true;
                    notifyDataSetChanged();
                }
            } else if (param.equals("ELSE")) {

                // An "ELSE" reply only turns paging off; the rows stay as they are.
                AppConfig.alwaysTrue = false;

            }
            else {

                MessageDialog messageDialog;

                // An "ERROR" reply shows the message text that came with it; any other
                // unrecognised param shows the generic server string resource.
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
     * Holds the views of one row and handles its share button. As an inner class it reads the
     * adapter's items and formatTimestamp directly.
     */
    public class DownLineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView username;
        public TextView provider;
        public TextView mobile;
        public TextView charged;
        public TextView optranId;
        public TextView tranId;
        public TextView reqId;
        public TextView timestamp;
        public TextView status;
        public TextView amount;

        public TextView share;

        public ImageView icon;


        public DownLineViewHolder(View itemView) {
            super(itemView);

            username = itemView.findViewById(R.id.list_username);
            provider = itemView.findViewById(R.id.list_provider);
            icon = itemView.findViewById(R.id.icon);
            mobile = itemView.findViewById(R.id.list_mn);
            charged = itemView.findViewById(R.id.list_charged);
            optranId = itemView.findViewById(R.id.list_optrans);
            tranId = itemView.findViewById(R.id.list_transid);
            reqId = itemView.findViewById(R.id.list_reqid);
            timestamp = itemView.findViewById(R.id.list_time);
            status = itemView.findViewById(R.id.list_status);
            amount = itemView.findViewById(R.id.list_amt);

            share = itemView.findViewById(R.id.share);

            // Only the share view gets this listener, so onClick handles just R.id.share.
            itemView.findViewById(R.id.share).setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            try {

                switch (view.getId()) {

                    case R.id.share:
                        try {
                            //Send Text
                            String shareBody;
                            // getAdapterPosition indexes into the filtered items list, which
                            // matches the tapped row. If the row is no longer bound, the position
                            // is NO_POSITION (-1), get throws, and the catch shows a toast
                            // instead.
                            shareBody = "Name ( ID ) : " + items.get(getAdapterPosition()).getUname() + "\n" +
                                    "Provider ( Type ) : " + items.get(getAdapterPosition()).getProvidername() + " ( "
                                    + items.get(getAdapterPosition()).getProvidertype() + " ) \n" +

                                    "Number : " + items.get(getAdapterPosition()).getMn() + "\n" +
                                    "Status : " + items.get(getAdapterPosition()).getStatus() + "\n" +
                                    "Amount : " + AppConfig.rupeePrefix + items.get(getAdapterPosition()).getAmt() + "\n" +
                                    "Amount Charged : " + AppConfig.rupeePrefix + items.get(getAdapterPosition()).getAmountcharged() + "\n" +
                                    "OP Txn ID : " + items.get(getAdapterPosition()).getOptranid() + "\n" +
                                    "Txn ID : " + items.get(getAdapterPosition()).getTranid() + "\n" +
                                    "Req ID : " + items.get(getAdapterPosition()).getReqid() + "\n" +
                                    "Timestamp : " + formatTimestamp(items.get(getAdapterPosition()).getTimestamp()) + "\n";

                            // ACTION_SEND with text/plain, wrapped in a chooser, lets the user
                            // pick any app that accepts plain text.
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            context.startActivity(Intent.createChooser(
                                    sharingIntent, "Share via"));
                        } catch (Exception e) {

                            e.printStackTrace();

                            // Any failure while building or starting the share shows a short toast
                            // centred on screen.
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
