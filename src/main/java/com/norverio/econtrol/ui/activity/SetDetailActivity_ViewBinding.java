/*
 * Connects SetDetailActivity's annotated fields to views in a given root. It looks up each id,
 * fails if the view is absent, casts it to the field's type, and gives the back icon a click
 * listener that forwards to onViewClicked. unbind reverses this: it nulls every field and detaches
 * the listener, and a second call throws. The ids and types here must match the @BindView and
 * @OnClick declarations in the activity.
 */
package com.norverio.econtrol.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norverio.econtrol.R;

public class SetDetailActivity_ViewBinding implements Unbinder {
    private SetDetailActivity target;

    /**
     * Kept apart from the target's field so unbind can still detach the listener after clearing
     * the target.
     */
    private View ivAction1View;

    public SetDetailActivity_ViewBinding(SetDetailActivity target) {
        // Searches the whole window, so it must run after setContentView has inflated the layout.
        this(target, target.getWindow().getDecorView());
    }

    public SetDetailActivity_ViewBinding(final SetDetailActivity target, View source) {
        this.target = target;

        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        View view;
        // The message names both the field and the click method, so a missing view points at both
        // uses.
        view = Utils.findRequiredView(source, R.id.iv_action_1, "field 'ivAction1' and method 'onViewClicked'");
        target.ivAction1 = Utils.castView(view, R.id.iv_action_1, "field 'ivAction1'", ImageView.class);
        ivAction1View = view;
        // The debouncing listener ignores rapid repeat clicks, so one tap triggers at most one
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivAction2 = Utils.findRequiredViewAsType(source, R.id.iv_action_2, "field 'ivAction2'", ImageView.class);
        target.tvTitleExit = Utils.findRequiredViewAsType(source, R.id.tv_title_exit, "field 'tvTitleExit'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'tvSubTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.llTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'llTitleBar'", LinearLayout.class);
        target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SetDetailActivity target = this.target;
        // Clearing target first makes a second unbind fail here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view = null;
        target.ivAction1 = null;
        target.ivAction2 = null;
        target.tvTitleExit = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.toolbar = null;
        target.llTitleBar = null;
        target.fragment = null;

        // Removing the listener stops the view from keeping a reference to the activity.
        ivAction1View.setOnClickListener(null);
        ivAction1View = null;
    }
}
