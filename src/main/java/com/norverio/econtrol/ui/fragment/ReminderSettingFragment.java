/*
 * Lets the user turn a reminder on or off and pick a 5-minute, 15-minute or custom interval, then
 * stores the choice as JSON through AppSharedPreference. initData reads the stored
 * SiteNoticeModeBean and restores the switch, radios and custom fields through showNoticeSet.
 * onViewClicked keeps the three radios mutually exclusive. On confirm it saves a fixed preset,
 * validates the custom fields in getData, or saves the off state. Each save goes through
 * setAlarmSet, which writes the bean, calls Alarm.startAlarm and finishes mContext, so a
 * successful save always closes the screen.
 */
package com.norverio.econtrol.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norverio.econtrol.R;
import com.norverio.econtrol.bean.SiteNoticeModeBean;
import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.utils.alarm.Alarm;
import com.norverio.econtrol.widget.MyLimitEditText;
import com.norverio.econtrol.widget.toast.ToastUtils;

import java.lang.reflect.Type;

public class ReminderSettingFragment extends BaseFragment {

    @BindView(R.id.wake_open)
    Switch wake_open;
    @BindView(R.id.rb_five)
    RadioButton rb_five;
    @BindView(R.id.rb_fifteen)
    RadioButton rb_fifteen;
    @BindView(R.id.ll_time_set)
    LinearLayout llTimeSet;
    @BindView(R.id.rb_other)
    RadioButton rb_other;
    @BindView(R.id.setting_confirm)
    Button setting_confirm;
    /**
     * Which of etHour and etMin holds the 0.5–4 value and which holds the 1–30 value depends on
     * Utils.isChineseEnv, so code reading these fields must branch the same way initView does.
     */
    @BindView(R.id.et_hour)
    MyLimitEditText etHour;
    @BindView(R.id.et_min)
    MyLimitEditText etMin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reminder_setting;
    }

    @Override
    void initView(Bundle savedInstanceState) {
        // In the Chinese branch etHour takes the 0.5–4 range and etMin takes 1–30; otherwise the
        // two swap. Either way, the field given setPointNum 1 is the one hinted 0.5–4.
        if (Utils.isChineseEnv()) {
            etHour.setPointNum(mContext, 1);
            etMin.setPointNum(mContext, 0);
            etHour.setHint("0.5-4");
            etMin.setHint("1-30");
        } else {
            etHour.setPointNum(mContext, 0);
            etMin.setPointNum(mContext, 1);
            etHour.setHint("1-30");
            etMin.setHint("0.5-4");
        }
    }

    @Override
    void initData(Bundle savedInstanceState) {
        // An empty result takes the all-off branch at the bottom.
        String sitNoticeInfo = AppSharedPreference.getSitNoticeInfo("");
        if (!sitNoticeInfo.isEmpty()) {
            Type type = new TypeToken<SiteNoticeModeBean>() {
            }.getType();
            Gson gson = new Gson();
            SiteNoticeModeBean siteNoticeModeBean = gson.fromJson(sitNoticeInfo, type);
            AppLog.d("久坐提醒，取出:" + siteNoticeModeBean.toString());
            // Type codes match what onViewClicked saves: 0 is off, 1 the five-minute preset, 2 the
            // fifteen-minute preset and 3 custom. Any other value leaves the views as inflated.
            switch (siteNoticeModeBean.getType()) {
                case 0:
                    showNoticeSet(false, false, false, false, false);
                    break;
                case 1:
                    showNoticeSet(true, true, true, false, false);
                    break;
                case 2:
                    showNoticeSet(true, true, false, true, false);
                    break;
                case 3:
                    showNoticeSet(true, true, false, false, true);
                    // This mirrors getData: getShowHour goes back into whichever field is hinted
                    // 0.5–4 and getShowMin into the one hinted 1–30, so in the non-Chinese branch
                    // getShowHour lands in etMin.
                    if (Utils.isChineseEnv()) {
                        etHour.setText(String.valueOf(siteNoticeModeBean.getShowHour()));
                        etMin.setText(String.valueOf(siteNoticeModeBean.getShowMin()));
                    } else {
                        etHour.setText(String.valueOf(siteNoticeModeBean.getShowMin()));
                        etMin.setText(String.valueOf(siteNoticeModeBean.getShowHour()));
                    }
                    break;
            }
        } else {
            showNoticeSet(false, false, false, false, false);
        }
    }

    /**
     * Sets the switch, the interval panel's visibility and all three radios in one call, so each
     * caller states the whole screen state. It does not check that only one radio is true.
     */
    private void showNoticeSet(boolean isOpen, boolean isShowTimeSet,
                               boolean isFiveChecked, boolean fifteenChecked, boolean isOtherChecked) {
        wake_open.setChecked(isOpen);
        llTimeSet.setVisibility(isShowTimeSet ? View.VISIBLE : View.GONE);
        rb_five.setChecked(isFiveChecked);
        rb_fifteen.setChecked(fifteenChecked);
        rb_other.setChecked(isOtherChecked);
    }

    @Override
    void setListener() {
        // Turning the switch on preselects the five-minute preset and shows the panel; turning it
        // off hides the panel and clears every radio. Nothing is saved until confirm.
        wake_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wake_open.isChecked()) {
                    showNoticeSet(true, true, true, false, false);
                } else {
                    showNoticeSet(false, false, false, false, false);
                }
            }
        });
    }

    /**
     * The radios are set by hand so that exactly one is checked after any radio click. A tap on
     * the ll_other row behaves like a tap on rb_other.
     */
    @OnClick({R.id.wake_open, R.id.rb_five, R.id.rb_fifteen, R.id.rb_other, R.id.ll_other, R.id.setting_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The switch's toggling is handled by the listener from setListener; this case does
            // nothing.
            case R.id.wake_open:
                break;
            case R.id.rb_five:
                rb_five.setChecked(true);
                rb_fifteen.setChecked(false);
                rb_other.setChecked(false);
                break;
            case R.id.rb_fifteen:
                rb_five.setChecked(false);
                rb_fifteen.setChecked(true);
                rb_other.setChecked(false);
                break;
            case R.id.ll_other:
            case R.id.rb_other:
                rb_five.setChecked(false);
                rb_fifteen.setChecked(false);
                rb_other.setChecked(true);
                break;
            case R.id.setting_confirm:
                // If the switch is on but no radio is checked, confirm saves nothing and the
                // screen stays open.
                if (wake_open.isChecked()) {
                    if (rb_five.isChecked()) {
                        // Both presets store 1f as the hour value, with 5 or 15 as the minute
                        // value and type codes 1 and 2.
                        setAlarmSet(1, 1f, 5);
                    } else if (rb_fifteen.isChecked()) {
                        setAlarmSet(2, 1f, 15);
                    } else if (rb_other.isChecked()) {
                        getData(3);
                    }
                } else {
                    // Off is stored as type 0 with zero values. setAlarmSet has already called
                    // startAlarm, shown the success toast and finished mContext, so
                    // stopAlarmService is the last alarm call and the closed toast follows the
                    // save toast.
                    setAlarmSet(0, 0f, 0);
                    Alarm.getInstance().stopAlarmService();
                    ToastUtils.showShort(R.string.closed_reminder_notification_settings);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Validates the custom fields and saves them with the given type. In both branches the 0.5–4
     * value is checked as a float and passed as hour, and the 1–30 value is passed as min through
     * Integer.parseInt. For example, in the Chinese env etHour "1.5" and etMin "20" give
     * setAlarmSet(3, 1.5f, 20). Each failed check shows a toast and returns without saving.
     */
    private void getData(int type) {
        try {
            String hour = etHour.getText().toString().trim();
            String min = etMin.getText().toString().trim();
            if (Utils.isChineseEnv()) {
                if (hour.isEmpty()) {
                    ToastUtils.showShort(R.string.out_of_hour);
                    return;
                }
                if (Float.parseFloat(hour) < 0.5 || Float.parseFloat(hour) > 4) {
                    ToastUtils.showShort(R.string.out_of_hour);
                    return;
                }
                if (min.isEmpty()) {
                    ToastUtils.showShort(R.string.min_of_hour);
                    return;
                }
                if (Float.parseFloat(min) < 1 || Float.parseFloat(min) > 30) {
                    ToastUtils.showShort(R.string.min_of_hour);
                    return;
                }
                // Integer.parseInt rejects a decimal such as "2.5" even though it passed the float
                // range check; the NumberFormatException lands in the catch and shows data_error.
                setAlarmSet(type, Float.parseFloat(hour), Integer.parseInt(min));
            } else {
                // Here the roles swap: min holds the 0.5–4 value and hour holds the 1–30 value.
                // Each toast follows the range of the value being checked, not the field's name.
                if (min.isEmpty()) {
                    ToastUtils.showShort(R.string.out_of_hour);
                    return;
                }
                if (Float.parseFloat(min) < 0.5 || Float.parseFloat(min) > 4) {
                    ToastUtils.showShort(R.string.out_of_hour);
                    return;
                }
                if (hour.isEmpty()) {
                    ToastUtils.showShort(R.string.min_of_hour);
                    return;
                }
                if (Integer.parseInt(hour) < 1 || Integer.parseInt(hour) > 30) {
                    ToastUtils.showShort(R.string.min_of_hour);
                    return;
                }
                setAlarmSet(type, Float.parseFloat(min), Integer.parseInt(hour));
            }
        } catch (Exception e) {
            // Any other parse failure, such as "." or "abc", also ends here without saving.
            AppLog.e(e.toString());
            ToastUtils.showShort(R.string.data_error);
        }
    }

    /**
     * Builds a SiteNoticeModeBean, passing hour and min twice, stores its JSON, calls
     * Alarm.startAlarm, toasts success and finishes mContext. Code placed after a call to this
     * still runs, but on a closing screen.
     */
    private void setAlarmSet(int type, float hour, int min) {
        Gson gson = new Gson();
        SiteNoticeModeBean siteNoticeModeBean = new SiteNoticeModeBean(
                type, hour, min, hour, min);
        String json = gson.toJson(siteNoticeModeBean);
        AppSharedPreference.putSitNoticeInfo(json);
        AppLog.d("久坐提醒,存储:" + json);
        Alarm.getInstance().startAlarm();
        Utils.toast(R.string.save_settings_success);
        mContext.finish();
    }
}
