package com.norverio.econtrol.widget;

import android.content.Context;

import com.norverio.econtrol.R;

/**
 * 带分割线的提示框: the GoodAlertDialog with a line under its title.
 */
public class LineAlertDialog extends GoodAlertDialog {

    public LineAlertDialog(Context context) {
        super(context, R.layout.view_alertdialog_line);
    }

    @Override
    public LineAlertDialog builder() {
        super.builder();
        return this;
    }
}
