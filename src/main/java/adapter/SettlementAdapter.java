/*
 * Shows a list of settlement accounts, one row per SettlementBean. Each row shows the bank name,
 * account number, IFSC and status in four labelled TextViews. onCreateViewHolder inflates
 * list_settlement, and the nested SettlementViewHolder looks up the four views once, so
 * onBindViewHolder only sets text. The accounts list is read on every count and bind, and a null
 * list shows as an empty list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;
import com.quabevex.model.SettlementBean;

import java.util.List;

import logging.ErrorLogger;

/**
 * RecyclerView adapter listing the settlement bank accounts (AppData.settlementList)
 * on SettlementActivity and EkoSettlementActivity: bank, account number, IFSC and status.
 */
public class SettlementAdapter extends RecyclerView.Adapter<SettlementAdapter.SettlementViewHolder> {
    /**
     * Tag passed to ErrorLogger when binding a row fails.
     */
    public static final String TAG = SettlementAdapter.class.getSimpleName();
    public final Context context;
    /**
     * May be null; getItemCount and onBindViewHolder both check for that.
     */
    public List<SettlementBean> accounts;

    public SettlementAdapter(Context context, List<SettlementBean> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public SettlementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_settlement, parent, false);
        return new SettlementViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind one.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public void onBindViewHolder(SettlementViewHolder holder, int position) {
        try {
            // Guards against a list that shrank after RecyclerView counted it; an out-of-range
            // position leaves the row as it was.
            if (accounts != null && accounts.size() > position) {
                SettlementBean account = accounts.get(position);
                holder.bankNameText.setText("Bank : " + account.getBankName());
                holder.accountNumberText.setText("Account No. : " + account.getAccountNumber());
                holder.ifscText.setText("IFSC Code : " + account.getIfsc());
                holder.statusText.setText("Status : " + account.getStatus());
            }
        } catch (Exception e) {
            // A failure while binding is logged and swallowed, so the row keeps whatever text a
            // recycled holder last showed.
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The ViewHolder class
     */
    public class SettlementViewHolder extends RecyclerView.ViewHolder {

        public TextView bankNameText, accountNumberText, ifscText, statusText;

        public SettlementViewHolder(View itemView) {
            super(itemView);

            // Looked up once per inflated row, so later binds do no view searches.
            this.bankNameText = (TextView) itemView.findViewById(R.id.bank_name);
            this.accountNumberText = (TextView) itemView.findViewById(R.id.ac_number);
            this.ifscText = (TextView) itemView.findViewById(R.id.ifsc);
            this.statusText = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
