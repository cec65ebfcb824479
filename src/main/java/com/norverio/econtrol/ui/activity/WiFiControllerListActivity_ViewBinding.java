/*
 * Looks up the activity's annotated views in the layout and sends clicks on the back icon to
 * onViewClicked. The one-argument constructor searches the window's decor view; a missing id or
 * wrong view type makes the lookup throw. unbind clears every bound field and the click listener,
 * and a second call throws IllegalStateException.
 */
package com.norverio.econtrol.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;

public class WiFiControllerListActivity_ViewBinding implements Unbinder {
  private WiFiControllerListActivity target;

  /**
   * Kept so unbind can detach its click listener.
   */
  private View ivAction1View;

  public WiFiControllerListActivity_ViewBinding(WiFiControllerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WiFiControllerListActivity_ViewBinding(final WiFiControllerListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_action_1, "field 'iv_action_1' and method 'onViewClicked'");
    target.iv_action_1 = Utils.castView(view, R.id.iv_action_1, "field 'iv_action_1'", ImageView.class);
    ivAction1View = view;
    // Repeated clicks arriving in quick succession are dropped before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'tv_subTitle'", TextView.class);
    target.view_title_bar = Utils.findRequiredViewAsType(source, R.id.view_title_bar, "field 'view_title_bar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
  }

  @Override
  public void unbind() {
    WiFiControllerListActivity target = this.target;
    // The target is cleared first, so this check fails on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_action_1 = null;
    target.tv_title = null;
    target.tv_subTitle = null;
    target.view_title_bar = null;
    target.recyclerView = null;
    target.iv_search = null;

    ivAction1View.setOnClickListener(null);
    ivAction1View = null;
  }
}
