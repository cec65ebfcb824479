/*
 * Starts and stops the reminder service from the notice settings stored as JSON in shared
 * preferences. startAlarm parses the stored SiteNoticeModeBean and, for types 1 to 3, starts
 * LongRunningService, which schedules the alarm, and also binds to it with this singleton as the
 * connection. onServiceConnected keeps the returned binder. stopAlarmService uses that binder to
 * set the service time to 0, unbinds, and then rewrites the stored bean.
 */
package com.norverio.econtrol.utils.alarm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.bean.SiteNoticeModeBean;
import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.utils.AppLog;

import java.lang.reflect.Type;

public class Alarm implements ServiceConnection {
    private static Alarm alarm;
    private Intent intent;
    private LongRunningService.Binder myBinder;

    /**
     * Lazily creates one shared instance, so bindService and unbindService receive the same
     * connection object.
     */
    public static synchronized Alarm getInstance() {
        //同步锁
        if (alarm == null) {
            alarm = new Alarm();
        }
        return alarm;
    }



    /**
     * 开启通知逻辑
     */
    public void startAlarm() {
        //开启服务
        String siteinfos = AppSharedPreference.getSitNoticeInfo("");
        if (!siteinfos.isEmpty()) {
            Type listType = new TypeToken<SiteNoticeModeBean>() {
            }.getType();
            Gson gson = new Gson();
            SiteNoticeModeBean curNoticeBean = gson.fromJson(siteinfos, listType);

            // Type 0 returns here without starting or stopping anything.
            if (curNoticeBean.getType() == 0) {
                return;
            }

            switch (curNoticeBean.getType()) {
                case 0:
                    stopAlarmService();
                    break;
                case 1:
                case 2:
                case 3:
                    // startService makes the service run onStartCommand and stay started after an
                    // unbind; bindService with BIND_AUTO_CREATE adds the binding that later hands
                    // over the binder.
                    intent = new Intent(AppContext.getInstance(), LongRunningService.class);
                    AppContext.getInstance().startService(intent);
                    AppContext.getInstance().bindService(intent, this, Context.BIND_AUTO_CREATE);
                    break;
            }

        }


    }



    /**
     * 关闭久坐提醒的服务
     */
    public void stopAlarmService() {
        //关闭alarmManager
        if (null != myBinder) {
            // The binder arrives asynchronously in onServiceConnected, so a stop before the
            // connection completes skips both the service call and the unbind.
            myBinder.setData(0);  //通过绑定的服务把时间设为0,服务会停止
            myBinder = null;
            // While bound, stopSelf cannot end the service, so the binding goes too.
            AppContext.getInstance().unbindService(this);
        }
        //重置存储的提醒时间
        String siteinfos = AppSharedPreference.getSitNoticeInfo("");
        if (!siteinfos.isEmpty()) {
            Type listType = new TypeToken<SiteNoticeModeBean>() {
            }.getType();
            Gson gson = new Gson();
            SiteNoticeModeBean curNoticeBean = gson.fromJson(siteinfos, listType);
            // The stored type is kept, and showHour and showMin are passed both as the second and
            // third and as the fourth and fifth constructor arguments.
            SiteNoticeModeBean tmpBean = new SiteNoticeModeBean(curNoticeBean.getType(), curNoticeBean.getShowHour(), curNoticeBean.getShowMin(), curNoticeBean.getShowHour(), curNoticeBean.getShowMin());
            Gson gs = new Gson();
            String jsonStr = gs.toJson(tmpBean);
            AppSharedPreference.putSitNoticeInfo(jsonStr);
        }

    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        //开启服务成功
        try {
            // The cast fails if the binder is not LongRunningService's own Binder; the exception
            // is printed and myBinder keeps its previous value.
            myBinder = (LongRunningService.Binder) service;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.d("LongRunningService, onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppLog.d("LongRunningService, onServiceDisconnected");
    }


}
