/*
 * Schedules a single wakeup alarm that fires AlarmReceiver after a delay computed from the stored
 * notice bean, and stops itself when that delay is 0. A bound Binder lets Alarm force the delay to
 * 0. onDestroy cancels the pending alarm, so stopping the service also removes it.
 */
package com.norverio.econtrol.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norverio.econtrol.bean.SiteNoticeModeBean;
import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.utils.AppLog;

import java.lang.reflect.Type;

public class LongRunningService extends Service {
    private static final String TAG = "LongRunningService";

    /**
     * Delay until the next alarm, in seconds; 0 means stop. onStartCommand sets it from the stored
     * bean for types 0 to 3.
     */
    private int data = 1000 * 1000 * 1000 ;

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.d("LongRunningService,服务器已绑定");
        return new Binder();
    }

    /**
     * 数据传递的桥梁
     */
    public class Binder extends android.os.Binder {
        public void setData(int dt){
            data = dt;
            if (data == 0){
                stopSelf();
            }
            AppLog.d("LongRunningService,time=="+data);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        String siteinfos = AppSharedPreference.getSitNoticeInfo("");
        if (siteinfos.isEmpty()) {
            data = 0;
        } else {
            Type listType = new TypeToken<SiteNoticeModeBean>() {
            }.getType();
            Gson gson = new Gson();
            SiteNoticeModeBean curNoticeBean = gson.fromJson(siteinfos, listType);
            if (curNoticeBean.getType() == 0) {
                data = 0;
            } else {
                float hour = curNoticeBean.getHour();
                int min = curNoticeBean.getMin();
                switch (curNoticeBean.getType()) {
                    case 0://关闭
                        data = 0;
                        break;
                    case 1:
                    case 2:
                    case 3:
                        // Worked example: hour 1.5 and min 10 give (int)(90 - 10) = 80 minutes, so
                        // data is 4800 seconds and the alarm fires 4,800,000 ms later; the cast
                        // truncates any fractional minute.
                        int minInt = (int) (hour * 60 - min);
                        data = minInt * 60 ;
                        break;
                }
            }
        }
        AppLog.d("LongRunningService,Minutes=="+data);
        if (data==0){
            stopSelf();
        }else {
            int intervalMillis = data * 1000;
            // ELAPSED_REALTIME_WAKEUP counts from boot, including time asleep, and wakes the
            // device when the time arrives.
            long triggerAtTime = SystemClock.elapsedRealtime() + intervalMillis;
            Intent i = new Intent(this, AlarmReceiver.class);
            // Request code 0 with the same intent yields an equal PendingIntent each time, so set
            // replaces any earlier pending alarm and the cancel in onDestroy matches it.
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
            manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(this, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
        manager.cancel(pi);
    }
}
