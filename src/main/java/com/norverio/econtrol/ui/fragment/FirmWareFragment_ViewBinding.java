/*
 * Binds FirmWareFragment's views by id into its fields and sends clicks on the power switch and on
 * the two sensitivity rows to the fragment's onViewClicked. unbind clears those fields and
 * detaches the three listeners. The sensitivity text views and the three height text fields are
 * bound without any listener.
 */
package com.norverio.econtrol.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;

public class FirmWareFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind call then throws.
   */
  private FirmWareFragment target;

  /**
   * These keep the clickable views so unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View powerSwitchClick;
  private View upwardClick;
  private View downwardClick;

  public FirmWareFragment_ViewBinding(final FirmWareFragment target, View source) {
    this.target = target;

    View view;
    // The click listener set here only leads to onViewClicked's loading dialog; the checked-change
    // listener the fragment attaches separately is what sends the command.
    view = Utils.findRequiredView(source, R.id.power_switch, "field 'power_switch' and method 'onViewClicked'");
    target.power_switch = Utils.castView(view, R.id.power_switch, "field 'power_switch'", Switch.class);
    powerSwitchClick = view;
    // Repeat clicks that come in quick succession are dropped before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A missing id or a wrong view type throws here when binding, with a message naming the field.
    target.et_base_height = Utils.findRequiredViewAsType(source, R.id.et_base_height, "field 'et_base_height'", EditText.class);
    target.et_after_reduction_height = Utils.findRequiredViewAsType(source, R.id.et_after_reduction_height, "field 'et_after_reduction_height'", EditText.class);
    target.etHeightest = Utils.findRequiredViewAsType(source, R.id.et_heightest, "field 'etHeightest'", EditText.class);
    target.tv_upward_collision_sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_upward_collision_sensitivity, "field 'tv_upward_collision_sensitivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_upward_collision_sensitivity, "field 'll_upward_collision_sensitivity' and method 'onViewClicked'");
    target.ll_upward_collision_sensitivity = Utils.castView(view, R.id.ll_upward_collision_sensitivity, "field 'll_upward_collision_sensitivity'", RelativeLayout.class);
    upwardClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_downward_collision_sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_downward_collision_sensitivity, "field 'tv_downward_collision_sensitivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_downward_collision_sensitivity, "field 'll_downward_collision_sensitivity' and method 'onViewClicked'");
    target.ll_downward_collision_sensitivity = Utils.castView(view, R.id.ll_downward_collision_sensitivity, "field 'll_downward_collision_sensitivity'", RelativeLayout.class);
    downwardClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FirmWareFragment target = this.target;
    // The target is copied to a local and the field is nulled first, so calling unbind twice
    // throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.power_switch = null;
    target.et_base_height = null;
    target.et_after_reduction_height = null;
    target.etHeightest = null;
    target.tv_upward_collision_sensitivity = null;
    target.ll_upward_collision_sensitivity = null;
    target.tv_downward_collision_sensitivity = null;
    target.ll_downward_collision_sensitivity = null;

    // The listeners capture the fragment, so detaching them stops the views from holding it.
    powerSwitchClick.setOnClickListener(null);
    powerSwitchClick = null;
    upwardClick.setOnClickListener(null);
    upwardClick = null;
    downwardClick.setOnClickListener(null);
    downwardClick = null;
  }
}
