/*
 * Shows each Msg as a plain TextView built in code, with no layout file, coloured by its type. The
 * list is held by reference, so a caller that changes it must notify the adapter itself.
 */
package com.norverio.econtrol.ui.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.econtrol.bean.Msg;

import java.util.List;

/**
 * Voice messages as lines of text; errors in red, partial results in gray.
 */
public class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Msg> msgList;

    public MsgAdapter(List<Msg> msgList) {
        this.msgList = msgList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // These padding values are raw pixels, not dp.
        textView.setPadding(16, 8, 16, 8);
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Msg msg = msgList.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(msg.getContent());
        // Type 2 is red, type 3 is gray, and every other type, for example 1, is black.
        textView.setTextColor(msg.getType() == 2 ? Color.RED : msg.getType() == 3 ? Color.GRAY : Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }
}
