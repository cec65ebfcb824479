/*
 * Settings screen that loads the setting_all preferences with its own title.
 */
package com.norverio.econtrol.ui.voice.setting;

import com.norverio.econtrol.R;

/**
 * 全部识别设置
 */
public class AllSetting extends CommonSetting {
    public AllSetting() {
        setting = R.xml.setting_all;
        title = "全部识别设置";
    }
}
