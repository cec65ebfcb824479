/*
 * Checks that a pushed message written to a properties file reaches the message screen through
 * PushStub, that each field shows in its own view, and that the close icon finishes the screen. It
 * also checks that destroying the screen leaves no sticky YMengAutoMessage on the default
 * EventBus. The screen is built from the Intent Robolectric recorded as started, so it gets that
 * Intent's contents. A second screen opened with no Intent must still unregister from the bus when
 * destroyed.
 */
package com.norverio.econtrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norverio.econtrol.bean.YMengAutoMessage;
import com.norverio.econtrol.stub.PushStub;
import com.norverio.econtrol.ui.activity.NotificationActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * H2: a pushed message opens the message screen, which shows it; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so the message file
     * never outlives the run.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is absent.
     */
    private static String text(NotificationActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pushedMessageIsShownAndBackClosesIt() throws Exception {
        AppFlow.start();
        File message = tmp.newFile("message.properties");
        // Written as UTF-8 so the non-ASCII title survives; each of the four keys feeds one view
        // asserted below.
        Files.write(message.toPath(), ("title=久坐提醒\ntext=You have been sitting for an hour.\n"
                + "sender=econtrol\ndate=2024-05-06 09:30\n").getBytes(StandardCharsets.UTF_8));

        PushStub.deliver(RuntimeEnvironment.getApplication(), message);
        // Under Robolectric the start is only recorded, so the Intent is taken from the shadow; a
        // null here would fail on getComponent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class, intent).setup();
        NotificationActivity screen = controller.get();

        // The title is shown twice, in the title bar and in the notice body.
        assertEquals("久坐提醒", text(screen, R.id.tv_title));
        assertEquals("久坐提醒", text(screen, R.id.tv_notice_title));
        assertEquals("You have been sitting for an hour.", text(screen, R.id.tv_content));
        assertEquals("econtrol", text(screen, R.id.tv_bottom));
        assertEquals("2024-05-06 09:30", text(screen, R.id.tv_bottom_date));

        // Finishing alone does not destroy the activity, so the lifecycle is driven through
        // destroy before the bus is checked.
        screen.findViewById(R.id.iv_action_1).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // A sticky event left behind would be delivered again to the next subscriber, so none may
        // remain.
        assertNull(EventBus.getDefault().getStickyEvent(YMengAutoMessage.class));

        // opened with no message waiting, it still lets go of the bus when it closes
        ActivityController<NotificationActivity> empty = Robolectric.buildActivity(NotificationActivity.class).setup();
        // Built without an Intent, so no message is waiting; destroy must still unregister this
        // instance.
        empty.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(empty.get()));
    }
}
