/*
 * Shows a transaction history list in a RecyclerView, writing each TransactionBean2's fields into
 * labelled text views. A reinitiate button appears only on rows whose status is exactly FAILED.
 * Clicking it opens SPReTransferActivity with the agent id and amount taken from
 * AppData.transactionDetails at that row's adapter position, so that list must be in the same
 * order as the adapter's own. Errors while binding or clicking are logged, not thrown.
 */
package app.transfer;

import android.app.Activity;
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
import com.quabevex.spdmr.sptransfer.SPReTransferActivity;

import app.common.AppConfig;

import logging.ErrorLogger;

import session.SessionStore;

import transactionmodel.TransactionBean2;

import data.AppData;

import java.util.List;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder> {
    public final static String TAG = "TransactionHistoryAdapter";

    public final Context context;
    public ProgressDialog progressDialog;
    public LayoutInflater inflater;
    public SessionStore session;
    public List<TransactionBean2> transactions;

    public int selectedPosition = 0;

    /**
     * Keeps the caller's list by reference, so later changes to it show up after a notify call;
     * the session and progress dialog are built from the same context.
     */
    public TransactionHistoryAdapter(Context context, List<TransactionBean2> transactions) {
        this.context = context;
        this.transactions = transactions;
        this.session = new SessionStore(context);
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setCancelable(false);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public TransactionHistoryAdapter.TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sptranshistory, parent, false);
        TransactionHistoryAdapter.TransactionViewHolder viewHolder = new TransactionHistoryAdapter.TransactionViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final TransactionHistoryAdapter.TransactionViewHolder holder, int position) {
        try {
            // An empty list binds nothing. If one getter throws, the labels set before it keep
            // their new text and the rest keep the recycled row's text.
            if (transactions.size() > 0 && transactions != null) {
                holder.mrTransIdText.setText("MrTransId : " + transactions.get(position).getMrTransId());
                holder.topupTransIdText.setText("TopupTransId : " + transactions.get(position).getTopupTransId());
                holder.dateTimeText.setText("TransDateTime : " + transactions.get(position).getTransDateTime());
                // The amount is shown after AppConfig.rupeePrefix exactly as the bean returns it,
                // with no number formatting.
                holder.amountText.setText("Amount : " + AppConfig.rupeePrefix + transactions.get(position).getAmount());
                holder.statusText.setText("Status : " + transactions.get(position).getStatus());
                holder.reinitiateText.setText("Reinitiate : " + transactions.get(position).getReinitiate());
                holder.benefAccNoText.setText("BenefAccNo : " + transactions.get(position).getBenefAccNo());
                holder.originalTransIdText.setText("OriginalTransId : " + transactions.get(position).getOriginalTransId());
                holder.remarkText.setText("Remark : " + transactions.get(position).getRemark());

                // The match is exact and case-sensitive: a status of "failed" hides the button,
                // and a null status throws, so the catch leaves the button as the recycled row had
                // it.
                if (transactions.get(position).getStatus().equals("FAILED")) {
                    holder.reInitiateButton.setVisibility(View.VISIBLE);
                } else {
                    // Views are reused, so the button must be hidden explicitly or a row that once
                    // showed FAILED would keep it.
                    holder.reInitiateButton.setVisibility(View.GONE);
                }
                // The tag records the bound position, but onClick locates the row through
                // getAdapterPosition instead.
                holder.reInitiateButton.setTag(position);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the adapter's transactions list, while clicks read
        // AppData.transactionDetails; the two must have the same length and order.
        return transactions.size();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mrTransIdText, topupTransIdText, dateTimeText, amountText, statusText, reinitiateText, benefAccNoText, originalTransIdText, remarkText, reInitiateButton;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            this.mrTransIdText = itemView.findViewById(R.id.MrTransId);
            this.topupTransIdText = itemView.findViewById(R.id.TopupTransId);
            this.dateTimeText = itemView.findViewById(R.id.TransDateTime);
            this.amountText = itemView.findViewById(R.id.Amount);
            this.statusText = itemView.findViewById(R.id.Status);
            this.reinitiateText = itemView.findViewById(R.id.Reinitiate);
            this.benefAccNoText = itemView.findViewById(R.id.BenefAccNo);
            this.originalTransIdText = itemView.findViewById(R.id.OriginalTransId);
            this.remarkText = itemView.findViewById(R.id.Remark);
            this.reInitiateButton = itemView.findViewById(R.id.re_initi);
            // Only the reinitiate button is wired, so the switch in onClick has a single case.
            itemView.findViewById(R.id.re_initi).setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.re_initi:
                        Intent intent1 = new Intent(getContext(TransactionHistoryAdapter.this), SPReTransferActivity.class);
                        // Agent id and amount are read at click time from the shared
                        // AppData.transactionDetails, not from the transactions list bound above.
                        intent1.putExtra(AppConfig.agentKey, AppData.transactionDetails.get(getAdapterPosition()).getAgentId());
                        intent1.putExtra(AppConfig.amtKey, AppData.transactionDetails.get(getAdapterPosition()).getAmount());
                        ((Activity) getContext(TransactionHistoryAdapter.this)).startActivity(intent1);
                        ((Activity) getContext(TransactionHistoryAdapter.this)).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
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
     * Static accessor the inner view holder uses to reach this adapter's context.
     */
    public static Context getContext(TransactionHistoryAdapter instance) {
        return instance.context;
    }
}
