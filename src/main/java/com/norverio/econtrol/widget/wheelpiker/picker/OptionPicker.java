/*
 * Collects settings through setters and builds a fresh bottom dialog from them on each show(). The
 * list adapter, the tap handler and the submit button all share selectedIndex. A tap changes it
 * and redraws the rows, and submit reads it, so the choice also carries over into the next show().
 * Cancel and an outside touch, when allowed, close the dialog without calling the listener.
 */
package com.norverio.econtrol.widget.wheelpiker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norverio.econtrol.R;

/**
 * Bottom picker: a list of options (tap one to select it), cancel and submit. Submit dismisses,
 * then calls onOptionPicked with the selected index and item.
 */
public class OptionPicker {
    private final Activity activity;
    private final String[] items;
    /**
     * Passed to the dialog at each show(); it decides whether a touch outside closes the picker.
     */
    private boolean canceledOnTouchOutside = true;
    /**
     * Only its sign matters: 0 or below removes the dividers, and any positive value keeps the
     * list's default.
     */
    private float dividerRatio;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int textColor = Color.BLACK;
    private int topLineColor = Color.LTGRAY;
    /**
     * Background of the row whose position equals selectedIndex.
     */
    private int shadowColor = Color.LTGRAY;
    /**
     * Starts at 0, so the first item is preselected unless set otherwise.
     */
    private int selectedIndex;
    /**
     * Applied through TextView.setTextSize(float), so it is read as sp.
     */
    private int textSize = 16;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    /**
     * 0 hides the lines between rows.
     */
    public void setDividerRatio(float ratio) {
        dividerRatio = ratio;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    /**
     * Background of the selected row.
     */
    public void setShadowColor(int color, int alpha) {
        // The colour's own alpha is replaced. For example, Color.BLACK with alpha 0x40 gives
        // 0x40000000.
        shadowColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setSelectedIndex(int index) {
        // Not range-checked here. An index outside the items gives no preselection, and submit
        // then does nothing until a row is tapped.
        selectedIndex = index;
    }

    /**
     * A list does not wrap around, so there is nothing to turn off.
     */
    public void setCycleDisable(boolean disable) {
    }

    public void setTextSize(int size) {
        // Takes effect only at the next show(), as every setter here does.
        textSize = size;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        // The listener is read when submit is tapped, so replacing it while shown still takes
        // effect.
        this.listener = listener;
    }

    public void show() {
        // A new dialog and view tree are built on every call; earlier dialogs are not reused.
        final Dialog dialog = new Dialog(activity, R.style.AlertDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.view_option_picker, null);
        TextView cancel = view.findViewById(R.id.tv_picker_cancel);
        TextView submit = view.findViewById(R.id.tv_picker_submit);
        final ListView list = view.findViewById(R.id.lv_picker_options);
        cancel.setTextColor(cancelTextColor);
        submit.setTextColor(submitTextColor);
        view.findViewById(R.id.v_picker_top_line).setBackgroundColor(topLineColor);
        if (dividerRatio <= 0) list.setDividerHeight(0);
        // Single-choice mode lets setItemChecked mark the starting row.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so every style, including the background, is reset on each
                // call rather than only on new views.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(textSize);
                tv.setTextColor(textColor);
                // The highlight is driven by selectedIndex, not by the list's checked state.
                tv.setBackgroundColor(position == selectedIndex ? shadowColor : Color.TRANSPARENT);
                return tv;
            }
        });
        if (selectedIndex >= 0 && selectedIndex < items.length) {
            list.setItemChecked(selectedIndex, true);
            // Scrolls the list so the preselected row is visible when the dialog opens.
            list.setSelection(selectedIndex);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tap only records the choice; nothing is reported until submit.
                selectedIndex = position;
                ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never calls the listener.
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener runs with the picker already closing.
                dialog.dismiss();
                // The range is checked again because taps and setSelectedIndex may have changed
                // the index.
                if (listener != null && selectedIndex >= 0 && selectedIndex < items.length) {
                    listener.onOptionPicked(selectedIndex, items[selectedIndex]);
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // Pinned to the bottom edge at full width, with height fitting the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
