/*
 * Shows DeviceInfoBean items in a RecyclerView, each row an icon and a name read from the bean at
 * bind time. It uses getItem and mContext from the ListBaseAdapter base class. A tap opens
 * ConnectTypeActivity, and the last launch argument comes from the tapped row's position: row 0
 * passes 0 and row 1 passes 1. Taps on any later row do nothing.
 */
package com.norverio.econtrol.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.econtrol.R;
import com.norverio.econtrol.bean.DeviceInfoBean;
import com.norverio.econtrol.ui.activity.ConnectTypeActivity;

public class DeviceModeAdapter extends ListBaseAdapter<DeviceInfoBean> {
    public DeviceModeAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params while
        // letting RecyclerView attach it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_mode, viewGroup, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceViewHolder) {
            ((DeviceViewHolder) holder).bind(position);
        }
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_device;
        private TextView tv_choose_device;

        public DeviceViewHolder(@NonNull View view) {
            super(view);
            iv_device = view.findViewById(R.id.iv_device);
            tv_choose_device = view.findViewById(R.id.tv_choose_device);
            // The whole row is the click target.
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            DeviceInfoBean deviceInfoBean = getItem(position);
            iv_device.setImageResource(deviceInfoBean.getIcon());
            tv_choose_device.setText(deviceInfoBean.getName());
        }

        @Override
        public void onClick(View v) {
            // The launch depends on the position, not on the bound bean, so reordering the items
            // changes which bean triggers which launch.
            if (getAdapterPosition() == 0) {
                ConnectTypeActivity.launch(mContext, 0, 0);
            } else if (getAdapterPosition() == 1) {
                ConnectTypeActivity.launch(mContext, 0, 1);
            }
        }
    }

}
