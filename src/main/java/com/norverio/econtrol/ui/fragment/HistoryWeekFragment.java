package com.norverio.econtrol.ui.fragment;

import android.os.Bundle;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.norverio.econtrol.R;
import com.norverio.econtrol.ui.viewmodel.DayAxisValueFormatter;
import com.norverio.econtrol.ui.viewmodel.MyValueFormatter;
import com.norverio.econtrol.ui.viewmodel.XYMarkerView;

import java.util.ArrayList;

/**
 * Sit and stand kcal per day as stacked bars. Tapping a bar shows that day's values in the marker.
 */
public class HistoryWeekFragment extends BaseFragment {

    @BindView(R.id.barChart)
    BarChart barChart;

    /**
     * Kcal per day, day 1 first, sit and stand paired by index. Nothing records history, so the
     * values are fixed like the day page's.
     */
    protected float[] sit = new float[]{
            243.60f, 198.40f, 230.50f, 256.10f, 212.80f, 120.30f, 96.70f
    };
    protected float[] stand = new float[]{
            52.26f, 71.30f, 61.20f, 40.80f, 66.50f, 35.10f, 22.40f
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_bar;
    }

    @Override
    void initView(Bundle savedInstanceState) {
        barChart.getDescription().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        ValueFormatter xAxisFormatter = new DayAxisValueFormatter(barChart);
        barChart.getXAxis().setValueFormatter(xAxisFormatter);
        barChart.getAxisLeft().setValueFormatter(new MyValueFormatter("Kcal"));

        XYMarkerView mv = new XYMarkerView(mContext, xAxisFormatter);
        mv.setMakerData(sit, stand);
        barChart.setMarker(mv);
    }

    @Override
    void initData(Bundle savedInstanceState) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < sit.length; i++) {
            // x is the 1-based day, as XYMarkerView reads it
            entries.add(new BarEntry(i + 1, new float[]{sit[i], stand[i]}));
        }
        BarDataSet dataSet = new BarDataSet(entries, "");
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.yellow_light));
        colors.add(getResources().getColor(R.color.colorAccent));
        dataSet.setColors(colors);

        barChart.setData(new BarData(dataSet));
        barChart.invalidate();
    }
}
