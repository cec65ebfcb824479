/*
 * Connects a SetUnitFragment to its layout. The constructor finds six required views by id and
 * stores them in the fragment, and clicks on the centimeter and inch rows go to the fragment's
 * onViewClicked. unbind clears those fields and both listeners, and it throws if called a second
 * time.
 */
package com.norverio.econtrol.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;

public class SetUnitFragment_ViewBinding implements Unbinder {
  private SetUnitFragment target;

  private View llCmView;
  /**
   * Kept so unbind can still detach the row listeners after the fragment's llCm and llInch fields
   * are nulled.
   */
  private View llInchView;

  public SetUnitFragment_ViewBinding(final SetUnitFragment target, View source) {
    this.target = target;

    View view;
    target.tvCm = Utils.findRequiredViewAsType(source, R.id.tv_cm, "field 'tvCm'", TextView.class);
    target.ivCm = Utils.findRequiredViewAsType(source, R.id.iv_cm, "field 'ivCm'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_cm, "field 'llCm' and method 'onViewClicked'");
    target.llCm = Utils.castView(view, R.id.ll_cm, "field 'llCm'", RelativeLayout.class);
    llCmView = view;
    // Both rows share onViewClicked, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInch = Utils.findRequiredViewAsType(source, R.id.tv_inch, "field 'tvInch'", TextView.class);
    target.ivInch = Utils.findRequiredViewAsType(source, R.id.iv_inch, "field 'ivInch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_inch, "field 'llInch' and method 'onViewClicked'");
    target.llInch = Utils.castView(view, R.id.ll_inch, "field 'llInch'", RelativeLayout.class);
    llInchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetUnitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing anything makes any later unbind hit the exception above.
    this.target = null;

    target.tvCm = null;
    target.ivCm = null;
    target.llCm = null;
    target.tvInch = null;
    target.ivInch = null;
    target.llInch = null;

    llCmView.setOnClickListener(null);
    llCmView = null;
    llInchView.setOnClickListener(null);
    llInchView = null;
  }
}
