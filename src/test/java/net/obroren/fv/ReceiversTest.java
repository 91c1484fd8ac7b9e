/*
 * Tests AlarmReceiver and the boot broadcast against the timers database. fire sends an alarm
 * broadcast with cropId and an optional timerId and idles the main looper so the receiver runs. It
 * returns the first notification posted, or null if none was. Each test then checks the
 * notification's text, image and sound, and which timer the next scheduled alarm carries.
 */
package net.obroren.fv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.obroren.fv.helpers.TimersDBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    final Context app = RuntimeEnvironment.getApplication();

    /**
     * A null timerId means the extra is left out altogether, which is how the last alarm test
     * sends a broadcast without it.
     */
    Notification fire(long cropId, Long timerId) {
        Intent alarm = new Intent(app, AlarmReceiver.class).putExtra("cropId", cropId);
        if (timerId != null) {
            alarm.putExtra("timerId", (long) timerId);
        }
        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).size() == 0 ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void alarmPostsNotificationForCropAndArmsNextTimer() throws Exception {
        TimersDBAdapter db = new TimersDBAdapter(app);
        long now = System.currentTimeMillis();
        long due = db.createTimer(MainTest.WATERMELON, now - 1000, "", "");
        // One timer is just past due and one is an hour ahead; firing the first must arm the
        // second.
        long next = db.createTimer(1L, now + MainTest.HOUR, "", "");

        Notification posted = fire(MainTest.WATERMELON, due);

        assertEquals("Your Watermelon are ready.", posted.tickerText.toString());
        // The notification uses a custom RemoteViews layout, which is inflated here so its text
        // and image can be read.
        View shown = posted.contentView.apply(app, new FrameLayout(app));
        assertEquals("Your Watermelon are ready.", MainTest.text(shown, R.id.notification_text));
        assertEquals(R.drawable.pic99, shadowOf(
                ((ImageView) shown.findViewById(R.id.notification_image)).getDrawable()).getCreatedFromResId());
        // With no sound preference stored, the notification falls back to the default sound flag.
        assertTrue((posted.defaults & Notification.DEFAULT_SOUND) != 0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(MainTest.alarms()).peekNextScheduledAlarm();
        assertEquals(now + MainTest.HOUR, alarm.triggerAtTime);
        assertEquals(next, shadowOf(alarm.operation).getSavedIntent().getLongExtra("timerId", 0));
    }

    @Test
    public void alarmForCustomCropUsesCustomNameAndChosenSound() throws Exception {
        long due = new TimersDBAdapter(app).createTimer(MainTest.CUSTOM_CROP, System.currentTimeMillis(), "Magic Beans", "");
        // A stored sound URI string replaces the default sound as the notification's sound.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Preferences.PREF_KEY_NOTIFICATION_SOUND, "content://media/internal/audio/media/7").commit();

        Notification posted = fire(MainTest.CUSTOM_CROP, due);

        assertEquals("Your Magic Beans are ready.", posted.tickerText.toString());
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), posted.sound);
    }

    @Test
    public void alarmForDeletedTimerStillNotifiesAndArmsNextTimer() throws Exception {
        TimersDBAdapter db = new TimersDBAdapter(app);
        long next = db.createTimer(1L, System.currentTimeMillis() + MainTest.HOUR, "", "");
        long deleted = db.createTimer(MainTest.CUSTOM_CROP, System.currentTimeMillis(), "Magic Beans", "");
        db.deleteTimer(deleted);

        Notification posted = fire(MainTest.CUSTOM_CROP, deleted);

        // With its row deleted, the receiver falls back to the crop's own name: "Your " + " -
        // Custom Timer - " + " are ready.", which gives the doubled spaces.
        assertEquals("Your  - Custom Timer -  are ready.", posted.tickerText.toString());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(MainTest.alarms()).peekNextScheduledAlarm();
        assertEquals(next, shadowOf(alarm.operation).getSavedIntent().getLongExtra("timerId", 0));
    }

    @Test
    public void alarmWithoutTimerIdPostsNothing() throws Exception {
        new TimersDBAdapter(app).createTimer(1L, System.currentTimeMillis() + MainTest.HOUR, "", "");

        // Without a timerId, the receiver posts nothing and arms nothing.
        assertNull(fire(1L, null));
        assertNull(shadowOf(MainTest.alarms()).peekNextScheduledAlarm());
    }

    @Test
    public void bootArmsAlarmForEarliestFutureTimer() throws Exception {
        TimersDBAdapter db = new TimersDBAdapter(app);
        long now = System.currentTimeMillis();
        db.createTimer(1L, now - MainTest.HOUR, "", "");
        db.createTimer(1L, now + 2 * MainTest.HOUR, "", "");
        // One past timer and two future ones, inserted out of order; boot must skip the past one
        // and pick the earliest future one.
        long earliest = db.createTimer(MainTest.WATERMELON, now + MainTest.HOUR, "", "");

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(MainTest.alarms()).peekNextScheduledAlarm();
        assertEquals(now + MainTest.HOUR, alarm.triggerAtTime);
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(earliest, fires.getLongExtra("timerId", 0));
        // The boot alarm carries both the timer id and its crop id, as the alarm broadcast
        // expects.
        assertEquals(MainTest.WATERMELON, fires.getLongExtra("cropId", 0));
    }
}
