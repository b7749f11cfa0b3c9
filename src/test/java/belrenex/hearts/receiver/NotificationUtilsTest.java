/*
 * Tests the reminder scheduling and its broadcast receiver by faking "today". makeToday shifts the
 * default time zone so that the local date has a chosen week of month and weekday, and restoreZone
 * puts the zone back after each test. The first test goes through the app launch, fires the
 * scheduled PendingIntent, and checks the posted notification. The second builds NotificationUtils
 * directly for several days and checks the scheduled notif_id and hour, and the third feeds the
 * receiver bad ids.
 */
package belrenex.hearts.receiver;

import static belrenex.hearts.MenuRun.idle;
import static belrenex.hearts.MenuRun.launchToMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import belrenex.hearts.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {
    /**
     * One day is 86,400,000 ms. As an int zone offset, 24 days is 2,073,600,000, just under
     * Integer.MAX_VALUE (2,147,483,647), while 25 days would overflow, which bounds makeToday's
     * search.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Captured when the test instance is built, before any test shifts the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void startSchedulesTheDaysReminderAndItsBroadcastPostsTheNotification() throws Exception {
        // A Friday in the first week of the month (counted mod 4) is the first reminder's day.
        makeToday(1, Calendar.FRIDAY);
        launchToMenu();

        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        // Dividing and then multiplying by 1000 drops the milliseconds, so a trigger with a stray
        // millisecond part still matches todayAt, which rounds the same way.
        assertEquals(todayAt(12), alarm.getTriggerAtMs() / 1000 * 1000);
        assertEquals("it fires once, not every day", 0, alarm.getIntervalMs());
        // Sending the alarm's PendingIntent delivers the broadcast as the alarm would, without
        // advancing the clock.
        alarm.operation.send();
        idle(100);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The channel must exist by the time of posting, since the posted notification names it.
        assertNotNull(manager.getNotificationChannel("Default"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Default", posted.get(0).getChannelId());
        assertEquals(app.getResources().getStringArray(R.array.notification_list)[0],
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void weekOfMonthAndWeekdayPickTheReminder() {
        // week of month mod 4, day of week, the reminder scheduled (null: none) and its hour
        Object[][] cases = {
                {0, Calendar.SUNDAY, "fourth", 12},
                {2, Calendar.WEDNESDAY, "second", 18},
                {3, Calendar.TUESDAY, "third", 12},
                {1, Calendar.SATURDAY, null, 0},
        };
        for (Object[] c : cases) {
            makeToday((Integer) c[0], (Integer) c[1]);
            AlarmManager alarms = app.getSystemService(AlarmManager.class);
            // Alarms left by the previous case are cancelled, so onlyAlarm sees only this case's
            // alarm.
            for (ShadowAlarmManager.ScheduledAlarm old : shadowOf(alarms).getScheduledAlarms()) {
                alarms.cancel(old.operation);
            }
            // A fresh instance replaces whatever an earlier case or launch left in the static
            // field before scheduling.
            NotificationUtils.notificationUtilsInstance = new NotificationUtils(app);
            NotificationUtils.notificationUtilsInstance.setupAllNotifications();

            if (c[2] == null) {
                assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
            } else {
                ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
                // The scheduled intent names the chosen reminder in its notif_id extra.
                assertEquals(c[2], shadowOf(alarm.operation).getSavedIntent().getStringExtra("notif_id"));
                assertEquals(todayAt((Integer) c[3]), alarm.getTriggerAtMs() / 1000 * 1000);
            }
        }
    }

    @Test
    public void receiverPostsNothingForAnUnknownOrMissingId() {
        // The no-argument constructor is how the system creates a broadcast receiver.
        NotificationUtils receiver = new NotificationUtils();
        receiver.onReceive(app, new Intent(app, NotificationUtils.class).putExtra("notif_id", "fifth"));
        receiver.onReceive(app, new Intent(app, NotificationUtils.class));
        // The shadow's size() counts posted notifications, so zero means neither broadcast posted
        // anything.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    /**
     * Moves "today" by whole days (through the default time zone's offset, within +-24 days) to a
     * day with the given week of month (mod 4) and day of week.
     */
    private static void makeToday(int weekMod4, int dayOfWeek) {
        // Each offset moves the local date by whole days while the local time of day stays the
        // same, so the loop walks 49 consecutive dates centred on the real one.
        for (int days = -24; days <= 24; days++) {
            TimeZone.setDefault(new SimpleTimeZone((int) (days * DAY), "shifted"));
            Calendar today = Calendar.getInstance();
            // WEEK_OF_MONTH depends on the Calendar's first day of week, which follows the default
            // locale, so the matching date can differ between locales.
            if (today.get(Calendar.WEEK_OF_MONTH) % 4 == weekMod4 && today.get(Calendar.DAY_OF_WEEK) == dayOfWeek) {
                return;
            }
        }
        throw new AssertionError("no such day within 24 days");
    }

    private static long todayAt(int hour) {
        Calendar calendar = Calendar.getInstance();
        // Fields not set here, milliseconds included, keep the current time's values, and the
        // truncation below clears the milliseconds.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() / 1000 * 1000;
    }

    private ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled =
                shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // Exactly one alarm is required, not merely at least one.
        assertEquals(1, scheduled.size());
        return scheduled.get(0);
    }
}
