/*
 * Shows a list of bank beneficiaries in a RecyclerView and drives three actions per row: transfer,
 * delete and activate. Each row's buttons are handled by BeneficiaryViewHolder; delete and
 * activate first ask for confirmation, then store the row's reference number and beneficiary code
 * in adapter fields and send a network request. Responses come back through onResult, because the
 * adapter registers itself as the listener. onResult reads those stored fields to open the OTP
 * screen, then sends a keep-alive request. The context must be an Activity, since navigation casts
 * it and finishes it.
 */
package app.qualetia.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;
import com.quabevex.qualetia.activity.RBLOTPActivity;
import com.quabevex.qualetia.activity.RBLTransferActivity;

import logging.ErrorLogger;

import app.banking.net.DebitRequest;
import app.banking.net.SessionCallback;
import app.banking.net.SessionRefresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import listener.ResponseListener;

import listener.ActionListener;

import dialog.MessageDialog;

import app.common.AppConfig;
import app.common.AppHolder;

import rblmodel.RBLBeneficiary;

import session.SessionStore;

public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.BeneficiaryViewHolder> implements ResponseListener {

    public static final String TAG = "BeneficiaryAdapter";
    /**
     * Used both for building dialogs and intents and, by cast, as the Activity that is started
     * from and finished.
     */
    public final Context context;
    /**
     * beneficiaries is the very list passed in by the caller, not a copy, so filter clears and
     * refills the caller's list in place; allBeneficiaries is a copy taken at construction and is
     * the source every filter reads from.
     */
    public List<RBLBeneficiary> beneficiaries, allBeneficiaries, filterBackup;
    /**
     * Holds this adapter itself, so every request's reply is delivered to onResult below.
     */
    public ResponseListener listener;
    public SessionStore sessionManager;
    /**
     * Shared by the delete and OTP requests; made non-cancelable so the user cannot back out while
     * a request is pending.
     */
    public ProgressDialog progressDialog;
    public ActionListener primaryCallback, secondaryCallback;
    public LayoutInflater inflater;
    /**
     * Set by the delete and activate confirm handlers just before their request is sent, and read
     * later by onResult to fill the OTP screen's extras.
     */
    public String transactionRefNo = "", beneficiaryCode = "";
    public Intent intent;

    public BeneficiaryAdapter(Context context, List<RBLBeneficiary> beneficiaries, ActionListener primaryCallback, ActionListener secondaryCallback) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.listener = this;
        this.sessionManager = new SessionStore(context);
        this.primaryCallback = primaryCallback;
        this.secondaryCallback = secondaryCallback;

        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Snapshot of the starting rows; later changes to the caller's list are not seen by
        // filter.
        this.allBeneficiaries = new ArrayList<RBLBeneficiary>();
        this.allBeneficiaries.addAll(this.beneficiaries);

        this.filterBackup = new ArrayList<>();
        this.filterBackup.addAll(this.beneficiaries);
    }

    /**
     * Rebuilds the displayed list from allBeneficiaries using a case-insensitive substring match
     * on nickname, bank, IFSC or account number. The else-if chain adds each beneficiary at most
     * once even if several fields match. Example: query "SBI" becomes "sbi" and keeps a row whose
     * bank is "SBI Mumbai" at the bank check. An empty query restores every row.
     */
    public void filter(String query) {
        try {
            // Lowercasing happens before the clear, so a null query throws here and the displayed
            // list is left untouched.
            query = query.toLowerCase(Locale.getDefault());
            this.beneficiaries.clear();
            if (query.length() == 0) {
                this.beneficiaries.addAll(this.allBeneficiaries);
            } else {
                for (RBLBeneficiary wp : this.allBeneficiaries) {
                    if (wp.getNickName().toLowerCase(Locale.getDefault()).contains(query)) {
                        this.beneficiaries.add(wp);
                    } else if (wp.getBank().toLowerCase(Locale.getDefault()).contains(query)) {
                        this.beneficiaries.add(wp);
                    } else if (wp.getIfsc().toLowerCase(Locale.getDefault()).contains(query)) {
                        this.beneficiaries.add(wp);
                    } else if (wp.getAccountNumber().toLowerCase(Locale.getDefault()).contains(query)) {
                        this.beneficiaries.add(wp);
                    }
                }
            }
            // One full refresh rather than per-item notifications, since rows can be removed and
            // re-added anywhere.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG+" FILTER");
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Sends the deactivate request for one beneficiary code, taking the token, session and
     * remitter code from the stored session. With no connection it shows a warning instead and no
     * progress dialog appears. The reply arrives in onResult.
     */
    public final void requestBeneficiaryDelete(String beneficiary) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                this.progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, this.sessionManager.getApiToken());
                params.put("SessionID", this.sessionManager.getRblSession());
                params.put("BeneficiaryCode", beneficiary);
                params.put("RemitterCode", this.sessionManager.getRblCustomer());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // Sent through DebitRequest, while the OTP request uses SessionCallback and the
                // keep-alive uses SessionRefresh; all three hand their reply to this adapter.
                DebitRequest.getInstance(this.context).sendRequest(this.listener, AppConfig.rblDeactivateBeneficiaryUrl, params);
            } else {
                new MessageDialog(this.context, MessageDialog.WARNING_TYPE)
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

    /**
     * Asks the server to send an OTP for activating a beneficiary, passing both the transaction
     * reference and the beneficiary code. It shares the connection check, progress handling and
     * parameter keys with the delete request.
     */
    public final void requestTransactionOtp(String transaction, String beneficiary) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                this.progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, this.sessionManager.getApiToken());
                params.put("SessionID", this.sessionManager.getRblSession());
                params.put("TransactionRefNo", transaction);
                params.put("BeneficiaryCode", beneficiary);
                params.put("RemitterCode", this.sessionManager.getRblCustomer());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                SessionCallback.getInstance(this.context).sendRequest(this.listener, AppConfig.rblResendBeneficiaryOtpUrl, params);
            } else {
                new MessageDialog(this.context, MessageDialog.WARNING_TYPE)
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

    /**
     * Guarded by isShowing so it can be called from onResult whether or not a dialog was shown.
     */
    public final void dismissProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onBindViewHolder(BeneficiaryViewHolder beneficiaryViewHolder, int position) {
        try {
            // Rows are filled only when the list has items; any exception while binding is logged
            // and the row keeps whatever its recycled views held.
            if (beneficiaries.size() > 0 && beneficiaries != null) {
                beneficiaryViewHolder.nickname.setText(beneficiaries.get(position).getNickName());
                // Exact, case-sensitive match: any other status, such as "active", is treated as
                // inactive and shows the validate button instead of transfer.
                if (beneficiaries.get(position).getStatus().equals("ACTIVE")) {
                    beneficiaryViewHolder.activeIcon.setVisibility(View.VISIBLE);
                    beneficiaryViewHolder.transferButton.setVisibility(View.VISIBLE);
                    beneficiaryViewHolder.validateButton.setVisibility(View.GONE);
                } else {
                    beneficiaryViewHolder.activeIcon.setVisibility(View.GONE);
                    beneficiaryViewHolder.transferButton.setVisibility(View.GONE);
                    beneficiaryViewHolder.validateButton.setVisibility(View.VISIBLE);
                }
                beneficiaryViewHolder.bank.setText(beneficiaries.get(position).getBank());
                beneficiaryViewHolder.ifsc.setText(beneficiaries.get(position).getIfsc());
                beneficiaryViewHolder.accountNumber.setText(beneficiaries.get(position).getAccountNumber());
                beneficiaryViewHolder.validateButton.setTag(position);
                beneficiaryViewHolder.transferButton.setTag(position);
                beneficiaryViewHolder.deleteButton.setTag(position);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public BeneficiaryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_rblbenef, viewGroup, false);
        return new BeneficiaryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Follows the filtered list, so the count shrinks and grows with filter.
        return beneficiaries.size();
    }

    /**
     * Guarded so a second request started while one is pending does not show the dialog again.
     */
    public final void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    @Override
    public void onResult(String status, String message) {
        try {
            dismissProgress();
            // Both codes open the OTP screen; only the reference number sent along differs
            if (status.equals("RSBR0")) {
                intent = new Intent(context, RBLOTPActivity.class);
                intent.putExtra("TransactionRefNo", transactionRefNo);
                intent.putExtra("BeneficiaryCode", beneficiaryCode);
                ((Activity) context).startActivity(intent);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (status.equals("DB0")){
                intent = new Intent(context, RBLOTPActivity.class);
                // Sends a reference of "0" in place of the stored one.
                intent.putExtra("TransactionRefNo", "0");
                intent.putExtra("BeneficiaryCode", beneficiaryCode);
                ((Activity) context).startActivity(intent);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else {
                new MessageDialog(this.context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getString(R.string.oops))
                        .setContentText(message)
                        .show();
            }
            refreshBeneficiaries();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Sends a keep-alive for the current session without showing the progress dialog. Its reply
     * also arrives in onResult, and the warning dialog appears when offline.
     */
    public final void refreshBeneficiaries() {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, this.sessionManager.getApiToken());
                params.put("SessionID", this.sessionManager.getRblSession());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                SessionRefresh.getInstance(this.context).sendRequest(this.listener, AppConfig.rblKeepAliveUrl, params);
            } else {
                new MessageDialog(this.context, MessageDialog.WARNING_TYPE)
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
     * Binds one row's views and routes clicks from its three buttons through a single onClick that
     * switches on the view id.
     */
    public class BeneficiaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nickname, accountNumber, ifsc, bank, validateButton, transferButton, deleteButton;
        public ImageView activeIcon;

        public BeneficiaryViewHolder(View view) {
            super(view);
            nickname = view.findViewById(R.id.nickname);
            activeIcon = view.findViewById(R.id.active);
            bank = view.findViewById(R.id.bank);
            ifsc = view.findViewById(R.id.ifsc);
            accountNumber = view.findViewById(R.id.accountnumber);
            validateButton = view.findViewById(R.id.validates);
            transferButton = view.findViewById(R.id.trans);
            deleteButton = view.findViewById(R.id.del);
            // Listeners are set once per holder; onClick reads getAdapterPosition at click time,
            // so recycled holders act on their current row.
            view.findViewById(R.id.validates).setOnClickListener(this);
            view.findViewById(R.id.trans).setOnClickListener(this);
            view.findViewById(R.id.del).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                Dialog dialog;
                switch (v.getId()) {
                    case R.id.trans:
                        // Copies the row's code, acknowledgement number, name, account number,
                        // bank and IFSC into the transfer screen, then finishes this Activity.
                        Intent intent = new Intent(context, RBLTransferActivity.class);
                        intent.putExtra(AppConfig.benCodeKey, (beneficiaries.get(getAdapterPosition())).getBeneficiaryCode());
                        intent.putExtra(AppConfig.orgAckNoKey, (beneficiaries.get(getAdapterPosition())).getOrgAckNo());
                        intent.putExtra(AppConfig.acNameKey, (beneficiaries.get(getAdapterPosition())).getNickName());
                        intent.putExtra(AppConfig.acNoKey, (beneficiaries.get(getAdapterPosition())).getAccountNumber());
                        intent.putExtra(AppConfig.bankKey, (beneficiaries.get(getAdapterPosition())).getBank());
                        intent.putExtra(AppConfig.ifscKey, (beneficiaries.get(getAdapterPosition())).getIfsc());
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        break;
                    case R.id.del:
                        dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                                .setTitleText(context.getResources().getString(R.string.are))
                                .setContentText(context.getResources().getString(R.string.del))
                                .setCancelText(context.getResources().getString(R.string.no))
                                .setConfirmText(context.getResources().getString(R.string.yes))
                                .showCancelButton(true)
                                .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog messageDialog) {
                                        messageDialog.dismissWithAnimation();
                                    }
                                })
                                .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog messageDialog) {
                                        messageDialog.dismissWithAnimation();
                                        // Position is read when Yes is pressed, not when the row
                                        // was clicked, so the stored values match the row's place
                                        // in the list at that moment.
                                        transactionRefNo = beneficiaries.get(getAdapterPosition()).getTransactionRefNo();
                                        beneficiaryCode = beneficiaries.get(getAdapterPosition()).getBeneficiaryCode();
                                        // transactionRefNo is stored as well, although only the
                                        // code is sent; onResult may later use the stored
                                        // reference.
                                        requestBeneficiaryDelete(beneficiaryCode);
                                    }
                                });
                        dialog.show();
                        break;
                    case R.id.validates:
                        dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                                .setTitleText(context.getResources().getString(R.string.title))
                                .setContentText("Are you sure to active this beneficiary account?")
                                .setCancelText(context.getResources().getString(R.string.no))
                                .setConfirmText(context.getResources().getString(R.string.yes))
                                .showCancelButton(true)
                                .setCancelClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog messageDialog) {
                                        messageDialog.dismissWithAnimation();
                                    }
                                })
                                .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                                    @Override
                                    public void onClick(MessageDialog messageDialog) {
                                        messageDialog.dismissWithAnimation();
                                        // Both values are stored before the request so that
                                        // onResult, which runs later, can put them into the OTP
                                        // screen's extras.
                                        transactionRefNo = beneficiaries.get(getAdapterPosition()).getTransactionRefNo();
                                        beneficiaryCode = beneficiaries.get(getAdapterPosition()).getBeneficiaryCode();
                                        requestTransactionOtp(transactionRefNo, beneficiaryCode);
                                    }
                                });
                        dialog.show();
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
