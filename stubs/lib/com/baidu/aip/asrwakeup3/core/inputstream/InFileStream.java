// Stand-in for the speech SDK demo core's InFileStream (not served). Here it only names the input the
// recogniser stand-in "hears": a UTF-8 text file, one utterance a line.
package com.baidu.aip.asrwakeup3.core.inputstream;

import android.content.Context;

public class InFileStream {

    private static Context context;
    private static String filename;

    /**
     * Keeps the file name set before, so an input chosen ahead of the voice screen survives its start.
     */
    public static void setContext(Context context) {
        InFileStream.context = context;
    }

    public static void setContext(Context context, String filename) {
        InFileStream.context = context;
        InFileStream.filename = filename;
    }

    public static Context getContext() {
        return context;
    }

    public static String getFilename() {
        return filename;
    }

    public static void reset() {
        filename = null;
    }
}
