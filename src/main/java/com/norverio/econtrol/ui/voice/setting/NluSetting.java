/*
 * Settings screen for the setting_nlu preferences, reusing CommonSetting's loading and summaries.
 */
package com.norverio.econtrol.ui.voice.setting;

import com.norverio.econtrol.R;

/**
 * 语义理解设置
 */
public class NluSetting extends CommonSetting {
	public NluSetting() {
		setting = R.xml.setting_nlu;
		title = "语义理解设置";
	}
}
