/*
 * Shows a customer's saved beneficiaries as cards in a RecyclerView and turns each card's three
 * buttons into actions. Validate and delete ask for confirmation and then post a form to the
 * server; transfer opens SPTransferActivity with the account's details. Each request passes the
 * adapter itself as its ResponseListener, so every answer lands in onResult. onResult hides the
 * shared progress dialog and, by the answer's type, tells both ActionListeners to reload, opens
 * SPOTCActivity or shows a dialog. The refreshing flag ties onResult to fetchBeneficiaries so that
 * an ERROR answer starts at most one follow-up token check.
 */
package app.transfer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;
import com.quabevex.spdmr.sptransfer.SPOTCActivity;
import com.quabevex.spdmr.sptransfer.SPTransferActivity;

import app.common.AppConfig;
import app.common.AppHolder;
import app.remittance.DeleteRequest;
import app.remittance.RemittanceDetailsHandler;
import app.request.LoginRequestHandler;

import logging.ErrorLogger;

import listener.ActionListener;
import listener.ResponseListener;

import dialog.MessageDialog;

import session.SessionStore;

import model.Beneficiary;

import data.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.BeneficiaryViewHolder> implements ResponseListener {
    public final static String TAG = "BeneficiaryAdapter";

    /**
     * Used for dialogs, resources and activity launches; the transfer and DEL paths cast it to
     * Activity, so any other Context type throws there and the error is only logged.
     */
    public final Context context;
    /**
     * One dialog shared by both request methods: shown before a request goes out and hidden at the
     * top of onResult.
     */
    public ProgressDialog progressDialog;
    // set while the list refresh is out, so that a failed refresh does not start another
    private boolean refreshing;
    public LayoutInflater inflater;
    public SessionStore session;
    /**
     * Holds the caller's list by reference, not a copy, so changes the caller makes to it show up
     * here after a notify call.
     */
    public List<Beneficiary> beneficiaries;
    /**
     * Both this list and originalList are snapshots of beneficiaries taken in the constructor and
     * do not follow later changes to it.
     */
    public List<Beneficiary> filteredList;
    public List<Beneficiary> originalList;
    /**
     * Always this adapter, so validation, deletion and refresh answers all return to onResult.
     */
    public ResponseListener callback;
    /**
     * Gets the constructor's refreshListener, and secondaryListener gets restoreListener; onResult
     * calls both, primary first, with the same arguments, and either may be null.
     */
    public ActionListener primaryListener;
    public ActionListener secondaryListener;

    public int selectedPosition = 0;

    /**
     * Builds the session store and a non-cancellable progress dialog from the given context before
     * any request can be made.
     */
    public BeneficiaryAdapter(Context context, List<Beneficiary> beneficiaries, ActionListener refreshListener, ActionListener restoreListener) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.callback = this;
        this.session = new SessionStore(context);
        this.primaryListener = refreshListener;
        this.secondaryListener = restoreListener;
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setCancelable(false);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filteredList = new ArrayList<>();
        filteredList.addAll(this.beneficiaries);
        originalList = new ArrayList<>();
        originalList.addAll(this.beneficiaries);
    }

    @NonNull
    @Override
    public BeneficiaryAdapter.BeneficiaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_spbenef, parent, false);
        BeneficiaryAdapter.BeneficiaryViewHolder viewHolder = new BeneficiaryAdapter.BeneficiaryViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final BeneficiaryAdapter.BeneficiaryViewHolder holder, int position) {
        try {
            // An empty list binds nothing; any other failure while binding is logged and the row
            // keeps whatever text it had before.
            if (beneficiaries.size() > 0 && beneficiaries != null) {
                holder.bankText.setText("Bank : " + beneficiaries.get(position).getBankname());

                holder.nicknameText.setText("Nick Name : " + beneficiaries.get(position).getNickname());

                holder.accountNumberText.setText("A/C Number : " + beneficiaries.get(position).getAccountNumber());

                holder.ifscText.setText("IFSC Code : " + beneficiaries.get(position).getIfsc());

                holder.typeText.setText("A/C Type : " + beneficiaries.get(position).getAccountType());

                // Each button is tagged with its bound position, but onClick finds the row through
                // getAdapterPosition, not these tags.
                holder.validateView.setTag(position);
                holder.transferView.setTag(position);
                holder.deleteView.setTag(position);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts beneficiaries, so rows follow the live list and not filteredList or originalList.
        return beneficiaries.size();
    }

    /**
     * Caches the row's text views and routes all three button clicks to one onClick, which tells
     * them apart by view id.
     */
    public class BeneficiaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView bankText, nicknameText, accountNumberText, ifscText, typeText, validateView, transferView, deleteView;

        public BeneficiaryViewHolder(View itemView) {
            super(itemView);
            this.bankText = itemView.findViewById(R.id.bank);
            this.nicknameText = itemView.findViewById(R.id.nickname);
            this.accountNumberText = itemView.findViewById(R.id.accountnumber);
            this.ifscText = itemView.findViewById(R.id.ifsc);
            this.typeText = itemView.findViewById(R.id.type);
            this.validateView = itemView.findViewById(R.id.validates);
            this.transferView = itemView.findViewById(R.id.trans);
            this.deleteView = itemView.findViewById(R.id.del);
            itemView.findViewById(R.id.validates).setOnClickListener(this);
            itemView.findViewById(R.id.trans).setOnClickListener(this);
            itemView.findViewById(R.id.del).setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            Dialog userDialog;
            try {
                switch (v.getId()) {

                    case R.id.validates:
                        // Validation first asks the user to confirm; only the Yes button sends the
                        // request.
                        userDialog = new MessageDialog(getContext(BeneficiaryAdapter.this), MessageDialog.WARNING_TYPE)
                                .setTitleText(getContext(BeneficiaryAdapter.this).getResources().getString(R.string.title))
                                .setContentText(AppConfig.validateBeneficiaryWarning)
                                .setCancelText(getContext(BeneficiaryAdapter.this).getResources().getString(R.string.no))
                                .setConfirmText(getContext(BeneficiaryAdapter.this).getResources().getString(R.string.yes))
                                .showCancelButton(true)
                                .setCancelClickListener(message -> message.dismissWithAnimation())
                                .setConfirmClickListener(message -> {
                                    message.dismissWithAnimation();
                                    // The row is looked up again when Yes is pressed, not when the
                                    // button was clicked. This lambda runs after onClick has
                                    // returned, so the try around the switch does not catch its
                                    // errors. The customer number from the session goes out as the
                                    // mobile parameter.
                                    validateBeneficiary(BeneficiaryAdapter.this, getSession(BeneficiaryAdapter.this).getCustomer(), ((Beneficiary) getBeneficiaries(BeneficiaryAdapter.this).get(getAdapterPosition())).getBeneficiaryCode(), ((Beneficiary) getBeneficiaries(BeneficiaryAdapter.this).get(getAdapterPosition())).getIfsc());
                                });
                        userDialog.show();
                        break;

                    case R.id.trans:
                        // Transfer details come from AppData.beneficiaryList at this adapter
                        // position, not from beneficiaries, so the two lists must be in the same
                        // order.
                        Intent intent1 = new Intent(getContext(BeneficiaryAdapter.this), SPTransferActivity.class);
                        intent1.putExtra(AppConfig.ekoBenCodeKey, AppData.beneficiaryList.get(getAdapterPosition()).getBeneficiaryCode());
                        intent1.putExtra(AppConfig.ekoAcNameKey, AppData.beneficiaryList.get(getAdapterPosition()).getNickname());
                        intent1.putExtra(AppConfig.ekoAcNoKey, AppData.beneficiaryList.get(getAdapterPosition()).getAccountNumber());
                        intent1.putExtra(AppConfig.ekoIfscKey, AppData.beneficiaryList.get(getAdapterPosition()).getIfsc());
                        ((Activity) getContext(BeneficiaryAdapter.this)).startActivity(intent1);
                        ((Activity) getContext(BeneficiaryAdapter.this)).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        break;

                    case R.id.del:
                        // Deletion is confirmed the same way as validation, and the request is
                        // sent only from the confirm listener.
                        userDialog = new MessageDialog(getContext(BeneficiaryAdapter.this), MessageDialog.WARNING_TYPE)
                                .setTitleText(getContext(BeneficiaryAdapter.this).getResources().getString(R.string.are))
                                .setContentText(getContext(BeneficiaryAdapter.this).getResources().getString(R.string.del))
                                .setCancelText(getContext(BeneficiaryAdapter.this).getResources().getString(R.string.no))
                                .setConfirmText(getContext(BeneficiaryAdapter.this).getResources().getString(R.string.yes))
                                .showCancelButton(true)
                                .setCancelClickListener(message -> message.dismissWithAnimation())
                                .setConfirmClickListener(message -> {
                                    message.dismissWithAnimation();
                                    // Like validation, the row is resolved at confirm time and the
                                    // lookup sits outside onClick's try block.
                                    deleteBeneficiary(BeneficiaryAdapter.this, getSession(BeneficiaryAdapter.this).getCustomer(), ((Beneficiary) getBeneficiaries(BeneficiaryAdapter.this).get(getAdapterPosition())).getBeneficiaryCode(), ((Beneficiary) getBeneficiaries(BeneficiaryAdapter.this).get(getAdapterPosition())).getIfsc());
                                });
                        userDialog.show();
                        break;
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a validation request for one beneficiary. The progress dialog is shown first, and
     * onResult hides it whatever the outcome.
     */
    public final void requestValidation(final String mobile, final String benecode, final String ifsc) {
        try {
            if (AppHolder.apiClient.isOnline(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                // The session parameter is "d" followed by the current epoch milliseconds, so two
                // requests sent in the same millisecond carry the same value.
                params.put(AppConfig.sessionKey, "d" + System.currentTimeMillis());
                params.put(AppConfig.numberKey, mobile);
                params.put(AppConfig.beneIfscKey, ifsc);
                params.put(AppConfig.beneCodeKey, benecode);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The answer comes back through callback, which is this adapter, so onResult must
                // handle the "101" account-details type sent for this call.
                RemittanceDetailsHandler.getInstance(context).sendRequest(callback, AppConfig.spaisaValidateBeneficiaryUrl, params);

            } else {
                // When offline, nothing is sent and no progress is shown, so no onResult follows.
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the same parameters as requestValidation but posts them through DeleteRequest to the
     * delete URL. onResult cannot tell which request an answer belongs to except by its type
     * string.
     */
    public final void requestDeletion(final String mobile, final String benecode, final String ifsc) {
        try {
            if (AppHolder.apiClient.isOnline(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.sessionKey, "d" + System.currentTimeMillis());
                params.put(AppConfig.numberKey, mobile);
                params.put(AppConfig.beneIfscKey, ifsc);
                params.put(AppConfig.beneCodeKey, benecode);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                DeleteRequest.getInstance(context).sendRequest(callback, AppConfig.spaisaDeleteBeneficiaryUrl, params);

            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(context.getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Asks for a token check under the session's user name and routes the answer to onResult as
     * well. Unlike the other two requests it shows no progress dialog.
     */
    public final void fetchBeneficiaries() {
        try {
            if (AppHolder.apiClient.isOnline(context)) {
                HashMap<String, String> params = new HashMap<>();
                // Set before sending so that the answer to this call is seen in onResult as a
                // refresh answer.
                refreshing = true;
                LoginRequestHandler.getInstance(context).sendRequest(callback, session.getUserName(), "1", true, AppConfig.verifyTokenUrl, params);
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
     * Checking isShowing first makes repeated calls harmless; hideProgress below does the same for
     * dismiss.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public final void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Handles every answer to this adapter's requests. It first records whether the answer is to a
     * refresh and clears the flag, so the flag never outlives one answer.
     */
    @Override
    public void onResult(String type, String message) {
        try {
            hideProgress();
            boolean refreshAnswer = refreshing;
            refreshing = false;
            // On success, both listeners are told to reload the list, primary first.
            if (type.equals("SUCCESS")) {
                if (primaryListener != null) primaryListener.onAction(session, null, "1", "2");
                if (secondaryListener != null) secondaryListener.onAction(session, null, "1", "2");
            } else if (type.equals("DEL")) {
                // A DEL answer hands its message to SPOTCActivity as the OTC extra, with an empty
                // IFSC and the session's customer. The current activity is then finished, so
                // nothing after this branch may rely on it.
                Intent i = new Intent(context, SPOTCActivity.class);
                i.putExtra(AppConfig.otcType, message);
                i.putExtra(AppConfig.ifscType, "");
                i.putExtra(AppConfig.custType, session.getCustomer());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activity) context).startActivity(i);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            } else if (type.equals("101")) {
                // Account details are read from the shared AppData.accountDetails as they stand
                // when this runs, joined with AppConfig.htmlLineBreak. The message becomes the
                // dialog title.
                new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(message)
                        .setContentText("Account Name : " + AppData.accountDetails.getAccountName()
                                + AppConfig.htmlLineBreak + "Account No : " + AppData.accountDetails.getAccountNo()
                                + AppConfig.htmlLineBreak + "IFSC : " + AppData.accountDetails.getIfsc()
                                + AppConfig.htmlLineBreak + "Bank : " + AppData.accountDetails.getBank()
                                + AppConfig.htmlLineBreak + "Branch : " + AppData.accountDetails.getBranch()
                                + AppConfig.htmlLineBreak + "Address : " + AppData.accountDetails.getAddress()
                                + AppConfig.htmlLineBreak + "State : " + AppData.accountDetails.getState()
                                + AppConfig.htmlLineBreak + "City : " + AppData.accountDetails.getCity()
                                + AppConfig.htmlLineBreak + "Message : " + AppData.accountDetails.getMessage()
                        ).show();
            } else if (type.equals("ERROR")) {
                // Only an error from a validation or deletion starts a refresh. For example, a
                // failed validation leaves refreshAnswer false, so fetchBeneficiaries runs and
                // sets refreshing; if that refresh also fails, refreshAnswer is true and no
                // further fetch is started.
                if (!refreshAnswer) fetchBeneficiaries();
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(message).show();
                if (primaryListener != null) primaryListener.onAction(session, null, "1", "2");
                if (secondaryListener != null) secondaryListener.onAction(session, null, "1", "2");
            } else {
                // Any other type shows its message as a warning and still tells both listeners to
                // reload.
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(message).show();
                if (primaryListener != null) primaryListener.onAction(session, null, "1", "2");
                if (secondaryListener != null) secondaryListener.onAction(session, null, "1", "2");
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Static accessors used by the inner view holder to reach this adapter's fields by passing the
     * adapter explicitly.
     */
    public static Context getContext(BeneficiaryAdapter instance) {
        return instance.context;
    }

    public static SessionStore getSession(BeneficiaryAdapter instance) {
        return instance.session;
    }

    /**
     * Returns a raw List, which is why onClick casts each element to Beneficiary.
     */
    public static List getBeneficiaries(BeneficiaryAdapter instance) {
        return instance.beneficiaries;
    }

    /**
     * Forwards to requestValidation, passing the customer number as the mobile parameter;
     * deleteBeneficiary below does the same for requestDeletion.
     */
    public static void validateBeneficiary(BeneficiaryAdapter instance, String ekoCustomerNumber, String ekoBeneficiaryId, String ifsc) {
        instance.requestValidation(ekoCustomerNumber, ekoBeneficiaryId, ifsc);
    }

    public static void deleteBeneficiary(BeneficiaryAdapter instance, String ekoCustomerNumber, String ekoBeneficiaryId, String ifsc) {
        instance.requestDeletion(ekoCustomerNumber, ekoBeneficiaryId, ifsc);
    }
}
