/*
 * Connects a SetSkinFragment to its inflated layout. The constructor looks up nine required views
 * by id and stores each in the matching fragment field. Clicks on the three color rows and the use
 * button all go to the fragment's single onViewClicked method. unbind undoes this by nulling those
 * fields and detaching the four click listeners. It may run at most once after the constructor; a
 * second call throws.
 */
package com.norverio.econtrol.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;

public class SetSkinFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that it
   * already ran.
   */
  private SetSkinFragment target;

  /**
   * The four clickable views are kept here as well as in the fragment. unbind nulls the fragment
   * fields first and still needs these references to remove the listeners.
   */
  private View llNormalView;
  private View llRedView;
  private View llGreenView;
  private View bntUseSkinView;

  public SetSkinFragment_ViewBinding(final SetSkinFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a failure to find the view reports
    // which binding it broke.
    view = Utils.findRequiredView(source, R.id.ll_normal, "field 'llNormal' and method 'onViewClicked'");
    target.llNormal = Utils.castView(view, R.id.ll_normal, "field 'llNormal'", LinearLayout.class);
    llNormalView = view;
    // Each clickable view gets its own debouncing listener, but all of them call the same
    // onViewClicked, which must tell the views apart by the one passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_red, "field 'llRed' and method 'onViewClicked'");
    target.llRed = Utils.castView(view, R.id.ll_red, "field 'llRed'", LinearLayout.class);
    llRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_green, "field 'llGreen' and method 'onViewClicked'");
    target.llGreen = Utils.castView(view, R.id.ll_green, "field 'llGreen'", LinearLayout.class);
    llGreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views only fill fields: they get no listener and no saved copy, so unbind has only
    // their fields to clear.
    target.llViewSkinColors = Utils.findRequiredViewAsType(source, R.id.ll_view_skin_colors, "field 'llViewSkinColors'", LinearLayout.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'image3'", ImageView.class);
    target.viewSkinChangePreview = Utils.findRequiredViewAsType(source, R.id.view_skin_change_preview, "field 'viewSkinChangePreview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bnt_use_skin, "field 'bntUseSkin' and method 'onViewClicked'");
    target.bntUseSkin = Utils.castView(view, R.id.bnt_use_skin, "field 'bntUseSkin'", Button.class);
    bntUseSkinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetSkinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNormal = null;
    target.llRed = null;
    target.llGreen = null;
    target.llViewSkinColors = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.viewSkinChangePreview = null;
    target.bntUseSkin = null;

    llNormalView.setOnClickListener(null);
    llNormalView = null;
    llRedView.setOnClickListener(null);
    llRedView = null;
    llGreenView.setOnClickListener(null);
    llGreenView = null;
    bntUseSkinView.setOnClickListener(null);
    bntUseSkinView = null;
  }
}
