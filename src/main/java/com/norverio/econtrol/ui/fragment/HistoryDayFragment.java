/*
 * Shows a fixed day summary as a donut pie chart of two calorie values, with their total in the
 * chart centre and each value in a text view below. initView sets up the chart's look, centre text
 * and tap handling, and registers the fragment as the selection listener. initData then builds the
 * two slices from the parallel parties and values arrays and draws them. Selection callbacks only
 * log.
 */
package com.norverio.econtrol.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norverio.econtrol.R;
import com.norverio.econtrol.utils.Utils;

import java.util.ArrayList;

public class HistoryDayFragment extends BaseFragment implements
        OnChartValueSelectedListener {

    @BindView(R.id.pieChart)
    PieChart pieChart;
    @BindView(R.id.tv_sit_cal)
    TextView tvSitCal;
    @BindView(R.id.tv_stand_cal)
    TextView tvStandCal;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_day;
    }

    @Override
    public void initView(Bundle savedInstanceState) {


        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);


        pieChart.setCenterText(generateCenterSpannableText());

        // This call replaces the offsets set a few lines above, leaving 20 on the left and right
        // and none on top and bottom.
        pieChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);

        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);


       pieChart.setOnChartValueSelectedListener(this);

        pieChart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);
    }
    /**
     * Slice labels and calorie values are matched by index, so both arrays must keep the same
     * length; initData loops over values and reads parties at the same index.
     */
    protected final String[] parties = new String[]{
            "", ""
    };
    protected final float[] values = new float[]{
            243.60f, 52.26f
    };

    @Override
    void initData(Bundle savedInstanceState) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < values.length; i++){
            entries.add(new PieEntry(values[i],
                    parties[i]));

        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.yellow_light));
        colors.add(getResources().getColor(R.color.colorAccent));
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);

        //设置数据
        PieData data = new PieData(dataSet);
        // With setUsePercentValues on, slices show shares of the total 295.86: 243.60 shows as
        // about 82.3 % and 52.26 as about 17.7 %.
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);


        pieChart.setData(data);
        // Formats with the default locale, giving "243.60Kcal" where the decimal separator is a
        // dot.
        tvSitCal.setText(String.format("%.2fKcal", values[0]));
        tvStandCal.setText(String.format("%.2fKcal", values[1]));


        // Clears any highlighted slice before the redraw.
        pieChart.highlightValues(null);

        pieChart.invalidate();

    }

    private SpannableString generateCenterSpannableText() {
        String foot = "";
        String text = "当日消耗（Kcal）";
        String span = "\n";

        if (!Utils.isChineseEnv()) {
            text = "Kcal Today";
            foot = "CONSUME\n";
        }

        // The centre number is a literal equal to the sum of the two values, and the spans are
        // placed by string lengths. In the English case, foot is 8 characters and the whole string
        // is 25. The double-size span covers 8 to 14 ("295.86"), black covers the newline and
        // "Kcal Today" from 14 to 25, and yellow covers "CONSUME\n" from 0 to 8.
        SpannableString s = new SpannableString(foot + "295.86"+span +text);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_light)), 0,8, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, foot.length(), 0);
        s.setSpan(new RelativeSizeSpan(2f), foot.length(), s.length() - (text.length() + span.length()), 0);
        s.setSpan(new ForegroundColorSpan(Color.BLACK), s.length() - (text.length() + span.length()), s.length(), 0);
        return s;
    }





    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Returns early on a null entry; otherwise it only logs the entry and the data set index.
        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", xIndex: " + e.getX()
                        + ", DataSet index: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

}
