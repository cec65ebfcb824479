/*
 * Static helpers shared by the app: short toasts, app version and language checks, network state,
 * date formatting, hex command framing with a CRC16 suffix, a styled option picker, swipe
 * detection that posts page-change events, error-code dialogs, decimal rounding and unit
 * conversion. Most helpers reach resources or system services through the AppContext singleton, so
 * it must be ready before they are called. Static fields hold state that every caller shares: two
 * click timestamps, the last touch-down and touch-up coordinates, and a single reused error
 * dialog. onTouchEvent needs an ACTION_DOWN before its ACTION_UP, because the UP branch compares
 * against the coordinates stored by the last DOWN.
 */
package com.norverio.econtrol.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.event.ChangePage;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.ui.activity.WebViewActivity;
import com.norverio.econtrol.widget.ErrorAlertDialog;
import com.norverio.econtrol.widget.wheelpiker.picker.OptionPicker;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.util.ByteArrayBuffer;
import org.greenrobot.eventbus.EventBus;

public class Utils {
    /**
     * Returns true at most once per 1000 ms across all callers. The first call always passes
     * because lastClickTime starts at 0.
     */
    public static boolean fastClick() {
        // A call 600 ms after a passing one returns false and leaves the timestamp unchanged, so
        // the window counts from the last call that passed, not from the last tap.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same gate as fastClick but with a 100 ms window and its own timestamp, so the two gates
     * never block each other.
     */
    public static boolean fastTime() {
        if (System.currentTimeMillis() - lastFastTime > 100L) {
            lastFastTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * One dialog is reused for every error on the same screen. It is set back to null when closed
     * through the close image or the positive button, so the next error builds a fresh one.
     */
    private static ErrorAlertDialog errorAlertDialog;
    private static long lastClickTime = 0;
    private static long lastFastTime = 0;
    /**
     * Coordinates from the most recent ACTION_DOWN and ACTION_UP seen by onTouchEvent, shared by
     * every view that forwards its events here.
     */
    private static float downX = 0;
    private static float downY = 0;
    private static float upX = 0;
    private static float upY = 0;

    public static void toast(int msgId) {
        Toast.makeText(AppContext.getInstance(), msgId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(String msg) {
        Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Returns the versionName from the package manager, or "1.0" when the package lookup throws
     * NameNotFoundException.
     */
    public static String getPackageVersion() {
        PackageInfo packageInfo;
        try {
            packageInfo = AppContext.getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0";
    }


    /**
     * True when the language code contains "zh"; isZh below uses endsWith instead, and the two
     * agree for a plain code such as "zh".
     */
    public static boolean isChineseEnv() {
        Locale locale = AppContext.getInstance().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language.contains("zh");
    }


    /**
     * 检测网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network gives false; otherwise the result is the active
        // network's availability.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Compares the calendar year and day of year of a yyyy-MM-dd string with the current time in
     * the default time zone, so the time of day plays no part.
     */
    public static boolean IsToday(String str) {
        Calendar c = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int day_now = c.get(Calendar.DAY_OF_YEAR);

        Date givenDate = null;
        Calendar givenCalendar = Calendar.getInstance();
        try {
            givenDate = getDateFormat().parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("", "==>>" + e.toString());
        }
        givenCalendar.setTime(givenDate);
        int givenDay = givenCalendar.get(Calendar.DAY_OF_YEAR);

        int givenYear = givenCalendar.get(Calendar.YEAR);

        if (givenYear == year) {
            if (givenDay - day_now == 0) {
                return true;
            }
        }
        return false;
    }

    public static SimpleDateFormat getDateFormat() {
        // A new ThreadLocal is created on every call, so it always starts empty and each call
        // returns a new SimpleDateFormat that no other caller shares.
        ThreadLocal<SimpleDateFormat> dateLocal = new ThreadLocal<SimpleDateFormat>();
        if (null == dateLocal.get()) {
            dateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return dateLocal.get();
    }

    /**
     * 得到当前日期 返回时间格式为 yyyy-MM-dd
     */
    public static String getNowDateShort() {
        Date currentTime = new Date();
        // Uses the default locale, while getDateFormat fixes Locale.CHINA.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(currentTime);
    }

    public static String getHHmmTime(long l) {
        // Formats the epoch-millisecond value as 24-hour hours and minutes in the default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(l);
    }

    public static boolean isZh() {
        Locale locale = AppContext.getInstance().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        AppLog.d("language=" + language);
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }


    /**
     * Builds a command frame from hex text. Spaces are skipped, each remaining pair of characters
     * becomes one byte, and the CRC16 of those bytes is appended as uppercase hex and parsed the
     * same way. The even-length check counts spaces too, so "01 03" (five characters) gets a toast
     * and null, while "0103" gives bytes 01 03 followed by the bytes parsed from the CRC text.
     */
    public static byte[] sendData(String sendata) {
        if (sendata.length() % 2 == 0) {
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(sendata.length() / 2);
            for (int a = 0; a < sendata.length(); ) {
                if (sendata.charAt(a) != ' ') {
                    byteArrayBuffer.append(hexStrToByte(sendata.substring(a, a + 2)));
                    a = a + 2;
                } else a++;
            }
            byte[] buff = byteArrayBuffer.toByteArray();
            // The frame is rebuilt from this combined text, not by appending to buff, so the CRC
            // text must also be hex pairs.
            String frame = sendata + CRC16Util.crc16(buff).toUpperCase();
            AppLog.e("发送:" + frame);
            // clear() resets the buffer length, so the second pass starts from an empty buffer.
            byteArrayBuffer.clear();
            for (int a = 0; a < frame.length(); ) {
                if (frame.charAt(a) != ' ') {
                    byteArrayBuffer.append(hexStrToByte(frame.substring(a, a + 2)));
                    a = a + 2;
                } else {
                    a++;
                }
            }
            return byteArrayBuffer.toByteArray();
        } else {
            toast("send data error");
            return null;
        }
    }

    /**
     * Reads only the first two characters as hex digits: for "A3" the high digit is 10 and the low
     * digit 3, giving 0xA3, which is -93 as a signed byte.
     */
    private static byte hexStrToByte(String str) {
        byte[] byteArray = str.getBytes();
        byte[] highDigit = new byte[1];
        highDigit[0] = byteArray[0];
        byte[] lowDigit = new byte[1];
        lowDigit[0] = byteArray[1];
        byte high = Byte.decode("0x" + new String(highDigit));
        byte low = Byte.decode("0x" + new String(lowDigit));
        return (byte) (high << 4 | low);
    }

    /**
     * Returns a picker with gray texts, an accent top line, the first item selected and no
     * wrap-around; the caller still has to show it.
     */
    public static OptionPicker showOptionPicker(Activity activity, String[] data, OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(activity, data);
        picker.setCanceledOnTouchOutside(true);
        picker.setDividerRatio(0);
        picker.setCancelTextColor(AppContext.getInstance().getResources().getColor(R.color.text_gray));
        picker.setTextColor(Color.GRAY);
        picker.setSubmitTextColor(AppContext.getInstance().getResources().getColor(R.color.text_gray));
        picker.setTopLineColor(AppContext.getInstance().getResources().getColor(R.color.colorAccent));
        picker.setShadowColor(Color.WHITE, 40);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextSize(16);
        picker.setOnOptionPickListener(listener);
        return picker;
    }

    /**
     * Detects a horizontal swipe between the last ACTION_DOWN and this ACTION_UP and posts a
     * ChangePage event for the neighbouring page among positions 0 to 2. Other actions are
     * ignored.
     */
    public static void onTouchEvent(int mPosition, View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                AppLog.d("ACTION_DOWN,x=" + downX);
                AppLog.d("ACTION_DOWN,y=" + downY);
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                AppLog.d("ACTION_UP,upX=" + upX);
                AppLog.d("ACTION_UP,upY=,," + upY);
                AppLog.d("ACTION,x,=" + (upX - downX));
                AppLog.d("ACTION,y," + (upY - downY));

                // A move of more than 100 px toward larger x that is wider than it is tall selects
                // the previous page: position 1 posts 0, position 2 posts 1, and position 0 posts
                // nothing. For example, down at x=300 and up at x=450 with 20 px of vertical drift
                // gives 150 > 100 and 150 > 20.
                if (upX - downX > 100) {// Left滑动
                    if ((Math.abs(upX - downX)) > (Math.abs(upY - downY))) {
                        if (mPosition == 1)
                            EventBus.getDefault().post(new ChangePage(0));
                        else if (mPosition == 2)
                            EventBus.getDefault().post(new ChangePage(1));
                    }
                } else if (upX - downX < -100) {// Right滑动
                    // Mirror case for a move of more than 100 px toward smaller x: position 0
                    // posts 1, position 1 posts 2, and position 2 posts nothing.
                    if ((Math.abs(upX - downX)) > (Math.abs(upY - downY))) {
                        if (mPosition == 0)
                            EventBus.getDefault().post(new ChangePage(1));
                        else if (mPosition == 1)
                            EventBus.getDefault().post(new ChangePage(2));
                    }
                }
                break;
        }
    }

    /**
     * Matches a device error code without regard to case. "0E00" is only logged. The Hall-signal,
     * over-current and over-heat codes each open the error dialog with their own strings, and the
     * three over-current codes share cause and solution texts but differ in title. Any other code
     * does nothing.
     */
    public static void checkError(Context context, String error) {
        if (error.equalsIgnoreCase("0E00")) {
            BleLog.d("mReceivedData", "正常");
        } else if (error.equalsIgnoreCase("0E04")) {
            BleLog.d("mReceivedData", "霍尔掉线1");
            showErrDialog(context, R.string.missing_hall_signal_e04, R.string.missing_hall_signal_e04_caused, R.string.missing_hall_signal_e04_solve);
        } else if (error.equalsIgnoreCase("0E05")) {
            BleLog.d("mReceivedData", "霍尔掉线2");
            showErrDialog(context, R.string.missing_hall_signal_e05, R.string.missing_hall_signal_e05_caused, R.string.missing_hall_signal_e05_solve);
        } else if (error.equalsIgnoreCase("0E06")) {
            BleLog.d("mReceivedData", "霍尔掉线3");
            showErrDialog(context, R.string.missing_hall_signal_e06, R.string.missing_hall_signal_e06_caused, R.string.missing_hall_signal_e06_solve);
        } else if (error.equalsIgnoreCase("0E07")) {
            BleLog.d("mReceivedData", "过电流1");
            showErrDialog(context, R.string.over_current_protection_e07, R.string.over_current_protection_caused, R.string.over_current_protection_solve);
        } else if (error.equalsIgnoreCase("0E08")) {
            BleLog.d("mReceivedData", "过电流2");
            showErrDialog(context, R.string.over_current_protection_e08, R.string.over_current_protection_caused, R.string.over_current_protection_solve);
        } else if (error.equalsIgnoreCase("0E09")) {
            BleLog.d("mReceivedData", "过电流3");
            showErrDialog(context, R.string.over_current_protection_e09, R.string.over_current_protection_caused, R.string.over_current_protection_solve);
        } else if (error.equalsIgnoreCase("0E0B")) {
            BleLog.d("mReceivedData", "高温");
            showErrDialog(context, R.string.over_hot_protection, R.string.over_hot_protection_caused, R.string.over_hot_protection_solve);
        }
    }

    /**
     * If a dialog already exists for this context, its texts and listeners are replaced on the same
     * instance. A dialog built for another screen is dropped and a new one is built for this one.
     */
    private static void showErrDialog(Context context, int titleResId, int causedResId, int solveResId) {
        // Contexts are compared by identity, so an error on another screen builds a new dialog
        // instead of reusing the old one.
        if (errorAlertDialog == null || errorAlertDialog.getContext() != context)
            errorAlertDialog = new ErrorAlertDialog(context).builder();
        // Each call sets the texts and both click listeners again and then shows the dialog; a
        // touch outside it does not close it.
        errorAlertDialog.setTitle(titleResId).setCause(causedResId)
                .setMsg(solveResId).setCanceledOnTouchOutside(false)
                .setCloseImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorAlertDialog = null;
                    }
                })
                .setPositiveButton(R.string.fault_center, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看故障中心
                        if (Utils.isChineseEnv())
                            WebViewActivity.launch(context, ConstantsCommon.error_center_zh);
                        else
                            WebViewActivity.launch(context, ConstantsCommon.error_center_en);
                        errorAlertDialog = null;
                    }
                })
                .show();
    }

    /**
     * 获取两位小数的字符串
     */
    public static String setRounded(Double d) {
        // The pattern gives at least one integer digit and exactly two decimals, using
        // DecimalFormat's default half-even rounding: 3.14159 becomes "3.14", 0.5 becomes "0.50"
        // and 0.125 becomes "0.12". If formatting throws, the plain string form of d is returned.
        String result = "0.00";
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        try {
            result = decimalFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return d + "";
        }
        return result;
    }

    public static String setRounded(String value) {
        String result = "0.00";
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        try {
            // Text that Double.parseDouble rejects, such as "abc", is returned unchanged, while
            // "2.5" becomes "2.50".
            result = decimalFormat.format(Double.parseDouble(value));
        } catch (Exception e) {
            e.printStackTrace();
            return value + "";
        }
        return result;
    }

    public static String set1Rounded(Double d) {
        String result = "0.0";
        // One-decimal form of the same rounding: 2.46 becomes "2.5" and 3 becomes "3.0".
        DecimalFormat decimalFormat = new DecimalFormat("######0.0");
        try {
            result = decimalFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return d + "";
        }
        return result;
    }

    /**
     * Converts only when type differs from the logged-in user's unit; otherwise the text comes
     * back as it was. Type 0 divides by 2.54 and type 1 multiplies, and the int cast truncates
     * toward zero: "254" with type 0 gives "100", and "10" gives "3" (from 3.937). The text must
     * be an integer, or parseInt throws.
     */
    public static String changeUnit(int type, String value) {
        if (type != AuthManager.getInstance().getUser().getUnit()) {
            switch (type) {
                case 0:
                    value = ((int) (Integer.parseInt(value) / 2.54)) + "";
                    break;
                case 1:
                    value = ((int) (Integer.parseInt(value) * 2.54)) + "";
                    break;
            }
        }
        return value;
    }

    /**
     * Goes the opposite way to the String overload for the same type: type 0 multiplies by 2.54
     * and type 1 divides, so 100 with type 0 gives 254. Types other than 0 and 1 leave the value
     * unchanged in both overloads.
     */
    public static int changeUnit(int type, int value) {
        if (type != AuthManager.getInstance().getUser().getUnit()) {
            switch (type) {
                case 0:
                    value = (int) (value * 2.54);
                    break;
                case 1:
                    value = (int) (value / 2.54);
                    break;
            }
        }
        return value;
    }
}
