/*
 * Shows transaction records in a RecyclerView, one row per record, with labeled text fields and a
 * reformatted time. filter rebuilds the displayed list from a snapshot taken in the constructor,
 * matching the query against six fields. Binding reads each record from the filtered list by
 * position, and getItemCount reports the size of that same list.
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
import com.quabevex.model.TransactionBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import logging.ErrorLogger;
import session.SessionStore;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.TransactionViewHolder> {

    public static final String TAG = "TransactionsAdapter";

    public final Context context;
    /**
     * The list passed to the constructor, not a copy; filter clears and refills it in place, so
     * the caller's list changes too.
     */
    public List<TransactionBean> items;
    public LayoutInflater inflater;
    public ProgressDialog progressDialog;
    /**
     * Copy taken once at construction and used as the source for every filter call; later
     * additions to items are not in it.
     */
    public List<TransactionBean> originalItems;
    /**
     * Read while binding rows to choose whether timestamps are parsed.
     */
    public SessionStore session;

    public TransactionsAdapter(Context context, List<TransactionBean> items) {
        this.context = context;
        this.items = items;
        session = new SessionStore(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        originalItems = new ArrayList<>();
        originalItems.addAll(this.items);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transaction, parent, false);
        return new TransactionViewHolder(itemView);
    }

    /**
     * The query and each field are lowercased with the default locale. An empty query restores
     * every row; otherwise a row is kept if its amount, number, provider name, status, request id
     * or transaction id contains the query. Example: the query "fail" keeps a row whose status is
     * "FAILED". The else-if chain adds each row at most once.
     */
    public void filter(String query) {

        try {

            String charText = query.toLowerCase(Locale.getDefault());
            items.clear();
            if (charText.length() == 0) {

                items.addAll(originalItems);

            } else {

                for (TransactionBean wp : originalItems) {

                    if (wp.getAmt().toLowerCase(Locale.getDefault()).contains(charText)) {

                        items.add(wp);

                    } else if (wp.getMn().toLowerCase(Locale.getDefault()).contains(charText)) {

                        items.add(wp);

                    } else if (wp.getProvidername().toLowerCase(Locale.getDefault()).contains(charText)) {

                        items.add(wp);

                    } else if (wp.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {

                        items.add(wp);



                    }


                    else if (wp.getReqid().toLowerCase(Locale.getDefault()).contains(charText)) {

                        items.add(wp);

                    }
                    else if (wp.getTranid().toLowerCase(Locale.getDefault()).contains(charText)) {

                        items.add(wp);

                    }

                }

            }

            // A full refresh covers any change in row count.
            notifyDataSetChanged();

        } catch (Exception ex) {

            ErrorLogger.getLogger().logTag(TAG);
            ErrorLogger.getLogger().logException(ex);
            ex.printStackTrace();

        }

    }

    /**
     * Fills each label with its value. Whether the time is parsed depends on the session's stored
     * time text, not on the row: when that text equals "null", the row's raw timestamp is shown.
     * The formats match those used in RequestsAdapter2.
     */
    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {

        try {

            if (items.size() > 0 && items != null) {

                holder.providerName.setText("Provider Name : " + items.get(position).getProvidername());
                holder.mobileNumber.setText("Mobile Number : " + items.get(position).getMn());
                holder.amount.setText("Recharge Amount : " + items.get(position).getAmt());
                holder.opTransId.setText("OP Trans. ID : " + items.get(position).getOptranid());
                holder.transStatus.setText("Transaction Status : " + items.get(position).getStatus());
                holder.requestId.setText("Req. ID : " + items.get(position).getReqid());
                holder.transactionId.setText("Trans. ID : " + items.get(position).getTranid());

                try {

                    if (!session.getTime().equals("null")) {

                        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = parser.parse(items.get(position).getTimestamp());

                        SimpleDateFormat formatter = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:ss");

                        holder.time.setText("Time : " + formatter.format(date));

                    } else {

                        holder.time.setText("Time : " + items.get(position).getTimestamp());
                    }

                } catch (Exception e) {

                    // A parse failure falls back to the raw timestamp and is logged.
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

    @Override
    public int getItemCount() {
        // Counts the filtered list, so it matches the rows filter kept.
        return items.size();
    }

    /**
     * Looks up the row's eight text views by id once per created row; RecyclerView then reuses the
     * holder for later positions.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView providerName, mobileNumber, amount, opTransId, transStatus, requestId, transactionId, time;

        public TransactionViewHolder(View itemView) {
            super(itemView);

            providerName = (TextView) itemView.findViewById(R.id.provider_name);
            mobileNumber = (TextView) itemView.findViewById(R.id.mobile_no);
            amount = (TextView) itemView.findViewById(R.id.amount);
            opTransId = (TextView) itemView.findViewById(R.id.op_transid);
            transStatus = (TextView) itemView.findViewById(R.id.trans_status);
            requestId = (TextView) itemView.findViewById(R.id.reqid);
            transactionId = (TextView) itemView.findViewById(R.id.tranid);
            time = (TextView) itemView.findViewById(R.id.time);

        }

        @Override
        public void onClick(View v) {

        }

    }

}
