/*
 * Chart formatter that prints values with grouping and one decimal place. It adds the suffix to
 * value labels and to positive non-X axis labels.
 */
package com.norverio.econtrol.ui.viewmodel;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class MyValueFormatter extends ValueFormatter {
    private final DecimalFormat mFormat;
    private String suffix;

    public MyValueFormatter(String suffix) {
        // One fixed decimal with thousands grouping, so 1234.56f formats as "1,234.6".
        mFormat = new DecimalFormat("###,###,###,##0.0");
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + suffix;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // X-axis labels never get the suffix; other axes add it only above zero, so a zero label
        // reads "0.0" bare.
        if (axis instanceof XAxis) {
            return mFormat.format(value);
        } else if (value > 0) {
            return mFormat.format(value) + suffix;
        } else {
            return mFormat.format(value);
        }
    }
}
