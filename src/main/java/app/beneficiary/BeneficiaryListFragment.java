/*
 * Shows the current sender's beneficiaries in a RecyclerView and handles their row buttons.
 * onCreateView picks the list layout or the empty layout from the size of DmrHolder.clientsList at
 * that moment and hands ClientAdapter that same list, not a copy. A row tap goes through
 * ClientViewHolder.onClick to one of two paths. openTransfer passes the beneficiary's details to
 * the transfer screen as extras. requestDelete, after a confirm dialog, asks OtpReferenceLoader
 * for a removal OTP reference. The adapter's progress dialog stays up from that request until the
 * loader's callback or an exception hides it.
 */
package app.beneficiary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;
import com.quabevex.ipaydmr.activity.IPayOTPActivity;
import com.quabevex.ipaydmr.activity.IPayTransferActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.OtpReferenceLoader;
import app.common.AppConfig;
import app.common.AppHolder;
import dialog.MessageDialog;
import dmr.DmrHolder;
import listener.ResponseListener;
import logging.ErrorLogger;
import model.Beneficiary;
import session.SessionStore;

/**
 * "Beneficiaries" tab of IPayTabsActivity: the beneficiaries of the current InstantPay / DMR6
 * sender (DmrHolder.clientsList, filled by the remitter lookup). "Transfer" opens
 * IPayTransferActivity for the beneficiary; "Delete" asks the server for a removal OTP
 * and opens IPayOTPActivity to confirm it.
 */
public class BeneficiaryListFragment extends Fragment {

    public static final String TAG = BeneficiaryListFragment.class.getSimpleName();
    public View rootView;
    public SessionStore session;
    public RecyclerView recyclerView;
    public ClientAdapter adapter;

    public BeneficiaryListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays hidden when this tab appears; the
        // fragment is already attached here, so getActivity() is set.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionStore(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Decided once per view creation: if the list is empty now, the empty layout is used and
        // no adapter exists until the view is built again.
        if (DmrHolder.clientsList.size() > 0) {
            rootView = inflater.inflate(R.layout.fragment_allbeneficiaries, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);
            adapter = new ClientAdapter(getActivity(), DmrHolder.clientsList);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            // No beneficiaries yet: show the empty layout
            rootView = inflater.inflate(R.layout.tab2_fragment, container, false);
        }
        return rootView;
    }

    /**
     * Rows of the sender's beneficiaries with their transfer and delete actions.
     */
    public static class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ClientViewHolder> {
        public final Context context;
        public List<Beneficiary> beneficiaries;
        public SessionStore session;
        /**
         * Not cancelable, so the user cannot dismiss it while the delete OTP request is in flight;
         * showProgress and hideProgress guard against a double show or dismiss.
         */
        public ProgressDialog progressDialog;

        /**
         * context must be an Activity, because openTransfer and requestDelete cast it to start
         * screens; the list is held by reference, not copied.
         */
        public ClientAdapter(Context context, List<Beneficiary> beneficiaries) {
            this.context = context;
            this.beneficiaries = beneficiaries;
            this.session = new SessionStore(context);
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setCancelable(false);
        }

        @Override
        public ClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_spbenef, parent, false);
            return new ClientViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return beneficiaries == null ? 0 : beneficiaries.size();
        }

        @Override
        public void onBindViewHolder(ClientViewHolder holder, int position) {
            try {
                // Skips positions past the end of the list, leaving that row's old texts; any
                // exception is logged instead of thrown, so one bad row does not stop the binding.
                if (beneficiaries != null && beneficiaries.size() > position) {
                    Beneficiary beneficiary = beneficiaries.get(position);
                    holder.bankText.setText("Bank : " + beneficiary.getBankname());
                    holder.nameText.setText("Name : " + beneficiary.getName());
                    holder.accountNumberText.setText("A/C Number : " + beneficiary.getAccountNumber());
                    holder.ifscText.setText("IFSC Code : " + beneficiary.getIfsc());
                    holder.mobileText.setText("Mobile : " + beneficiary.mobile);
                }
            } catch (Exception e) {
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

        /**
         * The beneficiary id goes as "bencode", and the bank, name, account and IFSC go under
         * AppConfig's ipay keys.
         */
        public final void openTransfer(Beneficiary beneficiary) {
            Intent intent = new Intent(context, IPayTransferActivity.class);
            intent.putExtra("bencode", beneficiary.id);
            intent.putExtra(AppConfig.ipayBankKey, beneficiary.getBankname());
            intent.putExtra(AppConfig.ipayAcNameKey, beneficiary.getName());
            intent.putExtra(AppConfig.ipayAcNoKey, beneficiary.getAccountNumber());
            intent.putExtra(AppConfig.ipayIfscKey, beneficiary.getIfsc());
            ((Activity) context).startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
        }

        // Asks for the removal OTP, then lets IPayOTPActivity confirm the delete
        public final void requestDelete(final Beneficiary beneficiary) {
            try {
                // Without a connection no request is made and only a warning dialog appears.
                if (AppHolder.apiClient.isConnected(context)) {
                    progressDialog.setMessage(AppConfig.waitingText);
                    showProgress();
                    Map<String, String> params = new HashMap<>();
                    // The remitter comes from the session's ipay id and the beneficiary from the
                    // tapped row; the format key asks for a JSON reply.
                    params.put(AppConfig.apiTokenKey, session.getApiToken());
                    params.put("remitter_id", session.getIpayId());
                    params.put("beneficiary_id", beneficiary.id);
                    params.put(AppConfig.formatKey, AppConfig.jsonKey);
                    // The removal URL follows the session's DMR type: dmr6BeneRemoveUrl for the
                    // DMR6 label, ipayBeneRemoveUrl for any other type.
                    String url = session.getDmrType().equals(AppConfig.dmr6Label) ? AppConfig.dmr6BeneRemoveUrl : AppConfig.ipayBeneRemoveUrl;
                    // The callback runs later, when the answer arrives, and captures this row's
                    // beneficiary, so the next screen gets the one the user confirmed.
                    OtpReferenceLoader.getInstance(context).requestOtpReference(new ResponseListener() {
                        @Override
                        public void onResult(String statusCode, String message) {
                            // The progress dialog is hidden on every answer before the answer is
                            // acted on.
                            hideProgress();
                            // Only "SEND" counts as success. Its message is the OTP reference,
                            // passed on as "otpReference" together with the extra "false" set to
                            // "DEL". Any other tag shows its message as a warning.
                            if (statusCode.equals("SEND")) {
                                Intent intent = new Intent(context, IPayOTPActivity.class);
                                intent.putExtra("beneficiary_id", beneficiary.id);
                                intent.putExtra("otpReference", message);
                                intent.putExtra(AppConfig.ipayAcNoKey, beneficiary.getAccountNumber());
                                intent.putExtra("false", "DEL");
                                ((Activity) context).startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                            } else {
                                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                                        .setTitleText(context.getString(R.string.oops))
                                        .setContentText(message)
                                        .show();
                            }
                        }
                    }, url, params);
                } else {
                    new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(context.getString(R.string.oops))
                            .setContentText(context.getString(R.string.network_conn))
                            .show();
                }
            } catch (Exception e) {
                // Hides the dialog if an exception fires after showProgress, so it is not left on
                // screen.
                hideProgress();
                ErrorLogger.getInstance().log(TAG);
                ErrorLogger.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

        public final void showProgress() {
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        public final void hideProgress() {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        public class ClientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView bankText, nameText, accountNumberText, ifscText, mobileText;

            public ClientViewHolder(View itemView) {
                super(itemView);
                this.bankText = (TextView) itemView.findViewById(R.id.bank);
                this.nameText = (TextView) itemView.findViewById(R.id.nickname);
                this.accountNumberText = (TextView) itemView.findViewById(R.id.accountnumber);
                this.ifscText = (TextView) itemView.findViewById(R.id.ifsc);
                this.mobileText = (TextView) itemView.findViewById(R.id.type);
                // Accounts are verified from the "Add" tab; the row has no validate action
                itemView.findViewById(R.id.validates).setVisibility(View.GONE);
                itemView.findViewById(R.id.trans).setOnClickListener(this);
                itemView.findViewById(R.id.del).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                try {
                    // getAdapterPosition returns -1 (NO_POSITION) while a row is being removed or
                    // not yet laid out, and the list may have shrunk; in both cases the tap is
                    // ignored.
                    final int position = getAdapterPosition();
                    if (position < 0 || position >= beneficiaries.size()) {
                        return;
                    }
                    final Beneficiary beneficiary = beneficiaries.get(position);
                    if (v.getId() == R.id.trans) {
                        openTransfer(beneficiary);
                    } else if (v.getId() == R.id.del) {
                        // Deletion needs a Yes on this dialog. No just closes it, and Yes closes
                        // it before requestDelete starts the OTP request.
                        new MessageDialog(context, MessageDialog.WARNING_TYPE)
                                .setTitleText(context.getResources().getString(R.string.are))
                                .setContentText(context.getResources().getString(R.string.del))
                                .setCancelText(context.getResources().getString(R.string.no))
                                .setConfirmText(context.getResources().getString(R.string.yes))
                                .showCancelButton(true)
                                .setCancelClickListener(dialog -> dialog.dismissWithAnimation())
                                .setConfirmClickListener(dialog -> {
                                    dialog.dismissWithAnimation();
                                    requestDelete(beneficiary);
                                })
                                .show();
                    }
                } catch (Exception e) {
                    ErrorLogger.getInstance().log(TAG);
                    ErrorLogger.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }
    }
}
