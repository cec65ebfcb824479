/*
 * Butter Knife binding that looks up three views by id under a root view and stores them in
 * DeviceTypeActivity's fields; unbind clears them again. findRequiredViewAsType throws if a view
 * is missing or has a different type, and names the field in the message. There are no click
 * listeners to remove.
 */
package com.norverio.econtrol.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;

/**
 * Binds the title bar and the device list of DeviceTypeActivity. It has no click bindings.
 */
public class DeviceTypeActivity_ViewBinding implements Unbinder {
  private DeviceTypeActivity target;

  @UiThread
  public DeviceTypeActivity_ViewBinding(DeviceTypeActivity target) {
    // The default root is the window's decor view, so this constructor must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceTypeActivity_ViewBinding(DeviceTypeActivity target, View source) {
    this.target = target;

    target.ivAction1 = Utils.findRequiredViewAsType(source, R.id.iv_action_1, "field 'ivAction1'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvChooseDeviceMode = Utils.findRequiredViewAsType(source, R.id.rv_choose_device_mode, "field 'rvChooseDeviceMode'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTypeActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAction1 = null;
    target.tvTitle = null;
    target.rvChooseDeviceMode = null;
  }
}
