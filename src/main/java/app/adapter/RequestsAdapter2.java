/*
 * Shows payment requests in a RecyclerView, each with Accept and Reject buttons, and sends the
 * chosen action to the server. Accepting a row asks for confirmation, stores the row's id in
 * pendingId and calls submitPayment; a "CRDR" result in onResult then calls sendRequestUpdate with
 * status "1" for that id, and an "ACCEPT" result notifies actionListener. Rejecting a row asks for
 * confirmation and calls sendRequestAction with status "2"; a "REJECT" result notifies
 * actionListener and shows a success dialog. Every request shows the shared non-cancelable
 * progressDialog and passes this adapter as the listener, and onResult hides that dialog before
 * branching on the result type. filter rebuilds the displayed list from a snapshot taken in the
 * constructor.
 */
package app.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;
import com.quabevex.model.RequestsListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dialog.MessageDialog;
import app.common.AppConfig;
import app.common.AppHolder;
import app.request.AcceptRequester;
import app.request.CreditDebitRequest;
import app.request.RejectRequester;
import listener.PaymentChangeListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import session.SessionStore;

/**
 * The adapter is its own ResponseListener, so replies to all three requests arrive in onResult and
 * are told apart only by their type string.
 */
public class RequestsAdapter2 extends RecyclerView.Adapter<RequestsAdapter2.RequestViewHolder> implements ResponseListener {

    /**
     * Passed to ErrorLogger before each exception is logged, so log entries show which adapter
     * failed.
     */
    public static final String TAG = "RequestsAdapter2";
    public final Context context;
    /**
     * The same list object the constructor received, not a copy, so filter's clear and add calls
     * also change the caller's list.
     */
    public List<RequestsListBean> items;
    /**
     * Set to this in the constructor and handed to each requester, which routes every server reply
     * back into onResult.
     */
    public ResponseListener listener;
    /**
     * Shared by all three request methods: shown before each request and closed only by
     * hideProgress at the start of onResult.
     */
    public ProgressDialog progressDialog;
    public LayoutInflater inflater;
    public SessionStore session;
    public int selectedIndex = 0;
    /**
     * Request id saved when Accept is confirmed and read in onResult after a "CRDR" reply; if it
     * is still null there, "0" is sent instead.
     */
    public String pendingId = null;
    /**
     * May be null, and every call site checks for that; it is called with three null arguments
     * after an "ACCEPT" or "REJECT" reply.
     */
    public PaymentChangeListener actionListener;
    /**
     * Copy of the rows taken once in the constructor and used as the source for every filter call,
     * so rows added to items after construction are dropped by the next filter.
     */
    public List<RequestsListBean> originalItems;
    public List<RequestsListBean> backupItems;

    public RequestsAdapter2(Context context, List<RequestsListBean> items, PaymentChangeListener actionListener) {
        this.context = context;
        this.items = items;
        this.listener = this;
        this.actionListener = actionListener;
        session = new SessionStore(context);
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss it while a request is running; it closes only
        // when onResult calls hideProgress.
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        originalItems = new ArrayList<>();
        originalItems.addAll(this.items);
        backupItems = new ArrayList<>();
        backupItems.addAll(this.items);

    }

    /**
     * When offline, shows a network warning and sends nothing, without touching the progress
     * dialog. Note how arguments map to keys: type goes under paymentInfoKey and paymentModeType
     * under typeKey. The Accept path passes "Accept" as type and the row's own type as
     * paymentModeType.
     */
    public final void submitPayment(String username, String amount, String type, String modeId, String paymentModeType) {

        try {

            if (!AppHolder.apiClient.isOnline(context)) {

                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn)).show();
            } else {

                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.uidKey, username);
                params.put(AppConfig.amountKey, amount);
                params.put(AppConfig.paymentModeIdKey, modeId);
                params.put(AppConfig.paymentInfoKey, type);
                params.put(AppConfig.typeKey, paymentModeType);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                // The reply does not come back from this call; it arrives later in onResult
                // through this.listener.
                CreditDebitRequest loginRequester = CreditDebitRequest.getInstance(context);
                loginRequester.sendRequest(this.listener, AppConfig.addBalanceUrl, params);
            }

        } catch (Exception ex) {

            ErrorLogger.getLogger().logTag(TAG);
            ErrorLogger.getLogger().logException(ex);
            ex.printStackTrace();

        }

    }

    /**
     * The isShowing guard matters because onResult hides the dialog and then sendRequestUpdate
     * shows it again during the same pass.
     */
    public final void showProgress() {

        if (!progressDialog.isShowing()) {

            progressDialog.show();
        }

    }

    public final void hideProgress() {

        if (progressDialog.isShowing()) {

            progressDialog.dismiss();
        }

    }

    /**
     * The query and each field are lowercased with the default locale, so matching ignores case.
     * An empty query restores every row; otherwise a row is kept if any of six fields contains the
     * query. Example: the query "50" keeps a row whose amount is "500" even if no other field
     * matches. Because the checks form an else-if chain, each row is added at most once.
     */
    public void filter(String query) {

        try {

            String charText = query.toLowerCase(Locale.getDefault());
            // Cleared before rebuilding, so the result holds only matches from originalItems,
            // never leftovers from an earlier filter.
            items.clear();
            if (charText.length() == 0) {

                items.addAll(originalItems);

            } else {

                for (RequestsListBean wp : originalItems) {

                    if (wp.getAmt().toLowerCase(Locale.getDefault()).contains(charText)) {

                        items.add(wp);

                    } else if (wp.getAccountnumber().toLowerCase(Locale.getDefault()).contains(charText)) {

                        items.add(wp);

                    } else if (wp.getType().toLowerCase(Locale.getDefault()).contains(charText)) {

                        items.add(wp);

                    } else if (wp.getBank().toLowerCase(Locale.getDefault()).contains(charText)) {

                        items.add(wp);

                    } else if (wp.getUsername().toLowerCase(Locale.getDefault()).contains(charText)) {

                        items.add(wp);

                    } else if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {

                        items.add(wp);

                    }

                }

            }

            // A full refresh is used because the list may have shrunk or grown by any number of
            // rows.
            notifyDataSetChanged();

        } catch (Exception ex) {

            ErrorLogger.getLogger().logTag(TAG);
            ErrorLogger.getLogger().logException(ex);
            ex.printStackTrace();

        }

    }

    /**
     * Holds one row's text views; the accept and reject views both use this holder's onClick.
     */
    public class RequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView username;
        public TextView name;
        public TextView amount;
        public TextView paymentMode;
        public TextView type;
        public TextView time;
        public TextView accountNumber;
        public TextView bank;
        public TextView acceptButton;
        public TextView rejectButton;

        public RequestViewHolder(View itemView) {
            super(itemView);

            username = (TextView) itemView.findViewById(R.id.username);
            name = (TextView) itemView.findViewById(R.id.name);
            amount = (TextView) itemView.findViewById(R.id.amt);
            paymentMode = (TextView) itemView.findViewById(R.id.mode);
            type = (TextView) itemView.findViewById(R.id.type);
            time = (TextView) itemView.findViewById(R.id.time);
            bank = (TextView) itemView.findViewById(R.id.bank);
            accountNumber = (TextView) itemView.findViewById(R.id.accountnumber);
            acceptButton = (TextView) itemView.findViewById(R.id.accept);
            rejectButton = (TextView) itemView.findViewById(R.id.reject);

            // The listeners are attached to the same views stored in acceptButton and
            // rejectButton, so onClick tells them apart by view id.
            itemView.findViewById(R.id.accept).setOnClickListener(this);
            itemView.findViewById(R.id.reject).setOnClickListener(this);

        }

        /**
         * Builds a confirmation dialog for the tapped button. Cancel only dismisses it; confirm
         * reads the row at getAdapterPosition() when the button is pressed, so it acts on the row
         * at that position at confirm time.
         */
        @Override
        public void onClick(final View view) {

            try {

                Dialog dialog;

                switch (view.getId()) {

                    case R.id.accept:

                        dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                                .setTitleText(RequestsAdapter2.this.context.getResources().getString(R.string.are))
                                .setContentText(RequestsAdapter2.this.context.getResources().getString(R.string.accept_my))
                                .setCancelText(RequestsAdapter2.this.context.getResources().getString(R.string.no))
                                .setConfirmText(RequestsAdapter2.this.context.getResources().getString(R.string.yes))
                                .showCancelButton(true)
                                .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog) {
                                        dialog.dismissWithAnimation();
                                    }
                                })
                                .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog) {
                                        dialog.dismissWithAnimation();
                                        // Must be stored before submitPayment, because the "CRDR"
                                        // reply in onResult needs this id for the follow-up status
                                        // update.
                                        pendingId = items.get(getAdapterPosition()).getPrid();

                                        // The literal "Accept" goes to the server under
                                        // paymentInfoKey, and the row's type goes under typeKey.
                                        submitPayment(items.get(getAdapterPosition()).getUsername(), items.get(getAdapterPosition()).getAmt(), "Accept", items.get(getAdapterPosition()).getPaymentmodeid(), items.get(getAdapterPosition()).getType());
                                    }
                                });

                        break;

                    case R.id.reject:

                        dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                                .setTitleText(RequestsAdapter2.this.context.getResources().getString(R.string.are))
                                .setContentText(RequestsAdapter2.this.context.getResources().getString(R.string.reject_my))
                                .setCancelText(RequestsAdapter2.this.context.getResources().getString(R.string.no))
                                .setConfirmText(RequestsAdapter2.this.context.getResources().getString(R.string.yes))
                                .showCancelButton(true)
                                .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog) {
                                        dialog.dismissWithAnimation();
                                    }
                                })
                                .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog dialog) {
                                        dialog.dismissWithAnimation();
                                        // Rejecting skips the credit/debit call and sends the
                                        // status update directly with status "2".
                                        sendRequestAction(items.get(getAdapterPosition()).getPrid(), "2");
                                    }
                                });

                        break;

                    default:
                        // Any other view id leaves dialog null, so the check below shows nothing.
                        dialog = null;
                        break;

                }

                if (dialog != null) {

                    dialog.show();

                }

            } catch (Exception ex) {

                ErrorLogger.getLogger().logTag(TAG);
                ErrorLogger.getLogger().logException(ex);
                ex.printStackTrace();

            }

        }

    }

    /**
     * Inflated without attaching to parent, because RecyclerView adds the row view itself.
     */
    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_request, parent, false);
        return new RequestViewHolder(itemView);
    }

    /**
     * Every field gets a label prefix, such as "Amount : " followed by the row's amount. The time
     * is reformatted when possible and otherwise shown as received.
     */
    @Override
    public void onBindViewHolder(RequestViewHolder holder, final int position) {

        try {


            if (items.size() > 0 && items != null) {

                holder.username.setText("User Name : " + items.get(position).getUsername());
                holder.name.setText("Name : " + items.get(position).getName());
                holder.paymentMode.setText("Payment Mode : " + items.get(position).getPaymentmode());
                holder.amount.setText("Amount : " + items.get(position).getAmt());
                holder.type.setText("Type : " + items.get(position).getType());

                holder.bank.setText("Bank : " + items.get(position).getBank());

                holder.accountNumber.setText("Account No. : " + items.get(position).getAccountnumber());

                try {

                    // A timestamp equal to the text "null" is shown as is instead of being parsed.
                    if (!items.get(position).getTimestamp().equals("null")) {

                        // The parse expects a date, a literal T, then hours, minutes and seconds,
                        // with no zone. The output gives the short weekday, the day, the full
                        // month name, the year and the time. No locale is given, so both formats
                        // use the device default.
                        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = parser.parse(items.get(position).getTimestamp());

                        SimpleDateFormat formatter = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");

                        holder.time.setText("Time : " + formatter.format(date));

                    } else {

                        holder.time.setText("Time : " + items.get(position).getTimestamp());
                    }

                } catch (Exception e) {

                    // If parsing throws, the raw timestamp is shown so the row still has a time
                    // line.
                    holder.time.setText("Time : " + items.get(position).getTimestamp());

                    ErrorLogger.getLogger().logTag(TAG);
                    ErrorLogger.getLogger().logException(e);
                    e.printStackTrace();

                }

            }

        } catch (Exception ex) {

            ErrorLogger.getLogger().logTag(TAG);
            ErrorLogger.getLogger().logException(ex);
            ex.printStackTrace();

        }

    }

    /**
     * Counts the filtered list, so rows removed by filter are not drawn.
     */
    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Hides the progress dialog first, then branches on the reply type. Only the "ACCEPT" branch
     * returns without showing a dialog; every other branch ends at the show call below.
     */
    @Override
    public void onResult(String type, String response) {

        try {

            hideProgress();

            Dialog dialog;

            if (type.equals("CRDR")) {

                // Follows a completed credit/debit with a status update of "1" for the accepted
                // row, which shows the progress dialog again while the success dialog opens.
                sendRequestUpdate((pendingId == null ? "0" : pendingId), "1");

                dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                        .setTitleText(context.getString(R.string.success))
                        .setContentText(response);

            } else if (type.equals("ACCEPT")) {

                // Returns before dialog.show, so an accepted row refreshes through actionListener
                // with no message.
                if (this.actionListener != null) this.actionListener.onPaymentChanged(null,null,null);

                // an accepted request shows no dialog
                return;

            }else if (type.equals("REJECT")) {

                if (this.actionListener != null) this.actionListener.onPaymentChanged(null,null,null);

                dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                        .setTitleText(context.getString(R.string.success))
                        .setContentText(response);

            } else if (type.equals("FAILED")) {

                // The "FAILED", "ERROR" and unknown-type branches all build the same warning
                // dialog showing the server's response text.
                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(response);

            } else if (type.equals("ERROR")) {

                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(response);

            } else {

                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(response);

            }

            // Reached by every branch except "ACCEPT", which returned early.
            dialog.show();

        } catch (Exception ex) {

            ErrorLogger.getLogger().logTag(TAG);
            ErrorLogger.getLogger().logException(ex);
            ex.printStackTrace();

        }

    }

    /**
     * Used by the Reject path. The row id is sent under promoIdKey together with the status; the
     * reply arrives in onResult.
     */
    public final void sendRequestAction(String id, String status) {

        try {

            if (!AppHolder.apiClient.isOnline(context)) {

                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn)).show();

            } else {

                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<>();

                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.promoIdKey, id);
                params.put(AppConfig.statusKey, status);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);


                RejectRequester loginRequester = RejectRequester.getInstance(context);
                loginRequester.sendRequest(this.listener, AppConfig.updatePaymentRequestStatusUrl, params);

            }

        } catch (Exception ex) {

            ErrorLogger.getLogger().logTag(TAG);
            ErrorLogger.getLogger().logException(ex);
            ex.printStackTrace();

        }

    }

    /**
     * Sends the same parameters to the same URL as sendRequestAction but through AcceptRequester;
     * it is called from onResult after a "CRDR" reply.
     */
    public final void sendRequestUpdate(String id, String status) {

        try {

            if (!AppHolder.apiClient.isOnline(context)) {

                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn)).show();

            } else {

                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.promoIdKey, id);
                params.put(AppConfig.statusKey, status);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                AcceptRequester loginRequester = AcceptRequester.getInstance(context);
                loginRequester.sendRequest(listener, AppConfig.updatePaymentRequestStatusUrl, params);

            }

        } catch (Exception ex) {

            ErrorLogger.getLogger().logTag(TAG);
            ErrorLogger.getLogger().logException(ex);
            ex.printStackTrace();

        }

    }
}
