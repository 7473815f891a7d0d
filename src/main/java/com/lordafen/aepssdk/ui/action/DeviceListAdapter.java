/*
 * Shows a list of AepsDeviceList entries in a RecyclerView, one row per entry, with each entry's
 * name set on its row. The list and click listener come in through the constructor and are read on
 * every count and bind. A tap on a row goes through the static onDeviceClicked, which hands the
 * bound entry to the listener.
 */
package com.lordafen.aepssdk.ui.action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordafen.aepssdk.data.AepsDeviceList;

import java.util.List;

import com.quabevex.R;

public final class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
    public final Context context;
    public final List<AepsDeviceList> banks;
    public final DeviceListAdapter.OnDeviceItemClickListener itemClickListener;

    public interface OnDeviceItemClickListener {
        public void onDeviceItemClicked(AepsDeviceList device);
    }

    /**
     * Looks up the row's image and name views once, when the row is created, so binding does not
     * search the view tree again.
     */
    public static final class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView deviceImageView;
        public TextView deviceNameView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            deviceImageView = itemView.findViewById(R.id.deviceImageView);
            deviceNameView = itemView.findViewById(R.id.deviceNameTextView);
        }

        public final TextView getDeviceNameView() {
            return this.deviceNameView;
        }
    }

    public DeviceListAdapter(Context context, List<AepsDeviceList> banks, DeviceListAdapter.OnDeviceItemClickListener onDeviceItemClickListener) {
        super();
        this.context = context;
        this.banks = banks;
        this.itemClickListener = onDeviceItemClickListener;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The false argument leaves attaching the row to RecyclerView, while parent still supplies
        // the row's layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_list, parent, false);

        return new DeviceViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        // The position indexes straight into the list, so the list must not change size without
        // the adapter being notified.
        final AepsDeviceList device = banks.get(position);
        holder.getDeviceNameView().setText(device.getName());
        // A new click listener is set on each bind, so a recycled row reports the entry it now
        // shows.
        holder.itemView.setOnClickListener(view -> onDeviceClicked(this, device, view));
    }

    public static final void onDeviceClicked(DeviceListAdapter adapter, AepsDeviceList device, View view) {
        // The listener is called without a null check, so the adapter needs a non-null listener.
        adapter.itemClickListener.onDeviceItemClicked(device);
    }
}
