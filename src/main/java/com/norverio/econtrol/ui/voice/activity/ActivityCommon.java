/*
 * Base activity for the voice control screens. onCreate inflates the layout, binds the views and
 * calls the initView hook. It then creates a main-thread Handler that routes logger messages to
 * handleMsg and finally requests any missing permissions. Subclasses choose the layout and text id
 * through the constructors and override initView and handleMsg. The shared buttons quit or open
 * the settings screen, and startAnim and stopAnim drive a spinning loading icon.
 */
package com.norverio.econtrol.ui.voice.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.aip.asrwakeup3.core.inputstream.InFileStream;
import com.baidu.aip.asrwakeup3.core.util.MyLogger;
import com.norverio.econtrol.R;
import com.norverio.econtrol.ui.activity.BaseActivity;
import com.norverio.econtrol.ui.activity.SetDetailActivity;
import com.norverio.econtrol.utils.ViewUtils;

import java.util.ArrayList;

public abstract class ActivityCommon extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.tv_more_control)
    TextView tvMoreControl;
    @BindView(R.id.tv_quit)
    TextView tvQuit;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_guide_small)
    LinearLayout llGuideSmall;
    @BindView(R.id.ll_voice_content)
    LinearLayout llVoiceContent;
    @BindView(R.id.ll_voice_not_identify)
    LinearLayout llVoiceNotIdentify;
    @BindView(R.id.tv_more_control2)
    TextView tvMoreControl2;
    @BindView(R.id.ll_voice_not_do)
    LinearLayout llVoiceNotDo;
    @BindView(R.id.tv_you_can_say)
    TextView tvYouCanSay;
    @BindView(R.id.tv_voice_content)
    TextView tvVoiceContent;
    protected int textViewLines = 0;

    /**
     * Null until onCreate, so subclass code running earlier must not post to it.
     */
    protected Handler handler;
    protected final int layout;
    private final int textId;

    /**
     * Uses the default voice control layout.
     */
    public ActivityCommon(int textId) {
        this(textId, R.layout.activity_voice_control);
    }

    public ActivityCommon(int textId, int layout) {
        this.textId = textId;
        this.layout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this activity to the recognizer's input-stream helper before the layout is
        // inflated.
        InFileStream.setContext(this);
        setContentView(layout);
        ButterKnife.bind(this);
        // Runs after binding, so bound view fields are set, but before the handler exists, so
        // handler is still null inside initView.
        initView();
        // 初始化logger, handler在onCreate方法中创建, 在onDestroy中remove
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The no-argument Handler attaches to the creating thread's looper, so handleMsg
                // runs on the UI thread.
                super.handleMessage(msg);
                handleMsg(msg);
            }

        };
        MyLogger.setHandler(handler);
        // Permissions are requested last, after the logger already has its handler.
        initPermission();
    }

    protected void initView(){
    }

    protected void initPermission() {
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Collects only the permissions not yet granted, so when everything is granted no request
        // dialog appears.
        ArrayList<String> toApplyList = new ArrayList<>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        // The array is sized exactly to the list, so toArray fills it in place.
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            // The outcome comes back through onRequestPermissionsResult with request code 123.
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }

    // 授权后回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 此处为android 6.0以上动态授权的回调，用户自行实现。
    }

    // 主线程里面每次读写文件等等,都会不小心在里面执行io，
    // 让这种情况崩溃，从而修改
    private void setStrictMode() {
        // The thread policy detects every main-thread violation and only logs it.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        // The VM policy logs leaked SQLite and closable objects and then kills the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    /**
     * Default ignores messages; subclasses override it to react to logger output.
     */
    protected void handleMsg(Message msg) {}

    @Override
    protected void onDestroy() {
        // The logger is static: it lets go of this screen's handler when the screen goes.
        MyLogger.setHandler(null);
        super.onDestroy();
    }

    @OnClick({R.id.tv_quit, R.id.tv_more_control,R.id.tv_more_control2})
    public void onViewClicked(View view) {
        // Both more-control buttons open the same detail screen.
        switch (view.getId()) {
            case R.id.tv_quit:
                finish();
                break;
            case R.id.tv_more_control:
            case R.id.tv_more_control2:
                SetDetailActivity.launch(this,7);
                break;
        }
    }

    /**
     * Null means the spinner was never started or has been stopped.
     */
    private RotateAnimation rotateAnimation;
    public void startAnim() {
        // The first call builds and starts the rotation. Later calls restart it only once it has
        // ended, and do nothing while it is still running.
        if (rotateAnimation == null) {
            rotateAnimation = ViewUtils.setRotateAnimation(ivLoading, 1000);
            rotateAnimation.start();
        } else if (rotateAnimation.hasEnded()) {
            rotateAnimation.reset();
            rotateAnimation.startNow();
        }
    }

    /**
     * Cancels the rotation and drops it, so the next startAnim builds a fresh one.
     */
    public void stopAnim() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
    }


}
