/*
 * Runs the push path and the scheduled-post reminder path end to end under Robolectric. push sends
 * the push service's receive broadcast and idles the main looper so the receiver runs. It then
 * checks that a wake lock is held, runs the started GcmIntentService by hand and checks that the
 * lock was released. The reminder test stores a scheduled row, sets its alarm, fires the alarm's
 * PendingIntent and waits for the notification. It then opens the reminder screen from the content
 * intent and reposts. Glide and the database are reset after each test.
 */
package com.alnozo.followersinsight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import unnamed.SocialDatabase;
import unnamed.TestDb;

/** The push message (GcmBroadcastReceiver, GcmIntentService) and the scheduled post reminder (PostsAlarmReceiver). */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /** A post picture the backend stand-in serves (stubs/backend/data.json). */
    private static final String PICTURE = "https://media.photos.example/ben/p1.jpg";

    /**
     * The shadow of this NotificationManager records each posted notification by id, which is how
     * the tests read them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void reset() throws Exception {
        Glide.tearDown();
        TestDb.reset();
    }

    /** Sends a push as the push service does and runs the service the receiver starts. */
    private void push(String count) {
        // sendBroadcast only queues delivery; the idle on the next line is what runs the receiver.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("count", count));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // handleIntent runs the service's work on this thread, so the notification exists when
        // push returns.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    private String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void pushCountPostsNotificationThatOpensOverview() throws Exception {
        String users = app.getString(R.string.user_string);
        push("1");
        // The push notification uses id 1. A count of 1 picks the single-account string and 3
        // picks the plural one, each formatted with the count and the users word.
        assertEquals(app.getString(R.string.notification_single_account, 1, users), text(shadowOf(notifications).getNotification(1)));
        push("3");
        Notification n = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.notification_multiple_accounts, 3, users), text(n));
        // The second push replaced the first under the same id instead of adding another.
        assertEquals(1, shadowOf(notifications).size());

        // Sending the content intent and idling acts as a tap; the extra holds the string "true",
        // not a boolean.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(OverviewActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("true", tap.getStringExtra("notification"));

        notifications.cancelAll();
        // A count that does not parse as a number posts no notification.
        push("three");
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void reminderShowsPostAndRepostMarksItPosted() throws Exception {
        SocialDatabase db = new SocialDatabase(app);
        // The row id is narrowed to int because it is also the notification id that the wait loop
        // looks up.
        int id = (int) db.insertScheduledItem("11", PICTURE, "Morning light", "image", 5000L);
        new PostsAlarmReceiver(app).setReminder(5000L, id);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(5000L, alarm.triggerAtTime);

        alarm.operation.send();
        Notification n = null;
        // The notification appears only after work off the main thread, so the loop idles the
        // looper and polls every 20 ms for up to 20 s.
        for (long end = System.currentTimeMillis() + 20000; n == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            n = shadowOf(notifications).getNotification(id);
        }
        assertNotNull(n);
        assertEquals("Morning light", text(n));
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_LARGE_ICON));

        // getSavedIntent reads the wrapped intent without sending it, so the same intent can build
        // the screen twice.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        ScheduledRemainderActivity screen = Robolectric.buildActivity(ScheduledRemainderActivity.class, tap).setup().get();
        assertEquals("Morning light", ((TextView) screen.findViewById(R.id.caption)).getText().toString());
        screen.findViewById(R.id.repostButton).performClick();
        // The started activity carries the share intent in EXTRA_INTENT, holding the picture URI
        // and caption; afterwards the row is gone from the database.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals(Uri.parse(PICTURE), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Morning light", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(db.getScheduledItem(id));

        // The alarm of a row already posted shows nothing, and neither does its screen.
        notifications.cancelAll();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(Robolectric.buildActivity(ScheduledRemainderActivity.class, tap).setup().get().isFinishing());
    }
}
