/*
 * Base for voice screens on a shared layout. It finds the message list, buttons and loading view,
 * shows msgList through a MsgAdapter in a vertical RecyclerView, and requests the audio, network,
 * phone-state and storage permissions not yet granted. It installs a Handler as MyLogger's handler
 * and forwards each message to the handleMsg hook; onDestroy removes that handler. Subclasses pass
 * a raw resource id, whose contents are read as text during setup, and may also pass a layout id.
 */
package com.norverio.econtrol.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.aip.asrwakeup3.core.inputstream.InFileStream;
import com.baidu.aip.asrwakeup3.core.util.MyLogger;
import com.norverio.econtrol.R;
import com.norverio.econtrol.bean.Msg;
import com.norverio.econtrol.ui.adapter.MsgAdapter;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.widget.VoiceLoadingView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

abstract class FragmentCommon extends BaseFragment {

    /**
     * Created in initView, so it is null before that point.
     */
    protected Handler handler;

    /**
     * Raw resource id whose contents initView reads into a string.
     */
    private final int textId;
    protected final int layout;

    public FragmentCommon(int textId,int layout) {
        this.textId = textId;
        this.layout = layout;
    }

    /**
     * This constructor defaults the layout to fragment_voice.
     */
    public FragmentCommon(int textId) {
        this.textId = textId;
        this.layout = R.layout.fragment_voice;
    }

    protected List<Msg> msgList = new ArrayList<Msg>();
    private RelativeLayout rlContent;
    protected RecyclerView recyclerView;
    protected Button btn;
    protected Button setting;
    protected VoiceLoadingView voiceLoadingView;
    protected MsgAdapter msgAdapter;

    @Override
    void initView(Bundle savedInstanceState) {
        InFileStream.setContext(mContext);

        // findViewById returns null for an id the layout lacks, and a missing recyclerView fails a
        // few lines later when its layout manager is set.
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        btn = mRootView.findViewById(R.id.btn);
        setting = mRootView.findViewById(R.id.setting);
        voiceLoadingView = mRootView.findViewById(R.id.voice_loading_view);
        rlContent = mRootView.findViewById(R.id.rl_content);

        LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);

        msgAdapter = new MsgAdapter(msgList);
        recyclerView.setAdapter(msgAdapter);
        InputStream is;
        String text = "";
        // On an IOException the stack trace is printed and text stays empty.
        try {
            is = getResources().openRawResource(textId);
            // The buffer is sized from available() and then filled by a single read.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            text = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The new handler is stored in the field and also given to MyLogger, so each logger
        // message reaches handleMsg through handleMessage.
        MyLogger.setHandler(handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        FragmentCommon.this.handleMsg(msg);
                    }

                }
        );
        initPermission();
    }

    @Override
    void setListener() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the list go to Utils.onTouchEvent with 2 as the first argument;
                // returning false leaves the event unconsumed, so the list still handles it.
                Utils.onTouchEvent(2,v,event);
                return false;
            }
        });
    }

    protected void initPermission() {
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        // Only permissions not yet granted are collected; if all are granted, no request is made.
        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            // The request goes through the hosting activity with request code 123.
            ActivityCompat.requestPermissions(mContext, toApplyList.toArray(tmpList), 123);
        }
    }

    /**
     * 开启严格模式
     */
    private void setStrictMode() {
        // The thread policy logs every detected violation; the VM policy logs leaked SQLite and
        // closeable objects and then kills the process.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onDestroy() {
        // The logger is static: it lets go of this fragment's handler when the fragment goes.
        MyLogger.setHandler(null);
        super.onDestroy();
    }

    /**
     * Empty hook, called for each message the logger's handler receives.
     */
    protected void handleMsg(Message msg) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_voice;
    }
}
