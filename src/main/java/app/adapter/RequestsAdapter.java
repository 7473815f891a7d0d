/*
 * Binds a user's payment requests to list rows and lets each row be deleted after a confirm
 * dialog. A Yes on that dialog calls sendDeleteRequest, which shows a shared progress dialog and
 * posts the row's prid with the session token. Because the adapter is its own listener, the reply
 * comes back to onResult. There the progress dialog is hidden, a SUCCESS reply notifies
 * requestCallback with three null arguments, and the server's text is shown in a success or
 * warning dialog. This adapter does not remove the row from its list itself.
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

import dialog.MessageDialog;
import app.common.AppConfig;
import app.common.AppHolder;
import app.request.PaymentStatusClient;
import com.quabevex.R;
import com.quabevex.model.MyRequestsListBean;
import listener.PaymentChangeListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import session.SessionStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestsAdapter extends RecyclerView.Adapter<RequestsAdapter.RequestViewHolder> implements ResponseListener {

    public static final String TAG = "RequestsAdapter";
    public final Context context;
    /**
     * The caller's list, kept by reference; binding, counting and the delete tap all read it.
     */
    public List<MyRequestsListBean> requests;
    public List<MyRequestsListBean> originalRequests;
    public List<MyRequestsListBean> copyOfRequests;
    /**
     * Shared, non-cancelable progress dialog, shown for a delete request and hidden when any reply
     * arrives.
     */
    public ProgressDialog progressDialog;
    public SessionStore session;
    /**
     * Always this adapter, so delete replies reach onResult.
     */
    public ResponseListener listener;
    public LayoutInflater inflater;
    /**
     * Notified after a successful delete.
     */
    public PaymentChangeListener requestCallback;
    public int pageIndex = 0;

    /**
     * requests is kept by reference, while the two other lists are new snapshots of its rows at
     * this moment.
     */
    public RequestsAdapter(Context context, List<MyRequestsListBean> requests, PaymentChangeListener callback) {
        this.context = context;
        this.requests = requests;
        this.listener = this;
        this.requestCallback = callback;
        session = new SessionStore(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        originalRequests = new ArrayList<>();
        originalRequests.addAll(requests);

        copyOfRequests = new ArrayList<>();
        copyOfRequests.addAll(requests);
    }

    /**
     * Posts a delete for the request with this prid, sent under AppConfig.promoIdKey with the
     * session's API token and the JSON format setting. Without a network connection, only a
     * warning dialog appears and no request is made.
     */
    public final void sendDeleteRequest(String prid) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.promoIdKey, prid);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                PaymentStatusClient.getInstance(context).sendRequest(listener, AppConfig.paymentRequestDeleteUrl, params);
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
     * Does nothing when the dialog is not showing, so onResult can call it for any reply.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_myreq, parent, false);
        return new RequestViewHolder(view);
    }

    /**
     * Does nothing if the dialog is already showing.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * Fills one row with labelled text such as Amount : value, showing each field exactly as the
     * bean returns it.
     */
    @Override
    public void onBindViewHolder(RequestViewHolder holder, int position) {
        try {
            if (requests.size() > 0 && requests != null) {
                holder.amountText.setText("Amount" + " : " + requests.get(position).getAmt());
                holder.modeText.setText("Payment Mode" + " : " + requests.get(position).getPaymentmode());
                holder.typeText.setText("Type" + " : " + requests.get(position).getType());
                holder.statusText.setText("Status" + " : " + requests.get(position).getStatus());

                try {
                    // A timestamp in the form yyyy-MM-dd'T'HH:mm:ss is shown with weekday, day,
                    // full month name, year and a 24-hour time. The literal text null, or text
                    // that fails to parse, is shown raw after the Time label.
                    if (!requests.get(position).getTimestamp().equals("null")) {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date parsed = inputFormat.parse(requests.get(position).getTimestamp());
                        SimpleDateFormat outputFormat = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");
                        holder.timeText.setText("Time" + " : " + outputFormat.format(parsed));
                    } else {
                        holder.timeText.setText("Time" + " : " + requests.get(position).getTimestamp());
                    }
                } catch (Exception ex) {
                    holder.timeText.setText("Time" + " : " + requests.get(position).getTimestamp());
                    ErrorLogger.getInstance().setTag(TAG);
                    ErrorLogger.getInstance().logException(ex);
                    ex.printStackTrace();
                }
                holder.infoText.setText("Payment Info" + " : " + requests.get(position).getPaymentinfo());
                holder.deleteButton.setTag(position);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress dialog, then builds one dialog from the server's text. SUCCESS first
     * calls requestCallback with three nulls and uses the success style; FAILED, ERROR and any
     * other id all use the warning style with the same text.
     */
    @Override
    public void onResult(String id, String result) {
        try {
            dismissProgress();
            Dialog dialog;
            if (id.equals("SUCCESS")) {
                requestCallback.onPaymentChanged(null, null, null);
                dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(context.getString(R.string.success)).setContentText(result);
            } else if (id.equals("FAILED")) {
                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(result);
            } else if (id.equals("ERROR")) {
                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(result);
            } else {
                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(result);
            }
            dialog.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Counts the list given at construction, including any changes its owner has made to it since.
     */
    @Override
    public int getItemCount() {
        return requests.size();
    }

    /**
     * Holds one request row's views; only the delete view gets a click handler.
     */
    public class RequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView amountText, modeText, typeText, statusText, timeText, infoText, deleteButton;

        public RequestViewHolder(View v) {
            super(v);
            amountText = (TextView) v.findViewById(R.id.amt);
            modeText = (TextView) v.findViewById(R.id.mode);
            typeText = (TextView) v.findViewById(R.id.type);
            statusText = (TextView) v.findViewById(R.id.status);
            timeText = (TextView) v.findViewById(R.id.time);
            infoText = (TextView) v.findViewById(R.id.info);
            deleteButton = (TextView) v.findViewById(R.id.delete);

            v.findViewById(R.id.delete).setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.delete) {
                    // Deletion needs a Yes on this confirm dialog; No just closes it.
                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.are)).setContentText(context.getResources().getString(R.string.delete_my)).setCancelText(context.getResources().getString(R.string.no)).setConfirmText(context.getResources().getString(R.string.yes)).showCancelButton(true).setCancelClickListener(new MessageDialog.DialogButtonListener() {
                        @Override
                        public void onClick(MessageDialog dialog) {
                            dialog.dismissWithAnimation();
                        }
                    }).setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                        @Override
                        public void onClick(MessageDialog dialog) {
                            dialog.dismissWithAnimation();
                            // The row is looked up when Yes is pressed, not when delete was
                            // tapped, so its position at that moment is used.
                            sendDeleteRequest(requests.get(getAdapterPosition()).getPrid());
                        }
                    }).show();
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().setTag(TAG);
                ErrorLogger.getInstance().logException(e);
                e.printStackTrace();
            }
        }

    }


}
