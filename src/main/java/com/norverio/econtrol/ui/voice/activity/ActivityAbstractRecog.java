package com.norverio.econtrol.ui.voice.activity;

import android.os.Bundle;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;

/**
 * Owns the recogniser: listening starts as soon as the screen is created, and each result reaches
 * handleMsg as "[asr.partial]text", "[asr.finish]text" or "[asr.error]desc,code".
 */
public abstract class ActivityAbstractRecog extends ActivityCommon implements IRecogListener {
    protected boolean enableOffline;
    protected MyRecognizer myRecognizer;

    public ActivityAbstractRecog(int textId, boolean enableOffline) {
        super(textId);
        this.enableOffline = enableOffline;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler exists once super.onCreate has run.
        myRecognizer = new MyRecognizer(this);
        myRecognizer.start();
    }

    @Override
    public void onAsrPartialResult(String text) {
        send("[asr.partial]" + text);
    }

    @Override
    public void onAsrFinalResult(String text) {
        send("[asr.finish]" + text);
    }

    @Override
    public void onAsrFinishError(int errorCode, String descMessage) {
        send("[asr.error]" + descMessage + "," + errorCode);
    }

    private void send(String text) {
        handler.sendMessage(handler.obtainMessage(0, text));
    }

    @Override
    protected void onDestroy() {
        myRecognizer.release();
        super.onDestroy();
    }
}
