package com.norverio.econtrol.ui.presenter;

import android.app.Activity;

import com.norverio.econtrol.ui.view.IView;

/**
 * Base presenter: holds its view, which is also the activity it shows dialogs on and closes.
 */
public abstract class IPresenter<V extends IView> {
    protected V iView;
    protected Activity mContext;

    public IPresenter(V iView) {
        this.iView = iView;
        this.mContext = (Activity) iView;
    }
}
