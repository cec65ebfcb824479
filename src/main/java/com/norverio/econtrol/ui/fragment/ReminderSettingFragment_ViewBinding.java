/*
 * Connects ReminderSettingFragment to its inflated layout. The constructor finds each required
 * view in source, casts it into the fragment's fields, and attaches a DebouncingOnClickListener
 * that forwards clicks to onViewClicked. The View fields keep the clickable views so that unbind
 * can detach their listeners after the fragment's fields are nulled. unbind can run once; a second
 * call throws IllegalStateException.
 */
package com.norverio.econtrol.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;
import com.norverio.econtrol.widget.MyLimitEditText;

public class ReminderSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ReminderSettingFragment target;

  /**
   * Each View field below keeps one clickable view only so that unbind can clear its listener.
   */
  private View view2131296669;

  private View view2131296651;

  private View view2131296649;

  private View view2131296648;

  private View view2131296661;

  private View view2131296352;

  public ReminderSettingFragment_ViewBinding(final ReminderSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not the declared type. The description string names the field and method in that error
    // message.
    view = Utils.findRequiredView(source, R.id.wake_open, "field 'wake_open' and method 'onViewClicked'");
    target.wake_open = Utils.castView(view, R.id.wake_open, "field 'wake_open'", Switch.class);
    view2131296669 = view;
    // DebouncingOnClickListener ignores clicks on any debounced view that arrive after one handled
    // click and before its posted re-enable runs, so a fast double tap on confirm calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_five, "field 'rb_five' and method 'onViewClicked'");
    target.rb_five = Utils.castView(view, R.id.rb_five, "field 'rb_five'", RadioButton.class);
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_fifteen, "field 'rb_fifteen' and method 'onViewClicked'");
    target.rb_fifteen = Utils.castView(view, R.id.rb_fifteen, "field 'rb_fifteen'", RadioButton.class);
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_other, "field 'rb_other' and method 'onViewClicked'");
    target.rb_other = Utils.castView(view, R.id.rb_other, "field 'rb_other'", RadioButton.class);
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_confirm, "field 'setting_confirm' and method 'onViewClicked'");
    target.setting_confirm = Utils.castView(view, R.id.setting_confirm, "field 'setting_confirm'", Button.class);
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are looked up only to fill fields; they get no click listener.
    target.etHour = Utils.findRequiredViewAsType(source, R.id.et_hour, "field 'etHour'", MyLimitEditText.class);
    target.etMin = Utils.findRequiredViewAsType(source, R.id.et_min, "field 'etMin'", MyLimitEditText.class);
    target.llTimeSet = Utils.findRequiredViewAsType(source, R.id.ll_time_set, "field 'llTimeSet'", LinearLayout.class);
    // ll_other has no field in the fragment. It is bound only so its clicks reach onViewClicked,
    // which treats them like rb_other.
    view = Utils.findRequiredView(source, R.id.ll_other, "method 'onViewClicked'");
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReminderSettingFragment target = this.target;
    // Nulling target before clearing the fields makes any later unbind fail here rather than touch
    // a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wake_open = null;
    target.rb_five = null;
    target.rb_fifteen = null;
    target.rb_other = null;
    target.setting_confirm = null;
    target.etHour = null;
    target.etMin = null;
    target.llTimeSet = null;

    // Removing the listeners drops their references to the fragment.
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
  }
}
