/*
 * Binds the views of ActivityCommon. The constructor looks up each required view in the source
 * view by id, casts it and stores it in the activity's package-private fields. The three clickable
 * views get debounced listeners that forward to onViewClicked. unbind clears every field and
 * listener and may run only once.
 */
package com.norverio.econtrol.ui.voice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;

public class ActivityCommon_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private ActivityCommon target;

  /**
   * Keeps the clickable views so unbind can detach their listeners after the activity's fields are
   * nulled.
   */
  private View moreControlView;
  private View quitView;
  private View moreControl2View;

  @UiThread
  public ActivityCommon_ViewBinding(ActivityCommon target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCommon_ViewBinding(final ActivityCommon target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    View view;
    // Looked up once and then cast, so the same view receives both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_more_control, "field 'tvMoreControl' and method 'onViewClicked'");
    target.tvMoreControl = Utils.castView(view, R.id.tv_more_control, "field 'tvMoreControl'", TextView.class);
    moreControlView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit, "field 'tvQuit' and method 'onViewClicked'");
    target.tvQuit = Utils.castView(view, R.id.tv_quit, "field 'tvQuit'", TextView.class);
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llGuideSmall = Utils.findRequiredViewAsType(source, R.id.ll_guide_small, "field 'llGuideSmall'", LinearLayout.class);
    target.llVoiceContent = Utils.findRequiredViewAsType(source, R.id.ll_voice_content, "field 'llVoiceContent'", LinearLayout.class);
    target.llVoiceNotIdentify = Utils.findRequiredViewAsType(source, R.id.ll_voice_not_identify, "field 'llVoiceNotIdentify'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more_control2, "field 'tvMoreControl2' and method 'onViewClicked'");
    target.tvMoreControl2 = Utils.castView(view, R.id.tv_more_control2, "field 'tvMoreControl2'", TextView.class);
    moreControl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llVoiceNotDo = Utils.findRequiredViewAsType(source, R.id.ll_voice_not_do, "field 'llVoiceNotDo'", LinearLayout.class);
    target.tvYouCanSay = Utils.findRequiredViewAsType(source, R.id.tv_you_can_say, "field 'tvYouCanSay'", TextView.class);
    target.tvVoiceContent = Utils.findRequiredViewAsType(source, R.id.tv_voice_content, "field 'tvVoiceContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target and clears the field first, so a second unbind throws instead of nulling
    // things twice.
    ActivityCommon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivLoading = null;
    target.tvMoreControl = null;
    target.tvQuit = null;
    target.llControl = null;
    target.llContent = null;
    target.llGuideSmall = null;
    target.llVoiceContent = null;
    target.llVoiceNotIdentify = null;
    target.tvMoreControl2 = null;
    target.llVoiceNotDo = null;
    target.tvYouCanSay = null;
    target.tvVoiceContent = null;

    // Detaching the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    moreControlView.setOnClickListener(null);
    moreControlView = null;
    quitView.setOnClickListener(null);
    quitView = null;
    moreControl2View.setOnClickListener(null);
    moreControl2View = null;
  }
}
