/*
 * Connects BleOfficePageFragment2's view fields to views found by id in the given root and routes
 * clicks on four of them to its onViewClicked. The constructor looks up and casts each view,
 * keeping the four clickable ones in its own fields so unbind can remove their listeners. unbind
 * clears the fragment's fields and those listeners and may run only once.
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

/**
 * @description: office_page_fragment_2.xml 绑定ButterKnife
 */
public class BleOfficePageFragment2_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind then throws.
     */
    private BleOfficePageFragment2 target;

    private View view7f080104;
    private View view7f080101;
    private View view7f080148;
    private View view7f08014b;

    /**
     * ButterKnife's findRequiredView and castView fail when the id is missing or the view has
     * another type, with the given text naming the field.
     */
    public BleOfficePageFragment2_ViewBinding(final BleOfficePageFragment2 target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.desk_stand_up, "field 'deskStandUp' and method 'onViewClicked'");
        target.deskStandUp = Utils.castView(view, R.id.desk_stand_up, "field 'deskStandUp'", ImageView.class);
        view7f080104 = view;
        // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.desk_sit_down, "field 'deskSitDown' and method 'onViewClicked'");
        target.deskSitDown = Utils.castView(view, R.id.desk_sit_down, "field 'deskSitDown'", ImageView.class);
        view7f080101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stand_height, "field 'standHeight' and method 'onViewClicked'");
        target.standHeight = Utils.castView(view, R.id.stand_height, "field 'standHeight'", EditText.class);
        view7f08014b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sit_height, "field 'sitHeight' and method 'onViewClicked'");
        target.sitHeight = Utils.castView(view, R.id.sit_height, "field 'sitHeight'", EditText.class);
        view7f080148 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are looked up and cast in one step and are not kept here.
        target.tvBodyHight = Utils.findRequiredViewAsType(source, R.id.tv_body_hight, "field 'tvBodyHight'", TextView.class);
        target.tvHeightRange = Utils.findRequiredViewAsType(source, R.id.tv_height_range, "field 'tvHeightRange'", TextView.class);
        target.tvHeightSetting = Utils.findRequiredViewAsType(source, R.id.tv_height_setting, "field 'tvHeightSetting'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.ruler_view = Utils.findRequiredViewAsType(source, R.id.ruler_view, "field 'ruler_view'", Ruler.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so this.target can be cleared before the fragment's fields are.
        BleOfficePageFragment2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields releases the views from the fragment.
        target.deskStandUp = null;
        target.deskSitDown = null;
        target.standHeight = null;
        target.sitHeight = null;
        target.tvBodyHight = null;
        target.tvHeightRange = null;
        target.tvHeightSetting = null;
        target.tv_unit= null;
        target.ruler_view = null;

        // Removing the listeners stops the views from holding listeners that reference the
        // fragment.
        view7f080104.setOnClickListener(null);
        view7f080104 = null;
        view7f080101.setOnClickListener(null);
        view7f080101 = null;
        view7f08014b.setOnClickListener(null);
        view7f08014b = null;
        view7f080148.setOnClickListener(null);
        view7f080148 = null;
    }
}
