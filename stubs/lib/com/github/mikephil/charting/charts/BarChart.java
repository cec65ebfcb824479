// Stand-in for MPAndroidChart (not served): stacked bars from 0, one a BarEntry, with x labels under
// them and three y labels (0, half, top) on the left.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The plot area: room on the left for y labels and at the bottom for x labels. */
    private RectF content() {
        return new RectF(dp(48), dp(8), getWidth() - dp(8), getHeight() - dp(20));
    }

    private float max() {
        float max = 0;
        for (BarEntry e : data.getDataSet().getEntries()) {
            max = Math.max(max, e.getY());
        }
        return max > 0 ? max : 1;
    }

    @Override
    protected int entryAt(float x, float y) {
        RectF c = content();
        int n = data.getDataSet().getEntries().size();
        if (n == 0 || x < c.left || x >= c.right || y > c.bottom) {
            return -1;
        }
        return (int) ((x - c.left) / (c.width() / n));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        BarDataSet set = data.getDataSet();
        List<BarEntry> entries = set.getEntries();
        RectF c = content();
        float max = max();
        float slot = c.width() / entries.size();
        paint.setTextSize(sp(10));

        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Only three y labels (0, half, top) are drawn here, while the library spreads six rounded
        // labels by default.
        for (int k = 0; k <= 2; k++) {
            float v = max * k / 2;
            canvas.drawText(getAxisLeft().getLabel(v), c.left - dp(4), c.bottom - c.height() * k / 2, paint);
        }
        canvas.drawLine(c.left, c.bottom, c.right, c.bottom, paint);

        // x labels are thinned out so they do not overlap
        paint.setTextAlign(Paint.Align.CENTER);
        int step = (int) Math.ceil(paint.measureText("00") * 1.5f / slot);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float left = c.left + slot * i + slot * 0.15f;
            float base = c.bottom;
            float[] parts = e.getYVals();
            for (int k = 0; k < parts.length; k++) {
                float h = parts[k] / max * c.height() * phaseY;
                paint.setColor(set.getColor(k));
                // Each bar fills 70% of its slot here; the library's default bar width is 0.85 of
                // one x unit.
                canvas.drawRect(left, base - h, left + slot * 0.7f, base, paint);
                base -= h;
            }
            if (i % step == 0) {
                paint.setColor(Color.GRAY);
                // Labels sit under the bars here, whereas the library's XAxis defaults to the top
                // of the chart.
                canvas.drawText(getXAxis().getLabel(e.getX()), left + slot * 0.35f, c.bottom + sp(12), paint);
            }
        }

        if (selected >= 0) {
            float x = c.left + slot * selected + slot / 2;
            float top = c.bottom - entries.get(selected).getY() / max * c.height();
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(x, c.top, x, c.bottom, paint);
            drawMarker(canvas, x, top);
        }
    }
}
