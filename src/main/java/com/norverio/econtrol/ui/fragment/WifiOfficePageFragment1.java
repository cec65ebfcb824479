/*
 * Controls a device over Wi-Fi. The up and down keys send one command when held and another on
 * release; the three memory keys send toggling commands when held and offer to save on a double
 * tap. Three labels show the saved heights in the user's unit. Each command is wrapped by
 * Utils.sendData and sent through WifiTaskCenter, and all handlers share the current AuthManager
 * user record. initView registers for EventBus and fills the labels, and each time the page
 * becomes visible the labels are refreshed and delayed commands are scheduled. Incoming events
 * redraw the labels or close the saving progress.
 */
package com.norverio.econtrol.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.event.DataChangeEvent;
import com.norverio.econtrol.event.OfficeFragment1Event;
import com.norverio.econtrol.event.UnitChangeEvent;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.utils.BleLog;
import com.norverio.econtrol.utils.UnitUtils;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.widget.LineAlertDialog;
import com.norverio.econtrol.widget.MixEvnetView;
import com.norverio.econtrol.wifi.WifiTaskCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiOfficePageFragment1 extends BaseFragment implements MixEvnetView.EventViewListener {
    private static final String TAG = "OfficePageFragment1";
    @BindView(R.id.desk_up)
    MixEvnetView deskUp;
    @BindView(R.id.desk_down)
    MixEvnetView deskDown;
    @BindView(R.id.desk_set1)
    MixEvnetView deskSet1;
    @BindView(R.id.desk_set2)
    MixEvnetView deskSet2;
    @BindView(R.id.tv_set1)
    TextView tvSet1;
    @BindView(R.id.tv_set2)
    TextView tvSet2;
    @BindView(R.id.desk_set3)
    MixEvnetView deskSet3;
    @BindView(R.id.tv_set3)
    TextView tvSet3;
    private boolean isfirst;
    /**
     * Per-slot time of the last lone tap, used by settingHight to detect a double tap. Because
     * these start at 0, the first tap on each key is only recorded.
     */
    private long mLastTime;
    private long mLastTime2;
    private long mLastTime3;
    /**
     * Created on first use by getSettingProgressDialog, shown after a save is confirmed, and
     * closed by OfficeFragment1Event or onDestroy.
     */
    private ProgressDialog mSettingProgressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.office_page_fragment_1;
    }

    @Override
    void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; the subscriber methods below receive nothing
        // without it.
        EventBus.getDefault().register(this);
        setSetHigh();
    }

    /**
     * Unit 1 formats the three saved heights as inches and any other unit as centimeters, and a
     * null height shows a bare 0 with no unit. A non-numeric height or an unreadable user throws.
     * The catch then leaves every label after the failing one showing its previous text.
     */
    private void setSetHigh() {
        try {
            if (AuthManager.getInstance().getUser().getUnit() == 1) {
                if (AuthManager.getInstance().getUser().getSetHigh1() == null) {
                    tvSet1.setText("0");
                } else {
                    setHighInchData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh1()), tvSet1);
                }
                if (AuthManager.getInstance().getUser().getSetHigh2() == null) {
                    tvSet2.setText("0");
                } else {
                    setHighInchData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh2()), tvSet2);
                }
                if (AuthManager.getInstance().getUser().getSetHigh3() == null) {
                    tvSet3.setText("0");
                } else {
                    setHighInchData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh3()), tvSet3);
                }
            } else {
                if (AuthManager.getInstance().getUser().getSetHigh1() == null) {
                    tvSet1.setText("0");
                } else {
                    setHighCmData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh1()), tvSet1);
                }
                if (AuthManager.getInstance().getUser().getSetHigh2() == null) {
                    tvSet2.setText("0");
                } else {
                    setHighCmData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh2()), tvSet2);
                }
                if (AuthManager.getInstance().getUser().getSetHigh3() == null) {
                    tvSet3.setText("0");
                } else {
                    setHighCmData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh3()), tvSet3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps the height to the user's basicHigh to highest range. Example with basicHigh 62 and
     * highest 127: 50 shows 62, 130 shows 127 and 80 shows 80, each followed by the cm string.
     * Both limits are parsed on every call, so a bad limit throws to setSetHigh's catch.
     */
    private void setHighCmData(int hight,TextView tv) {
        if (hight < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
            tv.setText(AuthManager.getInstance().getUser().getBasicHigh() + getString(R.string.cm));
        } else if (hight > Integer.parseInt(AuthManager.getInstance().getUser().getHighest())) {
            tv.setText(AuthManager.getInstance().getUser().getHighest() + getString(R.string.cm));
        } else {
            tv.setText(hight + getString(R.string.cm));
        }

    }


    /**
     * The height is compared with the limits divided by 2.54. The lower limit is truncated and
     * then raised by one, while the upper one is only truncated, and the int sum is formed before
     * the string is appended. Example with basicHigh 62 and highest 127: 62 / 2.54 is about 24.41,
     * so 20 or 24 shows 25. 127 / 2.54 is 50.0, so 51 shows 50, and 30 shows 30.
     */
    private void setHighInchData(int hight,TextView tv) {
        if (hight < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) {
            tv.setText((int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1 + getString(R.string.inch));
        } else if (hight > Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54) {
            tv.setText((int) (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54) + getString(R.string.inch));
        } else {
            tv.setText(hight + getString(R.string.inch));
        }
    }

    /**
     * Schedules up to three commands on the app handler at 200, 500 and 800 ms so they go out one
     * at a time. The first is a fixed command; the next two are memory 1 and memory 2, each with
     * the user's saved normal height appended. Each memory send is skipped when its value is null
     * or empty. The runnables read the user again when they run, so they send whatever is stored
     * at that moment.
     */
    private void initData() {
        Log.d(TAG,"initData,getSetNormalHigh1="+ AuthManager.getInstance().getUser().getSetNormalHigh1());
        Log.d(TAG,"initData,getSetNormalHigh2="+ AuthManager.getInstance().getUser().getSetNormalHigh2());
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WifiTaskCenter.sharedCenter().send(Utils.sendData("010640080000"));
            }
        }, 200);
        if (AuthManager.getInstance().getUser().getSetNormalHigh1() != null && !AuthManager.getInstance().getUser().getSetNormalHigh1().isEmpty()) {
            AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The stored string is appended as it is, without the tenTo16 step that
                    // settingHight uses.
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("01062001" + AuthManager.getInstance().getUser().getSetNormalHigh1()));
                }
            }, 500);
        }
        if (AuthManager.getInstance().getUser().getSetNormalHigh2() != null && !AuthManager.getInstance().getUser().getSetNormalHigh2().isEmpty()) {
            AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("01062002" + AuthManager.getInstance().getUser().getSetNormalHigh2()));
                }
            }, 800);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the page turns visible, so every visit redraws the labels and resends the
        // delayed commands.
        if (isVisibleToUser) {
            initWifiPositionType();
        }
    }

    @Override
    void setListener() {
        // All five keys report taps, long presses and releases to this fragment, which tells them
        // apart by view id.
        deskUp.setEventViewListener(this);
        deskDown.setEventViewListener(this);
        deskSet1.setEventViewListener(this);
        deskSet2.setEventViewListener(this);
        deskSet3.setEventViewListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on up or down does nothing; those keys send commands only on long press and
        // release.
        switch (v.getId()) {
            case R.id.desk_up:
                break;
            case R.id.desk_down:
                break;
            case R.id.desk_set1:
                settingHight(1);
                break;
            case R.id.desk_set2:
                settingHight(2);
                break;
            case R.id.desk_set3:
                settingHight(3);
                break;

        }
    }

    @Override
    public void onLongPress(View v) {

        switch (v.getId()) {
            case R.id.desk_up:
                deskUp.setImageResource(R.drawable.up_botton_activation);
                break;
            case R.id.desk_down:
                deskDown.setImageResource(R.drawable.down_botton_activation);
                break;
            case R.id.desk_set1:
                deskSet1.setImageResource(R.drawable.activation_1);
                break;
            case R.id.desk_set2:
                deskSet2.setImageResource(R.drawable.activation_2);
                break;
            case R.id.desk_set3:
                deskSet3.setImageResource(R.drawable.activation_3);
                break;
        }
        switch (v.getId()) {
            case R.id.desk_up:
                WifiTaskCenter.sharedCenter().send(Utils.sendData("010610010001"));
                AuthManager.getInstance().getUser().setNowSet(0);
                break;
            case R.id.desk_down:
                WifiTaskCenter.sharedCenter().send(Utils.sendData("010610010003"));
                AuthManager.getInstance().getUser().setNowSet(0);
                break;
            case R.id.desk_set1:
                if (AuthManager.getInstance().getUser().getNowSet() == 0) {
                    AuthManager.getInstance().getUser().setNowSet(1);
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010610020001"));
                } else {
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010610020002"));
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
            case R.id.desk_set2:
                if (AuthManager.getInstance().getUser().getNowSet() == 0) {
                    AuthManager.getInstance().getUser().setNowSet(2);
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010610030001"));
                } else {
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010610030002"));
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
            case R.id.desk_set3:
                if (AuthManager.getInstance().getUser().getNowSet() == 0) {
                    AuthManager.getInstance().getUser().setNowSet(3);
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010610040001"));
                } else {
                    WifiTaskCenter.sharedCenter().send(Utils.sendData("010610040002"));
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
        }
    }

    @Override
    public void onLongPressUp(View v) {
        switch (v.getId()) {
            case R.id.desk_up:
                deskUp.setImageResource(R.drawable.up_botton);
                WifiTaskCenter.sharedCenter().send(Utils.sendData("010610010002"));
                break;
            case R.id.desk_down:
                deskDown.setImageResource(R.drawable.down_botton);
                WifiTaskCenter.sharedCenter().send(Utils.sendData("010610010002"));
                break;
            case R.id.desk_set1:
                deskSet1.setImageResource(R.drawable.activation_gray_1);
                break;
            case R.id.desk_set2:
                deskSet2.setImageResource(R.drawable.activation_gray_2);
                break;
            case R.id.desk_set3:
                deskSet3.setImageResource(R.drawable.activation_gray_3);
                break;
        }
    }


    // A tap only records its time; a second tap on the same key within 200 ms opens the save dialog.
    private void settingHight(int slot) {
        // Each slot keeps its own time, so taps on different keys never pair. Example for key 1: a
        // tap at 1000 ms stores 1000, and a tap at 1150 ms is 150 ms later, so it opens the dialog
        // without storing a time. A tap at 1300 ms, 300 ms after 1000, is then only recorded
        // again.
        if (slot == 1 && System.currentTimeMillis() - mLastTime > 200) {
            mLastTime = System.currentTimeMillis();
        } else if (slot == 2 && System.currentTimeMillis() - mLastTime2 > 200) {
            mLastTime2 = System.currentTimeMillis();
        } else if (slot == 3 && System.currentTimeMillis() - mLastTime3 > 200) {
            mLastTime3 = System.currentTimeMillis();
        } else {
            try {
                BleLog.d(TAG, "getHighNormal=" + AuthManager.getInstance().getUser().getHighNormal());
                // The user's normal height goes through UnitUtils.tenTo16 and is appended after
                // the slot prefix. A failure here is only printed, and no dialog opens.
                BleLog.d(TAG, "getHighNormal,tenTo16=" + UnitUtils.tenTo16(AuthManager.getInstance().getUser().getHighNormal()));
                if (slot == 1)
                    showChooseDialog("01062001" + UnitUtils.tenTo16(AuthManager.getInstance().getUser().getHighNormal()));
                else if (slot == 2)
                    showChooseDialog("01062002" + UnitUtils.tenTo16(AuthManager.getInstance().getUser().getHighNormal()));
                else
                    showChooseDialog("01062003" + UnitUtils.tenTo16(AuthManager.getInstance().getUser().getHighNormal()));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirm sends the prepared command, shows the saving progress and closes the dialog; cancel
     * only closes it. The progress stays up until an OfficeFragment1Event or onDestroy dismisses
     * it.
     */
    public void showChooseDialog(String set) {
        final LineAlertDialog alertDialog = new LineAlertDialog(getActivity());
        alertDialog.builder();
        alertDialog.setTitle(R.string.prompt);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setMsg(R.string.set_memory_location);
        alertDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiTaskCenter.sharedCenter().send(Utils.sendData(set));
                getSettingProgressDialog().show();
                alertDialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private ProgressDialog getSettingProgressDialog() {
        // One dialog is built once and reused for every save, and a touch outside it does not
        // close it.
        if (mSettingProgressDialog != null)
            return mSettingProgressDialog;

        mSettingProgressDialog = new ProgressDialog(getActivity());
        mSettingProgressDialog.setCanceledOnTouchOutside(false);
        mSettingProgressDialog.setMessage(getString(R.string.setting));
        return mSettingProgressDialog;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfficeFragment1Event(OfficeFragment1Event event) {
        if (mSettingProgressDialog != null) {
            mSettingProgressDialog.dismiss();
        }
        setSetHigh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnitChangeEvent(UnitChangeEvent event) {
        BleLog.d(TAG,"onUnitChangeEvent,getSetHigh1="+ AuthManager.getInstance().getUser().getSetHigh1());
        BleLog.d(TAG,"onUnitChangeEvent,getSetHigh2="+ AuthManager.getInstance().getUser().getSetHigh2());
       WifiTaskCenter.sharedCenter().send(Utils.sendData("010320010008"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeEvent(DataChangeEvent event) {
        setSetHigh();
    }


    /**
     * Redraws the labels before scheduling the delayed commands; setUserVisibleHint calls this on
     * every visit.
     */
    public void initWifiPositionType() {
        setSetHigh();
        initData();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initView so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
        // A save whose confirmation never came leaves its progress showing.
        if (mSettingProgressDialog != null) {
            mSettingProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
