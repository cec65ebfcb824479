/*
 * Generated ButterKnife binding for the desk screen. It finds its view pager, tab layout,
 * direction control, lock layouts and title bar views by id under a root view and writes them into
 * the activity's fields. It gives iv_action_1, iv_action_2 and rl_lock debounced click listeners
 * that forward to onViewClicked. unbind clears the fields and listeners once; a second call
 * throws.
 */
package com.norverio.econtrol.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.norverio.econtrol.R;
import com.norverio.econtrol.widget.DirectionControlView;
import com.norverio.econtrol.widget.UnScrollableViewPager;

public class BleDeskMainActivity_ViewBinding implements Unbinder {
  private BleDeskMainActivity target;

  private View ivAction1View;

  private View ivAction2View;

  /**
   * This holds the clickable rl_lock view so unbind can remove its listener. It is separate from
   * the activity's own rlLockView field, which is bound to rl_lock_view.
   */
  private View rlLockView;

  public BleDeskMainActivity_ViewBinding(BleDeskMainActivity target) {
    // The decor view is the search root for every id below.
    this(target, target.getWindow().getDecorView());
  }

  public BleDeskMainActivity_ViewBinding(final BleDeskMainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, when its id is missing from the
    // layout.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", UnScrollableViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    target.viewLock = Utils.findRequiredViewAsType(source, R.id.view_lock, "field 'viewLock'", DirectionControlView.class);
    target.liTop = Utils.findRequiredViewAsType(source, R.id.li_top, "field 'liTop'", LinearLayout.class);
    target.rlLockView = Utils.findRequiredViewAsType(source, R.id.rl_lock_view, "field 'rlLockView'", RelativeLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // Both action icons share onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_action_1, "field 'ivAction1' and method 'onViewClicked'");
    target.ivAction1 = Utils.castView(view, R.id.iv_action_1, "field 'ivAction1'", ImageView.class);
    ivAction1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_2, "field 'ivAction2' and method 'onViewClicked'");
    target.ivAction2 = Utils.castView(view, R.id.iv_action_2, "field 'ivAction2'", ImageView.class);
    ivAction2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleExit = Utils.findRequiredViewAsType(source, R.id.tv_title_exit, "field 'tvTitleExit'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'tvSubTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'llTitleBar'", LinearLayout.class);
    // rl_lock is bound to the activity's rlLock field, gets a click listener, and is then kept in
    // this class's rlLockView for unbinding.
    view = Utils.findRequiredView(source, R.id.rl_lock, "field 'rlLock' and method 'onViewClicked'");
    target.rlLock = Utils.castView(view, R.id.rl_lock, "field 'rlLock'", RelativeLayout.class);
    rlLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BleDeskMainActivity target = this.target;
    // A second unbind is rejected because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabLayout = null;
    target.llTab = null;
    target.viewLock = null;
    target.liTop = null;
    // This clears the activity's rl_lock_view field. The listener view held in this class is
    // cleared further down.
    target.rlLockView = null;
    target.view = null;
    target.ivAction1 = null;
    target.ivAction2 = null;
    target.tvTitleExit = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.toolbar = null;
    target.llTitleBar = null;
    target.rlLock = null;

    // Listeners are removed from the three retained views so they no longer reach the activity.
    ivAction1View.setOnClickListener(null);
    ivAction1View = null;
    ivAction2View.setOnClickListener(null);
    ivAction2View = null;
    rlLockView.setOnClickListener(null);
    rlLockView = null;
  }
}
