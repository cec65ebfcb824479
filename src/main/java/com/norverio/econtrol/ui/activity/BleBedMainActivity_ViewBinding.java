/*
 * Generated ButterKnife binding for the bed screen. It looks up every annotated view by id under a
 * root view, casts it and writes it into the activity's fields. It attaches debounced click
 * listeners to the settings icon, the connect name and the disconnect label, and those listeners
 * forward to onViewClicked. The five control layouts get no listener here; the activity attaches
 * those itself in initListener. unbind reverses all of this once.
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

import com.norverio.econtrol.R;
import com.norverio.econtrol.widget.MixEventLinearLayout;

public class BleBedMainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which turns any second unbind into an exception.
   */
  private BleBedMainActivity target;

  /**
   * The three views that received click listeners are kept here so that unbind can detach those
   * listeners again.
   */
  private View ivAction2View;

  private View connectNameView;

  private View disconnectView;

  public BleBedMainActivity_ViewBinding(BleBedMainActivity target) {
    // The window's decor view is used as the search root, so every id in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public BleBedMainActivity_ViewBinding(final BleBedMainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception when the id is not in the layout. The quoted
    // field description becomes part of that error message.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.ivAction1 = Utils.findRequiredViewAsType(source, R.id.iv_action_1, "field 'ivAction1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_action_2, "field 'ivAction2' and method 'onViewClicked'");
    target.ivAction2 = Utils.castView(view, R.id.iv_action_2, "field 'ivAction2'", ImageView.class);
    ivAction2View = view;
    // The debounced listener drops a repeat click that arrives while an earlier one is still
    // pending, which prevents double launches of the settings screen.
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
    target.ivConnectType = Utils.findRequiredViewAsType(source, R.id.iv_connect_type, "field 'ivConnectType'", ImageView.class);
    // The connect name label takes clicks, which open the rename dialog in the activity.
    view = Utils.findRequiredView(source, R.id.connect_name, "field 'connectName' and method 'onViewClicked'");
    target.connectName = Utils.castView(view, R.id.connect_name, "field 'connectName'", TextView.class);
    connectNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.connect = Utils.findRequiredViewAsType(source, R.id.connect, "field 'connect'", TextView.class);
    // The disconnect label also forwards to onViewClicked, which shows the same confirmation
    // dialog as the back key.
    view = Utils.findRequiredView(source, R.id.disconnect, "field 'disconnect' and method 'onViewClicked'");
    target.disconnect = Utils.castView(view, R.id.disconnect, "field 'disconnect'", TextView.class);
    disconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBottomLogo = Utils.findRequiredViewAsType(source, R.id.iv_bottom_logo, "field 'ivBottomLogo'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    // The control layouts are only bound here; their press events come from the listener the
    // activity sets in initListener.
    target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", MixEventLinearLayout.class);
    target.ivMiddle = Utils.findRequiredViewAsType(source, R.id.iv_middle, "field 'ivMiddle'", ImageView.class);
    target.tvMiddle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvMiddle'", TextView.class);
    target.llMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'llMiddle'", MixEventLinearLayout.class);
    target.ivOpen = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    target.llOpen = Utils.findRequiredViewAsType(source, R.id.ll_open, "field 'llOpen'", MixEventLinearLayout.class);
    target.ivUp = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'ivUp'", ImageView.class);
    target.llUp = Utils.findRequiredViewAsType(source, R.id.ll_up, "field 'llUp'", MixEventLinearLayout.class);
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivDown'", ImageView.class);
    target.llDown = Utils.findRequiredViewAsType(source, R.id.ll_down, "field 'llDown'", MixEventLinearLayout.class);
    target.rlBgTop = Utils.findRequiredViewAsType(source, R.id.rl_bg_top, "field 'rlBgTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BleBedMainActivity target = this.target;
    // Binding happens once, so a second unbind call is rejected here instead of clearing fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released with the activity. The activity must not use
    // them after this point.
    target.view = null;
    target.ivAction1 = null;
    target.ivAction2 = null;
    target.tvTitleExit = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.toolbar = null;
    target.llTitleBar = null;
    target.ivConnectType = null;
    target.connectName = null;
    target.connect = null;
    target.disconnect = null;
    target.ivBottomLogo = null;
    target.ivClose = null;
    target.tvClose = null;
    target.llClose = null;
    target.ivMiddle = null;
    target.tvMiddle = null;
    target.llMiddle = null;
    target.ivOpen = null;
    target.tvOpen = null;
    target.llOpen = null;
    target.ivUp = null;
    target.llUp = null;
    target.ivDown = null;
    target.llDown = null;
    target.rlBgTop = null;

    // Detaching the listeners removes the captured target from the retained views.
    ivAction2View.setOnClickListener(null);
    ivAction2View = null;
    connectNameView.setOnClickListener(null);
    connectNameView = null;
    disconnectView.setOnClickListener(null);
    disconnectView = null;
  }
}
