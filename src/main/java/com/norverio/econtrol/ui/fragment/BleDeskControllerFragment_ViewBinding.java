/*
 * Binds the views of BleDeskControllerFragment's layout onto its fields and wires three of them to
 * its onViewClicked handler, using ButterKnife's Unbinder contract. The constructor looks up every
 * view by id in source and casts it to the field's type. It keeps the three clickable views in the
 * view2131231215, view2131231228 and view2131231256 fields so their listeners can be removed
 * later. unbind may run once, after construction: it clears the target's fields and the listeners,
 * then drops the target so a second call throws.
 */
package com.norverio.econtrol.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;
import com.norverio.econtrol.widget.MixEventLinearLayout;
import com.norverio.econtrol.widget.MixEventRelativeLayout;
import com.norverio.econtrol.widget.RulerView;

public class BleDeskControllerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private BleDeskControllerFragment target;

  /**
   * Click-wired connect_name view, kept only so unbind can remove its listener; the next two
   * fields do the same for disconnect and ll_voice.
   */
  private View view2131231215;

  private View view2131231228;

  private View view2131231256;

  public BleDeskControllerFragment_ViewBinding(final BleDeskControllerFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing
    // from source or the view has another type, so a layout that drops one of these ids fails here
    // rather than later with a null field.
    target.ivConnectType = Utils.findRequiredViewAsType(source, R.id.iv_connect_type, "field 'ivConnectType'", ImageView.class);
    // The view is fetched once and reused for the cast, the stored reference and the listener, so
    // all three refer to the same object.
    view = Utils.findRequiredView(source, R.id.connect_name, "field 'connectName' and method 'onViewClicked'");
    target.connectName = Utils.castView(view, R.id.connect_name, "field 'connectName'", TextView.class);
    view2131231215 = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // fast double tap reaches onViewClicked once; all three listeners call the same method and
    // pass the clicked view, which is how it tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.connect = Utils.findRequiredViewAsType(source, R.id.connect, "field 'connect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.disconnect, "field 'disconnect' and method 'onViewClicked'");
    target.disconnect = Utils.castView(view, R.id.disconnect, "field 'disconnect'", TextView.class);
    view2131231228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTable2 = Utils.findRequiredViewAsType(source, R.id.iv_table2, "field 'ivTable2'", ImageView.class);
    target.ivTable1 = Utils.findRequiredViewAsType(source, R.id.iv_table1, "field 'ivTable1'", ImageView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    // llGoUp and llGoDown are bound as fields only; no listener is set on them here.
    target.llGoUp = Utils.findRequiredViewAsType(source, R.id.ll_go_up, "field 'llGoUp'", MixEventLinearLayout.class);
    target.llGoDown = Utils.findRequiredViewAsType(source, R.id.ll_go_down, "field 'llGoDown'", MixEventLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'llVoice' and method 'onViewClicked'");
    target.llVoice = Utils.castView(view, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
    view2131231256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMemoryHeight1 = Utils.findRequiredViewAsType(source, R.id.tv_memory_height_1, "field 'tvMemoryHeight1'", TextView.class);
    target.tvMemoryUnit1 = Utils.findRequiredViewAsType(source, R.id.tv_memory_unit_1, "field 'tvMemoryUnit1'", TextView.class);
    target.rlMemoryPosition1 = Utils.findRequiredViewAsType(source, R.id.rl_memory_position_1, "field 'rlMemoryPosition1'", MixEventRelativeLayout.class);
    target.tvMemoryHeight2 = Utils.findRequiredViewAsType(source, R.id.tv_memory_height_2, "field 'tvMemoryHeight2'", TextView.class);
    target.tvMemoryUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_memory_unit_2, "field 'tvMemoryUnit2'", TextView.class);
    target.rlMemoryPosition2 = Utils.findRequiredViewAsType(source, R.id.rl_memory_position_2, "field 'rlMemoryPosition2'", MixEventRelativeLayout.class);
    target.tvMemoryHeight3 = Utils.findRequiredViewAsType(source, R.id.tv_memory_height_3, "field 'tvMemoryHeight3'", TextView.class);
    target.tvMemoryUnit3 = Utils.findRequiredViewAsType(source, R.id.tv_memory_unit_3, "field 'tvMemoryUnit3'", TextView.class);
    target.rlMemoryPosition3 = Utils.findRequiredViewAsType(source, R.id.rl_memory_position_3, "field 'rlMemoryPosition3'", MixEventRelativeLayout.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.llMemoryPosition1 = Utils.findRequiredViewAsType(source, R.id.ll_memory_position_1, "field 'llMemoryPosition1'", LinearLayout.class);
    target.llMemoryPosition2 = Utils.findRequiredViewAsType(source, R.id.ll_memory_position_2, "field 'llMemoryPosition2'", LinearLayout.class);
    target.llMemoryPosition3 = Utils.findRequiredViewAsType(source, R.id.ll_memory_position_3, "field 'llMemoryPosition3'", LinearLayout.class);
    target.ruler = Utils.findRequiredViewAsType(source, R.id.ruler, "field 'ruler'", RulerView.class);
    target.lDeskHeight = Utils.findRequiredViewAsType(source, R.id.ll_desk_height, "field 'lDeskHeight'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BleDeskControllerFragment target = this.target;
    // A second unbind fails fast here instead of touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment instance lives on;
    // fragment code that touches them after unbind sees null.
    target.ivConnectType = null;
    target.connectName = null;
    target.connect = null;
    target.disconnect = null;
    target.ivTable2 = null;
    target.ivTable1 = null;
    target.tvHeight = null;
    target.tvUnit = null;
    target.llGoUp = null;
    target.llGoDown = null;
    target.llVoice = null;
    target.tvMemoryHeight1 = null;
    target.tvMemoryUnit1 = null;
    target.rlMemoryPosition1 = null;
    target.tvMemoryHeight2 = null;
    target.tvMemoryUnit2 = null;
    target.rlMemoryPosition2 = null;
    target.tvMemoryHeight3 = null;
    target.tvMemoryUnit3 = null;
    target.rlMemoryPosition3 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.llMemoryPosition1 = null;
    target.llMemoryPosition2 = null;
    target.llMemoryPosition3 = null;
    target.ruler = null;
    target.lDeskHeight = null;

    // Removing each listener also drops the anonymous class's captured reference to target.
    view2131231215.setOnClickListener(null);
    view2131231215 = null;
    view2131231228.setOnClickListener(null);
    view2131231228 = null;
    view2131231256.setOnClickListener(null);
    view2131231256 = null;
  }
}
