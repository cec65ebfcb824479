// Stand-in for the speech SDK's recognition listener (not served): what MyRecognizer reports.
package com.baidu.aip.asrwakeup3.core.recog.listener;

public interface IRecogListener {

    void onAsrPartialResult(String text);

    void onAsrFinalResult(String text);

    void onAsrFinishError(int errorCode, String descMessage);
}
