/*
 * A voice-command screen built on the recognition base activity. Each reply arrives in handleMsg,
 * which hands its text and the user's connection mode to a VoicePresenter. The presenter reports
 * progress back through the IVoiceView and VoiceParseDoneCallback methods, which switch panels,
 * titles and the loading animation. The not-done and done outcomes close the screen after a short
 * delay. EventBus is registered in initView and unregistered in onDestroy, after a
 * VoiceStatusEvent(false) is posted.
 */
package com.norverio.econtrol.ui.voice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.callback.VoiceParseDoneCallback;
import com.norverio.econtrol.event.OfficeFragment1Event;
import com.norverio.econtrol.event.VoiceStatusEvent;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.ui.presenter.VoicePresenter;
import com.norverio.econtrol.ui.view.IVoiceView;
import com.norverio.econtrol.utils.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceAllActivity extends ActivityAbstractRecog implements IVoiceView, VoiceParseDoneCallback {
    /**
     * Created on the first reply in handleMsg and reused for later replies; it stays null until
     * then, so onDestroy checks it.
     */
    private VoicePresenter voicePresenter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, VoiceAllActivity.class));
    }

    /**
     * Hands R.raw.all_recog and true to the recognition base class.
     */
    public VoiceAllActivity() {
        super(R.raw.all_recog, true);
    }

    @Override
    protected void initView() {
        super.initView();
        initImmersionBar();
        // Pairs with the unregister in onDestroy; without it onOfficeFragment1Event receives
        // nothing.
        EventBus.getDefault().register(this);

        initListner();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .navigationBarColor(R.color.translucence)
                .init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfficeFragment1Event(OfficeFragment1Event event) {
        voicePresenter.setAsSetting(event.msg);
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Any exception, such as a null msg.obj or a null user, is printed and that reply is
        // dropped; the activity keeps running.
        try {
            AppLog.d("收到的回复：" + msg.obj.toString());
            if (voicePresenter == null) {
                voicePresenter = new VoicePresenter(this);
                voicePresenter.setVoicePerformCallback(this);
            }
            // The reply text goes to the presenter together with the current user's
            // Bluetooth-or-Wi-Fi setting from AuthManager.
            voicePresenter.dataProcessing(msg.obj.toString(), AuthManager.getInstance().getUser().getBleOrWifi());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPermission() {
        initPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The session ends with its move: stop the desk and the height polling.
        if (voicePresenter != null) voicePresenter.stopData();
        // Posted before unregistering so that subscribers see the voice session end.
        EventBus.getDefault().post(new VoiceStatusEvent(false));
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void parseMsg(String msg) {
        AppLog.d("status:parseMsg：" + msg);
        hasVoice(msg);
    }

    /**
     * Shared by parseMsg and temp: it shows the recognized text under the listening title, hides
     * the not-done and not-identified panels and the you-can-say hint, and starts the loading
     * animation.
     */
    private void hasVoice(String msg) {
        tvVoiceContent.setText(msg);
        tvName.setText(R.string.voice_name_is_listening);
        llContent.setVisibility(View.VISIBLE);
        llVoiceContent.setVisibility(View.VISIBLE);
        llGuideSmall.setVisibility(View.VISIBLE);
        llVoiceNotDo.setVisibility(View.GONE);
        llVoiceNotIdentify.setVisibility(View.GONE);
        tvYouCanSay.setVisibility(View.GONE);
        ivLoading.setVisibility(View.VISIBLE);
        startAnim();
    }

    private void initListner() {
    }

    @Override
    public void executing() {
        // The switch to the operating title runs 2 s later on the app-wide handler, so the
        // recognized text stays on screen until then.
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.d("st;atus:executing");
                tvName.setText(R.string.voice_name_is_operation);
                llContent.setVisibility(View.GONE);
                ivLoading.setVisibility(View.VISIBLE);
                startAnim();

            }
        }, 2000);
    }

    @Override
    public void didNotCatch() {
        AppLog.d("status:didNotCatch");
        tvName.setText(R.string.voice_name);
        llContent.setVisibility(View.VISIBLE);
        llVoiceContent.setVisibility(View.GONE);
        llGuideSmall.setVisibility(View.GONE);
        llVoiceNotDo.setVisibility(View.VISIBLE);
        llVoiceNotIdentify.setVisibility(View.GONE);
        stopAnim();
        // Also detaches any animation still set on the view before hiding it.
        ivLoading.setAnimation(null);
        ivLoading.setVisibility(View.GONE);
        // Closes after 3 s, leaving the not-done panel visible until then.
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    @Override
    public void done() {
        AppLog.d("status:done");
        tvName.setText(R.string.voice_name_is_finished);
        llContent.setVisibility(View.GONE);
        stopAnim();
        ivLoading.setAnimation(null);
        ivLoading.setVisibility(View.GONE);
        // Closes after 2 s, one second sooner than didNotCatch.
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();

            }
        }, 2000);
    }

    @Override
    public void error() {
        // Errors are only logged; the screen is left as it is and is not finished here.
        AppLog.d("status:error");
    }

    @Override
    public void temp(String msg) {
        AppLog.d("status:temp:" + msg);
        hasVoice(msg);
    }
}
