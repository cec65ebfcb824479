/*
 * Static wrappers over android.util.Log that drop a message when printing is off or the content is
 * null. Calls without a tag use the shared default tag; d and e also accept a caller-supplied tag.
 */
package com.norverio.econtrol.utils;

import android.util.Log;

/**
 * 打印log类
 */

public class AppLog {
   private static String defaultTag = "AppLog";
   /**
    * Public, mutable switch read by every method here; setting it to false silences all output
    * from this class.
    */
   public static boolean isPrint = true;

    public static void d(String tag, String content) {
        if (isPrint && content != null) {
            Log.d(tag, content);
        }
    }

    public static void d(String content) {
        if (isPrint && content != null) {
            Log.d(defaultTag, content);
        }
    }

    public static void i(String content) {
        if (isPrint && content != null) {
            Log.i(defaultTag, content);
        }
    }

    public static void w(String content) {
        if (isPrint && content != null) {
            Log.w(defaultTag, content);
        }
    }

    public static void e(String content) {
        if (isPrint && content != null) {
            Log.e(defaultTag, content);
        }
    }

    public static void e(String tag, String content) {
        if (isPrint && content != null) {
            Log.e(tag, content);
        }
    }
}
