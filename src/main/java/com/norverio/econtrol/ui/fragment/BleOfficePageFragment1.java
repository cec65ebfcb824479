/*
 * Sends desk commands over Bluetooth from one page: press-and-hold buttons send move and
 * memory-slot commands, double taps save a stored height to one of three memory slots, and three
 * labels show the stored slot heights. Every command is a string handed to sendBleData, which
 * posts it on EventBus in a reused BleSendDataEvent; the page never talks to the Bluetooth link
 * itself. Heights, limits, unit and the shared nowSet flag live on the user object held by
 * AuthManager. initView registers on EventBus and onDestroy unregisters; EventBus events and
 * becoming visible refresh the labels.
 */
package com.norverio.econtrol.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.event.BleSendDataEvent;
import com.norverio.econtrol.event.DataChangeEvent;
import com.norverio.econtrol.event.OfficeFragment1Event;
import com.norverio.econtrol.event.UnitChangeEvent;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.utils.BleLog;
import com.norverio.econtrol.utils.UnitUtils;
import com.norverio.econtrol.widget.LineAlertDialog;
import com.norverio.econtrol.widget.MixEvnetView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleOfficePageFragment1 extends BaseFragment implements MixEvnetView.EventViewListener {
    private static final String TAG = "OfficePageFragment1";
    @BindView(R.id.desk_up)
    MixEvnetView deskUp;
    @BindView(R.id.desk_down)
    MixEvnetView deskDown;
    @BindView(R.id.desk_set1)
    MixEvnetView deskSet1;
    @BindView(R.id.tv_set1)
    TextView tvSet1;
    @BindView(R.id.desk_set2)
    MixEvnetView deskSet2;
    @BindView(R.id.tv_set2)
    TextView tvSet2;
    @BindView(R.id.desk_set3)
    MixEvnetView deskSet3;
    @BindView(R.id.tv_set3)
    TextView tvSet3;
    /**
     * Created on the first confirmed save and reused; dismissed when OfficeFragment1Event arrives
     * or the fragment is destroyed.
     */
    private ProgressDialog mSettingProgressDialog;
    /**
     * One event object reused for every send; its data is overwritten before each post.
     */
    private BleSendDataEvent bleSendDataEvent;
    /**
     * Time of the last unpaired tap on slot 1, 2 and 3 respectively; separate stamps keep taps on
     * different slots from pairing into a save, and starting at 0 means the first tap never saves.
     */
    private long mLastTime;
    private long mLastTime2;
    private long mLastTime3;
    /**
     * True until initData runs once, so the first time the page is shown no commands are sent.
     */
    private boolean isfirst=true;
    @Override
    void initView(Bundle savedInstanceState) {
        // Registering here is what lets the @Subscribe methods below receive events; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        bleSendDataEvent = new BleSendDataEvent();
        setSetHigh();
    }
    /**
     * Fills the three slot labels from the stored heights, in inches when the user's unit is 1 and
     * in centimetres otherwise. A null stored height shows a bare 0 without unit text. Any
     * exception, such as a non-numeric stored string or a label not yet bound, is printed and
     * stops the remaining labels from updating, so earlier labels may show new values while later
     * ones keep old ones.
     */
    private void setSetHigh(){
        try {
            if (AuthManager.getInstance().getUser().getUnit()==1){
                if (AuthManager.getInstance().getUser().getSetHigh1()==null){
                    tvSet1.setText("0");
                }else {
                    setHighInchData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh1()),tvSet1);
                }
                if (AuthManager.getInstance().getUser().getSetHigh2()==null){
                    tvSet2.setText("0");
                }else {
                    setHighInchData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh2()),tvSet2);
                }
                if (AuthManager.getInstance().getUser().getSetHigh3()==null){
                    tvSet3.setText("0");
                }else {
                    setHighInchData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh3()),tvSet3);
                }

            }else {
                if (AuthManager.getInstance().getUser().getSetHigh1()==null){
                    tvSet1.setText("0");
                }else {
                    setHighCmData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh1()),tvSet1);
                }
                if (AuthManager.getInstance().getUser().getSetHigh2()==null){
                    tvSet2.setText("0");
                }else {
                    setHighCmData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh2()),tvSet2);
                }
                if (AuthManager.getInstance().getUser().getSetHigh3()==null){
                    tvSet3.setText("0");
                }else {
                    setHighCmData(Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh3()),tvSet3);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置高度为cm
     * @param data 新的高度
     */
    private void setHighCmData(int data,TextView tvSet){
        // Stored heights are compared as integers against the user's limits, so the label is
        // clamped to [basicHigh, highest]: with limits 62 and 127, a value of 50 shows 62 and 130
        // shows 127.
        if (data<Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())){
            //如果新值小于最小值，则显示最小值
            tvSet.setText(AuthManager.getInstance().getUser().getBasicHigh()+getString(R.string.cm));
        }else if (data>Integer.parseInt(AuthManager.getInstance().getUser().getHighest())){
            //如果新值大于最大值，则显示最大值
            tvSet.setText(AuthManager.getInstance().getUser().getHighest()+getString(R.string.cm));
        }else {
            tvSet.setText(data+getString(R.string.cm));
        }
    }

    /**
     * 设置高度为inch
     * @param data 新的高度
     */
    private void setHighInchData(int data,TextView tvSet){
        // The limits are stored in centimetres and divided by 2.54 in double arithmetic, while
        // data is compared as is. Lower limit 62 gives 24.409: a value of 20 is below it and shows
        // (int)24.409+1 = 25, rounding up. Upper limit 127 gives 50.0: 51 is above it and shows
        // (int)50.0 = 50, truncating.
        if (data<Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())/2.54){
            //如果新值小于最小值，则显示最小值
            tvSet.setText(((int)(Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())/2.54)+1)+getString(R.string.inch));
        }else if (data>Integer.parseInt(AuthManager.getInstance().getUser().getHighest())/2.54){
            //如果新值大于最大值，则显示最大值
            tvSet.setText(((int)(Integer.parseInt(AuthManager.getInstance().getUser().getHighest())/2.54))+getString(R.string.inch));
        }else {
            tvSet.setText(data+getString(R.string.inch));
        }
    }
    /**
     * 页面再次可见时批量发送命令（第一次可见时跳过）
     */
    private void initData(){
        try {
            BleLog.d(TAG,"initData,getSetNormalHigh1="+AuthManager.getInstance().getUser().getSetNormalHigh1());
            BleLog.d(TAG,"initData,getSetNormalHigh2="+AuthManager.getInstance().getUser().getSetNormalHigh2());
                // The flag is cleared before returning, so only the first call skips; every later
                // call schedules the sends below.
                if (isfirst){
                    isfirst=false;
                    return;
                }
                // The sends are spaced 200, 500 and 800 ms after this call on the app's shared
                // handler, in that order; the two stored values are read when each runnable runs,
                // not when it is posted.
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendBleData("010640080000");
                    }
                }, 200);
            // A null or empty stored value skips only its own send; the 200 ms command is
            // scheduled on every call after the first.
            if (AuthManager.getInstance().getUser().getSetNormalHigh1()!=null&&!AuthManager.getInstance().getUser().getSetNormalHigh1().isEmpty()){
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendBleData("01062001"+AuthManager.getInstance().getUser().getSetNormalHigh1());
                    }
                }, 500);
            }
            if (AuthManager.getInstance().getUser().getSetNormalHigh2()!=null&&!AuthManager.getInstance().getUser().getSetNormalHigh2().isEmpty()){
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendBleData("01062002"+AuthManager.getInstance().getUser().getSetNormalHigh2());
                    }
                }, 800);
            }

        }catch (Exception e){}
    }

    /**
     * 页面对用户可见时刷新位置数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible the labels are refreshed and initData runs; this can
        // happen before initView, and setSetHigh's catch keeps an unbound label from failing the
        // call.
        if (isVisibleToUser) {
            initBlePositionType();
        }
    }

    @Override
    void setListener() {
        // All five buttons share this fragment as listener; onClick, onLongPress and onLongPressUp
        // switch on the view id.
        deskUp.setEventViewListener(this);
        deskDown.setEventViewListener(this);
        deskSet1.setEventViewListener(this);
        deskSet2.setEventViewListener(this);
        deskSet3.setEventViewListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three slot buttons react to a tap; taps on up and down fall to default and do
        // nothing.
        switch (v.getId()){
            case R.id.desk_set1:
                settingHight(1);
                break;
            case R.id.desk_set2:
                settingHight(2);
                break;
            case R.id.desk_set3:
                settingHight(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLongPress(View v) {
        switch (v.getId()){
            case R.id.desk_up:
                deskUp.setImageResource(R.drawable.up_botton_activation);
                // Up and down send their start command on press and their stop command in
                // onLongPressUp, and clear nowSet so the next slot long-press starts from its
                // first state.
                sendBleData("010610010001");//上升
                AuthManager.getInstance().getUser().setNowSet(0);
                break;
            case R.id.desk_down:
                deskDown.setImageResource(R.drawable.down_botton_activation);
                sendBleData("010610010003");//下降
                AuthManager.getInstance().getUser().setNowSet(0);
                break;
            case R.id.desk_set1:
                deskSet1.setImageResource(R.drawable.activation_1);
                // nowSet is shared by all three slots: a long-press with nowSet 0 records this
                // slot and sends the ...0001 command, while a long-press with any slot recorded
                // sends this slot's ...0002 command and resets it. E.g. long-press slot 1 (nowSet
                // 0 to 1, sends 010610020001), then slot 2 (nowSet 1 to 0, sends 010610030002).
                if (AuthManager.getInstance().getUser().getNowSet()==0){
                    AuthManager.getInstance().getUser().setNowSet(1);
                    sendBleData("010610020001");
                }else {
                    sendBleData("010610020002");
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
            case R.id.desk_set2:
                deskSet2.setImageResource(R.drawable.activation_2);
                if (AuthManager.getInstance().getUser().getNowSet()==0){
                    AuthManager.getInstance().getUser().setNowSet(2);
                    sendBleData("010610030001");
                }else {
                    sendBleData("010610030002");
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
            case R.id.desk_set3:
                deskSet3.setImageResource(R.drawable.activation_3);
                if (AuthManager.getInstance().getUser().getNowSet()==0){
                    AuthManager.getInstance().getUser().setNowSet(3);
                    sendBleData("010610040001");
                }else {
                    sendBleData("010610040002");
                    AuthManager.getInstance().getUser().setNowSet(0);
                }
                break;
        }
    }

    @Override
    public void onLongPressUp(View v) {
        switch (v.getId()){
            case R.id.desk_up:
                deskUp.setImageResource(R.drawable.up_botton);
                // Releasing up and releasing down send the same command string.
                sendBleData("010610010002");//停止上升
                break;
            case R.id.desk_down:
                deskDown.setImageResource(R.drawable.down_botton);
                sendBleData("010610010002");//停止下降
                break;
            case R.id.desk_set1:
                // Releasing a slot button only restores its image; no command is sent.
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

    /**
     * 开始设置高度，200ms内连续点击两次才保存
     */
    private void settingHight(int code){
        // A tap more than 200 ms after the stored stamp only records its time; a tap within 200 ms
        // saves. E.g. taps at 1000 and 1150 ms: the first stores 1000, the second sees 150, which
        // is at most 200, and calls saveSet.
        if (code==1){
            if (System.currentTimeMillis() - mLastTime > 200) {
                mLastTime = System.currentTimeMillis();
            }else {
                saveSet(code);
            }
        }else if (code==2){
            if (System.currentTimeMillis() - mLastTime2 > 200) {
                mLastTime2 = System.currentTimeMillis();
            }else {
                saveSet(code);
            }
        }else if (code==3){
            if (System.currentTimeMillis() - mLastTime3 > 200) {
                mLastTime3 = System.currentTimeMillis();
            }else {
                saveSet(code);
            }
        }
    }

    /**
     * Builds the slot write command from the slot's prefix and the user's getHighNormal value
     * passed through UnitUtils.tenTo16, then asks for confirmation; any index other than 1 or 2
     * uses slot 3's prefix. If building fails, the stack trace is printed and no dialog appears.
     */
    public void saveSet(int index){
        try {
        if (index==1) {
            showChooseDialog("01062001" +UnitUtils.tenTo16(AuthManager.getInstance().getUser().getHighNormal()));
        }else if (index==2) {
            showChooseDialog("01062002" +UnitUtils.tenTo16(AuthManager.getInstance().getUser().getHighNormal()));
        }else {
            showChooseDialog("01062003" +UnitUtils.tenTo16(AuthManager.getInstance().getUser().getHighNormal()));
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Nothing is sent unless the user confirms; on confirm the command goes out first, and the
     * progress dialog then stays up until OfficeFragment1Event or onDestroy dismisses it.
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
                sendBleData(set);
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

    /**
     * Created lazily once and reused for every later save; outside touches do not close it.
     */
    private ProgressDialog getSettingProgressDialog() {
        if (mSettingProgressDialog != null) {
            return mSettingProgressDialog;
        }

        mSettingProgressDialog = new ProgressDialog(getActivity());
        mSettingProgressDialog.setCanceledOnTouchOutside(false);
        mSettingProgressDialog.setMessage(getString(R.string.setting));

        return mSettingProgressDialog;
    }
    /**
     * 发送蓝牙数据的方法
     *
     * @param data 要发送的数据
     */
    private void sendBleData(String data) {
        // Null or empty commands are dropped without posting.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Creates the event when initView has not run yet.
        if (bleSendDataEvent == null) {
            bleSendDataEvent = new BleSendDataEvent();
        }
        bleSendDataEvent.setData(data);
        EventBus.getDefault().post(bleSendDataEvent);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnitChangeEvent(UnitChangeEvent event){
        BleLog.d("mReceivedData","onUnitChangeEvent");
        // Any message other than "1", including null, sends a command; "1" sends nothing.
        if (!"1".equals(event.getMsg())){
            sendBleData("010320010008");
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfficeFragment1Event(OfficeFragment1Event event) {
        // Closes the progress dialog if one was ever created, then reloads the labels with the
        // current stored values.
        if (mSettingProgressDialog != null) {
            mSettingProgressDialog.dismiss();
        }
        setSetHigh();
    }
    /**
     * 监听数据改变事件，刷新三个记忆位置的高度显示
     * @param event 数据改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeEvent(DataChangeEvent event) {
            setSetHigh();
    }


     /**
     * 刷新高度显示后调用initData()方法
     */
    public void initBlePositionType(){
        setSetHigh();
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with initView's register, so EventBus keeps no reference to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        // A save whose confirmation never came leaves its progress showing.
        if (mSettingProgressDialog != null) {
            mSettingProgressDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public int getLayoutId() {
        return R.layout.office_page_fragment_1;
    }
}
