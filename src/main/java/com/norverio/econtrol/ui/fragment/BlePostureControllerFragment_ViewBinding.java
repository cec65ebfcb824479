/*
 * Binds the posture controller fragment's views by looking each one up by id in the source view
 * and storing it in a field of the fragment. Clicks on the sit, stand and disconnect views are
 * routed to the fragment's onViewClicked. The constructor does every lookup and listener setup in
 * one pass, and unbind reverses it by clearing the fragment's fields and detaching the three
 * listeners. The three view fields here keep the clickable views so unbind can still reach them
 * after the fragment's fields are nulled.
 */
package com.norverio.econtrol.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;
import com.norverio.econtrol.widget.RulerView;

public class BlePostureControllerFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means unbinding already happened, so a
   * second unbind call throws.
   */
  private BlePostureControllerFragment target;

  /**
   * Kept apart from target.ivSit because unbind nulls the fragment's fields before it removes the
   * listeners.
   */
  private View sitClick;
  private View standClick;
  private View disconnectClick;

  public BlePostureControllerFragment_ViewBinding(final BlePostureControllerFragment target,
      View source) {
    this.target = target;

    // Reused for each view that has both a field and a click listener: it is found once, cast into
    // the field, then given a listener.
    View view;
    // Each required lookup throws, naming the field, if the id is absent from source or the view
    // has a different type, so a layout change fails here rather than as a later null.
    target.ivTable2 = Utils.findRequiredViewAsType(source, R.id.iv_table2, "field 'ivTable2'", ImageView.class);
    target.ivTable1 = Utils.findRequiredViewAsType(source, R.id.iv_table1, "field 'ivTable1'", ImageView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_sit, "field 'ivSit' and method 'onViewClicked'");
    target.ivSit = Utils.castView(view, R.id.iv_sit, "field 'ivSit'", ImageView.class);
    sitClick = view;
    // The debouncing listener ignores repeat clicks that come in quick succession, then passes the
    // view on so onViewClicked can tell sit, stand and disconnect apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sitHeight = Utils.findRequiredViewAsType(source, R.id.sit_height, "field 'sitHeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_stand, "field 'ivStand' and method 'onViewClicked'");
    target.ivStand = Utils.castView(view, R.id.iv_stand, "field 'ivStand'", ImageView.class);
    standClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.standHeight = Utils.findRequiredViewAsType(source, R.id.stand_height, "field 'standHeight'", TextView.class);
    target.tvBodyHeight = Utils.findRequiredViewAsType(source, R.id.tv_body_height, "field 'tvBodyHeight'", TextView.class);
    target.tvHeightRange = Utils.findRequiredViewAsType(source, R.id.tv_height_range, "field 'tvHeightRange'", TextView.class);
    target.tvHeightSetting = Utils.findRequiredViewAsType(source, R.id.tv_height_setting, "field 'tvHeightSetting'", TextView.class);
    target.tvHeightSetUnit = Utils.findRequiredViewAsType(source, R.id.tv_height_set_unit, "field 'tvHeightSetUnit'", TextView.class);
    // This field is separate from ruler further down; the two RulerView fields are bound to
    // different ids.
    target.rulerView = Utils.findRequiredViewAsType(source, R.id.ruler_view, "field 'rulerView'", RulerView.class);
    target.ivPosition = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'ivPosition'", ImageView.class);
    target.ivConnectType = Utils.findRequiredViewAsType(source, R.id.iv_connect_type, "field 'ivConnectType'", ImageView.class);
    target.connectName = Utils.findRequiredViewAsType(source, R.id.connect_name, "field 'connectName'", TextView.class);
    target.connect = Utils.findRequiredViewAsType(source, R.id.connect, "field 'connect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.disconnect, "field 'disconnect' and method 'onViewClicked'");
    target.disconnect = Utils.castView(view, R.id.disconnect, "field 'disconnect'", TextView.class);
    disconnectClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ruler = Utils.findRequiredViewAsType(source, R.id.ruler, "field 'ruler'", RulerView.class);
    target.lDeskHeight = Utils.findRequiredViewAsType(source, R.id.ll_desk_height, "field 'lDeskHeight'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BlePostureControllerFragment target = this.target;
    // The target is copied to a local and the field is nulled first, so a repeated call finds null
    // and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTable2 = null;
    target.ivTable1 = null;
    target.tvHeight = null;
    target.tvUnit = null;
    target.ivSit = null;
    target.sitHeight = null;
    target.ivStand = null;
    target.standHeight = null;
    target.tvBodyHeight = null;
    target.tvHeightRange = null;
    target.tvHeightSetting = null;
    target.tvHeightSetUnit = null;
    target.rulerView = null;
    target.ivPosition = null;
    target.ivConnectType = null;
    target.connectName = null;
    target.connect = null;
    target.disconnect = null;
    target.ruler = null;
    target.lDeskHeight = null;

    // The anonymous listeners capture the fragment, so removing them stops these views from
    // holding it after unbind.
    sitClick.setOnClickListener(null);
    sitClick = null;
    standClick.setOnClickListener(null);
    standClick = null;
    disconnectClick.setOnClickListener(null);
    disconnectClick = null;
  }
}
