/*
 * Holds one float position, clamped to [minValue, maxValue], that both touch handling and drawing
 * read. Drags shift it by the finger's movement in gap units, and every redraw places the ticks
 * around the centre line from it. Min, max and selected value all go through moveTo, so the
 * position is re-clamped whenever the range changes.
 */
package com.norverio.econtrol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal scale, one tick (10 dp) per unit. Each drag move reports the whole value under the
 * centre line. In a test: ACTION_DOWN at x, then ACTION_MOVE / ACTION_UP at x - n * 10 dp raises the
 * value by n.
 */
public class RulerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per unit, fixed at construction from the screen density.
     */
    private final float gap;
    private int minValue = 0;
    private int maxValue = 100;
    /**
     * It can hold a fraction during a drag; only the rounded value is shown or reported.
     */
    private float value = 0;
    private int selectTextColor = 0xFF2E7DD7;
    /**
     * The x of the last handled touch event, so each move adds only the distance since that event.
     */
    private float lastX;
    private OnValueChangeListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = 10 * getResources().getDisplayMetrics().density;
    }

    public void setMinValue(int minValue) {
        // The current value is re-clamped into the new range right away.
        this.minValue = minValue;
        moveTo(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        moveTo(value);
    }

    public void setSelectedValue(int selectedValue) {
        moveTo(selectedValue);
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private void moveTo(float v) {
        // If min is above max, the result is min. For example, min 10, max 5 and v 7 gives min(5,
        // 7) = 5, then max(10, 5) = 10.
        value = Math.max(minValue, Math.min(maxValue, v));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled ruler does not take the gesture at all.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging left raises the value. At density 3 the gap is 30 px, so moving from x
                // 300 to x 240 adds 60 / 30 = 2.
                moveTo(value + (lastX - event.getX()) / gap);
                lastX = event.getX();
                // The listener is called on every move and on the up, even when the rounded value
                // has not changed.
                if (listener != null) listener.onChange(this, Math.round(value));
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f;
        int h = getHeight();
        // White ticks on a coloured background, dark ones on none.
        int tickColor = getBackground() == null ? Color.DKGRAY : Color.WHITE;
        paint.setColor(tickColor);
        paint.setStrokeWidth(2);
        paint.setTextSize(h / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int v = minValue; v <= maxValue; v++) {
            // The selected value sits at the centre, and each unit of difference is one gap away
            // from it.
            float x = centre + (v - value) * gap;
            // Only ticks that land inside the view are drawn.
            if (x < 0 || x > getWidth()) continue;
            // Every tenth value gets a tick twice as tall and a number label.
            boolean major = v % 10 == 0;
            canvas.drawLine(x, 0, x, h * (major ? 0.4f : 0.2f), paint);
            if (major) canvas.drawText(String.valueOf(v), x, h * 0.65f, paint);
        }
        paint.setStrokeWidth(6);
        canvas.drawLine(centre, 0, centre, h * 0.5f, paint);
        // The selected value on a white label.
        paint.setColor(Color.WHITE);
        // The label box is 0.8 of the height wide, centred under the indicator, and fills the
        // bottom 28 percent.
        canvas.drawRoundRect(centre - h * 0.4f, h * 0.72f, centre + h * 0.4f, h, 8, 8, paint);
        paint.setColor(selectTextColor);
        canvas.drawText(String.valueOf(Math.round(value)), centre, h * 0.93f, paint);
    }

    public interface OnValueChangeListener {
        void onChange(RulerView view, float value);
    }
}
