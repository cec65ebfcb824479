/*
 * Settings screen for the setting_online preferences, reusing CommonSetting's loading and
 * summaries.
 */
package com.norverio.econtrol.ui.voice.setting;

import com.norverio.econtrol.R;

/**
* 在线识别设置
*/
public class OnlineSetting extends CommonSetting {
    public OnlineSetting() {
        setting = R.xml.setting_online;
        title = "在线识别设置";
    }
}
