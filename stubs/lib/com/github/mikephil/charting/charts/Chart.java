// Stand-in for MPAndroidChart (not served): what the pie and bar charts share: data, tap selection,
// the listener, the marker and the Y animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Index of the selected entry, -1 for none. */
    protected int selected = -1;
    /** 0..1: how much of each value is drawn while animateY runs. */
    protected float phaseY = 1f;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;
    private MarkerView marker;
    private boolean highlightPerTap = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(T data) {
        this.data = data;
        selected = -1;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /**
     * null (or an empty array) clears the selection; otherwise the entry at the first highlight's x is selected.
     */
    public void highlightValues(Highlight[] highs) {
        selected = -1;
        if (highs != null && highs.length > 0 && data != null) {
            List<? extends Entry> entries = data.getDataSet().getEntries();
            for (int i = 0; i < entries.size() && selected < 0; i++) {
                if (entries.get(i).getX() == highs[0].getX()) {
                    selected = i;
                }
            }
        }
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Index of the entry drawn at (x, y), or -1.
     */
    protected abstract int entryAt(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || !highlightPerTap) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            select(entryAt(event.getX(), event.getY()));
        }
        return true;
    }

    /**
     * Selects entry i (a second tap on it, or -1, clears), fills the marker and tells the listener.
     */
    private void select(int i) {
        selected = i == selected ? -1 : i;
        if (selected < 0) {
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            Entry e = data.getDataSet().getEntries().get(selected);
            Highlight h = new Highlight(e.getX(), e.getY(), 0);
            if (marker != null) {
                marker.refreshContent(e, h);
            }
            if (listener != null) {
                listener.onValueSelected(e, h);
            }
        }
        invalidate();
    }

    /**
     * Draws the marker, if any, at (x, y) for the selected entry.
     */
    protected void drawMarker(Canvas canvas, float x, float y) {
        if (marker != null && selected >= 0) {
            marker.draw(canvas, x, y);
        }
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
