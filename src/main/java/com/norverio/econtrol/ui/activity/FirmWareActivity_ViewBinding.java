/*
 * Connects the annotated view fields of FirmWareActivity to views found under a root view, and
 * routes clicks on four of those views to onViewClicked. Each clickable view is also kept in its
 * own field, so that unbind can remove its listener. unbind clears every view field on the
 * activity, and the whole binding can be undone only once.
 */
package com.norverio.econtrol.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;

public class FirmWareActivity_ViewBinding implements Unbinder {
  private FirmWareActivity target;

  private View view7f090125;

  private View view7f09020e;

  private View view7f090199;

  private View view7f090174;

  /**
   * Uses the window's decor view as the root, so it has to run after setContentView, as
   * FirmWareActivity.onCreate does.
   */
  public FirmWareActivity_ViewBinding(FirmWareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FirmWareActivity_ViewBinding(final FirmWareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, if the id is missing
    // from the layout. A layout without any of these ids therefore fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_action_1, "field 'iv_action_1' and method 'onViewClicked'");
    target.iv_action_1 = Utils.castView(view, R.id.iv_action_1, "field 'iv_action_1'", ImageView.class);
    view7f090125 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one. A quick double tap on back therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are only fields are looked up and cast in one step; a view of a different type
    // throws here.
    target.iv_action_2 = Utils.findRequiredViewAsType(source, R.id.iv_action_2, "field 'iv_action_2'", ImageView.class);
    target.tv_title_exit = Utils.findRequiredViewAsType(source, R.id.tv_title_exit, "field 'tv_title_exit'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'tv_subTitle'", TextView.class);
    // Kept in view7f09020e as well, because unbind needs this reference to remove the click
    // listener.
    view = Utils.findRequiredView(source, R.id.power_switch, "field 'power_switch' and method 'onViewClicked'");
    target.power_switch = Utils.castView(view, R.id.power_switch, "field 'power_switch'", Switch.class);
    view7f09020e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three fields are bound here and cleared in unbind.
    target.et_base_height = Utils.findRequiredViewAsType(source, R.id.et_base_height, "field 'et_base_height'", EditText.class);
    target.et_after_reduction_height = Utils.findRequiredViewAsType(source, R.id.et_after_reduction_height, "field 'et_after_reduction_height'", EditText.class);
    target.etHeightest = Utils.findRequiredViewAsType(source, R.id.et_heightest, "field 'etHeightest'", EditText.class);
    target.tv_upward_collision_sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_upward_collision_sensitivity, "field 'tv_upward_collision_sensitivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_upward_collision_sensitivity, "field 'll_upward_collision_sensitivity' and method 'onViewClicked'");
    target.ll_upward_collision_sensitivity = Utils.castView(view, R.id.ll_upward_collision_sensitivity, "field 'll_upward_collision_sensitivity'", RelativeLayout.class);
    view7f090199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_downward_collision_sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_downward_collision_sensitivity, "field 'tv_downward_collision_sensitivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_downward_collision_sensitivity, "field 'll_downward_collision_sensitivity' and method 'onViewClicked'");
    target.ll_downward_collision_sensitivity = Utils.castView(view, R.id.ll_downward_collision_sensitivity, "field 'll_downward_collision_sensitivity'", RelativeLayout.class);
    view7f090174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the target first, so a second call hits the null check below.
   */
  @Override
  public void unbind() {
    FirmWareActivity target = this.target;
    // A second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released together with the layout.
    target.iv_action_1 = null;
    target.iv_action_2 = null;
    target.tv_title_exit = null;
    target.tv_title = null;
    target.tv_subTitle = null;
    target.power_switch = null;
    target.et_base_height = null;
    target.et_after_reduction_height = null;
    target.etHeightest = null;
    target.tv_upward_collision_sensitivity = null;
    target.ll_upward_collision_sensitivity = null;
    target.tv_downward_collision_sensitivity = null;
    target.ll_downward_collision_sensitivity = null;

    // Removing the listeners drops each view's reference to the activity held by the anonymous
    // click handlers.
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    view7f09020e.setOnClickListener(null);
    view7f09020e = null;
    view7f090199.setOnClickListener(null);
    view7f090199 = null;
    view7f090174.setOnClickListener(null);
    view7f090174 = null;
  }
}
