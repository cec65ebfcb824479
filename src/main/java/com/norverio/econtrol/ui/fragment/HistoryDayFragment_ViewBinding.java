/*
 * Looks up the pie chart and the two calorie text views by id in the given source view and assigns
 * them to HistoryDayFragment's fields. unbind clears them and throws if called a second time.
 */
package com.norverio.econtrol.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.norverio.econtrol.R;

public class HistoryDayFragment_ViewBinding implements Unbinder {
  private HistoryDayFragment target;

  public HistoryDayFragment_ViewBinding(HistoryDayFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view has a different type.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
    target.tvSitCal = Utils.findRequiredViewAsType(source, R.id.tv_sit_cal, "field 'tvSitCal'", TextView.class);
    target.tvStandCal = Utils.findRequiredViewAsType(source, R.id.tv_stand_cal, "field 'tvStandCal'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChart = null;
    target.tvSitCal = null;
    target.tvStandCal = null;
  }
}
