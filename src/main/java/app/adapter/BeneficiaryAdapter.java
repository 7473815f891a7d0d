/*
 * Lists payment beneficiaries in a sticky-header list, narrows them by text, and handles the
 * transfer and delete buttons on each row. getView tags each row's buttons with the row position,
 * and the adapter itself receives their clicks in onClick: transfer opens TransferActivity with
 * details read from AppData.recipientList, and delete asks for confirmation before
 * sendDeleteRequest posts the recipient id. The adapter is also its own ResponseListener, so
 * replies to the delete and verification requests arrive in onResult, which hides the progress
 * dialog and branches on the result string. filter rebuilds the caller's list from a copy taken at
 * construction.
 */
package app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabevex.R;
import com.quabevex.ekodmr.eko.AddBeneMain;
import com.quabevex.ekodmr.eko.TransferActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.api.DeleteRequestClient;
import base.BaseGridAdapter;
import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;
import dialog.MessageDialog;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import listener.ActionListener;
import listener.ResponseListener;
import logging.ErrorLogger;
import model.payment.AccountDetails;
import app.request.LoginRequestHandler;
import session.SessionStore;

public class BeneficiaryAdapter extends BaseGridAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener, ResponseListener {
    public static final String TAG = BeneficiaryAdapter.class.getSimpleName();
    public int position = 0;
    public final Context context;
    public LayoutInflater inflater;
    /**
     * Set to this adapter in the constructor, so both request helpers report back to onResult.
     */
    public ResponseListener callback;
    public SessionStore sessionManager;
    public List<AccountDetails> beneficiaries;
    public List<AccountDetails> allBeneficiaries;
    public List<AccountDetails> backupBeneficiaries;
    public ProgressDialog progressDialog;
    /**
     * Both listeners are called after every reply except "DEL", each with the session store, a
     * null and the fixed arguments "1" and "2".
     */
    public ActionListener successListener;
    public ActionListener errorListener;

    /**
     * listener1 becomes the success listener and listener2 the error listener; either may be null,
     * since onResult checks each before calling it.
     */
    public BeneficiaryAdapter(Context context, List<AccountDetails> beneficiaries, ActionListener listener1, ActionListener listener2) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.callback = this;
        // Supplies the API token, customer id and user name sent with the requests below.
        this.sessionManager = new SessionStore(context);
        this.successListener = listener1;
        this.errorListener = listener2;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Copy that filter searches; beneficiaries itself is the caller's list and is cleared and
        // refilled in place.
        allBeneficiaries = new ArrayList<>();
        allBeneficiaries.addAll(this.beneficiaries);
        backupBeneficiaries = new ArrayList<>();
        backupBeneficiaries.addAll(this.beneficiaries);
    }

    @Override
    public void onResult(final String result, final String message) {
        try {
            hideProgress();
            if (result.equals("SUCCESS")) {
                if (successListener != null) {
                    successListener.onAction(sessionManager, null, "1", "2");
                }

                if (errorListener != null) {
                    errorListener.onAction(sessionManager, null, "1", "2");
                }

            } else if (result.equals("DEL")) {
                new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.success))
                        .setContentText(message)
                        .setConfirmText(context.getResources().getString(R.string.ok))
                        .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog alert) {
                                alert.dismiss();
                                // The OK handler casts the context to Activity to start and finish
                                // screens, so the adapter must be built with an Activity context.
                                Intent migrate = new Intent(context, AddBeneMain.class);
                                // CLEAR_TOP removes any activities above an existing AddBeneMain
                                // in the task instead of stacking a new screen over them.
                                migrate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ((Activity) context).startActivity(migrate);
                                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                ((Activity) context).finish();
                            }
                        })
                        .show();

            } else if (result.equals("ERROR")) {
                // Starts a token verification request before the warning appears; its reply comes
                // back into this same method.
                requestAccounts();
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(message)
                        .show();

                if (successListener != null) {
                    successListener.onAction(sessionManager, null, "1", "2");
                }

                if (errorListener != null) {
                    errorListener.onAction(sessionManager, null, "1", "2");
                }

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(message)
                        .show();

                if (successListener != null) {
                    successListener.onAction(sessionManager, null, "1", "2");
                }

                if (errorListener != null) {
                    errorListener.onAction(sessionManager, null, "1", "2");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);
            convertView.setTag(holder);

        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Integer division groups every 100 consecutive positions under one header: positions 0 to
        // 99 give 0, and 100 to 199 give 1.
        return position / 100;
    }

    /**
     * Keeps each beneficiary whose bank, account number, name, mobile or IFSC contains the
     * lower-cased query, adding each one once through the else-if chain. For example "0098"
     * matches an account number "1200987" even if no other field does. An empty query restores the
     * full copy.
     */
    public void filter(String queryText) {
        try {
            queryText = queryText.toLowerCase(Locale.getDefault());
            // Must clear before refilling, because the same list object receives the matches.
            beneficiaries.clear();

            if (queryText.length() == 0) {
                beneficiaries.addAll(allBeneficiaries);

            } else {
                for (AccountDetails pb : allBeneficiaries) {
                    if (pb.getBank().toLowerCase(Locale.getDefault()).contains(queryText)) {
                        beneficiaries.add(pb);


                    } else if (pb.getAccountNumber().toLowerCase(Locale.getDefault()).contains(queryText)) {
                        beneficiaries.add(pb);

                    } else if (pb.getName().toLowerCase(Locale.getDefault()).contains(queryText)) {
                        beneficiaries.add(pb);

                    } else if (pb.getMobile().toLowerCase(Locale.getDefault()).contains(queryText)) {
                        beneficiaries.add(pb);

                    } else if (pb.getIfsc().toLowerCase(Locale.getDefault()).contains(queryText)) {
                        beneficiaries.add(pb);

                    }
                }


            }

            notifyDataSetChanged();

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }


    @Override
    public int getCount() {
        return beneficiaries.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BeneficiaryViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_benef, parent, false);
            holder = new BeneficiaryViewHolder();

            holder.bankText = (TextView) convertView.findViewById(R.id.bank);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.nickname);
            holder.accountNumberText = (TextView) convertView.findViewById(R.id.accountnumber);
            holder.ifscText = (TextView) convertView.findViewById(R.id.ifsc);
            holder.mobileText = (TextView) convertView.findViewById(R.id.mobile_number);

            holder.transferButton = (TextView) convertView.findViewById(R.id.trans);
            holder.validateButton = (TextView) convertView.findViewById(R.id.validates);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.del);

            holder.transferButton.setOnClickListener(this);
            holder.validateButton.setOnClickListener(this);
            holder.deleteButton.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (BeneficiaryViewHolder) convertView.getTag();

        }

        try {
            if (beneficiaries.size() > 0 && beneficiaries != null) {


                holder.bankText.setText("Bank : " + beneficiaries.get(position).getBank());
                holder.nicknameText.setText("Name : " + beneficiaries.get(position).getName());
                holder.accountNumberText.setText("A/C Number : " + beneficiaries.get(position).getAccountNumber());
                holder.ifscText.setText("IFSC Code : " + beneficiaries.get(position).getIfsc());
                holder.mobileText.setText("Mobile No. : " + beneficiaries.get(position).getMobile());

                // Re-tagging on every bind keeps a recycled button pointing at its current row;
                // onClick reads this tag back as an Integer.
                holder.transferButton.setTag(position);
                holder.validateButton.setTag(position);
                holder.deleteButton.setTag(position);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);

        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Shows the shared dialog only when it is not already up, so repeated calls do not stack it.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * Same guard for dismissal; onResult calls this on every reply.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Holder for the header view
     */
    public static class HeaderViewHolder {

    }


    public static class BeneficiaryViewHolder {

        public TextView bankText, nicknameText, accountNumberText, ifscText, mobileText, transferButton, validateButton, deleteButton;

    }

    /**
     * Posts a delete for one recipient id with the API token, customer id and a JSON format flag
     * through DeleteRequestClient, showing the wait dialog first. The reply reaches onResult,
     * where "DEL" shows the success dialog. Without a connection only a network warning is shown
     * and no progress dialog appears.
     */
    public final void sendDeleteRequest(final String id) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {

                // progress bar for user.
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                // post the parameters
                Map<String, String> map = new HashMap<>();
                map.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
                map.put(AppConfig.custIdKey, sessionManager.getCustomerId());
                map.put(AppConfig.recipientIdKey, id);
                map.put(AppConfig.formatKey, AppConfig.jsonKey);

                // request delete beneficiary
                DeleteRequestClient.getInstance(context).sendRequest(callback, AppConfig.ekoDeleteRecipientUrl, map);

            } else {
                // show the network error dialog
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

    /**
     * Sends a token verification for the stored user name with an empty parameter map, using this
     * adapter as callback; without a connection it shows the network warning instead.
     */
    public final void requestAccounts() {
        try {

            if (AppHolder.apiClient.isConnected(context)) {
                // post the parameters
                Map<String, String> map = new HashMap<>();

                // request verification
                LoginRequestHandler.getInstance(context).sendRequest(callback, sessionManager.getUserName(), "1", true, AppConfig.verifyTokenUrl,
                        map);

            } else {
                // show the network error dialog
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }

    }

    @Override
    public void onClick(View view) {
        try {
            // The tag set in getView is the row position; it is final so the confirm handler below
            // can still read it later.
            final int position = (Integer) view.getTag();
            int id = view.getId();

            // Delete is checked first and trans opens the transfer screen; any other id, such as
            // the validate button's, takes no action in this method.
            if (id != R.id.del) {
                if (id == R.id.trans) {
                    Intent intent = new Intent(context, TransferActivity.class);
                    // Recipient details come from AppData.recipientList at the row position, not
                    // from the filtered beneficiaries list, so both lists must line up by index
                    // for the chosen row's recipient to be sent.
                    intent.putExtra(AppConfig.ekoIdKey, AppData.recipientList.get(position).getRecipientId());
                    intent.putExtra(AppConfig.ekoBankKey, AppData.recipientList.get(position).getBank());
                    intent.putExtra(AppConfig.ekoAcNameKey, AppData.recipientList.get(position).getName());
                    intent.putExtra(AppConfig.ekoAcNoKey, AppData.recipientList.get(position).getAccountNumber());
                    intent.putExtra(AppConfig.ekoIfscKey, AppData.recipientList.get(position).getIfsc());
                    intent.putExtra(AppConfig.isImpsScheduledKey, AppData.recipientList.get(position).getImpsScheduled());

                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                }
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.are))
                        .setContentText(context.getResources().getString(R.string.del))
                        .setCancelText(context.getResources().getString(R.string.no))
                        .setConfirmText(context.getResources().getString(R.string.yes))
                        .showCancelButton(true)
                        .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog alert) {
                                alert.dismissWithAnimation();
                            }
                        })
                        .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog alert) {
                                alert.dismissWithAnimation();
                                // Reads the recipient id from the filtered list at the captured
                                // position at the moment Yes is pressed.
                                sendDeleteRequest(beneficiaries.get(position).getRecipientId());

                            }
                        })
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }

    }


}
