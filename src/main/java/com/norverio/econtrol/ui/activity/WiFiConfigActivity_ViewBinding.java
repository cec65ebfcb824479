/*
 * Binds the Wi-Fi setup screen's views into a WiFiConfigActivity and routes taps on the back
 * arrow, confirm button, count label and SSID row to its onViewClicked, which switches on those
 * four ids. unbind clears the eight view fields and detaches those four listeners, and may run
 * only once.
 */
package com.norverio.econtrol.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;

public class WiFiConfigActivity_ViewBinding implements Unbinder {
  private WiFiConfigActivity target;

  private View view7f090125;

  private View view7f09007a;

  private View view7f0902fa;

  private View view7f090238;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run, as
   * it does in onCreate before ButterKnife.bind.
   */
  public WiFiConfigActivity_ViewBinding(WiFiConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each id must exist under source with the stated type, or the lookup throws and names the
   * field; tvTitle, tvSsid, tvPassword and edtApPassword are fields only and get no listener.
   */
  public WiFiConfigActivity_ViewBinding(final WiFiConfigActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_action_1, "field 'ivAction1' and method 'onViewClicked'");
    target.ivAction1 = Utils.castView(view, R.id.iv_action_1, "field 'ivAction1'", ImageView.class);
    view7f090125 = view;
    // Debounced listeners forward each tap, with the tapped view, to the activity's single click
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.edtApPassword = Utils.findRequiredViewAsType(source, R.id.edtApPassword, "field 'edtApPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    view7f09007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_num, "field 'tvNum' and method 'onViewClicked'");
    target.tvNum = Utils.castView(view, R.id.tv_num, "field 'tvNum'", TextView.class);
    view7f0902fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ssid, "field 'rl_ssid' and method 'onViewClicked'");
    target.rl_ssid = Utils.castView(view, R.id.rl_ssid, "field 'rl_ssid'", RelativeLayout.class);
    view7f090238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target already null and throws; otherwise the activity's fields are
    // nulled so it stops referencing the layout.
    WiFiConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAction1 = null;
    target.tvTitle = null;
    target.tvSsid = null;
    target.tvPassword = null;
    target.edtApPassword = null;
    target.btnConfirm = null;
    target.tvNum = null;
    target.rl_ssid = null;

    // Detaching the listeners means these views no longer call into the activity after unbinding.
    view7f090125.setOnClickListener(null);
    view7f090125 = null;
    view7f09007a.setOnClickListener(null);
    view7f09007a = null;
    view7f0902fa.setOnClickListener(null);
    view7f0902fa = null;
    view7f090238.setOnClickListener(null);
    view7f090238 = null;
  }
}
