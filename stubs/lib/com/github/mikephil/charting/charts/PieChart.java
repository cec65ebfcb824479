// Stand-in for MPAndroidChart (not served): a pie (or donut, with the hole) of the entries, values
// written inside the slices, the centre text in the hole; a tapped slice moves out by the selection shift.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private final float[] extraOffsets = new float[4];
    private CharSequence centerText;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    /** In dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    // This stand-in neither spins nor flings: the two settings below change nothing.
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** The pie's circle: inside the extra offsets, leaving room for the selection shift. */
    private RectF circle() {
        float shift = dp(data.getDataSet().getSelectionShift());
        float left = dp(extraOffsets[0]), top = dp(extraOffsets[1]);
        float w = getWidth() - left - dp(extraOffsets[2]), h = getHeight() - top - dp(extraOffsets[3]);
        float r = Math.max(0, Math.min(w, h) / 2 - shift);
        float cx = left + w / 2, cy = top + h / 2;
        return new RectF(cx - r, cy - r, cx + r, cy + r);
    }

    private float total() {
        float total = 0;
        for (PieEntry e : data.getDataSet().getEntries()) {
            total += e.getY();
        }
        return total;
    }

    @Override
    protected int entryAt(float x, float y) {
        RectF c = circle();
        float r = c.width() / 2;
        double dist = Math.hypot(x - c.centerX(), y - c.centerY());
        if (dist > r || (drawHole && dist < r * holeRadius / 100) || total() <= 0) {
            return -1;
        }
        double angle = Math.toDegrees(Math.atan2(y - c.centerY(), x - c.centerX()));
        angle = ((angle - rotationAngle) % 360 + 360) % 360;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float start = 0;
        for (int i = 0; i < entries.size(); i++) {
            start += 360f * entries.get(i).getY() / total();
            if (angle < start) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, whereas the library's chart writes its no-data
        // text in the view instead.
        if (data == null || total() <= 0) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        RectF c = circle();
        float r = c.width() / 2;
        float total = total();
        float shift = dp(set.getSelectionShift());
        float gap = r > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / r) : 0;

        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * entries.get(i).getY() / total * phaseY;
            double mid = Math.toRadians(angle + sweep / 2);
            RectF box = new RectF(c);
            if (i == selected) {
                box.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            }
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, angle + gap / 2, Math.max(0, sweep - gap), true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(c.centerX(), c.centerY(), r * transparentCircleRadius / 100, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(c.centerX(), c.centerY(), r * holeRadius / 100, paint);
        }

        // values half-way across the ring
        float valueRadius = drawHole ? r * (1 + holeRadius / 100) / 2 : r * 0.6f;
        paint.setColor(data.getValueTextColor());
        paint.setTextSize(sp(data.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        angle = rotationAngle;
        // Only values are written in the slices here; the library by default also draws each
        // entry's label text.
        for (PieEntry e : entries) {
            float sweep = 360f * e.getY() / total * phaseY;
            double mid = Math.toRadians(angle + sweep / 2);
            String text = data.getFormattedValue(usePercentValues ? e.getY() / total * 100 : e.getY());
            canvas.drawText(text, c.centerX() + (float) Math.cos(mid) * valueRadius,
                    c.centerY() + (float) Math.sin(mid) * valueRadius + paint.getTextSize() / 3, paint);
            angle += sweep;
        }

        // The marker is never drawn on the pie in this stub, though it is still refreshed on a
        // tap; the library draws it at the selected slice.
        if (drawCenterText && centerText != null && r > 0) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(sp(12));
            int width = (int) (r * (drawHole ? holeRadius / 100 : 1) * 1.6f);
            StaticLayout layout = new StaticLayout(centerText, textPaint, Math.max(1, width),
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(c.centerX() - width / 2f, c.centerY() - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
