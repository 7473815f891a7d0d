/*
 * Shows a list of messages in a RecyclerView, each row with a formatted time, the text and a
 * delete icon. Tapping the icon opens a yes/no dialog. Confirming sends a delete call with the API
 * token and the message id through StatusRequest, passing this adapter as the ResponseListener.
 * onResult then calls the PaymentChangeListener on SUCCESS, or shows the returned message in a
 * warning dialog. Rows are bound from the list passed to the constructor, and this adapter does
 * not change that list.
 */
package messages;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHolder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.PaymentChangeListener;
import listener.ResponseListener;

import beans.MessageBean;

import dialog.MessageDialog;

import app.request.StatusRequest;

import session.SessionStore;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> implements ResponseListener {

    public static final String TAG = "MessageAdapter";
    public final Context context;
    /**
     * Points at this adapter, so replies to deleteMessage come back to onResult.
     */
    public ResponseListener resultListener;
    public ProgressDialog progressDialog;
    public LayoutInflater inflater;
    public SessionStore session;
    /**
     * The caller's own list, used for binding and for the item count.
     */
    public List<MessageBean> messages;
    /**
     * Separate copy taken once in the constructor; it does not follow later changes to messages.
     */
    public List<MessageBean> filteredMessages;
    /**
     * Another one-time copy of messages, independent of both other lists.
     */
    public List<MessageBean> allMessages;
    /**
     * May be null; onResult checks for that before calling it.
     */
    public PaymentChangeListener successCallback;


    public MessageAdapter(Context context, List<MessageBean> messages, PaymentChangeListener successCallback){

        this.context = context;
        this.messages = messages;
        this.resultListener = this;
        this.successCallback = successCallback;
        session = new SessionStore(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.filteredMessages = new ArrayList<>();
        this.filteredMessages.addAll(messages);
        allMessages = new ArrayList<>();
        allMessages.addAll(messages);
    }

    /**
     * A null date is set as is, and a non-null one goes through formatDate. Exceptions are sent to
     * Crashlytics, so one bad row does not stop the list.
     */
    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final int position) {
        try {
            if(messages.size()>0 && messages != null) {
                if (messages.get(position).getDate() != null) {
                    holder.timeView.setText(formatDate(messages.get(position).getDate()));
                } else {
                    holder.timeView.setText(messages.get(position).getDate());
                }
                holder.messageView.setText(messages.get(position).getMessage());
                // The tag stores the bound position, but the click handler reads
                // getAdapterPosition instead.
                holder.deleteButton.setTag(position);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_msg without attaching it, as RecyclerView attaches rows itself.
        View rett = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_msg, parent, false);

        return new MessageViewHolder(rett);
    }

    /**
     * Only the exact result "SUCCESS" counts as success. Any other result, including ERROR, shows
     * msg in a warning dialog.
     */
    @Override
    public void onResult(String result, String msg) {

        try {
            if (result.equals("SUCCESS")) {
                if (successCallback != null) {
                    // Called with three empty strings, so the callback gets no data about the
                    // deleted message.
                    successCallback.onPaymentChanged("", "", "");
                }
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(msg).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list, not the copies.
        return messages.size();
    }

    /**
     * Reads text like "...T14:05:00" and writes day-month-year with a 12-hour clock, so 14:05:00
     * shows as 02:05 PM. Unparseable text is returned unchanged. Both formats use the default
     * locale, which decides the AM/PM text.
     */
    public final String formatDate(String date) {
        try {
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date_by_params = sdfSource.parse(date);
            SimpleDateFormat sdfDestination = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            return sdfDestination.format(date_by_params);
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
    }

    public final void deleteMessage(String id) {
        try {
            // When there is no connection, only a warning dialog appears and nothing is sent.
            if (AppHolder.apiClient.isConnected(context)) {

                // Sends the session API token, the message id, and formatKey set to jsonKey.
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.idKey, id);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                // The reply goes to resultListener, which is this adapter's onResult.
                StatusRequest.getInstance(context).sendRequest(resultListener, AppConfig.clearNotificationsUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn)).show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Binds the three views of one row and handles the delete icon.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView timeView;
        public TextView messageView;
        public ImageView deleteButton;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.timeView = itemView.findViewById(R.id.text_time);
            this.messageView = itemView.findViewById(R.id.text_msg);
            this.deleteButton = itemView.findViewById(R.id.ic_delete);

            // Set once per holder, so the same listener serves every row the holder is rebound to.
            itemView.findViewById(R.id.ic_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {

                if (view.getId() == R.id.ic_delete) {

                    new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(context.getResources().getString(R.string.are))
                            .setContentText(context.getResources().getString(R.string.delete_notifications))
                            .setCancelText(context.getResources().getString(R.string.no))
                            .setConfirmText(context.getResources().getString(R.string.yes))
                            .showCancelButton(true)
                            .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                @Override
                                public void onClick(MessageDialog dialog) {
                                    // Cancel only closes the dialog; no request is made.
                                    dialog.dismissWithAnimation();
                                }
                            })
                            .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                @Override
                                public void onClick(MessageDialog dialog) {
                                    dialog.dismissWithAnimation();
                                    // getAdapterPosition is read when Yes is tapped, so the id
                                    // comes from the row's position at that moment.
                                    deleteMessage(messages.get(getAdapterPosition()).getId());
                                }
                            })
                            .show();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

    }

}
