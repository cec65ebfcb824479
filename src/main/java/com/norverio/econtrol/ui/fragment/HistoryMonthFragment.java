/*
 * Reuses HistoryWeekFragment's chart, marker and view binding, and only replaces the seven-day
 * arrays with thirty fixed daily values.
 */
package com.norverio.econtrol.ui.fragment;

/**
 * The week page's chart over the 30 days of a month.
 */
public class HistoryMonthFragment extends HistoryWeekFragment {

    public HistoryMonthFragment() {
        // The arrays are set in the constructor, after the superclass field initializers and
        // before initView and initData read them; both have 30 entries, so the index pairing gives
        // bars at x = 1 to 30.
        sit = new float[]{
                243.60f, 198.40f, 230.50f, 256.10f, 212.80f, 120.30f, 96.70f, 225.40f, 240.10f, 201.90f,
                233.00f, 219.60f, 110.20f, 88.50f, 251.30f, 237.80f, 208.40f, 226.70f, 244.90f, 130.60f,
                102.10f, 219.20f, 228.50f, 247.30f, 199.80f, 235.60f, 115.40f, 92.30f, 238.70f, 221.10f
        };
        stand = new float[]{
                52.26f, 71.30f, 61.20f, 40.80f, 66.50f, 35.10f, 22.40f, 58.90f, 49.70f, 73.20f,
                55.60f, 62.40f, 30.80f, 18.90f, 44.30f, 57.10f, 69.80f, 60.50f, 47.20f, 33.40f,
                25.70f, 64.10f, 59.30f, 45.90f, 72.60f, 53.80f, 29.50f, 20.10f, 50.40f, 63.70f
        };
    }
}
