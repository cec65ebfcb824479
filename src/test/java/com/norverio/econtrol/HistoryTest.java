/*
 * Walks from the launcher through settings into the history screen and checks its three chart
 * pages. The day, week and month tabs each set the view pager's page and recolour the tab labels,
 * while a swipe on the pager is checked not to turn the page. Tapping the last bar of the week and
 * month charts fills the marker view with consumed, sitting and standing values, and consumed is
 * the sum of the other two.
 */
package com.norverio.econtrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.MarkerView;
import com.norverio.econtrol.ui.activity.HistoryActivity;
import com.norverio.econtrol.ui.activity.SettingActivity;
import com.norverio.econtrol.ui.fragment.HistoryMonthFragment;
import com.norverio.econtrol.ui.fragment.HistoryWeekFragment;
import com.norverio.econtrol.widget.MyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * H1: settings, then history: day, week and month charts.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void touch(View v, int action, float x, float y) {
        // All three events share one start and event time; there is no looper idle here, so
        // callers idle when they need to.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Only the selected tab shows colorAccent; the others are text_gray. */
    private static void assertTab(HistoryActivity history, int selected) {
        // For each tab the expected colour is the accent only for the selected id.
        for (int id : new int[]{R.id.tv_day, R.id.tv_week, R.id.tv_month}) {
            int color = history.getResources().getColor(id == selected ? R.color.colorAccent : R.color.text_gray);
            assertEquals(color, ((TextView) history.findViewById(id)).getCurrentTextColor());
        }
    }

    private static BarChart chartOf(HistoryActivity history, Class<? extends Fragment> page) {
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            // Exact class match, unlike isInstance, so a subclass of the page is not picked.
            if (f.getClass() == page) {
                return f.getView().findViewById(R.id.barChart);
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** Taps the last bar (the right end of the plot) and returns the marker it fills. */
    private static MarkerView tapLastBar(BarChart chart) {
        // x is 8 dp plus 2 px in from the right edge, over the last bar; y is the vertical middle.
        float x = chart.getWidth() - chart.getResources().getDisplayMetrics().density * 8 - 2;
        float y = chart.getHeight() / 2f;
        touch(chart, MotionEvent.ACTION_DOWN, x, y);
        touch(chart, MotionEvent.ACTION_UP, x, y);
        return chart.getMarker();
    }

    @Test
    public void historyShowsDayWeekAndMonth() {
        Activity launcher = AppFlow.start();
        // Settings is launched from the launcher and built as the next started activity.
        SettingActivity.launch(launcher, 0);
        Activity settings = AppFlow.next(launcher);
        settings.findViewById(R.id.ll_history).performClick();
        AppFlow.idle();
        HistoryActivity history = (HistoryActivity) AppFlow.next(settings);

        assertEquals("History", text(history.getWindow().getDecorView(), R.id.tv_title));
        MyViewPager pager = history.findViewById(R.id.viewpager);
        // Three pages, starting on day.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTab(history, R.id.tv_day);

        PieChart pie = history.findViewById(R.id.pieChart);
        // The day pie has two slices, sitting first at 243.60, which the label shows with two
        // decimals and Kcal.
        assertEquals(2, pie.getData().getDataSet().getEntries().size());
        assertEquals(243.60f, pie.getData().getDataSet().getEntries().get(0).getY(), 0.001f);
        assertEquals(52.26f, pie.getData().getDataSet().getEntries().get(1).getY(), 0.001f);
        assertEquals("243.60Kcal", text(history.getWindow().getDecorView(), R.id.tv_sit_cal));

        // a swipe to the left does not turn the page
        float y = pager.getHeight() / 2f;
        touch(pager, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y);
        // Ten moves of 25 px, 250 px to the left in all; the page stays 0, so the pager does not
        // follow swipes.
        for (int i = 1; i <= 10; i++) {
            touch(pager, MotionEvent.ACTION_MOVE, pager.getWidth() - 10 - i * 25, y);
        }
        touch(pager, MotionEvent.ACTION_UP, pager.getWidth() - 260, y);
        AppFlow.idle();
        assertEquals(0, pager.getCurrentItem());

        history.findViewById(R.id.tv_week).performClick();
        AppFlow.idle();
        assertEquals(1, pager.getCurrentItem());
        assertTab(history, R.id.tv_week);
        BarChart week = chartOf(history, HistoryWeekFragment.class);
        assertEquals(7, week.getData().getDataSet().getEntries().size());
        // The chart must already be laid out, or tapLastBar would compute its position from zero
        // width.
        assertTrue(week.getWidth() > 0);
        MarkerView marker = tapLastBar(week);
        // 96.7 + 22.4 = 119.1: consumed is sitting plus standing.
        assertEquals("Consume:119.1Kcal", text(marker, R.id.tvContent1));
        assertEquals("Sitting:96.7Kcal", text(marker, R.id.tvContent2));
        assertEquals("Standing:22.4Kcal", text(marker, R.id.tvContent3));

        history.findViewById(R.id.tv_month).performClick();
        AppFlow.idle();
        assertEquals(2, pager.getCurrentItem());
        assertTab(history, R.id.tv_month);
        BarChart month = chartOf(history, HistoryMonthFragment.class);
        assertEquals(30, month.getData().getDataSet().getEntries().size());
        marker = tapLastBar(month);
        // 221.1 + 63.7 = 284.8.
        assertEquals("Consume:284.8Kcal", text(marker, R.id.tvContent1));
        assertEquals("Sitting:221.1Kcal", text(marker, R.id.tvContent2));
        assertEquals("Standing:63.7Kcal", text(marker, R.id.tvContent3));

        // Tapping day returns to page 0 and restores the first tab's colour.
        history.findViewById(R.id.tv_day).performClick();
        AppFlow.idle();
        assertEquals(0, pager.getCurrentItem());
        assertTab(history, R.id.tv_day);
    }
}
