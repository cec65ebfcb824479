/*
 * Settings screen for the setting_offline preferences, reusing CommonSetting's loading and
 * summaries.
 */
package com.norverio.econtrol.ui.voice.setting;

import com.norverio.econtrol.R;

/**
 * 离线命令词设置
 */
public class OfflineSetting extends CommonSetting {
	public OfflineSetting() {
		setting = R.xml.setting_offline;
		title = "离线命令词设置";
	}
}
