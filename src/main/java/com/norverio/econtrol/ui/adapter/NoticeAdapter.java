/*
 * Draws a collapsible voice-command notice as a RecyclerView list of up to five fixed rows: a
 * header, three content rows and a footer. Its rows come from fixed resources and never read
 * String items through getItem. getItemCount returns 5 while isOpen is true and 1 when it is
 * false, and getItemViewType maps position 0 to the header, 4 to the footer and every other
 * position to content. Tapping the header or its arrow flips isOpen through setOpen, which redraws
 * every row. The footer's more link opens a web page whose address depends on the device language.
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
import com.norverio.econtrol.ui.activity.WebViewActivity;
import com.norverio.econtrol.utils.ConstantsCommon;
import com.norverio.econtrol.utils.Utils;

public class NoticeAdapter extends ListBaseAdapter<String> {
    /**
     * View type ids; the three values only need to differ from each other.
     */
    private static int HEAD = 0;
    private static int CONTENT = 1;
    private static int FOOT = 2;

    /**
     * Each field keeps the most recently inflated view of its type; the holders use the view they
     * are given, not these fields.
     */
    private View headView;
    private View contentView;
    private View footView;
    /**
     * Starts expanded, so the first layout shows all five rows.
     */
    private boolean isOpen = true;

    public NoticeAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than HEAD and CONTENT falls through to the footer layout.
        if (viewType == HEAD) {
            headView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_voice_notice, viewGroup, false);
            return new HeadViewHolder(headView);
        } else if (viewType == CONTENT) {
            contentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_voice_notice_content, viewGroup, false);
            return new ContentViewHolder(contentView);
        } else {
            footView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_voice_notice_foot, viewGroup, false);
            return new FootViewHolder(footView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).bind(position);
        } else if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bind(position);
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        if (isOpen) {
            // Collapsed shows only position 0, which getItemViewType maps to the header.
            return 5;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions follow the fixed layout: 0 is the header, 1 to 3 are content and 4 is the
        // footer, which only appears when the count is 5.
        if (position == 0) {
            return HEAD;
        } else if (position == 4) {
            return FOOT;
        } else {
            return CONTENT;
        }
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_up;

        public HeadViewHolder(@NonNull View view) {
            super(view);
            iv_up = view.findViewById(R.id.iv_up);
            // Both the header row and the arrow are listeners, so a tap on either one toggles.
            view.setOnClickListener(this);
            iv_up.setOnClickListener(this);
        }

        public void bind(int position) {
            // Shows drop_up while expanded and drop_down while collapsed; setOpen rebinds the
            // header, so the arrow follows each toggle.
            if (isOpen) {
                iv_up.setImageResource(R.drawable.drop_up);
            } else {
                iv_up.setImageResource(R.drawable.drop_down);
            }
        }

        @Override
        public void onClick(View v) {
            setOpen(!isOpen);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_view;
        private TextView tv_content;

        public ContentViewHolder(@NonNull View view) {
            super(view);
            iv_view = view.findViewById(R.id.iv_view);
            tv_content = view.findViewById(R.id.tv_content);
        }

        public void bind(int position) {
            // Only positions 1 to 3 reach content holders, because getItemViewType sends 0 and 4
            // elsewhere; for example, position 2 shows ic_down with notice_go_down.
            if (position == 1) {
                iv_view.setImageResource(R.drawable.ic_up);
                tv_content.setText(R.string.notice_go_up);
            } else if (position == 2) {
                iv_view.setImageResource(R.drawable.ic_down);
                tv_content.setText(R.string.notice_go_down);
            } else if (position == 3) {
                iv_view.setImageResource(R.drawable.stop);
                tv_content.setText(R.string.notice_stop);
            }
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FootViewHolder(@NonNull View view) {
            super(view);
            TextView tv_more = view.findViewById(R.id.tv_more);
            tv_more.setOnClickListener(this);
        }

        /**
         * Nothing to bind, since the footer's text and link are fixed.
         */
        public void bind(int position) {
        }

        @Override
        public void onClick(View v) {
            // Utils.isChineseEnv picks between the Chinese and default notice addresses in
            // ConstantsCommon.
            if (v.getId() == R.id.tv_more) {
                WebViewActivity.launch(mContext,
                        Utils.isChineseEnv() ? ConstantsCommon.notice_zh :
                                ConstantsCommon.notice);
            }
        }
    }

    /**
     * Sets the state, then refreshes every row, because the item count changes between 1 and 5.
     */
    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
        notifyDataSetChanged();
    }
}
