/*
 * Builds a bottom sheet in two phases. builder() inflates the layout, wires the cancel row and
 * creates the window. addSheetItem only records items, and show() turns the recorded items into
 * rows each time it runs. builder() must run before setCancelable or show, because both use the
 * dialog and the content layout that it creates.
 */
package com.norverio.econtrol.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norverio.econtrol.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选择框: a list of items above a cancel row. An item dismisses the sheet, then calls its
 * listener with its 1-based position.
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout lLayoutContent;
    /**
     * Items in the order they were added. show() rebuilds the rows from this list, so an item
     * added after one show appears at the next.
     */
    private final List<SheetItem> sheetItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        // The minimum width is the full screen width, so the sheet spans the display from edge to
        // edge.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        lLayoutContent = view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the sheet; no item listener is called for it.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Bottom gravity, full width and wrap-content height pin the sheet to the bottom edge
            // at the height of its rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        // A null color falls back to Gray, so show() never meets a null when it parses the color.
        sheetItems.add(new SheetItem(text, color == null ? SheetItemColor.Gray : color, listener));
        return this;
    }

    public void show() {
        // Clears the rows of an earlier show, so calling show again does not duplicate items.
        lLayoutContent.removeAllViews();
        // 14 dp in pixels: at density 3.0 this is 42 px above and below each row.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < sheetItems.size(); i++) {
            // Captured for each row, so every click reports its own position: the third item added
            // reports 3.
            final int which = i + 1;
            final SheetItem item = sheetItems.get(i);
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(17);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, pad, 0, pad);
            // Gray gives "#555555", which Color.parseColor reads as an opaque dark gray.
            textView.setTextColor(Color.parseColor(item.color.getName()));
            textView.setBackgroundColor(Color.WHITE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, and an item with a null
                    // listener still closes it.
                    dialog.dismiss();
                    if (item.listener != null) item.listener.onClick(which);
                }
            });
            lLayoutContent.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    public enum SheetItemColor {
        Gray("#555555");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
