/*
 * Supplies the voice help center layout to BaseFragment and adds nothing else.
 */
package com.norverio.econtrol.ui.fragment;

import com.norverio.econtrol.R;

public class VoiceHelpCenterFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_voice_help_center;
    }

}
