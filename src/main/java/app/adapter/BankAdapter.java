/*
 * Shows a list of bank account records in a RecyclerView and narrows it by a text query. The
 * constructor copies the caller's list into allBanks, and filter rebuilds the shared banks list
 * from that copy, so the adapter edits the very list object the caller passed in.
 * onCreateViewHolder inflates one row per view holder, BankViewHolder caches its five text views,
 * and onBindViewHolder fills them with labelled values for the row's position. An exception in
 * filtering or binding is logged through ErrorLogger and swallowed instead of being thrown.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;
import com.quabevex.model.BankBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.ErrorLogger;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {
    public static final String TAG = "BankAdapter";
    public final Context context;
    public LayoutInflater inflater;
    /**
     * Live list shown by the adapter; it is the caller's own list, so filter clears and refills it
     * in place.
     */
    public List<BankBean> banks;
    /**
     * Copy taken at construction that filter searches; records added to banks later never appear
     * in a search result unless they are also added here.
     */
    public List<BankBean> allBanks;
    public List<BankBean> backupBanks;
    public ProgressDialog progressDialog;

    public BankAdapter(Context context, List<BankBean> bankBeans) {
        this.context = context;
        this.banks = bankBeans;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allBanks = new ArrayList<>();
        allBanks.addAll(this.banks);
        backupBanks = new ArrayList<>();
        backupBanks.addAll(this.banks);

    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row its RecyclerView layout
        // params without adding it to the parent here.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_bank, parent, false);
        return new BankViewHolder(v);

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after a search the row count equals the number of matches.
        return banks.size();
    }


    /**
     * Keeps each record whose bank name, IFSC, account number, account name or branch contains the
     * lower-cased query; the else-if chain adds a record once even when several fields match. For
     * example "SBI" becomes "sbi" and matches both a bank name "SBI Main" and an IFSC "SBIN0001".
     * A null query or null field throws after banks was cleared, and the catch only logs it.
     */
    public void filter(String queryText) {
        try {
            queryText = queryText.toLowerCase(Locale.getDefault());
            // Clearing first is needed because the same list is refilled below; without it matches
            // would be appended after the old rows.
            banks.clear();

            if (queryText.length() == 0) {
                banks.addAll(allBanks);

            } else {
                for (BankBean pb : allBanks) {
                    if (pb.getBankname().toLowerCase(Locale.getDefault()).contains(queryText)) {
                        banks.add(pb);


                    } else if (pb.getIfsc().toLowerCase(Locale.getDefault()).contains(queryText)) {
                        banks.add(pb);

                    } else if (pb.getAccountnumber().toLowerCase(Locale.getDefault()).contains(queryText)) {
                        banks.add(pb);

                    } else if (pb.getAccountname().toLowerCase(Locale.getDefault()).contains(queryText)) {
                        banks.add(pb);

                    } else if (pb.getBranchname().toLowerCase(Locale.getDefault()).contains(queryText)) {
                        banks.add(pb);

                    }
                }


            }

            // A full refresh, since matches can appear or vanish at any position.
            notifyDataSetChanged();

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);

            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {

        try {
            // Binds only when the list has records; each row reads the record at its adapter
            // position.
            if (banks.size() > 0 && banks != null) {

                // Each label is a fixed prefix plus the raw value, so a null field shows as the
                // text "null".
                holder.bankNameText.setText("Bank : "  + banks.get(position).getBankname());
                holder.accountNameText.setText("Account Name : "  + banks.get(position).getAccountname());
                holder.accountNumberText.setText("Account No. : "  + banks.get(position).getAccountnumber());
                holder.branchText.setText("Branch : "  + banks.get(position).getBranchname());
                holder.ifscText.setText("IFSC Code : "  + banks.get(position).getIfsc());

            }


        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }


    }

    /**
     * The ViewHolder class
     */
    public class BankViewHolder extends RecyclerView.ViewHolder {

        public TextView bankNameText, accountNameText, accountNumberText, branchText, ifscText;


        /**
         * Looks up the five row views once so that binding does not search the view tree on every
         * scroll.
         */
        public BankViewHolder(View itemView) {
            super(itemView);

            this.bankNameText = (TextView) itemView.findViewById(R.id.bank_name);
            this.accountNameText = (TextView) itemView.findViewById(R.id.ac_name);
            this.accountNumberText = (TextView) itemView.findViewById(R.id.ac_number);
            this.branchText = (TextView) itemView.findViewById(R.id.brunch);
            this.ifscText = (TextView) itemView.findViewById(R.id.ifsc);

        }
    }
}
