/*
 * Butter Knife binding for WifiDeskControllerActivity. It stores each view found by id in the
 * activity's fields. Four clickable views get a DebouncingOnClickListener that forwards to
 * onViewClicked, which must tell them apart by the view it receives. Those four views are also
 * kept in fields here, so unbind can remove their listeners after clearing the activity's fields.
 * Any missing view, or one of the wrong class, throws in the constructor.
 */
package com.norverio.econtrol.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.norverio.econtrol.R;
import com.norverio.econtrol.widget.DirectionControlView;
import com.norverio.econtrol.widget.MyViewPager;

/**
 * Binds WifiDeskControllerActivity's views and routes clicks on the lock and both action icons to
 * onViewClicked.
 */
public class WifiDeskControllerActivity_ViewBinding implements Unbinder {
  private WifiDeskControllerActivity target;

  /**
   * ivAction1View to ivLockView keep the clickable views only so unbind can detach their
   * listeners.
   */
  private View ivAction1View;

  private View ivAction2View;

  private View rlLockView;

  private View ivLockView;

  /**
   * The default root is the decor view, so this constructor must run after setContentView.
   */
  public WifiDeskControllerActivity_ViewBinding(WifiDeskControllerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiDeskControllerActivity_ViewBinding(final WifiDeskControllerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are used as two steps because the same view is needed both as
    // the field and as the click source.
    view = Utils.findRequiredView(source, R.id.iv_action_1, "field 'ivAction1' and method 'onViewClicked'");
    target.ivAction1 = Utils.castView(view, R.id.iv_action_1, "field 'ivAction1'", ImageView.class);
    ivAction1View = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous click's
    // posted reset has run, so a fast double tap calls onViewClicked once.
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
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleExit = Utils.findRequiredViewAsType(source, R.id.tv_title_exit, "field 'tvTitleExit'", TextView.class);
    target.connectName = Utils.findRequiredViewAsType(source, R.id.connect_name, "field 'connectName'", TextView.class);
    target.connectStatus = Utils.findRequiredViewAsType(source, R.id.connect_status, "field 'connectStatus'", TextView.class);
    target.ivConnectType = Utils.findRequiredViewAsType(source, R.id.iv_connect_type, "field 'ivConnectType'", ImageView.class);
    // rl_lock and iv_lock each have their own listener, and both forward to the same
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_lock, "field 'rl_lock' and method 'onViewClicked'");
    target.rl_lock = Utils.castView(view, R.id.rl_lock, "field 'rl_lock'", RelativeLayout.class);
    rlLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lock, "field 'ivLock' and method 'onViewClicked'");
    target.ivLock = Utils.castView(view, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    ivLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The custom classes DirectionControlView and MyViewPager must match the classes in the
    // layout, or castView throws.
    target.view_lock = Utils.findRequiredViewAsType(source, R.id.view_lock, "field 'view_lock'", DirectionControlView.class);
    target.rl_lock_view = Utils.findRequiredViewAsType(source, R.id.rl_lock_view, "field 'rl_lock_view'", RelativeLayout.class);
    target.tvHight = Utils.findRequiredViewAsType(source, R.id.tv_hight, "field 'tvHight'", TextView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.ll_bg_top = Utils.findRequiredViewAsType(source, R.id.ll_bg_top, "field 'll_bg_top'", LinearLayout.class);
    target.tvHight2 = Utils.findRequiredViewAsType(source, R.id.tv_hight2, "field 'tvHight2'", TextView.class);
    target.tvUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'tvUnit2'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MyViewPager.class);
    target.rv_notice = Utils.findRequiredViewAsType(source, R.id.rv_notice, "field 'rv_notice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WifiDeskControllerActivity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding on to its views.
    target.ivAction1 = null;
    target.ivAction2 = null;
    target.tvTitle = null;
    target.tvTitleExit = null;
    target.connectName = null;
    target.connectStatus = null;
    target.ivConnectType = null;
    target.rl_lock = null;
    target.ivLock = null;
    target.view_lock = null;
    target.rl_lock_view = null;
    target.tvHight = null;
    target.tablayout = null;
    target.tvUnit = null;
    target.ll_bg_top = null;
    target.tvHight2 = null;
    target.tvUnit2 = null;
    target.viewpager = null;
    target.rv_notice = null;

    // Removing the listeners drops their reference to target, which each anonymous listener
    // captures.
    ivAction1View.setOnClickListener(null);
    ivAction1View = null;
    ivAction2View.setOnClickListener(null);
    ivAction2View = null;
    rlLockView.setOnClickListener(null);
    rlLockView = null;
    ivLockView.setOnClickListener(null);
    ivLockView = null;
  }
}
