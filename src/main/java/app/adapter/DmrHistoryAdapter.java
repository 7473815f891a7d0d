/*
 * Shows a list of money-transfer history rows in a RecyclerView, colours each amount by sign and
 * lets the user filter rows, share one as text or raise a refund complaint. The adapter works on
 * the list the caller passes in, while originalItems keeps every row fetched so far and is the
 * source the text filter reads from. When the last row is bound it asks for the next page, and the
 * adapter itself is the ResponseListener that takes every server reply in onResult. The history
 * and complaint requests both end in onResult, which hides the shared progress dialog and then
 * acts on the reply's service type.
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

import com.quabevex.R;
import com.quabevex.model.DMRHistoryBean;

import app.common.AppConfig;
import app.common.AppHolder;
import app.request.DmrHistoryClient;
import app.request.CompletionRequest;
import logging.ErrorLogger;
import listener.ActionCallback;
import listener.ResponseListener;
import dialog.MessageDialog;
import session.SessionStore;
import data.AppData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("all")
public class DmrHistoryAdapter extends RecyclerView.Adapter<DmrHistoryAdapter.HistoryViewHolder> implements ResponseListener{
    /**
     * items is the caller's own list object, so filter() and onResult() change the list the caller
     * holds; originalItems and snapshotItems start as separate copies of it.
     */
    public List<DMRHistoryBean> items, originalItems, snapshotItems;
    public final Context context;
    public ProgressDialog progressDialog;
    public ActionCallback listener;
    public SessionStore session;
    public ResponseListener responseListener;
    public int pageIndex=0;
    public LayoutInflater inflater;
    /**
     * These query values are kept from construction and reused for every page request made from
     * onBindViewHolder.
     */
    public String filterType, fromDate, toDate,mobileNumber;

    public static final String TAG = "DmrHistoryAdapter";

    public DmrHistoryAdapter(Context context, List<DMRHistoryBean> items, ActionCallback callback,String fromDate, String toDate, String mobileNumber, String filterType) {
        this.context = context;
        this.items = items;
        this.listener = callback;
        // Replies from both request clients are sent back to this adapter's onResult.
        this.responseListener = this;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.mobileNumber = mobileNumber;
        this.filterType = filterType;

        session = new SessionStore(context);
        // A single non-cancelable dialog is shared by both requests, so showProgress and
        // hideProgress must stay paired.
        progressDialog=new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        originalItems=new ArrayList<>();
        originalItems.addAll(items);

        snapshotItems = new ArrayList<>();
        snapshotItems.addAll(items);

    }
    /**
     * Turns a "yyyy-MM-dd'T'HH:mm:ss" timestamp into "dd-MM-yyyy hh:mm aa" on one line for shared
     * text; any input that will not parse, including the text "null", is returned unchanged.
     */
    public final String formatTimestamp(String rawTimestamp){
        try {
            Date newDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(rawTimestamp);
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            return format.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
            return rawTimestamp;
        }
    }

    /**
     * Rebuilds items from originalItems and keeps a row when balance, status, deduction or
     * transaction id contains the query, compared in lower case with the default locale. The
     * else-if chain adds a row at most once even if several fields match. An empty query restores
     * every fetched row.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            items.clear();
            if (charText.length() == 0) {
                items.addAll(originalItems);
            } else {
                for (DMRHistoryBean entry : originalItems) {
                    if (entry.getBalance().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(entry);
                    } else if (entry.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(entry);
                    } else if (entry.getDeduction().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(entry);
                    } else if (entry.getTranid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(entry);
                    }
                }
            }
            // Only one notify is needed because the whole visible list is replaced.
            notifyDataSetChanged();
        }catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_history, viewGroup, false);
        return new HistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        try{

            if (items.size() > 0) {
                if (items != null) {
                    // The sign of the parsed deduction picks the style: "-25.00" parses to -25.0,
                    // so it gets the debit suffix in red; zero or positive values get the credit
                    // suffix in green. Text that does not parse as a double jumps to the outer
                    // catch, and the row's remaining fields stay unset.
                    if (Double.parseDouble(items.get(position).getDeduction()) < 0.0) {
                        holder.deductionView.setText(AppConfig.rupeePrefix + items.get(position).getDeduction()+ AppConfig.drSuffix);
                        holder.deductionView.setTextColor(Color.parseColor("#FFFF0000"));
                    }else{
                        holder.deductionView.setText(AppConfig.rupeePrefix+ items.get(position).getDeduction()+ AppConfig.crSuffix);
                        holder.deductionView.setTextColor(Color.parseColor("#32C24D"));
                    }

                    holder.balanceView.setText(AppConfig.rupeePrefix + items.get(position).getBalance());
                    holder.statusView.setText(items.get(position).getStatus());
                    holder.summaryView.setText(items.get(position).getSummary());

                    try {
                        // The server may send the literal text "null"; it is shown as it is rather
                        // than parsed. The date and time are split over two lines here, unlike
                        // formatTimestamp.
                        if (!items.get(position).getTimestamp().equals("null")) {
                            Date newDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(items.get(position).getTimestamp());
                            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy\nhh:mm aa");
                            holder.timeView.setText(format.format(newDate));
                        } else {
                            holder.timeView.setText(items.get(position).getTimestamp());
                        }
                    } catch (Exception e) {
                        holder.timeView.setText(items.get(position).getTimestamp());
                        ErrorLogger.getInstance().log(TAG);
                        ErrorLogger.getInstance().recordException(e);
                        e.printStackTrace();
                    }


                    // The refund label always carries the row's refund text but is visible only
                    // for SUCCESS and PENDING rows; for other statuses it stays invisible and
                    // keeps its space in the layout.
                    if (items.get(position).getStatus().equals("SUCCESS")) {
                        holder.refundView.setText(items.get(position).getIsrefundprocessed());
                        holder.refundView.setVisibility(View.VISIBLE);
                    } else if (items.get(position).getStatus().equals("PENDING")) {
                        holder.refundView.setText(items.get(position).getIsrefundprocessed());
                        holder.refundView.setVisibility(View.VISIBLE);
                    } else {
                        holder.refundView.setText(items.get(position).getIsrefundprocessed());
                        holder.refundView.setVisibility(View.INVISIBLE);
                    }

                    // The tags store the bind position, but the click handler reads
                    // getAdapterPosition instead.
                    holder.shareButton.setTag(position);
                    holder.refundView.setTag(position);
                }
            }
            // Paging starts when the last row is bound, and the offset is the number of rows
            // fetched so far; with 50 fetched rows the next request asks from offset "50".
            if (position==getItemCount()-1) {
                String pageIndex=Integer.toString(originalItems.size());
                if(AppConfig.alwaysTrue) {
                    // A request is sent only when at least 50 rows are shown and no filter is
                    // narrowing them; if a query has reduced 50 rows to 12, the counts differ and
                    // nothing is fetched. AppConfig.alwaysTrue is set by onResult, so an ELSE
                    // reply stops further paging until a later HISTORY reply sets it again.
                    if (getItemCount() >= 50 && getItemCount() == originalItems.size())
                        loadHistory(pageIndex,AppConfig.pageSizeDefault, fromDate, toDate, mobileNumber, filterType);
                }
            }
        }catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds one row's views; the share and refund-label views are also its click targets.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView statusView,balanceView,summaryView,timeView,deductionView, shareButton,refundView;

        public HistoryViewHolder(View view){
            super(view);
            deductionView=view.findViewById(R.id.deduction);
            statusView=view.findViewById(R.id.trans_status);
            balanceView=view.findViewById(R.id.amount);
            summaryView=view.findViewById(R.id.summary);
            timeView=view.findViewById(R.id.time);
            shareButton = view.findViewById(R.id.share);
            refundView = view.findViewById(R.id.request_refund);

            view.findViewById(R.id.share).setOnClickListener(this);
            view.findViewById(R.id.request_refund).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                if (view.getId() == R.id.request_refund) {
                    String trId = items.get(getAdapterPosition()).getTranid();
                    String status = items.get(getAdapterPosition()).getIsrefundprocessed();
                    String summary = items.get(getAdapterPosition()).getSummary();
                    // A complaint can start only when the row's refund text is exactly "Complain"
                    // and it has a non-empty transaction id; a missing id gives a "not available"
                    // warning and any other refund text gives a "sorry" warning.
                    if (status.equals("Complain")) {
                        if (trId != null && trId.length() > 0) {
                            new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.are)).setContentText(context.getResources().getString(R.string.refund)).setCancelText(context.getResources().getString(R.string.no)).setConfirmText(context.getResources().getString(R.string.yes)).showCancelButton(true)
                                    .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                        @Override
                                        public void onClick(MessageDialog dialog) {
                                            dialog.dismissWithAnimation();
                                        }
                                    }).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                @Override
                                public void onClick(MessageDialog dialog) {
                                    dialog.dismissWithAnimation();
                                    // The row's summary is passed as the first argument, so the
                                    // complaint dialog shows it as its heading text.
                                    showComplainDialog(summary, trId);
                                }
                            }).show();
                        } else {
                            new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(context.getResources().getString(R.string.req_not)).show();
                        }
                    } else {
                        new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(context.getResources().getString(R.string.sorry)).show();
                    }
                } else if (view.getId() == R.id.share) {
                    try {
                        String firstName = session.getFirstName();
                        String lastName = session.getLastName();
                        String userName = session.getUserName();
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The shared text combines the signed-in user's name and id from the
                        // session with every field of the row; the time uses formatTimestamp, so a
                        // value that does not parse is shared as it is.
                        String shareBody = "Name : " + firstName + " " + lastName + "\nUser ID : " + userName + "\nDate Time : " + formatTimestamp(items.get(getAdapterPosition()).getTimestamp()) + "\nSummary : " + items.get(getAdapterPosition()).getSummary() +
                                "\nDeduction Amount : "+ AppConfig.rupeePrefix + items.get(getAdapterPosition()).getDeduction()+"\nBalance : "+ AppConfig.rupeePrefix + items.get(getAdapterPosition()).getBalance()+
                                "\nTransaction Status : " + items.get(getAdapterPosition()).getStatus()+ "\nTransaction ID : " + items.get(getAdapterPosition()).getTranid() + "\n";
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        // The chooser lets the user pick the receiving app; if starting it fails,
                        // only a short centred toast is shown.
                        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast msg = Toast.makeText(context, context.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();
                    }
                }
            }catch (Exception e){
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one history page request with the given offset, page size, date range, mobile number
     * and status filter; the reply comes back through onResult.
     */
    public final void loadHistory(String pageIndex,String pageSize,String fromDate,String toDate,String mobileNumber, String filterType) {
       try{
           if(AppHolder.apiClient.isNetworkAvailable(context)) {
               progressDialog.setMessage("Please wait loading...");
               // The loader is anchored to the bottom of the screen, so the list stays visible
               // while the next page loads.
               progressDialog.getWindow().setGravity(Gravity.BOTTOM);
               showProgress();

               String filterValue = "";
               // The filter value "ALL" is sent as an empty status, which the request uses in
               // place of a specific status.
               if(filterType.equals("ALL"))
                   filterValue="";
               else
                   filterValue=filterType;

               Map<String, String> params = new HashMap<>();
               params.put(AppConfig.apiTokenKey, session.getApiToken());
               params.put(AppConfig.offsetKey, pageIndex);
               params.put(AppConfig.rowsKey, pageSize);
               params.put(AppConfig.dt1Key, fromDate);
               params.put(AppConfig.dt2Key, toDate);
               params.put(AppConfig.mnKey, mobileNumber);
               params.put(AppConfig.statusKey, filterValue);
               params.put(AppConfig.formatKey,AppConfig.jsonKey);
               // The progress dialog stays up until onResult hides it, whatever the reply type.
               DmrHistoryClient.getInstance(context).sendRequest(responseListener, AppConfig.transactionsDmrUrl, params);
           }
           else{
               new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
           }
       }catch (Exception e){
           ErrorLogger.getInstance().log(TAG);
           ErrorLogger.getInstance().recordException(e);
           e.printStackTrace();
       }
    }


    /**
     * Sends the refund complaint for one transaction id along with the user's reason; a successful
     * reply arrives as the COMP case in onResult.
     */
    public final void submitRefund(String reqId,String reason){
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.reqIdKey, reqId);
                params.put(AppConfig.reasonKey, reason);
                params.put(AppConfig.formatKey,AppConfig.jsonKey);

                CompletionRequest.getInstance(context).sendRequest(responseListener, AppConfig.complaintUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the complaint form on a transparent, title-less dialog that cannot be cancelled, so
     * it closes only through its own two buttons.
     */
    public final void showComplainDialog(String status, String trId) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.complain);

            TextView textView = dialog.findViewById(R.id.summary);
            textView.setText(status);
            final EditText inputReason = dialog.findViewById(R.id.input_reason);

            Button btnCancel = dialog.findViewById(R.id.cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button btnSubmit = dialog.findViewById(R.id.btn_submit);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A reason that is empty after trimming keeps the dialog open with a toast;
                    // otherwise the trimmed text is sent.
                    if (inputReason.getText().toString().trim().length() < 1) {
                        Toast.makeText(context, context.getString(R.string.err_msg_reason), Toast.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        submitRefund(trId, inputReason.getText().toString().trim());
                    }

                }
            });

            dialog.show();

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * The isShowing guards make repeated calls harmless, since two replies or two requests may try
     * to hide or show the same dialog.
     */
    public final void hideProgress(){
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void showProgress(){
        if(!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Every reply from both requests arrives here, and the dialog is hidden first so that no reply
     * type leaves the loader on screen.
     */
    @Override
    public void onResult(String serviceType, String output) {
        try {
            hideProgress();
            if (serviceType.equals("HISTORY")) {
                // New rows from AppData.historyItems are appended to both items and originalItems,
                // so a page fetched during filtering shows up alongside the filtered rows, and the
                // next page's offset grows by the size of this page.
                if (AppData.historyItems.size() >= AppConfig.zeroInt) {
                    items.addAll(AppData.historyItems);
                    originalItems.addAll(AppData.historyItems);
                    AppConfig.alwaysTrue = true;
                    notifyDataSetChanged();
                }
            } else if (serviceType.equals("ELSE")) {
                // An ELSE reply only clears the paging flag and shows nothing, so the list stops
                // asking for pages.
                AppConfig.alwaysTrue = false;
            } else if (serviceType.equals("COMP")) {
                new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(context.getString(R.string.success)).setContentText(output).show();
                if(listener!=null){
                    // After a successful complaint the caller is told with a null argument, for
                    // example so it can reload the list.
                    listener.onAction(null);
                }

            }  else if (serviceType.equals("ERROR")) {
                // ERROR replies show the server's own text, while unknown service types fall back
                // to a generic server message.
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(output).show();
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.server)).show();
            }
        }catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
