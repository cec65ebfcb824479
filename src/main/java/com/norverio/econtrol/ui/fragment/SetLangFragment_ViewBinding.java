/*
 * Binds the six views of SetLangFragment from source and wires the two language rows to
 * onViewClicked through DebouncingOnClickListener. It keeps those two rows so that unbind can
 * detach their listeners. unbind nulls every field and listener once, and throws
 * IllegalStateException if called again.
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

public class SetLangFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private SetLangFragment target;

  /**
   * These two fields keep the clickable rows only so that unbind can clear their listeners.
   */
  private View view2131296392;

  private View view2131296393;

  public SetLangFragment_ViewBinding(final SetLangFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type.
    target.tvChina = Utils.findRequiredViewAsType(source, R.id.tv_china, "field 'tvChina'", TextView.class);
    target.ivChina = Utils.findRequiredViewAsType(source, R.id.iv_china, "field 'ivChina'", ImageView.class);
    // llChina is both stored in the fragment and used as the click source; the English row below
    // follows the same pattern.
    view = Utils.findRequiredView(source, R.id.ll_china, "field 'llChina' and method 'onViewClicked'");
    target.llChina = Utils.castView(view, R.id.ll_china, "field 'llChina'", RelativeLayout.class);
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEnglish = Utils.findRequiredViewAsType(source, R.id.tv_english, "field 'tvEnglish'", TextView.class);
    target.ivEnglish = Utils.findRequiredViewAsType(source, R.id.iv_english, "field 'ivEnglish'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_english, "field 'llEnglish' and method 'onViewClicked'");
    target.llEnglish = Utils.castView(view, R.id.ll_english, "field 'llEnglish'", RelativeLayout.class);
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetLangFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChina = null;
    target.ivChina = null;
    target.llChina = null;
    target.tvEnglish = null;
    target.ivEnglish = null;
    target.llEnglish = null;

    // Removing the listeners drops their references to the fragment.
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
  }
}
