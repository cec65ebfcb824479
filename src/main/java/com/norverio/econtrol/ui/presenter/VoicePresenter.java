/*
 * Turns speech-recognition strings into movement commands for a height-adjustable desk, then
 * watches the reported desk height until the movement should end. dataProcessing sorts each input
 * by its bracketed tag, cleans up final results, and tries a fixed sequence of matchers; the first
 * match stops the current movement and, 1500 ms later, records a nowSet value on the shared user,
 * starts a 300 ms polling task and sends a command over BLE (via EventBus) or Wi-Fi. The matchers
 * store the spoken number and unit in fields that the movement methods read afterwards, so a
 * matcher must always run before its movement method. All user feedback passes through dealMsgData
 * to an optional VoiceParseDoneCallback.
 */
package com.norverio.econtrol.ui.presenter;

import android.os.Handler;
import android.view.View;

import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.bean.Msg;
import com.norverio.econtrol.callback.VoiceParseDoneCallback;
import com.norverio.econtrol.event.BleSendDataEvent;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.ui.view.IVoiceView;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.utils.ChinaNumberUtils;
import com.norverio.econtrol.utils.ConstantsCommon;
import com.norverio.econtrol.utils.EnglishWordsToNumber;
import com.norverio.econtrol.utils.UnitUtils;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.widget.GoodAlertDialog;
import com.norverio.econtrol.wifi.WifiTaskCenter;
import com.norverio.econtrol.wifi.WifiUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps parse results and polling state between the utterance that matched and the movement it
 * started, so one instance should serve one voice session at a time.
 */
public class VoicePresenter extends IPresenter<IVoiceView> {
    /**
     * Chooses which branch of setResult the polling task evaluates. startTask sets it and stopTask
     * clears it to "", which matches no case, so setResult then only logs the height.
     */
    private String checkData = "";
    /**
     * While true, the polling task reschedules itself after each check. stopTask clears it so that
     * a check that ends the movement does not post another one.
     */
    private boolean start;
    /**
     * Memory slot (1 to 3) named by the last "set as position" utterance. setAsSetting compares
     * its argument with this value before it confirms to the user.
     */
    private int setPositionNow;
    /**
     * Set to true by a "set as position" match and cleared by the first setAsSetting call that
     * confirms it, so the confirmation is shown at most once per command.
     */
    private boolean isSet;
    /**
     * Number text taken from the last rise or run utterance, still in the spoken unit. An empty
     * string means no usable number. upTo, upToDistance and run clear it before matching, and
     * runTo may copy it into downToNum.
     */
    private String upToNum;
    /**
     * Counterpart of upToNum for lowering commands. Filled by machDownTo and read by setResult
     * case "7" and setDownToDistance after conversion through Utils.changeUnit.
     */
    private String downToNum;

    //上升、下降单位：0 厘米，1 英寸，2 未指定
    private int unit = 2;
    /**
     * Absolute stop height for a relative rise, fixed when the command is accepted. For example, a
     * desk at 72 with a converted distance of 10 gives 82, and polling case "8" stops once the
     * desk reaches 82.
     */
    private int upToHeight;
    /**
     * Absolute stop height for a relative descent: the current height minus the converted
     * distance. For example, 90 - 15 = 75, and polling case "9" stops at 75 or below.
     */
    private int downToHeight;

    public VoicePresenter(IVoiceView iView) {
        super(iView);
    }

    /**
     * Entry point for each recognizer string, which is expected to start with "[asr.finish]",
     * "[asr.partial]" or "[asr.error]". Any other prefix is ignored. bleOrWifi picks the transport
     * through setData: 0 is BLE, 1 is Wi-Fi, and any other value sends nothing, although state
     * changes and feedback still happen.
     */
    public void dataProcessing(String rs, final int bleOrWifi) throws Exception {
        AppLog.d("解析：" + rs);
        //结果
        if (checkResponse(rs, "asr.finish")) {
            AppLog.d("结果认证成功：" + rs);
            // Each replace works on substrings, case-sensitively, in the order written, so each
            // later rule sees the output of the earlier ones. For example, "race to one hundred
            // see m" becomes "raise to one hundred cm". Because "centimeters" is reduced to
            // "centimeter" here, the matchers see only the singular form.
            String msg = rs.replace("[asr.finish]", "")
                    .replace("left", "lift").replace("lyft", "lift")
                    .replace("see m", "cm")
                    .replace("race", "raise")
                    .replace("rice", "rise")
                    .replace("hier", "higher")
                    .replace("seis", "cease")
                    .replace("increased", "increase")
                    .replace("job", "drop")
                    .replace("dropped", "drop")
                    .replace("dropped", "drop")
                    .replace("reduced", "reduce")
                    .replace("four to", "fall to")
                    .replace("four two", "fall to")
                    .replace("lumber", "number")
                    .replace("post", "position")
                    .replace("pussy", "position")
                    .replace("sad", "set")
                    .replace("centimeters", "centimeter")
                    .replace("下强", "下降");
            // Echoes the cleaned text to the callback as type 1 (parseMsg) before matching,
            // whatever the outcome.
            dealMsgData(1, msg);
            // Only the first matcher that returns true takes effect, and matchers send "executing"
            // feedback and fill fields as side effects, so reordering the branches changes
            // behaviour. isUp and isDown need the whole utterance to equal a phrase, while isStop
            // matches a stop word anywhere, so a stop word overrides every later command.
            if (isUp(msg)) {
                // The stop for the current mode is sent at once. The new move command follows 1500
                // ms later on the app-wide handler, not on mHandler.
                stopSetting(bleOrWifi);
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // nowSet 4 and 5 are not cases in stopSetting, so stopping a plain rise or
                        // descent uses its default stop command.
                        AuthManager.getInstance().getUser().setNowSet(4);
                        // Polling case "1" ends the rise only when the reported height equals
                        // getHighest.
                        startTask("1");
                        setData("010610010001", bleOrWifi);
                    }
                }, 1500L);
            } else if (isStop(msg)) {
                stopSetting(bleOrWifi);
            } else if (isDown(msg)) {
                stopSetting(bleOrWifi);
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AuthManager.getInstance().getUser().setNowSet(5);
                        // Polling case "2" ends the descent only when the reported height equals
                        // getBasicHigh.
                        startTask("2");
                        setData("010610010003", bleOrWifi);
                    }
                }, 1500L);
            } else if (isSetting1(msg)) {
                stopSetting(bleOrWifi);
                AppLog.d("stopSetting");
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AuthManager.getInstance().getUser().setNowSet(1);
                        // Polling case "3" ends the movement once resetNowSet(1) finds the height
                        // within one unit of getSetHigh1.
                        startTask("3");
                        setData("010610020001", bleOrWifi);
                        AppLog.d("SETTING_1");
                    }
                }, 1500L);
            } else if (isSetting2(msg)) {
                stopSetting(bleOrWifi);
                AppLog.d("stopSetting");
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AuthManager.getInstance().getUser().setNowSet(2);
                        startTask("4");
                        setData("010610030001", bleOrWifi);
                        AppLog.d("SETTING_2");
                    }
                }, 1500L);

            } else if (isSetting3(msg)) {
                stopSetting(bleOrWifi);
                AppLog.d("stopSetting");
                AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AuthManager.getInstance().getUser().setNowSet(3);
                        setData("010610040001", bleOrWifi);
                        startTask("5");
                        AppLog.d("SETTING_3");
                    }
                }, 1500L);

            } else if (setAsSetting1(msg)) {
                // Records which slot was named so that setAsSetting can later confirm it.
                // setSetting schedules the actual write 2000 ms later.
                setPositionNow = 1;
                isSet = true;
                stopSetting(bleOrWifi);
                setSetting(setPositionNow);
            } else if (setAsSetting2(msg)) {
                setPositionNow = 2;
                isSet = true;
                stopSetting(bleOrWifi);
                setSetting(setPositionNow);

            } else if (setAsSetting3(msg)) {
                setPositionNow = 3;
                isSet = true;
                stopSetting(bleOrWifi);
                setSetting(setPositionNow);

            } else if (upTo(msg)) {
                stopSetting(bleOrWifi);
                setUpTo(bleOrWifi);
            } else if (downTo(msg)) {
                stopSetting(bleOrWifi);
                setDownTo(bleOrWifi);
            } else if (upToDistance(msg)) {
                stopSetting(bleOrWifi);
                setUpToDistance(bleOrWifi);
            } else if (downToDistance(msg)) {
                stopSetting(bleOrWifi);
                setDownToDistance(bleOrWifi);
            } else if (run(msg)) {
                stopSetting(bleOrWifi);
                runTo(bleOrWifi);
            } else {
                // No matcher fired. This exact string is what dealMsgData recognises to call
                // didNotCatch.
                dealMsgData(0, mContext.getString(R.string.did_not_catch));
            }

        }
        //temp
        else if (checkResponse(rs, "asr.partial")) {
            // Partial results only update the transient text through the callback's temp method,
            // with the tag removed.
            dealMsgData(3, rs.replace("[asr.partial]", ""));
        } else if (checkResponse(rs, "asr.error")) {
            dealMsgData(2, rs);
            // The error code is the text between the first and second comma, for example
            // "[asr.error],2,..." gives "2". A string with no comma throws
            // ArrayIndexOutOfBoundsException out of this method.
            String code = rs.split(",")[1];
            // Codes 1 and 2 show a dialog, and code 9 asks the view to request permission. Every
            // other code, including unknown ones, closes the activity.
            switch (code) {
                case "1":
                    showDialog(1, mContext.getString(R.string.network_connection_timeout));
                    break;
                case "2":
                    showDialog(2, mContext.getString(R.string.network_is_not_available));
                    break;
                case "3":
                case "4":
                case "5":
                case "6":
                case "7":
                case "8":
                case "10":
                    mContext.finish();
                    break;
                case "9":
                    iView.getPermission();
                    break;
                default:
                    mContext.finish();
                    break;
            }
        }
    }

    /**
     * Picks the stop command from nowSet: values 1 to 3 have their own command, and any other
     * value (0, 4, 5) uses the default. In every case it then resets nowSet to 0, so a second call
     * sends the default command.
     */
    private void stopSetting(int bleOrWifi) {
        switch (AuthManager.getInstance().getUser().getNowSet()) {

            case 1:
                setData("010610020002", bleOrWifi);
                AuthManager.getInstance().getUser().setNowSet(0);
                break;
            case 2:
                setData("010610030002", bleOrWifi);
                AuthManager.getInstance().getUser().setNowSet(0);
                break;
            case 3:
                setData("010610040002", bleOrWifi);
                AuthManager.getInstance().getUser().setNowSet(0);
                break;
            default:
                setData("010610010002", bleOrWifi);
                AuthManager.getInstance().getUser().setNowSet(0);
                break;
        }
    }

    /**
     * Type 2 offers a button that opens the Wi-Fi settings and a cancel button whose listener does
     * nothing beyond the dialog's own handling. Any other type shows a single confirm button that
     * closes the activity.
     */
    private void showDialog(final int type, String msg) {
        GoodAlertDialog goodAlertDialog = new GoodAlertDialog(mContext).builder().setMsg(msg);
        if (type == 2) {
            goodAlertDialog.setPositiveButton(R.string.connect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WifiUtils.gotoWifiSettings(mContext);
                }
            }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            goodAlertDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.finish();
                }
            });
        }
        goodAlertDialog.show();
    }

    private boolean checkResponse(String rs, String key) {
        // Matches the tag only at the very start and with its brackets. For example,
        // "[asr.finish]raise" with key "asr.finish" gives true.
        return rs.startsWith("[" + key + "]");
    }


    /**
     * Matches a RUN_TO phrase followed by a number. On success, upToNum and unit hold the target,
     * which runTo reads. The input is lower-cased first, so the phrases must be lower-case to
     * match.
     */
    private boolean run(String t) {
        upToNum = "";
        t = t.toLowerCase();
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.RUN_TO.length; i++) {
            // startsWith is checked here and again inside machUpTo. The loop stops at the first
            // phrase that yields a usable number.
            if (t.startsWith(ConstantsCommon.RUN_TO[i]) && machUpTo(t, ConstantsCommon.RUN_TO[i])) {
                dealMsgData(0, mContext.getString(R.string.executing));
                AppLog.d("匹配，运行到");
                did = true;
                break;
            }
        }
        // machUpTo may write upToNum even when it returns false, for example "0" in the Chinese
        // branch, so the field is cleared to stop a stale value from reaching a later command.
        if (!did) {
            upToNum = "";
            return false;
        }
        return true;

    }

    /**
     * Same matching as upTo but against UP_DISTANCE phrases. setUpToDistance treats the result as
     * an amount to add rather than as a target height.
     */
    private boolean upToDistance(String t) {
        upToNum = "";
        t = t.toLowerCase();
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.UP_DISTANCE.length; i++) {
            if (machUpTo(t, ConstantsCommon.UP_DISTANCE[i])) {
                dealMsgData(0, mContext.getString(R.string.executing));
                AppLog.d("匹配，上升距离");
                did = true;
                break;
            }
        }
        if (!did) {
            upToNum = "";
            return false;
        }
        return true;

    }

    /**
     * Same matching as downTo but against DOWN_DISTANCE phrases. setDownToDistance subtracts the
     * result from the current height.
     */
    private boolean downToDistance(String t) {
        downToNum = "";
        t = t.toLowerCase();
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.DOWN_DISTANCE.length; i++) {
            if (machDownTo(t, ConstantsCommon.DOWN_DISTANCE[i])) {
                dealMsgData(0, mContext.getString(R.string.executing));
                AppLog.d("匹配，下降距离");
                did = true;
                break;
            }
        }
        if (!did) {
            downToNum = "";
            return false;
        }
        return true;

    }


    /**
     * Matches DOWN_TO phrases. On success, downToNum and unit hold an absolute target for
     * setDownTo and polling case "7".
     */
    private boolean downTo(String t) {
        downToNum = "";
        t = t.toLowerCase();
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.DOWN_TO.length; i++) {
            if (machDownTo(t, ConstantsCommon.DOWN_TO[i])) {
                dealMsgData(0, mContext.getString(R.string.executing));
                AppLog.d("匹配，下降运行到");
                did = true;
                break;
            }
        }
        if (!did) {
            downToNum = "";
            return false;
        }
        return true;

    }

    /**
     * Matches UP_TO phrases. On success, upToNum and unit hold an absolute target for setUpTo and
     * polling case "6".
     */
    private boolean upTo(String t) {
        upToNum = "";
        t = t.toLowerCase();
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.UP_TO.length; i++) {
            if (machUpTo(t, ConstantsCommon.UP_TO[i])) {
                dealMsgData(0, mContext.getString(R.string.executing));
                AppLog.d("匹配，上升运行到");
                did = true;
                break;
            }
        }
        if (!did) {
            upToNum = "";
            return false;
        }
        return true;
    }

    /**
     * Removes the phrase s, then sorts the remainder by unit word, checked in this order: ends
     * with inch, ends with cm, contains inch, contains cm, none. unit becomes 1, 0, 0/1 or 2 to
     * match. In a Chinese environment the number comes from numberCN2Arab, and "0" counts as
     * failure. Otherwise EnglishWordsToNumber.parse is used, and a result equal to its input
     * counts as failure. For example, a remainder " thirty centimeter" sets unit 0 and parses "
     * thirty ".
     */
    private Boolean machDownTo(String t, String s) {
        if (t.startsWith(s)) {
            // replace removes every occurrence of s, not only the leading one.
            String numString = t.replace(s, "");
            if (numString.endsWith(mContext.getResources().getString(R.string.inch)) || numString.endsWith("inches")) {
                unit = 1;
                if (Utils.isChineseEnv()) {
                    // "inches" is removed before the resource string, so the remainder passed on
                    // holds only the number words.
                    downToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numString.replace("inches", "").replace(mContext.getResources().getString(R.string.inch), "")));
                    if (downToNum.equals("0")) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    downToNum = EnglishWordsToNumber.parse(numString.replace("inches", "").replace(mContext.getResources().getString(R.string.inch), ""));
                    if (downToNum.equals(numString.replace("inches", "").replace(mContext.getResources().getString(R.string.inch), ""))) {
                        return false;
                    } else {
                        return true;
                    }
                }
            } else if (numString.endsWith(mContext.getResources().getString(R.string.cm)) || numString.endsWith("centimeter") || numString.endsWith("centimeters")) {
                unit = 0;
                if (Utils.isChineseEnv()) {
                    downToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numString.replace(mContext.getResources().getString(R.string.cm), "").replace("centimeter", "").replace("centimeters", "")));
                    if (downToNum.equals("0")) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    downToNum = EnglishWordsToNumber.parse(numString.replace(mContext.getResources().getString(R.string.cm), "").replace("centimeter", "").replace("centimeters", ""));
                    if (downToNum.equals(numString.replace(mContext.getResources().getString(R.string.cm), "").replace("centimeter", "").replace("centimeters", ""))) {
                        return false;
                    } else {
                        return true;
                    }
                }
            } else if (numString.contains(mContext.getResources().getString(R.string.inch)) || numString.contains("inches")) {
                unit = 1;
                // String.split treats the unit text as a regular expression. A length of 2 or more
                // means text followed the unit, and only the part before its first occurrence is
                // parsed. For example, "ten inches please" split on "inches" gives ["ten ", "
                // please"].
                String[] numJc = numString.split(mContext.getResources().getString(R.string.inch));
                String[] numJc2 = numString.split("inches");

                if (numJc.length >= 2) {
                    if (Utils.isChineseEnv()) {
                        downToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numJc[0]));
                        if (downToNum.equals("0")) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        downToNum = EnglishWordsToNumber.parse(numJc[0]);
                        if (downToNum.equals(numJc[0])) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                } else if (numJc2.length >= 2) {
                    downToNum = EnglishWordsToNumber.parse(numJc2[0]);
                    if (downToNum.equals(numJc2[0])) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    // Neither split left two parts, so the whole remainder, including the unit
                    // word, goes to the parser.
                    if (Utils.isChineseEnv()) {
                        downToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numString));
                        if (downToNum.equals("0")) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        downToNum = EnglishWordsToNumber.parse(numString);
                        if (downToNum.equals(numString)) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                }
            } else if (numString.contains(mContext.getResources().getString(R.string.cm)) || numString.contains("centimeter") || numString.contains("centimeters")) {
                // Same handling as the inch branch, tried with the resource cm string, then
                // "centimeter", then "centimeters".
                unit = 0;
                String[] numLm = numString.split(mContext.getResources().getString(R.string.cm));
                String[] numLm2 = numString.split("centimeter");
                String[] numLm3 = numString.split("centimeters");
                if (numLm.length >= 2) {
                    if (Utils.isChineseEnv()) {
                        downToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numLm[0]));
                        if (downToNum.equals("0")) {

                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        downToNum = EnglishWordsToNumber.parse(numLm[0]);
                        if (downToNum.equals(numLm[0])) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                } else if (numLm2.length >= 2) {
                    downToNum = EnglishWordsToNumber.parse(numLm2[0]);
                    if (downToNum.equals(numLm2[0])) {
                        return false;
                    } else {
                        return true;
                    }
                } else if (numLm3.length >= 2) {
                    downToNum = EnglishWordsToNumber.parse(numLm3[0]);
                    if (downToNum.equals(numLm3[0])) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    if (Utils.isChineseEnv()) {
                        downToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numString));
                        if (downToNum.equals("0")) {

                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        downToNum = EnglishWordsToNumber.parse(numString);
                        if (downToNum.equals(numString)) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                }
            } else {
                // No unit word found: unit 2 means unspecified, and Utils.changeUnit receives that
                // value when the target is later converted.
                unit = 2;
                if (Utils.isChineseEnv()) {
                    downToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numString));
                    if (downToNum.equals("0")) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    downToNum = EnglishWordsToNumber.parse(numString);
                    if (downToNum.equals(numString)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
        // t does not start with s: no match, and no fields are changed.
        return false;
    }

    /**
     * Same as machDownTo except that the number goes to upToNum. Used by upTo, upToDistance and
     * run, so a change to one of these two methods normally has to be mirrored in the other.
     */
    private Boolean machUpTo(String t, String s) {
        if (t.startsWith(s)) {
            String numString = t.replace(s, "");
            if (numString.endsWith(mContext.getResources().getString(R.string.inch)) || numString.endsWith("inches")) {
                unit = 1;
                if (Utils.isChineseEnv()) {
                    upToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numString.replace("inches", "").replace(mContext.getResources().getString(R.string.inch), "")));
                    if (upToNum.equals("0")) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    upToNum = EnglishWordsToNumber.parse(numString.replace("inches", "").replace(mContext.getResources().getString(R.string.inch), ""));
                    if (upToNum.equals(numString.replace("inches", "").replace(mContext.getResources().getString(R.string.inch), ""))) {
                        return false;
                    } else {
                        return true;
                    }
                }

            } else if (numString.endsWith(mContext.getResources().getString(R.string.cm)) || numString.endsWith("centimeter") || numString.endsWith("centimeters")) {
                unit = 0;
                if (Utils.isChineseEnv()) {
                    upToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numString.replace(mContext.getResources().getString(R.string.cm), "").replace("centimeter", "").replace("centimeters", "")));
                    if (upToNum.equals("0")) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    upToNum = EnglishWordsToNumber.parse(numString.replace(mContext.getResources().getString(R.string.cm), "").replace("centimeter", "").replace("centimeters", ""));
                    if (upToNum.equals(numString.replace(mContext.getResources().getString(R.string.cm), "").replace("centimeter", "").replace("centimeters", ""))) {
                        return false;
                    } else {
                        return true;
                    }
                }
            } else if (numString.contains(mContext.getResources().getString(R.string.inch)) || numString.contains("inches")) {
                unit = 1;
                String[] numJc = numString.split(mContext.getResources().getString(R.string.inch));
                String[] numJc2 = numString.split("inches");

                if (numJc.length >= 2) {
                    if (Utils.isChineseEnv()) {
                        upToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numJc[0]));
                        if (upToNum.equals("0")) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        upToNum = EnglishWordsToNumber.parse(numJc[0]);
                        if (upToNum.equals(numJc[0])) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                } else if (numJc2.length >= 2) {
                    upToNum = EnglishWordsToNumber.parse(numJc2[0]);
                    if (upToNum.equals(numJc2[0])) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    if (Utils.isChineseEnv()) {
                        upToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numString));
                        if (upToNum.equals("0")) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        upToNum = EnglishWordsToNumber.parse(numString);
                        if (upToNum.equals(numString)) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                }
            } else if (numString.contains(mContext.getResources().getString(R.string.cm)) || numString.contains("centimeter") || numString.contains("centimeters")) {
                unit = 0;
                String[] numLm = numString.split(mContext.getResources().getString(R.string.cm));
                String[] numLm2 = numString.split("centimeter");
                String[] numLm3 = numString.split("centimeters");
                if (numLm.length >= 2) {
                    if (Utils.isChineseEnv()) {
                        upToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numLm[0]));
                        if (upToNum.equals("0")) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        upToNum = EnglishWordsToNumber.parse(numLm[0]);
                        if (upToNum.equals(numLm[0])) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                } else if (numLm2.length >= 2) {
                    upToNum = EnglishWordsToNumber.parse(numLm2[0]);
                    if (upToNum.equals(numLm2[0])) {
                        return false;
                    } else {
                        return true;
                    }
                } else if (numLm3.length >= 2) {
                    upToNum = EnglishWordsToNumber.parse(numLm3[0]);
                    if (upToNum.equals(numLm3[0])) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    if (Utils.isChineseEnv()) {
                        upToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numString));
                        if (upToNum.equals("0")) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        upToNum = EnglishWordsToNumber.parse(numString);
                        if (upToNum.equals(numString)) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                }
            } else {
                unit = 2;
                if (Utils.isChineseEnv()) {
                    upToNum = String.valueOf(ChinaNumberUtils.numberCN2Arab(numString));
                    if (upToNum.equals("0")) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    upToNum = EnglishWordsToNumber.parse(numString);
                    if (upToNum.equals(numString)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Needs three things: a SET_POSITION word, the slot number as a digit, a Chinese numeral or an
     * English word, and a set word ("set", "memorize", "设置"). Only this slot-3 check compares the
     * position word and "three" in lower case. All tests are substring tests, so "set position 13"
     * also satisfies slot 1, and slot 1 wins because it is tested first in dataProcessing.
     */
    private boolean setAsSetting3(String t) {
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.SET_POSITION.length; i++) {
            if (t.toLowerCase().contains(ConstantsCommon.SET_POSITION[i])
                    && (t.contains("3") || t.contains("三") || t.toLowerCase().contains("three"))
                    && (t.contains("set") || t.contains("memorize") || t.contains("设置"))
                    ) {
                dealMsgData(0, mContext.getString(R.string.executing));
                AppLog.d("匹配，设置记忆位置3");
                did = true;
                break;
            }
        }
        return did;

    }

    /**
     * Slot-2 version of the same test. Its comparison is case-sensitive, so capitalised position
     * words or "Two" are not matched here.
     */
    private boolean setAsSetting2(String t) {
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.SET_POSITION.length; i++) {
            if (t.contains(ConstantsCommon.SET_POSITION[i])
                    && (t.contains("2") || t.contains("二") || t.contains("two"))
                    && (t.contains("set") || t.contains("memorize") || t.contains("设置"))

                    ) {
                dealMsgData(0, mContext.getString(R.string.executing));
                AppLog.d("匹配，设置记忆位置2");
                did = true;
                break;
            }
        }
        return did;
    }

    /**
     * Slot-1 version. Any "1" counts, so a number such as "10" or "21" in the utterance also
     * selects slot 1.
     */
    private boolean setAsSetting1(String t) {
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.SET_POSITION.length; i++) {
            if (t.contains(ConstantsCommon.SET_POSITION[i])
                    && (t.contains("1") || t.contains("一") || t.contains("one"))
                    && (t.contains("set") || t.contains("memorize") || t.contains("设置"))
                    ) {
                dealMsgData(0, mContext.getString(R.string.executing));
                AppLog.d("匹配，设置记忆位置1");
                did = true;
                break;
            }
        }
        return did;
    }

    /**
     * Matches a move-to-position word together with the digit 1, "一" or "one", and no set word.
     */
    private boolean isSetting1(String t) {
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.MOVE_TO_POSITION.length; i++) {
            // The set-word exclusions keep "set position 1" from being read as "move to position
            // 1". Because the exclusions are substring tests, any word that contains "set" also
            // blocks this match.
            if (t.contains(ConstantsCommon.MOVE_TO_POSITION[i])
                    && (t.contains("1") || t.contains("一") || t.contains("one"))
                    && !t.contains("set") && !t.contains("memorize") && !t.contains("设置")

                    ) {
                dealMsgData(0, mContext.getString(R.string.executing));
                AppLog.d("匹配，去记忆位置1");
                did = true;
                break;
            }
        }
        return did;
    }

    /**
     * Slot-2 move. It is tested after slot 1, so an utterance holding both "1" and "2" moves to
     * slot 1.
     */
    private boolean isSetting2(String t) {
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.MOVE_TO_POSITION.length; i++) {
            if (t.contains(ConstantsCommon.MOVE_TO_POSITION[i])
                    && (t.contains("2") || t.contains("二") || t.contains("two"))
                    && !t.contains("set") && !t.contains("memorize") && !t.contains("设置")
                    ) {
                dealMsgData(0, mContext.getString(R.string.executing));
                AppLog.d("匹配，去记忆位置2");
                did = true;
                break;
            }
        }
        return did;
    }

    /**
     * Slot-3 move, tested last of the three, so it fires only when neither slot 1 nor slot 2
     * matched.
     */
    private boolean isSetting3(String t) {
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.MOVE_TO_POSITION.length; i++) {
            if (t.contains(ConstantsCommon.MOVE_TO_POSITION[i])
                    && (t.contains("3") || t.contains("三") || t.contains("three"))
                    && !t.contains("set") && !t.contains("memorize") && !t.contains("设置")
                    ) {
                dealMsgData(0, mContext.getString(R.string.executing));
                AppLog.d("匹配，去记忆位置1");
                did = true;
                break;
            }
        }
        return did;
    }

    /**
     * The whole utterance must equal a DOWN phrase, ignoring case. The startTask call here stores
     * a checkData value that no setResult case handles, so polling only logs until the delayed
     * runnable in dataProcessing replaces it with "2".
     */
    private boolean isDown(String t) {
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.DOWN.length; i++) {
            if (t.toLowerCase().equalsIgnoreCase(ConstantsCommon.DOWN[i])) {
                dealMsgData(0, mContext.getString(R.string.executing));
                startTask("010610010003");
                AppLog.d("匹配，下降");
                did = true;
                break;
            }
        }
        return did;
    }

    /**
     * A STOP word anywhere in the text counts. The caller only sends the stop command and starts
     * no polling. The "stopped" feedback reaches the callback as done().
     */
    private boolean isStop(String t) {
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.STOP.length; i++) {
            if (t.contains(ConstantsCommon.STOP[i])) {
                dealMsgData(0, mContext.getString(R.string.stopped));
                AppLog.d("匹配，停止");
                did = true;
                break;
            }
        }
        return did;
    }

    /**
     * Exact equality with an UP phrase, ignoring case, so "raise" alone matches but "raise a bit"
     * does not.
     */
    private boolean isUp(String t) {
        boolean did = false;
        for (int i = 0; i < ConstantsCommon.UP.length; i++) {

            if (t.equalsIgnoreCase(ConstantsCommon.UP[i])) {
                dealMsgData(0, mContext.getString(R.string.executing));
                AppLog.d("匹配，上升");
                did = true;
                break;
            }
        }
        return did;
    }

    /**
     * Only 0 (BLE) and 1 (Wi-Fi) send anything. Other values are silently dropped.
     */
    private void setData(String data, int bleOrWifi) {
        if (bleOrWifi == 0) {
            sendBleData(data);
        } else if (bleOrWifi == 1) {
            sendWifiData(data);
        }
    }

    private boolean isResult(String rs) {
        return rs.startsWith("[asr.finish],");
    }

    /**
     * One event object, created on first use and reused, with its data replaced before each post.
     */
    private BleSendDataEvent bleSendDataEvent;

    /**
     * A null or empty command closes the activity instead of posting anything.
     */
    private void sendBleData(String val) {
        if (val == null || val.isEmpty()) {
            mContext.finish();
            return;
        }
        if (null == bleSendDataEvent) {
            bleSendDataEvent = new BleSendDataEvent();
        }

        bleSendDataEvent.setData(val);
        EventBus.getDefault().post(bleSendDataEvent);
    }

    private void sendWifiData(String value) {
        // The command string goes through Utils.sendData before WifiTaskCenter sends it.
        WifiTaskCenter.sharedCenter().send(Utils.sendData(value));
    }

    //启动定时检测，到达目标高度或极限位置后停止
    private void startTask(String data) {
        // Cancels any pending check first, so at most one polling chain runs. The first check for
        // the new data runs 300 ms later.
        stopTask();
        checkData = data;
        start = true;
        AppLog.d("startTask");
        // Without a handler the fields are still set, but no check is ever scheduled.
        if (mHandler == null) {
            return;
        }
        mHandler.postDelayed(task, 300L);
    }

    private void stopTask() {
        AppLog.d("stopData");
        checkData = "";
        start = false;
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacks(task);
    }

    /**
     * Runs one check, then reposts itself every 300 ms while start is true. When setResult calls
     * stopTask, start becomes false before the repost test, so the chain ends in that same run.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            try {
                setResult(checkData);
                if (start) {
                    mHandler.postDelayed(task, 300L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Each case compares getDeskHigh with a target and, on arrival, sends the stop and ends
     * polling. Limit checks compare strings exactly, while target checks compare parsed ints. Any
     * exception, such as a NumberFormatException from parseInt, is logged and swallowed, so
     * polling continues on the next tick.
     */
    private void setResult(String data) throws Exception {
        try {
            switch (data) {
//                判断当前值：
                case "1":
                    AppLog.d("getHighest," + AuthManager.getInstance().getUser().getHighest());
                    //当前高度等于最高位置，结束流程
                    if (AuthManager.getInstance().getUser().getDeskHigh().equals(AuthManager.getInstance().getUser().getHighest())) {
                        dealMsgData(0, mContext.getString(R.string.reach_the_top));
                        stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
                        stopTask();
                    }
                    break;
                case "2":
                    AppLog.d("getBasicHigh," + AuthManager.getInstance().getUser().getBasicHigh());
                    if (AuthManager.getInstance().getUser().getDeskHigh().equals(AuthManager.getInstance().getUser().getBasicHigh())) {
                        dealMsgData(0, mContext.getString(R.string.reach_the_bottom));
                        stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
                        stopTask();
                    }
                    break;
                case "3":
                    AppLog.d("getSetHigh1,当前高度：" + AuthManager.getInstance().getUser().getDeskHigh() + "，记忆位置1：" + AuthManager.getInstance().getUser().getSetHigh1());

                    // resetNowSet accepts a height within one unit of the stored slot height and
                    // clears nowSet, so the stopSetting call that follows uses the default stop
                    // command.
                    if (resetNowSet(1)) {
                        dealMsgData(0, mContext.getString(R.string.reach_the_position));
                        stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
                        stopTask();
                    }
                    break;
                case "4":
                    AppLog.d("getSetHigh2,当前高度：" + AuthManager.getInstance().getUser().getDeskHigh() + "，记忆位置2：" + AuthManager.getInstance().getUser().getSetHigh2());

                    if (resetNowSet(2)) {
                        dealMsgData(0, mContext.getString(R.string.reach_the_position));
                        stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
                        stopTask();
                    }
                    break;
                case "5":
                    AppLog.d("getSetHigh3,当前高度：" + AuthManager.getInstance().getUser().getDeskHigh() + "，记忆位置3：" + AuthManager.getInstance().getUser().getSetHigh3());
                    if (resetNowSet(3)) {
                        dealMsgData(0, mContext.getString(R.string.reach_the_position));
                        stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
                        stopTask();
                    }
                    break;
                case "6":
                    AppLog.d("upTo,上升到达高度=" + Utils.changeUnit(unit, upToNum));
                    // Stops one unit early. For example, with a converted target of 100, a reading
                    // of 99 or higher ends the rise. If upToNum is empty, only the top-limit check
                    // applies.
                    if (upToNum != null && !upToNum.isEmpty() && Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) >= Integer.parseInt(Utils.changeUnit(unit, upToNum)) - 1) {
                        dealMsgData(0, mContext.getString(R.string.reach_the_position));
                        stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
                        stopTask();
                    } else {
                        if (AuthManager.getInstance().getUser().getDeskHigh().equals(AuthManager.getInstance().getUser().getHighest())) {
                            dealMsgData(0, mContext.getString(R.string.reach_the_top));
                            stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
                            stopTask();
                        }
                    }
                    break;
                case "7":
                    AppLog.d("downTo,下降到达高度=" + Utils.changeUnit(unit, downToNum));
                    // Mirror of case "6": a converted target of 70 ends the descent at 71 or
                    // lower. Otherwise the descent ends only at getBasicHigh.
                    if (downToNum != null && !downToNum.isEmpty() && Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) <= Integer.parseInt(Utils.changeUnit(unit, downToNum)) + 1) {
                        dealMsgData(0, mContext.getString(R.string.reach_the_position));
                        stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
                        stopTask();
                    } else {
                        if (AuthManager.getInstance().getUser().getDeskHigh().equals(AuthManager.getInstance().getUser().getBasicHigh())) {
                            dealMsgData(0, mContext.getString(R.string.reach_the_bottom));
                            stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
                            stopTask();
                        }
                    }
                    break;
                case "8":
                    AppLog.d("upTo,上升距离=" + upToHeight);
                    //大于等于
                    if (Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) >= upToHeight) {
                        dealMsgData(0, mContext.getString(R.string.reach_the_position));
                        stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
                        stopTask();
                    } else {
                        if (AuthManager.getInstance().getUser().getDeskHigh().equals(AuthManager.getInstance().getUser().getHighest())) {
                            dealMsgData(0, mContext.getString(R.string.reach_the_top));
                            stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
                            stopTask();
                        }
                    }
                    break;
                case "9":
                    AppLog.d("downTo,下降距离=" + downToHeight);
                    //小于等于
                    if (Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) <= downToHeight) {
                        dealMsgData(0, mContext.getString(R.string.reach_the_position));
                        stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
                        stopTask();
                    } else {
                        if (AuthManager.getInstance().getUser().getDeskHigh().equals(AuthManager.getInstance().getUser().getBasicHigh())) {
                            dealMsgData(0, mContext.getString(R.string.reach_the_bottom));
                            stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
                            stopTask();
                        }
                    }
                    break;
            }
            AppLog.d("getDeskHigh," + AuthManager.getInstance().getUser().getDeskHigh());

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.d(e.toString());
        }
    }

    /**
     * Shows the "set as position N" confirmation once: setPosition must equal the slot from the
     * last set command, isSet must still be true, and Utils.fastClick must return true. The
     * message does not equal the executing or did-not-catch strings, so dealMsgData passes it on
     * as done().
     */
    public void setAsSetting(Integer setPosition) {
        if (setPositionNow == setPosition && isSet && Utils.fastClick()) {
            isSet = false;
            dealMsgData(0, mContext.getString(R.string.has_been_set_as_position) + setPosition);
        }
    }

    /**
     * Each slot sends "0106200N" plus tenTo16 of getHighNormal after 2000 ms. A slot sends
     * only when its own getSetNormalHighN is non-empty; otherwise nothing is sent.
     */
    public void setSetting(int position) {
        switch (position) {
            case 1:
                if (AuthManager.getInstance().getUser().getSetNormalHigh1() != null && !AuthManager.getInstance().getUser().getSetNormalHigh1().isEmpty()) {
                    AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                        public void run() {
                            // getHighNormal is read when the runnable runs, 2000 ms after
                            // scheduling, not when the command was parsed. The transport is the
                            // user's stored getBleOrWifi, not the value passed to dataProcessing.
                            setData("01062001" + UnitUtils.tenTo16(AuthManager.getInstance().getUser().getHighNormal()), AuthManager.getInstance().getUser().getBleOrWifi());
                        }
                    }, 2000L);
                }
                break;
            case 2:
                if (AuthManager.getInstance().getUser().getSetNormalHigh2() != null && !AuthManager.getInstance().getUser().getSetNormalHigh2().isEmpty()) {
                    AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                        public void run() {
                            setData("01062002" + UnitUtils.tenTo16(AuthManager.getInstance().getUser().getHighNormal()), AuthManager.getInstance().getUser().getBleOrWifi());
                        }
                    }, 2000L);
                }

                break;
            case 3:
                if (AuthManager.getInstance().getUser().getSetNormalHigh3() != null && !AuthManager.getInstance().getUser().getSetNormalHigh3().isEmpty()) {
                    AppContext.getInstance().getHandler().postDelayed(new Runnable() {
                        public void run() {
                            setData("01062003" + UnitUtils.tenTo16(AuthManager.getInstance().getUser().getHighNormal()), AuthManager.getInstance().getUser().getBleOrWifi());
                        }
                    }, 2000L);
                }
                break;
        }

    }

    /**
     * Calls stopSetting again, so when called from dataProcessing the stop command is sent a
     * second time with nowSet already 0. Polling case "6" later reads upToNum and unit, so they
     * must not be changed before the movement ends.
     */
    private void setUpTo(final int bleOrWifi) {
        stopSetting(bleOrWifi);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AuthManager.getInstance().getUser().setNowSet(4);
                startTask("6");
                setData("010610010001", bleOrWifi);
            }
        }, 1500L);
    }

    private void setDownTo(final int bleOrWifi) {
        stopSetting(bleOrWifi);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // nowSet 5 records a descent, and polling case "7" tracks the target kept in
                // downToNum.
                AuthManager.getInstance().getUser().setNowSet(5);
                startTask("7");
                setData("010610010003", bleOrWifi);
            }
        }, 1500L);
    }

    private void setUpToDistance(final int bleOrWifi) {
        stopSetting(bleOrWifi);
        AppLog.d("upTo,upToNum=" + upToNum);
        // The target is fixed from the height at command time. For example, a desk at 72 plus a
        // converted 10 gives 82. A non-numeric upToNum or height throws NumberFormatException out
        // of dataProcessing before anything is scheduled.
        upToHeight = Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) + Integer.parseInt(Utils.changeUnit(unit, upToNum));
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AuthManager.getInstance().getUser().setNowSet(4);
                startTask("8");
                setData("010610010001", bleOrWifi);
            }
        }, 1500L);
    }

    private void setDownToDistance(final int bleOrWifi) {
        stopSetting(bleOrWifi);
        AppLog.d("downTo,downToNum=" + downToNum);
        // For example, 90 minus a converted 15 gives a downToHeight of 75. A parse failure here
        // also propagates to the caller.
        downToHeight = Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) - Integer.parseInt(Utils.changeUnit(unit, downToNum));
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AuthManager.getInstance().getUser().setNowSet(5);
                startTask("9");
                setData("010610010003", bleOrWifi);
            }
        }, 1500L);
    }

    /**
     * Sends the move in the direction of the target. For example, with the desk at 100 and a
     * converted target of 80, it copies upToNum into downToNum and lowers. If the height equals
     * the target or is below it, it rises. unit from the match applies in both cases.
     */
    private void runTo(int bleOrWifi) {
        int targetHeight = Integer.parseInt(Utils.changeUnit(unit, upToNum));
        if (Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) > targetHeight) {
            downToNum = upToNum;
            setDownTo(bleOrWifi);
        } else {
            setUpTo(bleOrWifi);
        }
    }

    /**
     * Public stop: sends the stop command over the user's stored transport, then cancels polling.
     * Exceptions are only printed.
     */
    public void stopData() {
        try {
            stopSetting(AuthManager.getInstance().getUser().getBleOrWifi());
            stopTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the desk height is within one unit of slot type's stored height, and then
     * clears nowSet. For example, with setHigh1 "75", readings of 74, 75 or 76 match. Unknown
     * types return false. Non-numeric heights throw NumberFormatException, which setResult
     * catches.
     */
    private boolean resetNowSet(int type) {
        AppLog.d("当前记忆位置:" + AuthManager.getInstance().getUser().getNowSet() +
                ",记忆位置1：" + AuthManager.getInstance().getUser().getSetHigh1() +
                ",记忆位置2：" + AuthManager.getInstance().getUser().getSetHigh2() +
                ",记忆位置3：" + AuthManager.getInstance().getUser().getSetHigh3());

        if (type == 1) {
            if (Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh1())
                    || Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh1()) - 1
                    || Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh1()) + 1
                    ) {
                AuthManager.getInstance().getUser().setNowSet(0);
                return true;
            }

        } else if (type == 2) {
            if (Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh2())
                    || Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh2()) - 1
                    || Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh2()) + 1
                    ) {
                AuthManager.getInstance().getUser().setNowSet(0);
                return true;
            }
        } else if (type == 3) {
            if (Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh3())
                    || Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh3()) - 1
                    || Integer.parseInt(AuthManager.getInstance().getUser().getDeskHigh()) == Integer.parseInt(AuthManager.getInstance().getUser().getSetHigh3()) + 1) {
                AuthManager.getInstance().getUser().setNowSet(0);
                return true;
            }
        }
        return false;
    }


    /**
     * Optional listener. While it is null, all feedback from dealMsgData is dropped.
     */
    private VoiceParseDoneCallback voicePerformCallback;

    public void setVoicePerformCallback(VoiceParseDoneCallback voicePerformCallback) {
        this.voicePerformCallback = voicePerformCallback;
    }

    /**
     * Routes by type: 1 goes to parseMsg, 3 to temp and 2 to error. Any other type is told apart
     * by comparing the text with the executing and did-not-catch resource strings, and all other
     * text, such as "stopped" or "reach the top", goes to done().
     */
    private void dealMsgData(int type, String msg) {
        Msg voiceMsg = new Msg(msg, type);
        if (voiceMsg.getType() == 1) {
            if (voicePerformCallback != null) {
                voicePerformCallback.parseMsg(voiceMsg.getContent());
            }
        } else if (voiceMsg.getType() == 3) {
            if (voicePerformCallback != null) {
                voicePerformCallback.temp(voiceMsg.getContent());
            }
        } else if (voiceMsg.getType() == 2) {
            if (voicePerformCallback != null) {
                voicePerformCallback.error();
            }
        } else {
            if (voiceMsg.getContent().equals(mContext.getString(R.string.executing))) {
                if (voicePerformCallback != null) {
                    voicePerformCallback.executing();
                }
            } else if (voiceMsg.getContent().equals(mContext.getString(R.string.did_not_catch))) {
                if (voicePerformCallback != null) {
                    voicePerformCallback.didNotCatch();
                }
            } else {
                if (voicePerformCallback != null) {
                    voicePerformCallback.done();
                }
            }
        }

    }


    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the presenter. The polling task runs on it, while the delayed move commands use the
     * app-wide handler.
     */
    private Handler mHandler = new Handler();
}
