/*
 * Shows a height ruler and the stand and sit desk heights derived from it, saves them through
 * SpUtils, and sends desk commands as strings wrapped in a BleSendDataEvent posted on EventBus.
 * Moving the ruler runs setRulerData, which derives, clamps, displays and saves stand and sit.
 * initViewData and setRulerView later reload those saved values, converting between cm and inch
 * when the user's unit differs from the one stored with them. Desk button presses toggle a nowSet
 * value kept on the AuthManager user, either starting a move or sending a second command. Command
 * sequences are spaced with delayed posts on the AppContext handler.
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
import com.norverio.econtrol.event.BleSendDataEvent;
import com.norverio.econtrol.event.UnitChangeEvent;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.utils.BleLog;
import com.norverio.econtrol.utils.SpUtils;
import com.norverio.econtrol.utils.UnitUtils;
import com.norverio.econtrol.utils.ViewUtils;
import com.norverio.econtrol.widget.EditAlertDialog;
import com.norverio.econtrol.widget.Ruler;
import com.norverio.econtrol.widget.toast.ToastUtils;
import com.norverio.econtrol.wifi.OnValueChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOfficePageFragment2 extends BaseFragment {
    private final String TAG = this.getClass().getSimpleName();

    @BindView(R.id.desk_stand_up)
    ImageView deskStandUp;
    @BindView(R.id.desk_sit_down)
    ImageView deskSitDown;
    @BindView(R.id.tv_body_hight)
    TextView tvBodyHight;
    @BindView(R.id.stand_height)
    EditText standHeight;
    @BindView(R.id.sit_height)
    EditText sitHeight;
    @BindView(R.id.ruler_view)
    Ruler ruler_view;
    @BindView(R.id.tv_height_range)
    TextView tvHeightRange;

    @BindView(R.id.tv_height_setting)
    TextView tvHeightSetting;

    @BindView(R.id.tv_unit)
    TextView tv_unit;

    /**
     * Heights in the user's current unit; 0 means none saved, which stops perFormDeskStand and
     * perFormDeskSit before they send any height.
     */
    private int stand;
    private int sit;

    /**
     * Stays true until the page first becomes visible with a view; while true, initSetData sends
     * nothing.
     */
    private boolean isFirst = true;

    /**
     * One event object reused by sendBleData for every command.
     */
    private BleSendDataEvent bleSendDataEvent;

    private EditAlertDialog editAlertDialog;

    @Override
    public int getLayoutId() {
        return R.layout.office_page_fragment_2;
    }

    @Override
    void initView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // Needed for onUnitChangeEvent to be delivered; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViewData();

        setRulerView();
    }

    @Override
    void initData(Bundle savedInstanceState) {
        bleSendDataEvent = new BleSendDataEvent();

    }

    private void initViewData() {

        // Both fields start unfocusable and both desk images reset to their plain drawables; a
        // later call with true switches the images to the selectors.
        isSetOnFocus(standHeight, false);
        isSetOnFocus(sitHeight, false);



        // setRulerData writes these keys as ints, so the casts hold; the default 0 means nothing
        // was saved yet.
        stand = (int) SpUtils.get(getActivity(), "stand", 0);
        sit = (int) SpUtils.get(getActivity(), "sit", 0);
        int unit = (int) SpUtils.get(getActivity(), "unit", 0);
        BleLog.d(TAG, "stand=" + stand + ",sit=" + sit + ",unit=" + unit);

        if (stand != 0) {
            // The saved height is shown as is when its stored unit matches the user's; otherwise
            // it is converted and truncated, e.g. a saved 170 cm for an inch user becomes
            // (int)(170 / 2.54) = 66. The converted value replaces the field, but the preferences
            // keep the old one until the ruler moves again.
            if (unit == AuthManager.getInstance().getUser().getUnit()) {
                standHeight.setText(stand + getUnit());
            } else if (AuthManager.getInstance().getUser().getUnit() == 1) {
                stand = (int) (stand / 2.54);
                standHeight.setText(stand + getString(R.string.inch));
            } else {
                stand = (int) (stand * 2.54);
                standHeight.setText(stand + getString(R.string.cm));
            }
            isSetOnFocus(standHeight, true);
        } else {
            // With no saved height the field is disabled and only shows the hint.
            standHeight.setEnabled(false);
            standHeight.setHint(R.string.set_high);
        }

        if (sit != 0) {
            if (unit == AuthManager.getInstance().getUser().getUnit()) {
                sitHeight.setText(sit + getUnit());
            } else if (AuthManager.getInstance().getUser().getUnit() == 1) {
                sit = (int) (sit / 2.54);
                sitHeight.setText(sit + getString(R.string.inch));
            } else {
                sit = (int) (sit * 2.54);
                sitHeight.setText(sit + getString(R.string.cm));
            }
            isSetOnFocus(sitHeight, true);
        } else {
            sitHeight.setEnabled(false);
            sitHeight.setHint(R.string.set_high);
        }

        BleLog.d(TAG, "initViewData,stand=" + stand);
        BleLog.d(TAG, "initViewData,sit=" + sit);

    }

    private void setRulerView() {

        // value is the raw ruler reading saved by setRulerData, in the unit stored under "unit".
        int value = (int) SpUtils.get(getActivity(), "value", 0);
        int unit = (int) SpUtils.get(getActivity(), "unit", 0);


        // The ruler range follows the user's unit: 30 to 100 in inches, 70 to 250 in cm.
        if (isInch()) {
            ruler_view.setFromValue(30);
            ruler_view.setToValue(100);
            tvHeightRange.setText(R.string.height_range_inch);
            tv_unit.setText(getUnit());

            // Nothing saved yet, so the ruler starts at 70 inches.
            if (value == 0) {

                tvHeightSetting.setText("70");
                ruler_view.setValue(70);

            } else {


                if (unit == AuthManager.getInstance().getUser().getUnit()) {
                    tvHeightSetting.setText(String.valueOf(value));
                    ruler_view.setValue(value);
                } else {


                    // A reading saved in cm is converted for an inch user, e.g. 160 becomes
                    // (int)(160 / 2.54) = 62.
                    tvHeightSetting.setText(String.valueOf((int) (value / 2.54)));
                    ruler_view.setValue((int) (value / 2.54));
                }

            }

        } else {
            ruler_view.setFromValue(70);
            ruler_view.setToValue(250);
            tvHeightRange.setText(R.string.height_range_cm);
            tv_unit.setText(getUnit());
            //如果没有点击走动，则默认的高度160；点击有走动,则默认前一次记录的高度
            if (value == 0) {

                tvHeightSetting.setText("160");
                ruler_view.setValue(160);

            } else {
                if (unit == AuthManager.getInstance().getUser().getUnit()) {
                    tvHeightSetting.setText(String.valueOf(value));
                    ruler_view.setValue(value);
                } else {
                    // A reading saved in inches is converted to cm, e.g. 62 becomes (int)(62 *
                    // 2.54) = 157.
                    tvHeightSetting.setText(String.valueOf((int) (value * 2.54)));
                    ruler_view.setValue((int) (value * 2.54));
                }

            }
        }

    }

    /**
     * Focusability is set per field, but the two images are shared, so whichever call runs last
     * decides which drawables both buttons show.
     */
    private void isSetOnFocus(EditText editText, boolean isFocus) {
        editText.setFocusable(isFocus);
        if (isFocus) {
            deskStandUp.setImageResource(R.drawable.stand_hight_selector);
            deskSitDown.setImageResource(R.drawable.sit_hight_selector);
        } else {

            deskStandUp.setImageResource(R.drawable.stand_hight_botton);
            deskSitDown.setImageResource(R.drawable.sitting_height_botton);
        }
    }

    @Override
    void setListener() {
        //尺子监听
        ruleHeightListener();
    }


    /**
     * 测高器：
     * 30~100(inch)
     * 70~250(cm)
     */
    private void ruleHeightListener() {
        // Each ruler change goes straight to setRulerData, which also saves it.
        ruler_view.setOnValueChangeListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                setRulerData(value);
            }
        });
    }

    /**
     * Shows the reading, derives stand and sit from it by fixed offsets, clamps both between the
     * user's basicHigh and highest, displays them and saves everything.
     */
    private void setRulerData(int value) {
        BleLog.d(TAG,"rulerView="+value);
        tvHeightSetting.setText(String.valueOf(value));

        tv_unit.setText(getUnit());

        if (isInch()) {
            // Example: reading 70 gives stand 47 and sit (70 - 7) / 2 = 31 by integer division.
            stand = value - 23;
            sit = (value - 7) / 2;

            // basicHigh and highest are strings parsed on each use and compared after dividing by
            // 2.54; a non-numeric string makes parseInt throw NumberFormatException. With
            // basicHigh "65" the bound is 25.59, so a smaller stand becomes 25 + 1 = 26; with
            // highest "125", a larger stand becomes (int) 49.21 = 49.
            if (stand < (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54)) {
                stand = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1;
            } else if (stand > (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54)) {
                stand = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54);
            }

            if (sit < (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54)) {
                sit = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1;
            } else if (sit > (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54)) {
                sit = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54);
            }

        } else {

            // Example: reading 160 gives stand 100 and sit (160 - 20) / 2 = 70.
            stand = value - 60;
            sit = (value - 20) / 2;

            // In cm the bounds are used unconverted, so stand and sit end between basicHigh and
            // highest inclusive.
            if (stand < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
                stand = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
            } else if (stand > Integer.parseInt(AuthManager.getInstance().getUser().getHighest())) {
                stand = Integer.parseInt(AuthManager.getInstance().getUser().getHighest());
            }

            if (sit < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
                sit = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
            } else if (sit > Integer.parseInt(AuthManager.getInstance().getUser().getHighest())) {
                sit = Integer.parseInt(AuthManager.getInstance().getUser().getHighest());
            }


        }

        // These lines show the new stand and sit, which are saved below.
        standHeight.setText(stand + getUnit());
        sitHeight.setText(sit + getUnit());

        // The unit is saved with the heights so a later load can tell whether to convert; value is
        // what setRulerView restores the ruler to.
        SpUtils.put(getActivity(), "stand", stand);
        SpUtils.put(getActivity(), "sit", sit);
        SpUtils.put(getActivity(), "unit", AuthManager.getInstance().getUser().getUnit());
        SpUtils.put(getActivity(), "value", value);

        // Both heights now exist, so the desk images switch to their selectors.
        isSetOnFocus(standHeight, true);
        isSetOnFocus(sitHeight, true);

    }

    @OnClick({R.id.desk_stand_up, R.id.desk_sit_down, R.id.stand_height, R.id.sit_height})
    public void onViewClicked(View view) {
        // nowSet is shared by both buttons: 0 lets a press start a move and records 1 (stand) or 2
        // (sit); any non-zero value makes the next press of either button send that button's
        // second command and reset to 0. Clicks on stand_height and sit_height reach the default
        // branch.
        switch (view.getId()) {
            case R.id.desk_stand_up:
                if (AuthManager.getInstance().getUser().getNowSet() == 0) {

                    AuthManager.getInstance().getUser().setNowSet(1);//记录当前设置的状态
                    perFormDeskStand();

                } else {

                    sendBleData("010610020002");
                    AuthManager.getInstance().getUser().setNowSet(0);

                }

                break;
            case R.id.desk_sit_down:

                if (AuthManager.getInstance().getUser().getNowSet() == 0) {

                    AuthManager.getInstance().getUser().setNowSet(2);
                    perFormDeskSit();

                } else {

                    sendBleData("010610030002");
                    AuthManager.getInstance().getUser().setNowSet(0);

                }
                break;
            default:
                break;
        }
    }

    private void perFormDeskStand() {

        // This first command is sent even when stand is 0 and the method returns.
        sendBleData("010610010002");

        if (stand == 0) {
            ToastUtils.showShort(R.string.set_your_height);
            // no move started, so the next press starts one
            AuthManager.getInstance().getUser().setNowSet(0);
            return;
        }

        // Raises stand to the user's minimum before it is sent.
        setBasicHigh();

        // Commands go out at 0, 500 and 800 ms in that order. The runnable reads the stand field
        // when it runs, so stand 100 is sent as "01061007" followed by UnitUtils.tenTo16("1000").
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBleData("01061007" + UnitUtils.tenTo16(String.valueOf(stand * 10)));
            }
        }, 500);

        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBleData("010610020101");
            }
        }, 800);
    }

    private void perFormDeskSit() {

        // Same opening command as perFormDeskStand; only the later two differ.
        sendBleData("010610010002");

        if (sit == 0) {
            ToastUtils.showShort(R.string.set_your_height);
            // no move started, so the next press starts one
            AuthManager.getInstance().getUser().setNowSet(0);
            return;
        }

        setBasicHigh();

        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // sit is multiplied by 10 as in perFormDeskStand, e.g. sit 70 passes "700" to
                // UnitUtils.tenTo16.
                sendBleData("01061008" + UnitUtils.tenTo16(String.valueOf(sit * 10)));
            }
        }, 500);

        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBleData("010610030101");
            }
        }, 800);

    }

    /**
     * Shares one dialog with setStandHeight and calls builder() before each use. A non-empty
     * confirm only changes the displayed text; the sit field and the saved preferences stay as
     * they were.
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
                        } else {
                            sitHeight.setText(editAlertDialog.getMsg() + getUnit());

                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editAlertDialog.dismiss();
                    }

                })
        .show();

    }

    /**
     * Same dialog and rules as setSitHeight, writing into the stand field's text only.
     */
    private void setStandHeight() {
        if (editAlertDialog == null) {
            editAlertDialog = new EditAlertDialog(getActivity());
        }

        editAlertDialog.builder();
        editAlertDialog.setTitle(R.string.stands_high_table)// 标题

                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtils.hiddenKeyBoard(getActivity());
                        if (editAlertDialog.getMsg().isEmpty()) {
                            ToastUtils.showShort(R.string.can_not_empty);
                        } else {

                            standHeight.setText(editAlertDialog.getMsg() + getUnit());


                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editAlertDialog.dismiss();
                    }

                })
                .show();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        BleLog.d("initSetData", "setUserVisibleHint=" + isVisibleToUser);

        // The pager may call this before the page's view exists; onResume fills it then.
        if (isVisibleToUser && getView() != null) {

            initViewData();

            setRulerView();

            // The first visible pass only refreshes the display; clearing isFirst here lets later
            // visible passes reach initSetData and send the heights.
            if (isFirst) {
                isFirst = false;
                return;
            }

            //发送当前高度数据给蓝牙
            initSetData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the edit texts are reloaded here; the ruler is refreshed by setUserVisibleHint or
        // refreshData.
        BleLog.d("initSetData", "onResume" + isFirst);

        initViewData();

    }

    /**
     * After clamping to the minimum it sends three commands at 200, 500 and 800 ms, the last two
     * carrying stand and sit times 10.
     */
    private void initSetData() {
        BleLog.d("initSetData", "initSetData" + isFirst);
        if(isFirst){
            return;
        }

        setBasicHigh();

        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBleData("010640080001");
            }
        }, 200);

        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBleData("01061007" + UnitUtils.tenTo16(String.valueOf(stand * 10)));
            }
        }, 500);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBleData("01061008" + UnitUtils.tenTo16(String.valueOf(sit * 10)));
            }
        }, 800);
    }

    /**
     * 立桌高度和坐高度，不允许低于基础高度
     */
    private void setBasicHigh() {
        // Only raises stand and sit to basicHigh; unlike setRulerData it sets no upper bound. In
        // cm, stand 50 with basicHigh "65" becomes 65.
        BleLog.d(TAG, "setBasicHigh,stand=" + stand + ",sit=" + sit);
        BleLog.d(TAG, "setBasicHigh,bsicHigh=" + Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()));
        if (isInch()) {
            // In inches stand and sit are raised to one more than the truncated minimum.
            if (stand < (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54)) {
                stand = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1;
            }
            if (sit < (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54)) {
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

        BleLog.d(TAG, "setBasicHigh,stand=" + stand + ",sit=" + sit);
    }

    /**
     * Unit 1 means inches; any other value is shown as cm, matching isInch.
     */
    public String getUnit() {
        return getString(AuthManager.getInstance().getUser().getUnit() == 1 ? R.string.inch : R.string.cm);
    }

    public boolean isInch() {
        return (AuthManager.getInstance().getUser().getUnit() == 1);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnitChangeEvent(UnitChangeEvent unitChangeEvent) {
        // time starts at 0, so the first event always passes; any event within 2000 ms of the last
        // accepted one is ignored.
        if (System.currentTimeMillis() - time > 2 * 1000) {
            BleLog.d(TAG, "onUnitChangeEvent,stand=" + stand);
            BleLog.d(TAG, "onUnitChangeEvent,sit=" + sit);
            refreshData();
            time = System.currentTimeMillis();
        }
    }

    /**
     * Reloads both height fields and the ruler in the user's current unit.
     */
    private void refreshData() {
        initViewData();
        setRulerView();
    }

    private long time = 0;

    /**
     * Null or empty data is dropped. Each call overwrites the data of the same event object before
     * posting it.
     */
    private void sendBleData(String data) {

        if (data == null || data.isEmpty()) {
            return;
        }

        if (bleSendDataEvent == null) {
            bleSendDataEvent = new BleSendDataEvent();
        }

        bleSendDataEvent.setData(data);
        EventBus.getDefault().post(bleSendDataEvent);
    }


    /**
     * Reloads the heights and sends them; the sending part does nothing while isFirst is still
     * true.
     */
    public void initBleStandType() {
        initViewData();
        initSetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
