/*
 * Shows a fund-transfer statement as a scrolling list, with text search, paging and a share action
 * for each row. The adapter keeps two lists: fullItems holds every row loaded so far, and items
 * holds the rows on screen. filter rebuilds items from fullItems, and it does this in place on the
 * list passed to the constructor. Binding the last row calls fetchTransactions, which shows a
 * progress dialog and sends a request with this adapter as the listener. onResult then hides the
 * dialog, appends the new page to fullItems and reapplies the saved search text, so new rows obey
 * the current filter.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.common.AppConfig;
import app.common.AppHolder;
import app.request.FundTransferRequester;
import session.SessionStore;
import logging.ErrorLogger;
import listener.ActionCallback;
import listener.ResponseListener;
import dialog.MessageDialog;
import data.AppData;

public class FundTransferAdapter2 extends RecyclerView.Adapter<FundTransferAdapter2.ViewHolder> implements ResponseListener {

    public static final String TAG = "FundTransferAdapter2";
    /**
     * fullItems is the master list that filter reads from and onResult appends to; snapshotItems
     * is a copy of the starting rows taken at construction.
     */
    public List<FundTransferBean> fullItems, snapshotItems;
    public List<FundTransferBean> items;
    public final Context context;
    public String userId, token;
    public ActionCallback listener;
    public ResponseListener responseHandler;

    public ProgressDialog progressDialog;
    public SessionStore session;
    public LayoutInflater inflater;

    /**
     * Passed as the last argument of fetchTransactions when the next page is requested.
     */
    public String pageKey = "";
    /**
     * The last search text, kept so onResult can filter a newly loaded page the same way as the
     * rows already shown.
     */
    private String filterText = "";
    public int selectedIndex = 0;

    //Constructor
    public FundTransferAdapter2(Context context, List<FundTransferBean> items, ActionCallback listener, String userId, String userToken) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // Requests sent from fetchTransactions report back through this reference, so their
        // results arrive in onResult.
        this.responseHandler = this;
        this.userId = userId;
        this.token = userToken;

        session = new SessionStore(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // This must be a separate list, because filter clears items; if both names pointed to one
        // list, clearing it would also wipe the master rows.
        fullItems = new ArrayList<>();
        fullItems.addAll(this.items);

        snapshotItems = new ArrayList<>();
        snapshotItems.addAll(this.items);
    }

    /**
     * Used only for the share text. Turns a 24-hour timestamp into day-month-year with a 12-hour
     * clock, so hour 14 becomes 02 with a PM marker in the default locale's text. Parsing reads
     * only the leading matching text, so anything after the seconds is ignored. If parsing fails,
     * the input comes back unchanged.
     */
    public final String formatDate(String date)
    {
        try{
            // Input Format
            final String inputFormat = "yyyy-MM-dd'T'HH:mm:ss";

            // Output Format
            final String outputFormat = "dd-MM-yyyy hh:mm aa";

            final SimpleDateFormat sdfInput = new SimpleDateFormat(inputFormat);
            final SimpleDateFormat sdfOutput = new SimpleDateFormat(outputFormat);

            final Date outputDate = sdfInput.parse(date);

            return sdfOutput.format(outputDate);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

        return date;
    }

    ///////////////////////////////////////////// Filter /////////////////////////////////////

    public void filter(final String text)
    {
        try{
            // Clear the filter list
            filterText = text;
            String charText = text.toLowerCase(Locale.getDefault());
            items.clear();

            // If there is no search value, then add all original list items
            if (charText.length() == 0) {

                items.addAll(fullItems);

            } else {

                // Iterate in the original List and add it to filter list...
                for (FundTransferBean ld : fullItems) {

                    if (ld.getUserName().toLowerCase(Locale.getDefault()).contains(charText)) {

                        // Adding In List
                        items.add(ld);
                    }
                    else if (ld.getBalance().toLowerCase(Locale.getDefault()).contains(charText)) {

                        // Adding In List
                        items.add(ld);
                    }
                    else if (ld.getFirstName().toLowerCase(Locale.getDefault()).contains(charText)) {

                        // Adding In List
                        items.add(ld);
                    }
                    else if (ld.getTranid().toLowerCase(Locale.getDefault()).contains(charText)) {

                        // Adding In List
                        items.add(ld);
                    }
                    else if (ld.getPaymentinfo().toLowerCase(Locale.getDefault()).contains(charText)) {

                        // Adding In List
                        items.add(ld);
                    }
                    else if (ld.getPaymentMode().toLowerCase(Locale.getDefault()).contains(charText)) {

                        // Adding In List
                        items.add(ld);
                    }
                    else if (ld.getDEBIT().toLowerCase(Locale.getDefault()).contains(charText)) {

                        // Adding In List
                        items.add(ld);
                    }
                }
            }
            // Every row may have changed, so the whole list is refreshed rather than single items.
            notifyDataSetChanged();
        }catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void hideProgress()
    {
        // The isShowing check makes repeated hide calls harmless, as onResult hides the dialog on
        // every result.
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void showProgress()
    {
        if(!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * With no network, only a warning dialog appears and no request is sent. Otherwise the dialog
     * is pinned to the bottom of the screen, and the request carries the stored API token, offset,
     * row count, both range values and the response format key. The reply comes back in onResult.
     */
    public final void fetchTransactions(String offset, String rows, String dt1, String dt2, String PageKey) {

        try{
            if(AppHolder.apiClient.isNetworkAvailable(context)) {
                progressDialog.setMessage("Please wait loading...");
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.offsetKey, offset);
                params.put(AppConfig.rowsKey, rows);
                params.put(AppConfig.dt1Key, dt1);
                params.put(AppConfig.dt2Key, dt2);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                FundTransferRequester.getInstance(context).sendRequest(responseHandler, AppConfig.fundTransferStatementUrl, params);
            }
            else
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final FundTransferAdapter2.ViewHolder holder, int position)
    {
        try{
            if (items.size() > 0)
            {
                if (items != null)
                {
                    // An empty string or the literal text "null" counts as no amount, and the
                    // field is cleared. Otherwise the value goes through Double and back to text,
                    // so "150" shows as "150.0" and "1e3" as "1000.0". Non-numeric text throws,
                    // and the outer handler then skips the rest of this bind.
                    if(items.get(position).getDEBIT().length() > 0 && !items.get(position).getDEBIT().equals("null") && items.get(position).getDEBIT() != null) {
                        // Get String Amount
                        String tempAmount = items.get(position).getDEBIT();
                        // Convert To Double
                        Double retval = Double.valueOf(tempAmount);
                        // Again Convert To String
                        String amount = retval.toString();
                        // Set Amount
                        holder.debitText.setText(AppConfig.rupeePrefix+amount);
                    } else {
                        // The text must be cleared because holders are reused, and a recycled
                        // holder would otherwise still show the previous row's amount.
                        holder.debitText.setText("");
                    }

                    holder.modeText.setText(items.get(position).getPaymentMode());

                    if(items.get(position).getCREDIT().length() > 0 && !items.get(position).getCREDIT().equals("null") && items.get(position).getCREDIT() != null) {
                        // Get String Amount
                        String tempAmount = items.get(position).getCREDIT();
                        // Convert To Double
                        Double retval = Double.valueOf(tempAmount);
                        // Again Convert To String
                        String amount = retval.toString();
                        // Set Amount
                        holder.creditText.setText(AppConfig.rupeePrefix+amount);

                    } else {
                        holder.creditText.setText("");
                    }

                    holder.firstNameText.setText(items.get(position).getFirstName());
                    holder.userNameText.setText(items.get(position).getUserName());
                    // Unlike debit and credit, the balance is shown as received, with only the
                    // currency prefix added.
                    holder.balanceText.setText(AppConfig.rupeePrefix+items.get(position).getBalance());

                    //To check tranid empty
                    if(items.get(position).getTranid().length() > 0) {
                        // Visibility is set back explicitly because a reused holder may have been
                        // hidden by an earlier row with no transaction id.
                        holder.transIdText.setVisibility(View.VISIBLE);
                        holder.transIdText.setText(items.get(position).getTranid() + " ( Txn. ID )");
                    } else {
                        holder.transIdText.setVisibility(View.GONE);
                    }

                    holder.paymentInfoText.setText(items.get(position).getPaymentinfo());

                    //To Convert Time To Another Format
                    try {
                        //To check Timestamp empty
                        if(!items.get(position).getTimestamp().equals("null") && !items.get(position).getTimestamp().equals("")) {
                            // Input Format
                            final String inputFormat = "yyyy-MM-dd'T'HH:mm:ss";

                            // Output Format
                            final String outputFormat = "dd-MM-yyyy\nhh:mm:ss aa";

                            final SimpleDateFormat sdfInput = new SimpleDateFormat(inputFormat);
                            final SimpleDateFormat sdfOutput = new SimpleDateFormat(outputFormat);

                            final Date outputDate = sdfInput.parse(items.get(position).getTimestamp());

                            holder.timeText.setText(sdfOutput.format(outputDate));
                        } else {
                            holder.timeText.setText(items.get(position).getTimestamp());
                        }
                    }catch (Exception e){
                        holder.timeText.setText(items.get(position).getTimestamp());
                        ErrorLogger.getInstance().log(TAG);
                        ErrorLogger.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
            }

            // Load the next page when the last row is bound
            if (position == getItemCount() - 1) {
                final String offset = Integer.toString(fullItems.size());
                final String rows = AppConfig.pageSizeDefault;
                if (AppConfig.alwaysTrue && getItemCount() >= 50)
                    fetchTransactions(offset, rows, userId, token, pageKey);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public FundTransferAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only so the layout parameters resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_fundtransfer, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Looks up each row view once per holder. Only the share view gets a click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView debitText, modeText, creditText, firstNameText, userNameText, transIdText, paymentInfoText, timeText, shareButton, balanceText;
        public ImageView icon;

        public  ViewHolder(View view)
        {
            super(view);
            //initializing the views

            debitText = view.findViewById(R.id.list_debit);
            modeText = view.findViewById(R.id.list_mode);
            creditText = view.findViewById(R.id.list_credit);
            icon = view.findViewById(R.id.icon);
            firstNameText = view.findViewById(R.id.list_firstname);
            userNameText = view.findViewById(R.id.list_username);
            balanceText = view.findViewById(R.id.list_balance);
            transIdText = view.findViewById(R.id.list_transid);
            paymentInfoText = view.findViewById(R.id.list_info);
            timeText = view.findViewById(R.id.list_time);
            shareButton = view.findViewById(R.id.share);

            // The holder is the listener, and onClick tells the share view apart by its id.
            view.findViewById(R.id.share).setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            try{
                switch (v.getId()) {
                    case R.id.share:
                        try{
                            // getAdapterPosition returns -1 when the holder is no longer in the
                            // adapter. That makes items.get throw, and the inner catch then shows
                            // the error toast.
                            String firstName = items.get(getAdapterPosition()).getFirstName();
                            String userName = items.get(getAdapterPosition()).getUserName();
                            String paymentMode = items.get(getAdapterPosition()).getPaymentMode();
                            // Credit, debit and balance go into the share text as received, with
                            // the prefix added; they are not normalized the way the row shows
                            // them.
                            String credit = AppConfig.rupeePrefix + items.get(getAdapterPosition()).getCREDIT();
                            String debit = AppConfig.rupeePrefix + items.get(getAdapterPosition()).getDEBIT();
                            String balance = AppConfig.rupeePrefix + items.get(getAdapterPosition()).getBalance();
                            String tranId = items.get(getAdapterPosition()).getTranid();
                            String paymentInfo = items.get(getAdapterPosition()).getPaymentinfo();
                            // The timestamp goes through formatDate, so the shared text has a
                            // one-line time without seconds, while the row shows two lines.
                            String timeStamp = formatDate(items.get(getAdapterPosition()).getTimestamp());

                            String shareBodyText = "Name ( ID ) : " + firstName + "\nUserName : " + userName + "\n" + "Payment Mode : " + paymentMode +
                                    "\nCREDIT : " + credit + "\nDEBIT : " + debit + "\nBalance : " + balance + "\nTxn ID : "
                                    + tranId + "\nPayment Info : " + paymentInfo + "\nTimestamp : " + timeStamp + "\n";
                            // A plain-text send wrapped in a chooser, so the user picks the app
                            // that receives the text.
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                            context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }


        }
    }

    @Override
    public int getItemCount() {
        // This counts the filtered list, which is also the size the paging check in
        // onBindViewHolder tests.
        return items.size();
    }

    @Override
    public void onResult(String requestTag, final String response) {
        try{
            // The dialog is hidden before any branch runs, so it closes whatever the outcome.
            hideProgress();

            if (requestTag.equals("FUND"))
            {
                if (AppData.responseList.size() >= AppConfig.zeroInt) {

                    // The new page goes into the master list. filter then rebuilds the visible
                    // rows with the saved search text and refreshes the list.
                    fullItems.addAll(AppData.fundTransferList);
                    filter(filterText);

                    AppConfig.alwaysTrue = true;
                    notifyDataSetChanged();
                }
            }
            else if(requestTag.equals("ELSE"))
            {
                // Clearing this flag stops onBindViewHolder from requesting more pages when the
                // last row is bound again.
                AppConfig.alwaysTrue = false;
            }
            else if (requestTag.equals("ERROR"))
            {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(response).show();
            }
            else
            {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.server)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

}
