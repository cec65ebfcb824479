/*
 * Connects HeightSettingFragment's view fields to the views in its layout and routes clicks on the
 * sit height, stand height and confirm views to onViewClicked. The constructor looks up each id in
 * the given source view and assigns the cast view to the fragment's field. It keeps the three
 * clickable views so unbind can remove their listeners and clear every field.
 */
package com.norverio.econtrol.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;
import com.norverio.econtrol.widget.RulerView;

public class HeightSettingFragment_ViewBinding implements Unbinder {
  private HeightSettingFragment target;

  /**
   * Clickable views kept only so unbind can detach their listeners.
   */
  private View sitHeightView;

  private View standHeightView;

  private View btnConfirmView;

  public HeightSettingFragment_ViewBinding(final HeightSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent from the
    // layout or the view has another type, so the layout must contain every bound id.
    target.tvBodyHeight = Utils.findRequiredViewAsType(source, R.id.tv_body_height, "field 'tvBodyHeight'", TextView.class);
    target.tvHeightRange = Utils.findRequiredViewAsType(source, R.id.tv_height_range, "field 'tvHeightRange'", TextView.class);
    target.tvHeightSetting = Utils.findRequiredViewAsType(source, R.id.tv_height_setting, "field 'tvHeightSetting'", TextView.class);
    target.tvHeightSetUnit = Utils.findRequiredViewAsType(source, R.id.tv_height_set_unit, "field 'tvHeightSetUnit'", TextView.class);
    target.rulerView = Utils.findRequiredViewAsType(source, R.id.ruler_view, "field 'rulerView'", RulerView.class);
    target.ivPosition = Utils.findRequiredViewAsType(source, R.id.iv_position, "field 'ivPosition'", ImageView.class);
    target.ivSit = Utils.findRequiredViewAsType(source, R.id.iv_sit, "field 'ivSit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sit_height, "field 'sitHeight' and method 'onViewClicked'");
    target.sitHeight = Utils.castView(view, R.id.sit_height, "field 'sitHeight'", TextView.class);
    sitHeightView = view;
    // DebouncingOnClickListener drops clicks that arrive while one is already being handled, so
    // fast repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivStand = Utils.findRequiredViewAsType(source, R.id.iv_stand, "field 'ivStand'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.stand_height, "field 'standHeight' and method 'onViewClicked'");
    target.standHeight = Utils.castView(view, R.id.stand_height, "field 'standHeight'", TextView.class);
    standHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HeightSettingFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call and later calls fail
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBodyHeight = null;
    target.tvHeightRange = null;
    target.tvHeightSetting = null;
    target.tvHeightSetUnit = null;
    target.rulerView = null;
    target.ivPosition = null;
    target.ivSit = null;
    target.sitHeight = null;
    target.ivStand = null;
    target.standHeight = null;
    target.btnConfirm = null;

    // Removing the listeners means these views no longer hold callbacks that reach the fragment.
    sitHeightView.setOnClickListener(null);
    sitHeightView = null;
    standHeightView.setOnClickListener(null);
    standHeightView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
