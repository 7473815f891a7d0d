/*
 * Turns a list of AepsDeviceList entries into RecyclerView rows, each inflated from
 * item_device_list and showing the device name. Binding a row attaches a click listener that hands
 * that row's device to the DeviceSelectionListener given at construction, so the caller learns
 * which device was picked.
 */
package com.lordafen.aepssdk.ui.authenticate;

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

public final class DeviceSelectionAdapter extends RecyclerView.Adapter<DeviceSelectionAdapter.DeviceSelectionViewHolder> {
    public final Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder; must be non-null, and its size sets the
     * row count.
     */
    public final List<AepsDeviceList> banks;
    public final DeviceSelectionListener itemClickListener;

    /**
     * Implemented by the caller to receive the device behind a tapped row.
     */
    public interface DeviceSelectionListener {
        public void onDeviceSelected(AepsDeviceList device);
    }

    public static final class DeviceSelectionViewHolder extends RecyclerView.ViewHolder {
        public ImageView deviceImageView;
        public TextView deviceNameView;

        /**
         * Views are looked up once per holder and reused across later binds.
         */
        public DeviceSelectionViewHolder(View itemView) {
            super(itemView);
            deviceImageView = itemView.findViewById(R.id.deviceImageView);
            deviceNameView = itemView.findViewById(R.id.deviceNameTextView);
        }

        public final TextView getDeviceNameView() {
            return this.deviceNameView;
        }
    }

    public DeviceSelectionAdapter(Context context, List<AepsDeviceList> banks, DeviceSelectionListener onDeviceItemClickListener) {
        super();
        this.context = context;
        this.banks = banks;
        this.itemClickListener = onDeviceItemClickListener;
    }

    @Override
    public DeviceSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_list, parent, false);

        return new DeviceSelectionViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    @Override
    public void onBindViewHolder(DeviceSelectionViewHolder holder, int position) {
        final AepsDeviceList device = banks.get(position);
        holder.getDeviceNameView().setText(device.getName());
        // The listener is replaced on every bind because holders are recycled; the lambda captures
        // this position's device rather than the index, so a click reports the device shown when
        // the row was bound.
        holder.itemView.setOnClickListener(view -> onDeviceClicked(this, device, view));
    }

    public static final void onDeviceClicked(DeviceSelectionAdapter adapter, AepsDeviceList device, View view) {
        // A null listener passed to the constructor throws NullPointerException here on the first
        // tap.
        adapter.itemClickListener.onDeviceSelected(device);
    }
}
