/*
 * Butter Knife binding that looks up the bar chart by id under the fragment's root view and stores
 * it in the barChart field; unbind clears the field once.
 */
package com.norverio.econtrol.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.norverio.econtrol.R;

/**
 * Attaches the bar chart of HistoryWeekFragment (and of HistoryMonthFragment, its subclass) by id.
 */
public class HistoryWeekFragment_ViewBinding implements Unbinder {
  private HistoryWeekFragment target;

  /**
   * source is the fragment's inflated view; a missing view, or one that is not a BarChart, throws
   * here.
   */
  public HistoryWeekFragment_ViewBinding(HistoryWeekFragment target, View source) {
    this.target = target;

    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
  }

  @Override
  public void unbind() {
    HistoryWeekFragment target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barChart = null;
  }
}
