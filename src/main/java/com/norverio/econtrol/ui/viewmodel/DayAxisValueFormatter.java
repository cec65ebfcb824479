/*
 * Chart axis formatter that labels each value as its integer part, dropping the fraction.
 */
package com.norverio.econtrol.ui.viewmodel;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class DayAxisValueFormatter extends ValueFormatter
{

    private final BarLineChartBase<?> chart;

    public DayAxisValueFormatter(BarChart chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        // The cast truncates toward zero, so 3.7 becomes "3" and -1.5 becomes "-1".
        int index = (int) value;
        return String.valueOf(index);
    }
}
