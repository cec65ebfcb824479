/*
 * Connects ConnectTypeActivity to its layout. Each view is looked up by id and cast onto the
 * matching activity field, and the back icon and both connection rows get click listeners that
 * forward to the activity's onClick. The clickable views are kept in fields so that unbind can
 * detach their listeners and clear every reference.
 */
package com.norverio.econtrol.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;

public class ConnectTypeActivity_ViewBinding implements Unbinder {
  private ConnectTypeActivity target;

  private View ivAction1View;
  private View llWifiConnectView;
  private View llBleConnectView;

  @UiThread
  public ConnectTypeActivity_ViewBinding(ConnectTypeActivity target) {
    // Uses the window's decor view as the root in which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectTypeActivity_ViewBinding(final ConnectTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout, naming
    // both the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.iv_action_1, "field 'ivAction1' and method 'onClick'");
    target.ivAction1 = Utils.castView(view, R.id.iv_action_1, "field 'ivAction1'", ImageView.class);
    ivAction1View = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wifi_connect, "field 'llWifiConnect' and method 'onClick'");
    target.llWifiConnect = Utils.castView(view, R.id.ll_wifi_connect, "field 'llWifiConnect'", RelativeLayout.class);
    llWifiConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ble_connect, "field 'llBleConnect' and method 'onClick'");
    target.llBleConnect = Utils.castView(view, R.id.ll_ble_connect, "field 'llBleConnect'", RelativeLayout.class);
    llBleConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectTypeActivity target = this.target;
    // A second unbind throws instead of clearing twice; target is nulled first, which marks the
    // binding as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAction1 = null;
    target.tvTitle = null;
    target.llWifiConnect = null;
    target.llBleConnect = null;

    ivAction1View.setOnClickListener(null);
    ivAction1View = null;
    llWifiConnectView.setOnClickListener(null);
    llWifiConnectView = null;
    llBleConnectView.setOnClickListener(null);
    llBleConnectView = null;
  }
}
