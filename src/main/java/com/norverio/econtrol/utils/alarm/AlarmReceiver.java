/*
 * Handles each alarm fired by LongRunningService. It posts an event, shows the sitting reminder
 * notification, rewrites the stored notice bean for the current type, and restarts the service so
 * the next alarm is scheduled from the rewritten values. The reminder therefore repeats as a chain
 * of one-shot alarms, with each receiver call triggering the next onStartCommand. The RemoteViews
 * and activity PendingIntent helpers build a custom layout whose root opens BleDeskMainActivity.
 */
package com.norverio.econtrol.utils.alarm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norverio.econtrol.R;
import com.norverio.econtrol.bean.SiteNoticeModeBean;
import com.norverio.econtrol.event.SiteNoticeTimeEvent;
import com.norverio.econtrol.sp.AppSharedPreference;
import com.norverio.econtrol.ui.activity.BleDeskMainActivity;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.utils.NotificationUtils;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        AppLog.d("LongRunningService, 通知来了");
        // Posted on EventBus's default bus before the notification, so subscribers learn of the
        // reminder as it fires.
        EventBus.getDefault().post(new SiteNoticeTimeEvent());
        sendNotification(context);

        //存储提醒次数
        String siteinfos = AppSharedPreference.getSitNoticeInfo("");
        if (!siteinfos.isEmpty()) {
            Type listType = new TypeToken<SiteNoticeModeBean>() {
            }.getType();
            Gson gson = new Gson();
            SiteNoticeModeBean curNoticeBean = gson.fromJson(siteinfos, listType);
            // For types 1 and 2 the rewritten bean differs only in its type; type 3 passes
            // getHour() instead of 1f as the second argument. In every case the fourth and fifth
            // arguments carry the current getHour() and getShowMin().
            if (curNoticeBean.getType() != 0) {
                switch (curNoticeBean.getType()) {
                    case 0://关闭
                        SiteNoticeModeBean tmpBean = new SiteNoticeModeBean(0, 0f, 0, 0f, 0);
                        Gson gs = new Gson();
                        String jsonStr = gs.toJson(tmpBean);
                        AppSharedPreference.putSitNoticeInfo(jsonStr);
                        break;
                    case 1:
                        SiteNoticeModeBean tmpBean1 = new SiteNoticeModeBean(1, 1f, 0, curNoticeBean.getHour(), curNoticeBean.getShowMin());
                        Gson gs1 = new Gson();
                        String jsonStr1 = gs1.toJson(tmpBean1);
                        AppSharedPreference.putSitNoticeInfo(jsonStr1);
                        AppLog.d("久坐提醒,存储:1");
                        break;
                    case 2:
                        SiteNoticeModeBean tmpBean2 = new SiteNoticeModeBean(2, 1f, 0, curNoticeBean.getHour(), curNoticeBean.getShowMin());
                        Gson gs2 = new Gson();
                        String jsonStr2 = gs2.toJson(tmpBean2);
                        AppSharedPreference.putSitNoticeInfo(jsonStr2);
                        AppLog.d("久坐提醒,存储:2");
                        break;
                    case 3:
                        SiteNoticeModeBean tmpBean3 = new SiteNoticeModeBean(3, curNoticeBean.getHour(), 0, curNoticeBean.getHour(), curNoticeBean.getShowMin());
                        Gson gs3 = new Gson();
                        String jsonStr3 = gs3.toJson(tmpBean3);
                        AppSharedPreference.putSitNoticeInfo(jsonStr3);
                        AppLog.d("久坐提醒,存储:3");
                        break;
                }
            }
        }
        //再次启动服务
        Intent serviceIntent = new Intent(context, LongRunningService.class);
        // Restarting runs LongRunningService.onStartCommand again, which reads the bean just
        // stored; if nothing is stored or the type is 0, the service computes a time of 0 and
        // stops itself instead of scheduling.
        context.startService(serviceIntent);
        AppLog.d("LongRunningService, 通知完成");
    }

    private void sendNotification(Context context) {
        NotificationUtils notificationUtils = new NotificationUtils(context);
        // The title is the app name and the sit-notice string joined by four dashes; the body and
        // icon come from resources.
        Notification notification = notificationUtils.getNotification(context.getString(R.string.app_name) + "----" + context.getString(R.string.sit_notice),context.getString(R.string.sit_long_alarm_content),R.drawable.logo);
        // Notification id 10 is reused on every alarm, so a new reminder replaces the previous one
        // instead of adding another.
        notificationUtils.getManager().notify(10, notification);
    }

    /**
     * 得到自定义的notification
     *
     * @param context
     * @return
     */
    private RemoteViews getRemoteViews(Context context) {
        // A click on the root view goes through a PendingIntent with request code 10, the same
        // number used as the notification id.
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_mobile_play);
        //点击整个notification触发的事件
        remoteView.setOnClickPendingIntent(R.id.ll_root, getActivityPendingIntent(context, 10));
        remoteView.setTextViewText(R.id.tv_title, context.getString(R.string.app_name)+ "----" + context.getString(R.string.sit_notice));
        remoteView.setTextViewText(R.id.tv_artist, context.getString(R.string.sit_long_alarm_content));
        remoteView.setTextViewText(R.id.tv_notice_time, context.getString(R.string.app_name));
        return remoteView;
    }

    private PendingIntent getActivityPendingIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, BleDeskMainActivity.class);
        // The activity is launched in a new task when the PendingIntent fires.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //requestCode определяет код запрашиваемой операции.
        intent.putExtra("what", requestCode);
        //getActivity - Извлечь объект PendingIntent, которое при запуске будет запускать Activity (фактически - вызывать метод startActivity(Intent)) предоставленный интент. FLAG_UPDATE_CURRENT - указывает, что если описываемый PendingIntent уже существует, то текущий набор экстра данных следует заменить на новые значения.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
