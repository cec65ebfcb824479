/*
 * Base preference activity that shows each stored setting value as its entry's summary. A subclass
 * constructor assigns setting and title; onCreate then reads both, loads that XML, finds the group
 * keyed root_screen and passes it to bind. bind fills in the summaries and attaches this class as
 * listener, and onPreferenceChange then keeps each summary current as the user edits.
 */
package com.norverio.econtrol.ui.voice.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

/**
* 通用设置
*/
public abstract  class CommonSetting extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {
    /**
     * Preferences XML resource id loaded by onCreate; it stays 0 unless a subclass constructor
     * sets it.
     */
    protected  int setting;//设置类型ID
    protected  String title = "通用设置";//当前设置的标题名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        addPreferencesFromResource(setting);
        // The loaded XML must hold a PreferenceScreen keyed root_screen; if findPreference returns
        // null, bind throws on getPreferenceCount.
        PreferenceScreen screen = (PreferenceScreen) findPreference("root_screen");
        bind(screen);
    }

    /**
    * 绑定监听器
    */
    private void bind(PreferenceGroup group) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        Preference pref;
        String key;
        Object value;
        for (int i = 0; i < group.getPreferenceCount(); i ++) {
            pref = group.getPreference(i);
            // Nested categories and screens are walked depth-first, so leaves at any depth get a
            // summary and a listener.
            if (pref instanceof PreferenceGroup) {
                bind((PreferenceGroup)pref);
                continue;
            }
            // Checkboxes keep their XML summary and get no listener.
            if (pref instanceof CheckBoxPreference) {
                continue;
            }
            key = pref.getKey();
            value = settings.getAll().get(key);
            // A key never stored gives an empty summary; a stored value is shown by string
            // conversion, e.g. an Integer 8000 becomes "8000".
            String text = value != null ? value + "" : "";
            pref.setSummary(text);
            pref.setOnPreferenceChangeListener(this);
        }
    }

    /**
     * 改变显示的值
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Concatenation turns a null newValue into the text "null", unlike bind, which shows an
        // empty string.
        if(!(preference instanceof CheckBoxPreference))
            preference.setSummary(newValue+"");
        // Returning true lets the preference accept and store newValue.
        return true;
    }
}
