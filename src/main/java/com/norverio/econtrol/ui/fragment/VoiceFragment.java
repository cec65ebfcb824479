/*
 * An IVoiceView fragment with layout id 0 and an empty getPermission.
 */
package com.norverio.econtrol.ui.fragment;

import com.norverio.econtrol.ui.view.IVoiceView;

public class VoiceFragment extends BaseFragment implements IVoiceView {


    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void getPermission() {

    }
}
