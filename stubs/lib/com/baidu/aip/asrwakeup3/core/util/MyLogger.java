// Stand-in for the speech SDK demo core's MyLogger (not served): logs, and posts "[INFO]"/"[ERROR]" lines
// to the handler the screen gave it.
package com.baidu.aip.asrwakeup3.core.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MyLogger {

    private static Handler handler;

    public static void setHandler(Handler handler) {
        MyLogger.handler = handler;
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
        send("[INFO]" + message + "\n");
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
        send("[ERROR]" + message + "\n");
    }

    private static void send(String text) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.obj = text;
            handler.sendMessage(msg);
        }
    }
}
