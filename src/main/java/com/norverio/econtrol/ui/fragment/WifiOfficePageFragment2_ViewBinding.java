/*
 * Binds the second page's layout: it finds nine views, stores them on the target, and routes
 * clicks on four of them (the two buttons and the two height fields) to target.onViewClicked
 * through debouncing listeners. Those four views are also kept here so unbind can remove their
 * listeners. unbind clears every field and may run only once.
 */
package com.norverio.econtrol.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;
import com.norverio.econtrol.widget.Ruler;

public class WifiOfficePageFragment2_ViewBinding implements Unbinder {
  private WifiOfficePageFragment2 target;

  /**
   * Held only so unbind can remove the click listeners; the target's own fields are cleared
   * separately.
   */
  private View deskStandUpView;
  private View deskSitDownView;
  private View standHeightView;
  private View sitHeightView;

  /**
   * findRequiredView and castView throw, with a message naming the quoted field and method, when
   * an id is missing or a view has the wrong class, so every id here must exist in the layout.
   * target is final because the listener classes capture it.
   */
  public WifiOfficePageFragment2_ViewBinding(final WifiOfficePageFragment2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.desk_stand_up, "field 'deskStandUp' and method 'onViewClicked'");
    target.deskStandUp = Utils.castView(view, R.id.desk_stand_up, "field 'deskStandUp'", ImageView.class);
    deskStandUpView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until its posted
    // reset runs on the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.desk_sit_down, "field 'deskSitDown' and method 'onViewClicked'");
    target.deskSitDown = Utils.castView(view, R.id.desk_sit_down, "field 'deskSitDown'", ImageView.class);
    deskSitDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stand_height, "field 'standHeight' and method 'onViewClicked'");
    target.standHeight = Utils.castView(view, R.id.stand_height, "field 'standHeight'", EditText.class);
    standHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sit_height, "field 'sitHeight' and method 'onViewClicked'");
    target.sitHeight = Utils.castView(view, R.id.sit_height, "field 'sitHeight'", EditText.class);
    sitHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBodyHight = Utils.findRequiredViewAsType(source, R.id.tv_body_hight, "field 'tvBodyHight'", TextView.class);
    target.tvHeightRange = Utils.findRequiredViewAsType(source, R.id.tv_height_range, "field 'tvHeightRange'", TextView.class);
    target.tvHeightSetting = Utils.findRequiredViewAsType(source, R.id.tv_height_setting, "field 'tvHeightSetting'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.ruler_view = Utils.findRequiredViewAsType(source, R.id.ruler_view, "field 'ruler_view'", Ruler.class);
  }

  @Override
  public void unbind() {
    WifiOfficePageFragment2 target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deskStandUp = null;
    target.deskSitDown = null;
    target.standHeight = null;
    target.sitHeight = null;
    target.tvBodyHight = null;
    target.tvHeightRange = null;
    target.tvHeightSetting = null;
    target.tv_unit = null;
    target.ruler_view = null;

    // Removing the listeners drops their captured references to the target, so the views no longer
    // reach the fragment after unbind.
    deskStandUpView.setOnClickListener(null);
    deskStandUpView = null;
    deskSitDownView.setOnClickListener(null);
    deskSitDownView = null;
    standHeightView.setOnClickListener(null);
    standHeightView = null;
    sitHeightView.setOnClickListener(null);
    sitHeightView = null;
  }
}
