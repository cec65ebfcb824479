/*
 * Drives a height-adjustable desk over BLE from one screen, showing its live height and three
 * memory positions and turning touches into hex commands posted on EventBus as BleSendDataEvent.
 * Values come from the user object held by AuthManager, which holds the desk's height range, unit,
 * stored slots and the nowSet flag shared with the host activity. EventBus events coming in
 * refresh the connection label, the height picture and the memory slots, always on the main
 * thread. Long presses move the desk or toggle a slot, a quick double tap on a slot asks to store
 * the current height there, and the voice button checks permissions before opening voice control.
 * Registration happens in initView and is undone in onDestroy.
 */
package com.norverio.econtrol.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.event.BleSendDataEvent;
import com.norverio.econtrol.event.ConnectStatusEvent;
import com.norverio.econtrol.event.DataChangeEvent;
import com.norverio.econtrol.event.OfficeFragment1Event;
import com.norverio.econtrol.event.UnitChangeEvent;
import com.norverio.econtrol.event.VoiceStatusEvent;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.ui.activity.BleDeskMainActivity;
import com.norverio.econtrol.ui.voice.activity.VoiceAllActivity;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.utils.BleLog;
import com.norverio.econtrol.utils.UnitUtils;
import com.norverio.econtrol.utils.ViewUtils;
import com.norverio.econtrol.widget.EditAlertDialog;
import com.norverio.econtrol.widget.LineAlertDialog;
import com.norverio.econtrol.widget.MixEventLinearLayout;
import com.norverio.econtrol.widget.MixEventRelativeLayout;
import com.norverio.econtrol.widget.RulerView;
import com.norverio.econtrol.widget.toast.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.SkinCompatManager;

/**
 * Listens to its own press, long-press and release callbacks through both MixEvent layout listener
 * interfaces, so one onClick, onLongPress and onLongPressUp serve the up and down buttons and the
 * three memory slots.
 */
public class BleDeskControllerFragment extends BaseFragment implements MixEventLinearLayout.EventViewListener, MixEventRelativeLayout.EventViewListener {
    /**
     * One event object reused for every command; sendBleData overwrites its data before each post.
     */
    private BleSendDataEvent bleSendDataEvent;
    Unbinder unbinder;
    @BindView(R.id.connect_name)
    TextView connectName;
    @BindView(R.id.connect)
    TextView connect;
    @BindView(R.id.disconnect)
    TextView disconnect;
    @BindView(R.id.ll_go_up)
    MixEventLinearLayout llGoUp;
    @BindView(R.id.ll_go_down)
    MixEventLinearLayout llGoDown;
    @BindView(R.id.rl_memory_position_1)
    MixEventRelativeLayout rlMemoryPosition1;
    @BindView(R.id.rl_memory_position_2)
    MixEventRelativeLayout rlMemoryPosition2;
    @BindView(R.id.rl_memory_position_3)
    MixEventRelativeLayout rlMemoryPosition3;
    @BindView(R.id.tv_memory_height_1)
    TextView tvMemoryHeight1;
    @BindView(R.id.tv_memory_unit_1)
    TextView tvMemoryUnit1;
    @BindView(R.id.tv_memory_height_2)
    TextView tvMemoryHeight2;
    @BindView(R.id.tv_memory_unit_2)
    TextView tvMemoryUnit2;
    @BindView(R.id.tv_memory_height_3)
    TextView tvMemoryHeight3;
    @BindView(R.id.tv_memory_unit_3)
    TextView tvMemoryUnit3;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.ll_memory_position_1)
    LinearLayout llMemoryPosition1;
    @BindView(R.id.ll_memory_position_2)
    LinearLayout llMemoryPosition2;
    @BindView(R.id.ll_memory_position_3)
    LinearLayout llMemoryPosition3;
    @BindView(R.id.ll_voice)
    LinearLayout llVoice;
    @BindView(R.id.iv_table1)
    ImageView ivTable1;
    @BindView(R.id.iv_table2)
    ImageView ivTable2;
    @BindView(R.id.iv_connect_type)
    ImageView ivConnectType;
    @BindView(R.id.ll_desk_height)
    LinearLayout lDeskHeight;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.ruler)
    RulerView ruler;
    /**
     * Kept in a field so the confirm handler in updateName can read the text typed into this
     * dialog.
     */
    private EditAlertDialog editAlertDialog;
    private int ivHight = 150;
    /**
     * Last top offset applied to the desk image, already clamped; updateDeskView only moves the
     * image when a new value differs from it.
     */
    private int topValue;
    /**
     * Last top offset applied to the height label, clamped to 56..116, compared the same way as
     * topValue.
     */
    private int topHeightValue;
    /**
     * Time of the last tap that opened a double-tap window on memory slot 1; mLastTime2 and
     * mLastTime3 do the same for slots 2 and 3. All start at 0, so a slot's first tap always opens
     * a window.
     */
    private long mLastTime;
    private long mLastTime2;
    private long mLastTime3;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_desk_controller;
    }

    @Override
    void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarView(R.id.view)
                .init();
        EventBus.getDefault().register(this);
        bleSendDataEvent = new BleSendDataEvent();
        setSetHigh();
        ruler.setEnabled(false);
        ruler.setFocusable(false);
        ruler.setClickable(false);
    }

    @Override
    void initData(Bundle savedInstanceState) {
        // Assumes a user object already exists; a null user here throws before the fragment shows
        // anything.
        connectName.setText(AuthManager.getInstance().getUser().getConnectName());
    }

    @Override
    void setListener() {
        // Up and down buttons take only long presses and releases; the slots also use taps,
        // handled in onClick.
        llGoUp.setEventViewListener(this);
        llGoDown.setEventViewListener(this);
        rlMemoryPosition1.setEventViewListener(this);
        rlMemoryPosition2.setEventViewListener(this);
        rlMemoryPosition3.setEventViewListener(this);
    }

    @OnClick({R.id.connect_name, R.id.disconnect, R.id.ll_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.connect_name:
                updateName();
                break;
            case R.id.disconnect:
                ((BleDeskMainActivity)mContext).showDisconnectNotice();
                break;
            case R.id.ll_voice:
                initPermission();
                break;
        }
    }
    /**
     * Requests the permissions needed for voice control, or opens voice control if all are granted.
     */
    protected void initPermission() {
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Collects only the permissions not yet granted, so the request lists only what is
        // missing.
        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, perm)) {
                toApplyList.add(perm);

            }
        }
        String tmpList[] = new String[toApplyList.size()];
        // Voice control opens straight away only when every permission is already granted;
        // otherwise this tap only requests the missing ones, using request code 123.
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(mContext, toApplyList.toArray(tmpList), 123);
        } else {

            // Posts the voice status event before launching the activity, so subscribers see voice
            // as active when it starts.
            EventBus.getDefault().post(new VoiceStatusEvent(true));
            VoiceAllActivity.launch(mContext);

        }

    }
    /**
     * Opens a dialog filled with the current name; confirming a non-empty name shows it, stores it
     * keyed by the connected device's address and hides the keyboard.
     */
    private void updateName() {
        editAlertDialog = new EditAlertDialog(mContext).builder()
                .setTitle(R.string.input_ble_name)
                .setMsgType(1)
                .setMsg(connectName.getText().toString().trim())
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty entry only shows a toast, so nothing is shown or saved.
                        if (editAlertDialog.getMsg().isEmpty()) {
                            ToastUtils.showShort(R.string.empty);
                            return;
                        }
                        connectName.setText(editAlertDialog.getMsg());
                        // Throws if no Bluetooth device is attached to the user, after the label
                        // has already changed.
                        AppSharedPreference.putBleName(AuthManager.getInstance().getUser().getBluetoothDevice().getAddress(), editAlertDialog.getMsg());
                        ViewUtils.hiddenSoftBoard(mContext);
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        editAlertDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStatusEvent(ConnectStatusEvent connectStatusEvent) {
        AppLog.d("\u8fde\u63a5\u72b6\u6001\u53d8\u5316:" + connectStatusEvent.isConnect());
        // Only the label changes; the buttons stay enabled whatever the connection state.
        connect.setText(connectStatusEvent.isConnect() ? R.string.connected : R.string.disconnected);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnitChangeEvent(UnitChangeEvent unitChangeEvent) {
        BleLog.d("mReceivedData", "onUnitChangeEvent");
        // Any message other than "1", null included, sends this command; "1" sends nothing.
        if (!"1".equals(unitChangeEvent.getMsg())) {
            sendBleData("010320010008");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfficeFragment1Event(OfficeFragment1Event officeFragment1Event) {
        // Hides any loading indicator, such as the one shown after confirming a memory save, then
        // redraws the slots from the user object.
        dismissLoading();
        setSetHigh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeEvent(DataChangeEvent dataChangeEvent) {
        // Type 1 refreshes the live height and desk picture; every other type redraws the memory
        // slots.
        if (dataChangeEvent.getDataType() == 1) {
            updateDeskHeight();
        } else {
            setSetHigh();
        }
    }

    /**
     * Shows the live height in the current unit, calls the activity's resetNowSet and then moves
     * the desk picture; any exception, such as a bad number or a host of another type, is printed
     * and the rest is skipped.
     */
    private void updateDeskHeight() {
        try {
            tvHeight.setText(AuthManager.getInstance().getUser().getDeskHigh());
            if (AuthManager.getInstance().getUser().getUnit() == 1) {
                tvUnit.setText(R.string.inch);
            } else {
                tvUnit.setText(R.string.cm);
            }
            ((BleDeskMainActivity) mContext).resetNowSet();

            updateDeskView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the desk image and the height label to match the current height; topValue stays within 90~150.
     */
    private void updateDeskView() {
        // deskHigh is used as stored, while basicHigh and highest are divided by 2.54 and cut to
        // whole numbers in inch mode; for example 70 cm becomes 27.
        int deskHigh = Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh());
        int basicHigh;
        if (isInch()) {
            basicHigh = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54);
        } else {
            basicHigh = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
        }
        int highest;
        if (isInch()) {
            highest = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54);
        } else {
            highest = Integer.parseInt(AuthManager.getInstance().getUser().getHighest());
        }

        int sumHigh = highest - basicHigh;
        int nowHigh = deskHigh - basicHigh;


        // This uses integer arithmetic, multiplying first so a range over 60 still moves the
        // image. With basicHigh 60, highest 90 and deskHigh 75, sumHigh is 30, so 60 * 15 / 30 =
        // 30 and the offset is 150 - 30 = 120. A sumHigh of 0 throws ArithmeticException.
        int tempTopValue = 60 * nowHigh / sumHigh;

        // A higher desk gives a smaller offset, so the image moves up as the desk rises.
        tempTopValue = 150 - tempTopValue;
        if (this.topValue != tempTopValue) {
            this.topValue = tempTopValue;
            // The stored value is clamped after the change check, so later calls compare against
            // the clamped value, not the raw one.
            if (topValue <= 90) {
                topValue = 90;
            }
            if (topValue >= 150) {
                topValue = 150;
            }
            ViewUtils.setViewRelativeLayoutSize(mContext, ivTable1, 200, 106, -12, topValue, 0, 0);
        }

        // Same proportion as the image but starting from 116; with the example above it is 116 -
        // 30 = 86, clamped to 56..116.
        int tempHeightValue = 116 - (60 * nowHigh / sumHigh);
        if (this.topHeightValue != tempHeightValue) {
            this.topHeightValue = tempHeightValue;
            if (topHeightValue <= 56) {
                topHeightValue = 56;
            }
            if (topHeightValue >= 116) {
                topHeightValue = 116;
            }

            ViewUtils.setViewRelativeLayoutSize(mContext, lDeskHeight, 0, 0, 100, topHeightValue, 0, 0);
        }
        AppLog.d("deskHigh:" + deskHigh + ",basicHigh:" + basicHigh + ",highest:" + highest + ",topValue:" + topValue);
    }

    /**
     * Shows the three memory positions; an unset position shows only its title.
     */
    private void setSetHigh() {
        // Any exception, such as a slot string that is not a number, is printed and stops the
        // loop, so slots after the failing one keep their old display.
        try {
            // Unit 1 shows the slots in inches, any other value in cm; the two branches differ
            // only in the helper they call.
            if (AuthManager.getInstance().getUser().getUnit() == 1) {
                if (AuthManager.getInstance().getUser().getSetHigh1() == null) {
                    setMemoryHeightView(tv1, llMemoryPosition1, View.VISIBLE, View.GONE);
                    // A null slot shows its title, hides its value layout and resets the hidden
                    // value to "0".
                    tvMemoryHeight1.setText("0");
                } else {
                    setMemoryHeightView(tv1, llMemoryPosition1, View.GONE, View.VISIBLE);
                    setHighInchData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh1()), tvMemoryHeight1, tvMemoryUnit1);
                }
                if (AuthManager.getInstance().getUser().getSetHigh2() == null) {
                    setMemoryHeightView(tv2, llMemoryPosition2, View.VISIBLE, View.GONE);

                    tvMemoryHeight2.setText("0");
                } else {
                    setMemoryHeightView(tv2, llMemoryPosition2, View.GONE, View.VISIBLE);

                    setHighInchData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh2()), tvMemoryHeight2, tvMemoryUnit2);
                }
                if (AuthManager.getInstance().getUser().getSetHigh3() == null) {
                    setMemoryHeightView(tv3, llMemoryPosition3, View.VISIBLE, View.GONE);

                    tvMemoryHeight3.setText("0");
                } else {
                    setMemoryHeightView(tv3, llMemoryPosition3, View.GONE, View.VISIBLE);

                    setHighInchData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh3()), tvMemoryHeight3, tvMemoryUnit3);
                }
            } else {
                if (AuthManager.getInstance().getUser().getSetHigh1() == null) {
                    setMemoryHeightView(tv1, llMemoryPosition1, View.VISIBLE, View.GONE);
                    tvMemoryHeight1.setText("0");
                } else {
                    setMemoryHeightView(tv1, llMemoryPosition1, View.GONE, View.VISIBLE);


                    setHighCmData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh1()), tvMemoryHeight1, tvMemoryUnit1);
                }
                if (AuthManager.getInstance().getUser().getSetHigh2() == null) {

                    setMemoryHeightView(tv2, llMemoryPosition2, View.VISIBLE, View.GONE);
                    tvMemoryHeight2.setText("0");
                } else {
                    setMemoryHeightView(tv2, llMemoryPosition2, View.GONE, View.VISIBLE);

                    setHighCmData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh2()), tvMemoryHeight2, tvMemoryUnit2);
                }
                if (AuthManager.getInstance().getUser().getSetHigh3() == null) {
                    setMemoryHeightView(tv3, llMemoryPosition3, View.VISIBLE, View.GONE);

                    tvMemoryHeight3.setText("0");
                } else {
                    setMemoryHeightView(tv3, llMemoryPosition3, View.GONE, View.VISIBLE);

                    setHighCmData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh3()), tvMemoryHeight3, tvMemoryUnit3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the title and value views to the two given visibilities; callers always pass one
     * VISIBLE and one GONE.
     */
    public void setMemoryHeightView(View titleView, final View view, int titleViewVisibility, int viewVisibility) {
        titleView.setVisibility(titleViewVisibility);
        view.setVisibility(viewVisibility);
    }

    /**
     * Shows a memory height in cm, clamped to the desk's range.
     */
    private void setHighCmData(int v, TextView memoryHeight, TextView memoryUnit) {
        memoryUnit.setText(getString(R.string.cm));
        // Reads and parses the range bounds on every call; a value below basicHigh shows basicHigh
        // and a value above highest shows highest, both as the stored strings.
        if (v < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
            memoryHeight.setText(AuthManager.getInstance().getUser().getBasicHigh());
        } else if (v > Integer.parseInt(AuthManager.getInstance().getUser().getHighest())) {
            memoryHeight.setText(AuthManager.getInstance().getUser().getHighest());
        } else {
            memoryHeight.setText(String.valueOf(v));
        }
    }

    /**
     * Shows a memory height in inches, clamped to the desk's range.
     */
    private void setHighInchData(int v, TextView memoryHeight, TextView memoryUnit) {
        memoryUnit.setText(getString(R.string.inch));
        // the slots are stored in cm whatever the unit
        v = (int) Math.round(v / 2.54);
        // The bounds are compared as unrounded inches. With basicHigh 70, 69 cm rounds to 27,
        // below 27.56, so it shows (int)27.56 + 1 = 28. With highest 120, a value of 48 is above
        // 47.24, so it shows 47.
        if (v < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) {
            memoryHeight.setText(String.valueOf((int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1));
        } else if (v > Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54) {
            memoryHeight.setText(String.valueOf((int) (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54)));
        } else {
            memoryHeight.setText(String.valueOf(v));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_memory_position_1:
                settingHeight(1);
                break;
            case R.id.rl_memory_position_2:
                settingHeight(2);
                break;
            case R.id.rl_memory_position_3:
                settingHeight(3);
                break;
        }
    }

    @Override
    public void onLongPress(View view) {
        // Up and down start a move and clear nowSet, so a later long press on a slot takes the
        // first branch of the toggle.
        switch (view.getId()) {
            case R.id.ll_go_up:
                sendBleData("010610010001");
                AuthManager.getInstance().getUser().setNowSet(0);
                break;
            case R.id.ll_go_down:
                sendBleData("010610010003");
                AuthManager.getInstance().getUser().setNowSet(0);
                break;
            case R.id.rl_memory_position_1:
                // nowSet works as a toggle shared with the activity: at 0 the first command is
                // sent and nowSet set to this slot; at any non-zero value, even one set by another
                // slot, this slot's second command is sent and nowSet goes back to 0.
                if (AuthManager.getInstance().getUser().getNowSet() == 0) {
                    AuthManager.getInstance().getUser().setNowSet(1);
                    sendBleData("010610020001");
                } else {
                    sendBleData("010610020002");
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
            case R.id.rl_memory_position_2:

                if (AuthManager.getInstance().getUser().getNowSet() == 0) {
                    AuthManager.getInstance().getUser().setNowSet(2);
                    sendBleData("010610030001");
                } else {
                    sendBleData("010610030002");
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
            case R.id.rl_memory_position_3:
                if (AuthManager.getInstance().getUser().getNowSet() == 0) {
                    AuthManager.getInstance().getUser().setNowSet(3);
                    sendBleData("010610040001");
                } else {
                    sendBleData("010610040002");
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
        }
    }

    @Override
    public void onLongPressUp(View view) {
        switch (view.getId()) {
            case R.id.rl_memory_position_1:
                rlMemoryPosition1.setPressed(false);

                break;
            case R.id.rl_memory_position_2:
                rlMemoryPosition2.setPressed(false);

                break;
            case R.id.rl_memory_position_3:
                rlMemoryPosition3.setPressed(false);
                break;
            case R.id.ll_go_up:
                llGoUp.setPressed(false);
                sendBleData("010610010002");
                break;
            case R.id.ll_go_down:
                llGoDown.setPressed(false);
                sendBleData("010610010002");
                break;

        }
    }

    /**
     * Posts a hex command to be sent to the desk over BLE.
     */
    private void sendBleData(String data) {
        // Null or empty commands are dropped; the event is rebuilt if it is still null, for
        // example if this runs before initView.
        if (data == null || data.isEmpty()) return;
        if (bleSendDataEvent == null) {
            bleSendDataEvent = new BleSendDataEvent();
        }
        bleSendDataEvent.setData(data);
        EventBus.getDefault().post(bleSendDataEvent);

    }

    /**
     * Detects a double tap per slot. A first tap at 1000 ms stores 1000 and does nothing; a second
     * tap at 1150 ms is within 200 ms and calls saveSet. The time is not reset after saving, so a
     * third quick tap saves again.
     */
    private void settingHeight(int id) {
        if (id == 1 && (System.currentTimeMillis() - mLastTime) > 200L) {
            mLastTime = System.currentTimeMillis();
        } else if (id == 2 && (System.currentTimeMillis() - mLastTime2) > 200L) {
            mLastTime2 = System.currentTimeMillis();
        } else if (id == 3 && (System.currentTimeMillis() - mLastTime3) > 200L) {
            mLastTime3 = System.currentTimeMillis();
        } else {
            saveSet(id);
        }
    }
    /**
     * Asks to store the current height as memory position id.
     */
    public void saveSet(final int id) {
        // The command is the fixed prefix plus the slot number plus the current height converted
        // by UnitUtils.tenTo16. Any exception is printed and no dialog appears; any id other than
        // 1 or 2 is saved as slot 3.
        try {
            if (id == 1) {

                showChooseDialog("01" + "06" + "20" + "01" + UnitUtils.tenTo16(AuthManager.getInstance().getUser().getHighNormal()));

            } else if (id == 2) {

                showChooseDialog("01" + "06" + "20" + "02" + UnitUtils.tenTo16(AuthManager.getInstance().getUser().getHighNormal()));

            } else {
                showChooseDialog("01" + "06" + "20" + "03" + UnitUtils.tenTo16(AuthManager.getInstance().getUser().getHighNormal()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showChooseDialog(final String set) {
        // The back key cannot close the dialog but a touch outside can. The command is sent only
        // on confirm, which also shows the setting indicator.
        final LineAlertDialog alertDialog = new LineAlertDialog(getActivity());
        alertDialog.builder();
        alertDialog.setTitle(R.string.prompt);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setMsg(R.string.set_memory_location);
        alertDialog
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendBleData(set);
                        showLoading(getString(R.string.setting));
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

    /**
     * Spaces three commands 200, 500 and 800 ms apart on the app handler: the mode command always,
     * then slots 1 and 2 only if their stored values are non-empty. Those values are checked now
     * but read again when each runnable runs, so a later change is what gets sent. Slot 3 is never
     * sent here.
     */
    private void initModeTypeData() {
        try {
            AppLog.d("initData,getSetNormalHigh1=" + AuthManager.getInstance().getUser().getSetNormalHigh1());
            AppLog.d("initData,getSetNormalHigh2=" + AuthManager.getInstance().getUser().getSetNormalHigh2());
            AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendBleData("010640080000");
                }
            }, 200);
            if (AuthManager.getInstance().getUser().getSetNormalHigh1() != null && !AuthManager.getInstance().getUser().getSetNormalHigh1().isEmpty()) {
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendBleData("01" + "06" + "20" + "01" + AuthManager.getInstance().getUser().getSetNormalHigh1());
                    }
                }, 500);
            }
            if (AuthManager.getInstance().getUser().getSetNormalHigh2() != null && !AuthManager.getInstance().getUser().getSetNormalHigh2().isEmpty()) {
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendBleData("01" + "06" + "20" + "02" + AuthManager.getInstance().getUser().getSetNormalHigh2());
                    }
                }, 800);
            }
        } catch (Exception e) {
            // Only exceptions raised while scheduling are caught here; one thrown inside a delayed
            // runnable is not.
            AppLog.e(e.toString());
        }
    }

    /**
     * Refreshes the memory positions and resends the mode and stored positions to the desk.
     */
    public void initBlePositionType() {
        // The display is refreshed first and the commands go out later, after their delays.
        setSetHigh();
        initModeTypeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so a skin changed on another screen takes effect when the user
        // returns.
        setSkinView();
    }

    /**
     * Applies the colours of the current skin.
     */
    private void setSkinView() {
        String curSkinName = SkinCompatManager.getInstance().getCurSkinName();
        AppLog.d("curSkinName:" + curSkinName);
        // The empty name is the default skin. Any name other than "", "red" or "green" leaves the
        // colours unchanged.
        switch (curSkinName) {
            case "":
                rlMemoryPosition1.setBackgroundResource(R.drawable.bg_btn_corner_selector);
                rlMemoryPosition2.setBackgroundResource(R.drawable.bg_btn_corner_selector);
                rlMemoryPosition3.setBackgroundResource(R.drawable.bg_btn_corner_selector);
                // The ruler background and its selected text use the same theme colour.
                ruler.setBackgroundColor(getResources().getColor(R.color.main_bg_theme));
                ruler.setSelectTextColor(getResources().getColor(R.color.main_bg_theme));
                break;
            case "red":
                rlMemoryPosition1.setBackgroundResource(R.drawable.bg_btn_corner_selector_red);
                rlMemoryPosition2.setBackgroundResource(R.drawable.bg_btn_corner_selector_red);
                rlMemoryPosition3.setBackgroundResource(R.drawable.bg_btn_corner_selector_red);
                ruler.setBackgroundColor(getResources().getColor(R.color.main_bg_theme_red));
                ruler.setSelectTextColor(getResources().getColor(R.color.main_bg_theme_red));
                break;
            case "green":
                rlMemoryPosition1.setBackgroundResource(R.drawable.bg_btn_corner_selector_green);
                rlMemoryPosition2.setBackgroundResource(R.drawable.bg_btn_corner_selector_green);
                rlMemoryPosition3.setBackgroundResource(R.drawable.bg_btn_corner_selector_green);
                ruler.setBackgroundColor(getResources().getColor(R.color.main_bg_theme_green));
                ruler.setSelectTextColor(getResources().getColor(R.color.main_bg_theme_green));
                break;
            default:
                break;
        }
    }

    /**
     * True only for unit 1; every other value counts as cm, as in the other unit checks in this
     * class.
     */
    public boolean isInch() {
        boolean isInch = false;
        if (AuthManager.getInstance().getUser().getUnit() == 1) {
            isInch = true;
        }
        return isInch;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; after this the fragment gets no more events.
        EventBus.getDefault().unregister(this);
    }
}
