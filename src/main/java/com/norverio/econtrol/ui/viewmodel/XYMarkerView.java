/*
 * Chart marker popup that shows total, sitting and standing kcal for the highlighted entry. The
 * caller must pass the per-day arrays through setMakerData before any highlight. refreshContent
 * then reads both arrays at the entry's x minus one and fills three labels.
 */
package com.norverio.econtrol.ui.viewmodel;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.norverio.econtrol.R;

import java.text.DecimalFormat;

/**
 * Custom implementation of the MarkerView.
 *
 */
public class XYMarkerView extends MarkerView {

    private final TextView tvContent1,tvContent2,tvContent3;
    private final ValueFormatter xAxisValueFormatter;
    private final DecimalFormat format;
    /**
     * Parallel arrays indexed from zero while entry x values start at 1.
     */
    private float[] sit,stand;
    private Context mContext;

    public XYMarkerView(Context context, ValueFormatter xAxisValueFormatter) {
        super (context, R.layout.custom_marker_view);

        this.xAxisValueFormatter = xAxisValueFormatter;
        mContext = context;
        tvContent1 = findViewById(R.id.tvContent1);
        tvContent2 = findViewById(R.id.tvContent2);
        tvContent3 = findViewById(R.id.tvContent3);
        // No required integer digits, so 12.34 shows as "12.3" and 0.5 as ".5".
        format = new DecimalFormat ("###.0");
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // For x = 3 this reads index 2. An x below 1 or past the array length throws, and unset
        // arrays give a NullPointerException.
        float total = sit[(int)(e.getX()-1)]+stand[(int)(e.getX()-1)];
        tvContent1.setText(String.format("%s:%sKcal",
                mContext.getResources().getString(R.string.consume),
                format.format(total)));
        tvContent2.setText(String.format("%s:%sKcal",
                mContext.getResources().getString(R.string.sitting),
                format.format(sit[(int)(e.getX()-1)])));
        tvContent3.setText(String.format("%s:%sKcal",
                mContext.getResources().getString(R.string.standing),
                format.format(stand[(int)(e.getX()-1)])));

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, so it sits centred
        // above the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    /**
     * Keeps the caller's array references, so later changes to those arrays show in the next
     * marker refresh.
     */
    public void setMakerData(float[] sit, float[] stand){
        this.sit = sit;
        this.stand = stand;
    }
}
