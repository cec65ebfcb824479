/*
 * Fragment page where the user picks a value on a ruler, derives stand and sit heights from it,
 * and sends move commands through WifiTaskCenter. The heights live in the stand and sit fields and
 * are saved through SpUtils together with the unit they were saved in; initViewData reloads them
 * and converts between centimetres and inches. Ruler changes flow through setRulerData, which
 * clamps the heights to the user's limits and saves them. Button presses flow through
 * onViewClicked into perFormDeskStand or perFormDeskSit, which send one command at once and the
 * rest through delayed handler tasks. Becoming visible, or a UnitChangeEvent, reloads the heights
 * and sends them again.
 */
package com.norverio.econtrol.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.event.UnitChangeEvent;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.utils.BleLog;
import com.norverio.econtrol.utils.SpUtils;
import com.norverio.econtrol.utils.UnitUtils;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.utils.ViewUtils;
import com.norverio.econtrol.widget.EditAlertDialog;
import com.norverio.econtrol.widget.Ruler;
import com.norverio.econtrol.widget.toast.ToastUtils;
import com.norverio.econtrol.wifi.OnValueChangeListener;
import com.norverio.econtrol.wifi.WifiTaskCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiOfficePageFragment2 extends BaseFragment {
    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.desk_stand_up)
    ImageView deskStandUp;
    @BindView(R.id.desk_sit_down)
    ImageView deskSitDown;
    @BindView(R.id.stand_height)
    EditText standHeight;
    @BindView(R.id.sit_height)
    EditText sitHeight;
    @BindView(R.id.tv_body_hight)
    TextView tvBodyHight;
    @BindView(R.id.tv_height_range)
    TextView tvHeightRange;
    @BindView(R.id.tv_height_setting)
    TextView tvHeightSetting;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.ruler_view)
    Ruler ruler_view;
    /**
     * Shared by both height dialogs and created lazily on first use, so whichever dialog method
     * ran last sets its title and buttons.
     */
    private EditAlertDialog editAlertDialog;
    /**
     * Current heights in the user's present unit, where zero means no height is set. initViewData,
     * setRulerData and setBasicHigh write them, and the delayed send tasks read them when they
     * run.
     */
    private int stand, sit;

    @Override
    void initView(Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroy, so unit-change events reach
        // the fragment for its whole life.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        initViewData();
        setRulerView();
    }

    private void initViewData() {
        // Both fields start non-focusable with inactive button images. Each nonzero height below
        // makes the images active again, so they end active whenever either stored height is
        // nonzero.
        isSetOnFocus(standHeight, false);
        isSetOnFocus(sitHeight, false);
        // Stored heights are in the unit saved beside them under "unit", which may differ from the
        // user's current unit.
        stand = (int) SpUtils.get(getActivity(), "stand", 0);
        sit = (int) SpUtils.get(getActivity(), "sit", 0);
        int unit = (int) SpUtils.get(getActivity(), "unit", 0);
        BleLog.d(TAG, "stand="+stand+",sit="+sit+",unit="+unit);
        if (stand != 0) {
            if (unit == AuthManager.getInstance().getUser().getUnit()) {
                standHeight.setText(stand + getUnit());
            } else {
                // Stored 100 cm with the user now in inches (unit 1) becomes (int)(100 / 2.54) =
                // 39, and 39 inches back to cm becomes (int)(39 * 2.54) = 99, so round trips lose
                // to truncation. The converted value stays only in the field; prefs keep the old
                // value and unit.
                if (AuthManager.getInstance().getUser().getUnit() == 1) {
                    stand = (int) (stand / 2.54);
                    standHeight.setText(stand + getString(R.string.inch));
                } else {
                    stand = (int) (stand * 2.54);
                    standHeight.setText(stand + getString(R.string.cm));
                }
            }
            isSetOnFocus(standHeight, true);
        }else {
            // With no stored height the field is disabled and shows a prompt hint instead of a
            // value.
            standHeight.setEnabled(false);
            standHeight.setHint(R.string.set_high);
        }
        if (sit != 0) {
            if (unit == AuthManager.getInstance().getUser().getUnit()) {
                sitHeight.setText(sit + getUnit());
            } else {
                if (AuthManager.getInstance().getUser().getUnit() == 1) {
                    sit = (int) (sit / 2.54);
                    sitHeight.setText(sit + getString(R.string.inch));
                } else {
                    sit = (int) (sit * 2.54);
                    sitHeight.setText(sit + getString(R.string.cm));
                }
            }
            isSetOnFocus(sitHeight, true);
        }else {
            sitHeight.setEnabled(false);
            sitHeight.setHint(R.string.set_high);
        }
        BleLog.d(TAG, "initViewData,stand="+stand);
        BleLog.d(TAG, "initViewData,sit="+sit);
    }

    /**
     * Sets the range and start value for the current unit and shows that start value in the label.
     * stand and sit are not recomputed here, only when the ruler reports a change.
     */
    private void setRulerView() {
        if (isInch()) {
            ruler_view.setFromValue(30);
            ruler_view.setToValue(100);
            ruler_view.setValue(65);
            tvHeightSetting.setText(String.valueOf(65));
            tvHeightRange.setText(R.string.height_range_inch);
        } else {
            ruler_view.setFromValue(70);
            ruler_view.setToValue(250);
            ruler_view.setValue(160);
            tvHeightSetting.setText(String.valueOf(160));
            tvHeightRange.setText(R.string.height_range_cm);
        }
    }

    /**
     * Sets focusability only for the field passed in, but the image swap applies to both buttons
     * whatever field is passed, so the last call decides the images.
     */
    private void isSetOnFocus(EditText editText, boolean isEnable) {
        editText.setFocusable(isEnable);
        if (isEnable) {
            deskStandUp.setImageResource(R.drawable.stand_hight_selector);
            deskSitDown.setImageResource(R.drawable.sit_hight_selector);
        } else {
            deskStandUp.setImageResource(R.drawable.stand_hight_botton);
            deskSitDown.setImageResource(R.drawable.sitting_height_botton);
        }
    }

    @Override
    void setListener() {
        ruleHeightListener();
    }

    private void ruleHeightListener() {
        // Every ruler change goes to setRulerData, which recomputes, shows and saves both heights.
        ruler_view.setOnValueChangeListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                setRulerData(value);
            }
        });
    }

    /**
     * Derives both heights from the ruler value and then clamps each into the user's limits. In
     * centimetres, ruler 160 gives stand 160 - 60 = 100 and sit (160 - 20) / 2 = 70 before
     * clamping. In inches, ruler 65 gives stand 42 and sit 29.
     */
    private void setRulerData(int rulerValue) {
        tvHeightSetting.setText(String.valueOf(rulerValue));
        tv_unit.setText(getUnit());
        if (isInch()) {
            stand = rulerValue - 23;
            sit = (rulerValue - 7) / 2;
            // The limits are parsed from strings and divided by 2.54 here. A value below the lower
            // limit becomes the truncated limit plus one, and one above the upper limit becomes
            // the truncated limit; with basicHigh "70", a stand of 20 becomes 27 + 1 = 28.
            // Integer.parseInt throws NumberFormatException if a limit is not a whole-number
            // string.
            if (stand < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) {
                stand = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1;
            } else if (stand> Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54) {
                stand = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54);
            }
            if (sit< Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) {
                sit = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1;
            } else if (sit> Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54) {
                sit = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54);
            }
        } else {
            stand = rulerValue - 60;
            sit = (rulerValue - 20) / 2;
            // In centimetres the limits apply unchanged. Because of the else-if, each value is
            // checked against the upper limit only when it is not below the lower one.
            if (stand < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
                stand = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
            } else if (stand> Integer.parseInt(AuthManager.getInstance().getUser().getHighest())) {
                stand = Integer.parseInt(AuthManager.getInstance().getUser().getHighest());
            }
            if (sit < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
                sit = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
            } else if (sit> Integer.parseInt(AuthManager.getInstance().getUser().getHighest())) {
                sit = Integer.parseInt(AuthManager.getInstance().getUser().getHighest());
            }
        }
        standHeight.setText(stand + getUnit());
        sitHeight.setText(sit + getUnit());
        // Saving the unit with the heights lets initViewData convert them if the user's unit
        // changes later.
        SpUtils.put(getActivity(), "stand", stand);
        SpUtils.put(getActivity(), "sit", sit);
        SpUtils.put(getActivity(), "unit", AuthManager.getInstance().getUser().getUnit());
        // Makes both fields focusable and both buttons active now that heights exist.
        isSetOnFocus(standHeight, true);
        isSetOnFocus(sitHeight, true);
    }

    @OnClick({R.id.desk_stand_up, R.id.desk_sit_down, R.id.stand_height, R.id.sit_height})
    public void onViewClicked(View view) {
        // Both buttons toggle on the shared nowSet flag. At 0 it records which move started (1
        // stand, 2 sit) and runs that sequence. At any nonzero value it sends that button's own
        // command and resets to 0, so after a stand press a sit press also takes the else branch.
        switch (view.getId()) {
            case R.id.desk_stand_up:
                if (AuthManager.getInstance().getUser().getNowSet() == 0) {
                    // This is set before perFormDeskStand's zero check, which clears it again
                    // when only a toast shows.
                    AuthManager.getInstance().getUser().setNowSet(1);
                    perFormDeskStand();
                } else {
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010610020002"));
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
            case R.id.desk_sit_down:
                if (AuthManager.getInstance().getUser().getNowSet() == 0) {
                    AuthManager.getInstance().getUser().setNowSet(2);
                    perFormDeskSit();
                } else {
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010610030002"));
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
        }
    }

    /**
     * Sends one command at once, even when no height is set. It then raises stand to the lower
     * limit and queues two more commands on the app handler at 500 and 800 ms, which keeps the
     * three sends in order and spaced apart.
     */
    private void perFormDeskStand() {
        WifiTaskCenter.sharedCenter().send(Utils.sendData("010610010002"));
        if(stand==0){
            ToastUtils.showShort(R.string.set_your_height);
            // no move started, so the next press starts one
            AuthManager.getInstance().getUser().setNowSet(0);
            return;
        }
        setBasicHigh();
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // stand is read when the task runs, not when it is posted, so a ruler change
                // within the 500 ms changes what is sent. A stand of 100 passes "1000" to
                // UnitUtils.tenTo16.
                WifiTaskCenter.sharedCenter().send(Utils.sendData("01061007" + UnitUtils.tenTo16(String.valueOf(stand * 10))));
            }
        }, 500);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WifiTaskCenter.sharedCenter().send(Utils.sendData("010610020101"));
            }
        }, 800);
    }

    /**
     * Same sequence as perFormDeskStand, but using sit with its own height command and final
     * command.
     */
    private void perFormDeskSit() {
        WifiTaskCenter.sharedCenter().send(Utils.sendData("010610010002"));
        if(sit==0){
            ToastUtils.showShort(R.string.set_your_height);
            // no move started, so the next press starts one
            AuthManager.getInstance().getUser().setNowSet(0);
            return;
        }
        setBasicHigh();
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WifiTaskCenter.sharedCenter().send(Utils.sendData("01061008" + UnitUtils.tenTo16(String.valueOf(sit * 10))));
            }
        }, 500);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WifiTaskCenter.sharedCenter().send(Utils.sendData("010610030101"));
            }
        }, 800);
    }


    /**
     * Shows the shared edit dialog for the sitting height. Confirm writes the entered text plus
     * the unit to the field only, leaving sit and the saved prefs unchanged; an empty entry shows
     * a toast instead.
     */
    private void setSitHeight() {
        if (editAlertDialog == null) {
            editAlertDialog = new EditAlertDialog(getActivity());
        }
        editAlertDialog.builder();
        editAlertDialog.setTitle(R.string.modify_sit_table_height)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtils.hiddenKeyBoard(getActivity());
                        if (editAlertDialog.getMsg().isEmpty()) {
                            ToastUtils.showShort(R.string.can_not_empty);
                            return;
                        } else {
                            sitHeight.setText(editAlertDialog.getMsg() + getUnit());
                        }

                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAlertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Standing counterpart of setSitHeight, with the same empty-input check and the same
     * field-only update.
     */
    private void setStandHeight() {
        if (editAlertDialog == null) {
            editAlertDialog = new EditAlertDialog(getActivity());
        }
        editAlertDialog.builder();
        editAlertDialog.setTitle(R.string.stands_high_table)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtils.hiddenKeyBoard(getActivity());
                        if (editAlertDialog.getMsg().isEmpty()) {
                            ToastUtils.showShort(R.string.can_not_empty);
                            return;
                        } else {
                            standHeight.setText(editAlertDialog.getMsg() + getUnit());
                        }
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAlertDialog.dismiss();
            }
        }).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the page's view exists; onResume fills it then.
        if (isVisibleToUser && getView() != null) {
            initWifiStandType();
        }
    }

    @Override
    public void onResume() {
        // Reloads and shows the stored heights on each resume without sending anything. Sending
        // happens only through initWifiStandType or a unit change.
        super.onResume();
        initViewData();

    }

    /**
     * Raises both heights to the lower limit, then queues three sends at 200, 500 and 800 ms: a
     * fixed command, then stand and sit, each multiplied by ten and passed through
     * UnitUtils.tenTo16. With a positive lower limit a zero height is raised before it is sent.
     * The raised values stay in the fields, so the buttons' zero checks pass until initViewData
     * reloads them.
     */
    private void initSetData() {
        BleLog.d(TAG, "initSetData,stand="+stand);
        BleLog.d(TAG, "initSetData,sit="+sit);
        setBasicHigh();
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WifiTaskCenter.sharedCenter().send(Utils.sendData("010640080001"));
            }
        }, 200);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WifiTaskCenter.sharedCenter().send(Utils.sendData("01061007" + UnitUtils.tenTo16(String.valueOf(stand * 10))));
            }
        },500);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WifiTaskCenter.sharedCenter().send(Utils.sendData("01061008" + UnitUtils.tenTo16(String.valueOf(sit * 10))));
            }
        }, 800);
    }

    /**
     * Only raises values to the lower bound; there is no upper clamp here. In inch mode both get
     * + 1 over the truncated bound, e.g. basicHigh "70" gives stand and sit 28.
     */
    private void setBasicHigh() {
        BleLog.d(TAG, "setBasicHigh,stand="+stand+",sit="+sit);
        BleLog.d(TAG, "setBasicHigh,bsicHigh="+Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()));
        if (isInch()) {
            if (stand < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) {
                stand = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1;
            }
            if (sit < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) {
                sit = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1;
            }
        } else {
            if (stand < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
                stand = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
            }
            if (sit < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
                sit = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
            }
        }
        BleLog.d(TAG, "setBasicHigh,stand="+stand+",sit="+sit);
    }

    /**
     * Unit value 1 means inches and any other value means centimetres, the same test isInch uses.
     * The returned string is appended to numbers for display.
     */
    public String getUnit() {
        return getString((AuthManager.getInstance().getUser().getUnit() == 1) ? R.string.inch : R.string.cm);
    }

    public boolean isInch() {
        return AuthManager.getInstance().getUser().getUnit() == 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnitChangeEvent(UnitChangeEvent event) {
        BleLog.d(TAG, "onUnitChangeEvent,stand="+stand);
        BleLog.d(TAG, "onUnitChangeEvent,sit="+sit);
        refreshData();
    }

    /**
     * Order matters. initViewData first converts the stored heights into the new unit, initSetData
     * then sends those converted values, and setRulerView last resets the ruler to the new unit's
     * range.
     */
    private void refreshData() {//刷新数据
        initViewData();
        initSetData();
        setRulerView();
    }

    /**
     * Reloads the stored heights and sends them to the device. It runs when the page becomes
     * visible after its view exists.
     */
    public void initWifiStandType() {
        initViewData();
        initSetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.office_page_fragment_2;
    }
}
