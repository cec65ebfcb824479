/*
 * Wires the settings screen's views to a SettingActivity and later releases them. The constructor
 * looks up each view by id under a root view and stores it in the activity's fields. Every tap on
 * the fourteen clickable views goes to the single target.onViewClicked, which must tell them apart
 * by view id. Each clickable view is also kept in a private field here so unbind can detach its
 * listener. unbind may run only once, and afterwards the activity's bound fields are null.
 */
package com.norverio.econtrol.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;

/**
 * Unbinder for one activity; it holds the target only until unbind clears it, and a null target
 * marks the binding as spent.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; each view field below plays the
   * same role for one clickable view.
   */
  private View view7f090125;

  private View view7f09017e;

  private View view7f090316;

  private View view7f090196;

  private View view7f0902e6;

  private View view7f090181;

  private View view7f09031f;

  private View view7f09019f;

  private View view7f090177;

  private View view7f09018e;

  private View view7f090198;

  private View view7f090191;

  private View view7f09017f;

  private View view7f090176;

  /**
   * Searches the activity's whole window by using its decor view as the root, so the content view
   * must already be set when this runs.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id must exist under source: a missing view makes findRequiredView throw, and the quoted
   * text names the field or method that needed it. A view of the wrong type makes castView throw
   * in the same way.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_action_1, "field 'ivAction1' and method 'onViewClicked'");
    target.ivAction1 = Utils.castView(view, R.id.iv_action_1, "field 'ivAction1'", ImageView.class);
    view7f090125 = view;
    // DebouncingOnClickListener forwards a tap to doClick but drops taps that arrive in quick
    // succession, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view itself, so onViewClicked receives the same view
        // whose id was looked up.
        target.onViewClicked(p0);
      }
    });
    // Display-only views like this one get a field but no listener, so they have no matching view
    // field here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_height, "field 'llHeight' and method 'onViewClicked'");
    target.llHeight = Utils.castView(view, R.id.ll_height, "field 'llHeight'", RelativeLayout.class);
    view7f09017e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unit, "field 'tvUnit' and method 'onViewClicked'");
    target.tvUnit = Utils.castView(view, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    view7f090316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivUnit = Utils.findRequiredViewAsType(source, R.id.iv_unit, "field 'ivUnit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_unit, "field 'llUnit' and method 'onViewClicked'");
    target.llUnit = Utils.castView(view, R.id.ll_unit, "field 'llUnit'", RelativeLayout.class);
    view7f090196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lang, "field 'tvLang' and method 'onViewClicked'");
    target.tvLang = Utils.castView(view, R.id.tv_lang, "field 'tvLang'", TextView.class);
    view7f0902e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_language, "field 'llLanguage' and method 'onViewClicked'");
    target.llLanguage = Utils.castView(view, R.id.ll_language, "field 'llLanguage'", RelativeLayout.class);
    view7f090181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wake, "field 'tvWake' and method 'onViewClicked'");
    target.tvWake = Utils.castView(view, R.id.tv_wake, "field 'tvWake'", TextView.class);
    view7f09031f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivWake = Utils.findRequiredViewAsType(source, R.id.iv_wake, "field 'ivWake'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_wake, "field 'llWake' and method 'onViewClicked'");
    target.llWake = Utils.castView(view, R.id.ll_wake, "field 'llWake'", RelativeLayout.class);
    view7f09019f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_firmware, "field 'llFirmware' and method 'onViewClicked'");
    target.llFirmware = Utils.castView(view, R.id.ll_firmware, "field 'llFirmware'", RelativeLayout.class);
    view7f090177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reduction, "field 'llReduction' and method 'onViewClicked'");
    target.llReduction = Utils.castView(view, R.id.ll_reduction, "field 'llReduction'", RelativeLayout.class);
    view7f09018e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update, "field 'llUpdate' and method 'onViewClicked'");
    target.llUpdate = Utils.castView(view, R.id.ll_update, "field 'llUpdate'", RelativeLayout.class);
    view7f090198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_skin, "field 'llSkin' and method 'onViewClicked'");
    target.llSkin = Utils.castView(view, R.id.ll_skin, "field 'llSkin'", RelativeLayout.class);
    view7f090191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The history and fault-center rows are bound for clicks only; the activity has no field for
    // them, so unbind clears no target field for these two and only detaches their listeners.
    view = Utils.findRequiredView(source, R.id.ll_history, "method 'onViewClicked'");
    view7f09017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fault_center, "method 'onViewClicked'");
    view7f090176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads and nulls target first, so a second call throws instead of clearing twice; the sixteen
    // activity fields are then set to null so the activity no longer references the layout's
    // views.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAction1 = null;
    target.tvTitle = null;
    target.llHeight = null;
    target.tvUnit = null;
    target.ivUnit = null;
    target.llUnit = null;
    target.tvLang = null;
    target.ivSetting = null;
    target.llLanguage = null;
    target.tvWake = null;
    target.ivWake = null;
    target.llWake = null;
    target.llFirmware = null;
    target.llReduction = null;
    target.llUpdate = null;
    target.llSkin = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity, from the
    // views; the fields are then nulled so this object holds no views either.
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    view7f09017e.setOnClickListener(null);
    view7f09017e = null;
    view7f090316.setOnClickListener(null);
    view7f090316 = null;
    view7f090196.setOnClickListener(null);
    view7f090196 = null;
    view7f0902e6.setOnClickListener(null);
    view7f0902e6 = null;
    view7f090181.setOnClickListener(null);
    view7f090181 = null;
    view7f09031f.setOnClickListener(null);
    view7f09031f = null;
    view7f09019f.setOnClickListener(null);
    view7f09019f = null;
    view7f090177.setOnClickListener(null);
    view7f090177 = null;
    view7f09018e.setOnClickListener(null);
    view7f09018e = null;
    view7f090198.setOnClickListener(null);
    view7f090198 = null;
    view7f090191.setOnClickListener(null);
    view7f090191 = null;
    view7f09017f.setOnClickListener(null);
    view7f09017f = null;
    view7f090176.setOnClickListener(null);
    view7f090176 = null;
  }
}
