/*
 * Binds the eight views of BleOfficePageFragment1's layout onto its @BindView fields and clears
 * them again, following ButterKnife's Unbinder contract. The constructor assigns every field and
 * fails if an id is missing or has another type; unbind nulls all of them, releases the target and
 * may run only once.
 */
package com.norverio.econtrol.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;
import com.norverio.econtrol.widget.MixEvnetView;

public class BleOfficePageFragment1_ViewBinding implements Unbinder {
  private BleOfficePageFragment1 target;

  /**
   * No click listeners are set here; the fragment wires its buttons itself in setListener.
   */
  public BleOfficePageFragment1_ViewBinding(BleOfficePageFragment1 target, View source) {
    this.target = target;

    target.deskUp = Utils.findRequiredViewAsType(source, R.id.desk_up, "field 'deskUp'", MixEvnetView.class);
    target.deskDown = Utils.findRequiredViewAsType(source, R.id.desk_down, "field 'deskDown'", MixEvnetView.class);
    target.deskSet1 = Utils.findRequiredViewAsType(source, R.id.desk_set1, "field 'deskSet1'", MixEvnetView.class);
    target.tvSet1 = Utils.findRequiredViewAsType(source, R.id.tv_set1, "field 'tvSet1'", TextView.class);
    target.deskSet2 = Utils.findRequiredViewAsType(source, R.id.desk_set2, "field 'deskSet2'", MixEvnetView.class);
    target.tvSet2 = Utils.findRequiredViewAsType(source, R.id.tv_set2, "field 'tvSet2'", TextView.class);
    target.deskSet3 = Utils.findRequiredViewAsType(source, R.id.desk_set3, "field 'deskSet3'", MixEvnetView.class);
    target.tvSet3 = Utils.findRequiredViewAsType(source, R.id.tv_set3, "field 'tvSet3'", TextView.class);
  }

  @Override
  public void unbind() {
    BleOfficePageFragment1 target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields read null until a new binding is made.
    target.deskUp = null;
    target.deskDown = null;
    target.deskSet1 = null;
    target.tvSet1 = null;
    target.deskSet2 = null;
    target.tvSet2 = null;
    target.deskSet3 = null;
    target.tvSet3 = null;
  }
}
