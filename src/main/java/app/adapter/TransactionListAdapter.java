/*
 * Binds payment records to rows of a sticky-header list. getView fills a recycled row holder with
 * the record's status, narration, bank, IFSC, order id, amount and a reformatted timestamp.
 * getHeaderId groups every hundred positions under one header. Each row's refund view carries its
 * position as a tag and uses this adapter as its click listener, so onClick reads the tag back and
 * opens ResendRf with the reference and narration found at that index of AppData.bankAccounts.
 * Exceptions while binding or clicking are caught and sent to ErrorLogger, so they do not reach
 * the list.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabevex.R;
import com.quabevex.ekodmr.eko.ResendRf;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import base.BaseGridAdapter;
import app.common.AppConfig;
import data.AppData;
import logging.ErrorLogger;
import model.payment.PaymentRecord;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TransactionListAdapter extends BaseGridAdapter<String>
        implements StickyListHeadersAdapter, View.OnClickListener {

    public static final String TAG = TransactionListAdapter.class.getSimpleName();
    public final Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up in getCount
     * and getView.
     */
    public List<PaymentRecord> transactions;
    public int lastPosition = 0;
    public LayoutInflater inflater;

    public TransactionListAdapter(Context context, List<PaymentRecord> transactions) {
        this.context = context;
        this.transactions = transactions;
        // Looked up once from the context's system service and reused for every row this adapter
        // inflates.
        this.inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getHeaderId(int i) {
        // Integer division puts positions 0 to 99 under header 0 and positions 100 to 199 under
        // header 1, so position 250 gets header 2.
        return i / 100;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        // A header view is inflated only when the list has none to recycle; HeaderHolder has no
        // fields, so nothing per position is written into it.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_header, parent, false);
            holder = new HeaderHolder();
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransactionViewHolder holder = null;

        // The first use of a row inflates the layout, looks up each TextView once and keeps them
        // in the tag; recycled rows skip these lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_ekotransactions, parent, false);
            holder = new TransactionViewHolder();
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.optxn = (TextView) convertView.findViewById(R.id.optxn);
            holder.bank = (TextView) convertView.findViewById(R.id.bank);
            holder.acno = (TextView) convertView.findViewById(R.id.acno);
            holder.ifsc = (TextView) convertView.findViewById(R.id.ifsc);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            holder.refund = (TextView)convertView.findViewById(R.id.refund);
            // The listener is attached once per inflated row; which record a tap acts on comes
            // from the tag written on each bind.
            holder.refund.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (TransactionViewHolder) convertView.getTag();
        }

        try {
            if (transactions.size() > 0 && transactions != null) {
                // Status is compared exactly and case-sensitively: only "FAILED" turns red, while
                // "SUCCESS" and any other value share one colour. A null status throws here and is
                // caught by the outer catch.
                if (transactions.get(position).getStatus().equals("SUCCESS")) {
                    holder.status.setText("Status : "+transactions.get(position).getStatus());
                    holder.status.setTextColor(Color.parseColor("#ff007700"));
                } else if (transactions.get(position).getStatus().equals("FAILED")) {
                    holder.status.setText("Status : "+transactions.get(position).getStatus());
                    holder.status.setTextColor(Color.RED);
                } else {
                    holder.status.setText("Status : "+transactions.get(position).getStatus());
                    holder.status.setTextColor(Color.parseColor("#ff007700"));
                }

                holder.optxn.setText("OP Txn. : "+transactions.get(position).getNarration());
                holder.bank.setText("Bank : "+transactions.get(position).getBank());
                holder.ifsc.setText("IFSC : "+transactions.get(position).getIfsc());
                holder.acno.setText("Account No. : "+transactions.get(position).getOrderId());
                holder.amount.setText("Amount : "+ AppConfig.rupeePrefix + transactions.get(position).getAmount());
                // One listener serves every row, so the bound position is stored on the refund
                // view for onClick to read; rebinding a recycled row overwrites it.
                holder.refund.setTag(position);

                try {
                    // The literal text "null" is shown as it is instead of being parsed; a real
                    // null timestamp throws here and lands in the catch below, which also shows
                    // the raw value.
                    if (!transactions.get(position).getTimestamp().equals("null")) {
                        // The pattern has no zone, so the value is read as local time and printed
                        // on a 12-hour clock with an AM/PM marker; an hour of 14 prints as 02 with
                        // the PM marker.
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date convertedDate = formatter.parse(transactions.get(position).getTimestamp());
                        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                        holder.timestamp.setText("Time : "+currentDate.format(convertedDate));
                    } else {
                        holder.timestamp.setText("Time : "+transactions.get(position).getTimestamp());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.timestamp.setText("Time : "+transactions.get(position).getTimestamp());
                    ErrorLogger.getInstance().log(TAG);
                    ErrorLogger.getInstance().recordException(e);
                }
            }
        } catch (Exception e){
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag is the Integer position written in getView, unboxed here.
            int position = (int)v.getTag();
            switch (v.getId()) {
                case R.id.refund:{
                    // Both calls below cast the context to Activity; a non-Activity context throws
                    // ClassCastException, which the catch logs.
                    Intent intent = new Intent(context, ResendRf.class);
                    // Reference and narration are read from AppData.bankAccounts at the tapped
                    // position and sent under tidKey and txnKey.
                    intent.putExtra(AppConfig.tidKey, AppData.bankAccounts.get(position).getReference());
                    intent.putExtra(AppConfig.txnKey,AppData.bankAccounts.get(position).getNarration());
                    ((Activity)context).startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Empty marker that only flags a header view as one this adapter inflated.
     */
    public static class HeaderHolder {
    }

    /**
     * One field per TextView in list_ekotransactions; refund is the only one given a click
     * listener.
     */
    public static class TransactionViewHolder {
        public TextView status,optxn,bank,acno,ifsc,amount,timestamp,refund;
    }
}
