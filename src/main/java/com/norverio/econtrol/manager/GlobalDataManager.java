/*
 * Checks the server for a newer app version and drives the whole update flow. getAppVersion
 * requests version data off the main thread, and getVersionData compares the result with the
 * installed version. Depending on mode, it then posts an UpdateVersionEvent or shows the update
 * dialog, either directly or through checkUpdateInfo's once-a-day gate. Confirming the dialog
 * stores the result in a field and checks storage permissions. When permissions are missing it
 * only requests them, so downLoad must be called later to resume with that stored result.
 * downloadApk writes the package to the external storage root and saves its name in preferences,
 * which checkUpdateInfo later uses to delete it.
 */
package com.norverio.econtrol.manager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.norverio.econtrol.R;
import com.norverio.econtrol.api.HttpClient;
import com.norverio.econtrol.api.response.GetVersionResponseEnvelope;
import com.norverio.econtrol.bean.AppVersionBean;
import com.norverio.econtrol.event.DIalogEvent;
import com.norverio.econtrol.event.UpdateVersionEvent;
import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.utils.BleLog;
import com.norverio.econtrol.utils.ConstantsCommon;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.widget.UpdateAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GlobalDataManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static GlobalDataManager globalDataManager;
    /**
     * Last version passed to check; performGetVersion reads it so a download can resume after a
     * permission prompt.
     */
    private AppVersionBean result;
    /**
     * Dialog most recently built by showUpdateDialog; performGetVersion dismisses it when a
     * download starts.
     */
    private UpdateAlertDialog mAlertDialog;


    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized GlobalDataManager getInstance() {
        if (null == globalDataManager) {
            globalDataManager = new GlobalDataManager();
        }
        return globalDataManager;
    }

    /**
     * Mode 3 reports through UpdateVersionEvent only, ConstantsCommon.user_check_update always
     * prompts, and any other mode goes through the force flag and the daily gate.
     */
    public void getAppVersion(final int mode) {
        Observable<GetVersionResponseEnvelope> observable = HttpClient.getInstance().soapApiService.getVersion(ConstantsCommon.deviceTypte, ConstantsCommon.project, Utils.isZh() ? "zh" : "en");
        // The request runs on the IO scheduler, while results arrive on the main thread because
        // they may show dialogs and toasts.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetVersionResponseEnvelope>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AppLog.e(e.toString());
                EventBus.getDefault().post(new DIalogEvent());
                getVersionData(null, mode);
            }

            @Override
            public void onNext(GetVersionResponseEnvelope soapEnvelope) {
                getVersionData(soapEnvelope, mode);
            }
        });
    }

    private void getVersionData(GetVersionResponseEnvelope soapEnvelope, int mode) {
        try {
            // Posted before any check, so every response posts it, including empty ones.
            EventBus.getDefault().post(new DIalogEvent());
            AppVersionBean result = soapEnvelope.getAppVersion();
            // A missing or empty server version ends silently, even in mode 3.
            if (result == null || result.getVersion().isEmpty()) {
                return;
            }
            try {
                // Versions compare part by part as integers, so "1.0.10" is newer than "1.0.9"; a
                // missing part counts as 0. If parsing fails, the exact string comparison below
                // still runs.
                String[] serverParts = result.getVersion().split("\\.");
                String[] installedParts = Utils.getPackageVersion().split("\\.");
                int order = 0;
                // Stops at the first differing part: server "2.1" against installed "2.0.5" gives
                // equal parts at i=0, then 1 against 0 at i=1, so order is 1.
                for (int i = 0; order == 0 && i < Math.max(serverParts.length, installedParts.length); i++) {
                    order = Integer.compare(i < serverParts.length ? Integer.parseInt(serverParts[i]) : 0,
                            i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0);
                }
                // An older server version returns without any event or dialog.
                if (order < 0) return;
            } catch (Exception e) {
                AppLog.e(e.toString());
            }

            // "1.0" and "1.0.0" compare numerically equal but differ as strings, so they fall
            // through to the update branches below.
            if (result.getVersion().equals(Utils.getPackageVersion())) {
                //已是最新版本
                if (mode == 3) {
                    EventBus.getDefault().post(new UpdateVersionEvent(""));
                }
            } else if (result.getUrl().isEmpty()) {
                if (mode == 3) {
                    EventBus.getDefault().post(new UpdateVersionEvent(""));
                }
            } else {
                // Only mode 3 carries the new version in the event; the user-initiated check skips
                // the daily gate in checkUpdateInfo.
                if (mode == 3) {
                    EventBus.getDefault().post(new UpdateVersionEvent(result.getVersion()));
                } else if (mode == ConstantsCommon.user_check_update) {
                    showUpdateDialog(result, 0);
                } else if ("false".equals(result.getForceUpdate())) {
                    checkUpdateInfo(result, 0);
                } else {
                    checkUpdateInfo(result, 1);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored APK name is a file in the external storage root.
     */
    private void checkUpdateInfo(AppVersionBean result, int force) {
        /**无URL链接时删除已下载的安装包并清除记录*/
        try {
            // Cleanup branch: the recorded package is removed and the stored name cleared, but
            // only while external storage is mounted.
            if (result == null || TextUtils.isEmpty(result.getUrl())) {
                String apkName = AppSharedPreference.getApkInfoString("");
                if (!apkName.isEmpty()) {
                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + apkName;
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                            AppSharedPreference.putApkInfoString("");
                        }
                        // Cleared whether or not the file existed, so a stale name does not
                        // linger.
                        AppSharedPreference.putApkInfoString("");
                    }
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Any package left from an earlier download is deleted before prompting again.
            String apkName = AppSharedPreference.getApkInfoString("");
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + apkName;
            File file = new File(filePath);

            if (file.exists()) {
                file.delete();
            }
            // No stored date means the user has never declined, so the prompt is shown.
            if (AppSharedPreference.getTimeStr("").equals("")) {
                showUpdateDialog(result, force);
            } else if (!Utils.IsToday(AppSharedPreference.getTimeStr(""))) {
                BleLog.d("GetVersionResponseEnvelope", "不是今天=>");
                showUpdateDialog(result, force);
            } else {
                BleLog.d("GetVersionResponseEnvelope", "是今天=>");
            }
        } catch (Exception e) {
            // Any failure clears the stored package name.
            AppSharedPreference.putApkInfoString("");
        }
    }

    /**
     * Mode 1 is a forced update; each call builds a new dialog and replaces mAlertDialog.
     */
    private void showUpdateDialog(final AppVersionBean result, final int mode) {
        (mAlertDialog = new UpdateAlertDialog(ActivityManager.getInstance().getCurrentActivity())).builder();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // Back and outside touches cannot close it, and the buttons dismiss it explicitly.
        mAlertDialog.setAutoDissmiss(false);
        mAlertDialog.setNewVersion(result.getVersion());
        mAlertDialog.setMsg(result.getUpdates());
        if (mode == 1) {
            mAlertDialog.IsForceUpdate();//设置强制更新无取消选项
        }
        mAlertDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确认之后需要获取权限
                check(result);
                // A forced dialog stays open after confirming; performGetVersion dismisses it once
                // the download starts.
                if (mode != 1)
                    mAlertDialog.dismiss();
            }
        });
        mAlertDialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records today so checkUpdateInfo suppresses the prompt for the rest of the day.
                AppSharedPreference.putTimeStr(Utils.getNowDateShort());
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    private void check(AppVersionBean result) {
        // Stored first so downLoad can resume with it after the permission result.
        this.result = result;
        // Below Android M, permissions are granted at install time, so the download starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permissions are requested only when both are denied; if either is granted, the
            // download proceeds.
            if (ActivityCompat.checkSelfPermission(ActivityManager.getInstance().getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(ActivityManager.getInstance().getCurrentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ActivityManager.getInstance().getCurrentActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, ConstantsCommon.WriteAndReadPermissionsResult_UPDATE);
                // The download now waits for a call to downLoad, and the dialog stays open.
                return;
            }
            performGetVersion();
        } else {
            performGetVersion();
        }
    }

    private void performGetVersion() {
        // Does nothing until check has stored a result with a URL.
        if (result != null && result.getUrl() != null) {
            AppLog.d("下载：" + result.getUrl());
            Utils.toast(R.string.downloading);
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
            downloadApk(result.getUrl());
        }
    }

    /**
     * Fetches the package into external storage and records its name for checkUpdateInfo.
     */
    private void downloadApk(final String url) {
        // Everything after the last '/' becomes the file name: ".../files/app-2.1.apk" gives
        // "app-2.1.apk".
        final String apkName = url.substring(url.lastIndexOf('/') + 1);
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // An existing file with the same name is overwritten.
                File file = new File(Environment.getExternalStorageDirectory(), apkName);
                // Try-with-resources closes both streams even if the copy fails.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    // Copies in chunks until read returns -1 at end of stream.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                // The name is returned only after the full copy, so only completed downloads are
                // recorded.
                return apkName;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed download is only logged, and its name is not stored.
                AppLog.e(e.toString());
            }

            @Override
            public void onNext(String name) {
                // Saved so checkUpdateInfo can delete this package on a later check.
                AppSharedPreference.putApkInfoString(name);
            }
        });
    }

    /**
     * Public entry for resuming a confirmed update, for example once permissions are granted.
     */
    public void downLoad() {
        performGetVersion();
    }

}
