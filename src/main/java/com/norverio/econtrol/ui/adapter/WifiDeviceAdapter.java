/*
 * Lists WifiDeviceBean entries in a RecyclerView, one row per bean showing its device name. Rows
 * are inflated through mInflater and read through getItem, both from ListBaseAdapter. A tap on a
 * row goes to the single OnItemClickLister set from outside, together with the tapped position and
 * the bean there.
 */
package com.norverio.econtrol.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.econtrol.R;
import com.norverio.econtrol.ui.activity.WiFiControllerListActivity;
import com.norverio.econtrol.wifi.WifiDeviceBean;

public class WifiDeviceAdapter extends ListBaseAdapter<WifiDeviceBean> {
    private OnItemClickLister onItemClickLister;

    public WifiDeviceAdapter(WiFiControllerListActivity activity, RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.view_wifi_device_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(position);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            // The whole row is the click target.
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            // Reads the bean at bind time, so a reused holder shows whichever bean now sits at its
            // position.
            tv_name.setText(getItem(position).getDeviceName());
        }

        @Override
        public void onClick(View v) {
            // setOnItemClickLister must be called before a row can be clicked. The callback gets
            // the holder's current adapter position and the bean at that position; a row the
            // list is still placing has none, and the tap is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            onItemClickLister.callback(getAdapterPosition(), getItem(getAdapterPosition()));
        }
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    /**
     * Receives the position read at tap time and the bean there, so it reflects moves made after
     * the row was bound.
     */
    public interface OnItemClickLister {
        void callback(int position, WifiDeviceBean bean);
    }

}
