/*
 * Wraps another Handler and passes each message to its handleMessage, printing and swallowing a
 * WindowManager.BadTokenException or IllegalStateException instead of letting it propagate.
 */
package com.norverio.econtrol.widget.toast;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

final class SafeHandler extends Handler {
    private final Handler mHandler;

    SafeHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            mHandler.handleMessage(msg);
        }catch (WindowManager.BadTokenException | IllegalStateException e){
            e.printStackTrace();
        }
    }
}
