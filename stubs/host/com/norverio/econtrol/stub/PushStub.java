// Stand-in for the push service (an online push SDK that can't be had here): reads one message from a UTF-8
// properties file (title, text, sender, date), hands it on as the sticky YMengAutoMessage and opens
// NotificationActivity, as tapping a pushed notification would.
package com.norverio.econtrol.stub;

import android.content.Context;
import android.content.Intent;

import com.norverio.econtrol.bean.YMengAutoMessage;
import com.norverio.econtrol.ui.activity.NotificationActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PushStub {

    public static YMengAutoMessage deliver(Context context, File messageFile) throws IOException {
        Properties p = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(messageFile), StandardCharsets.UTF_8)) {
            p.load(in);
        }
        YMengAutoMessage message = new YMengAutoMessage(p.getProperty("title", ""), p.getProperty("text", ""),
                p.getProperty("sender", ""), p.getProperty("date", ""));
        EventBus.getDefault().postSticky(message);
        context.startActivity(new Intent(context, NotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return message;
    }
}
