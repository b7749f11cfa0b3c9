/*
 * Schedules Hearts reminder notifications with AlarmManager and shows them when the alarm
 * broadcast comes back to this same receiver class. An instance built with a Context loads the
 * message array and the alarm manager. setupAllNotifications, reached through the static
 * notificationUtilsInstance, creates the channel and may schedule one alarm whose intent carries
 * an enum name under the notif_id extra. onReceive reads that extra, picks the matching message
 * and posts a notification that opens BaseActivity. An instance made with the no-argument
 * constructor has no context, builder or alarm manager, so onReceive works only from its own
 * arguments.
 */
package belrenex.hearts.receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import belrenex.hearts.BaseActivity;
import belrenex.hearts.R;

import java.util.Calendar;

public class NotificationUtils extends BroadcastReceiver {

    //global Hearts messeges
    private String[] notificationsStringsArray;
    NotificationCompat.Builder builder;
    /**
     * Must match between createNotificationChannel and every builder; on API 26+ a notification
     * sent to a channel that was never created is not shown.
     */
    private final String CHANNEL_ID = "Default";
    /**
     * Key of the intent extra that carries the enum constant name, not a notification number.
     */
    private final String NOTIFICATION_ID = "notif_id";

    /**
     * Every notify call passes this 0, so a new reminder replaces whichever one is still showing.
     */
    private int testNotificationID = 0;

    private Context context;

    /**
     * setupAllNotifications calls through this field rather than this, so the field must hold a
     * context-built instance or that call throws NullPointerException.
     */
    public static NotificationUtils notificationUtilsInstance;

    private AlarmManager alarmManager;

    public NotificationUtils() {
    }


    /**
     * Needed for scheduling: createNotificationChannel and the setup methods read context and
     * alarmManager, which only this constructor fills.
     */
    public NotificationUtils(Context context) {
        super();
        this.context = context;

        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_launcher_icon)
                .setContentTitle("Hello, Hearts")
                .setContentText("Test Notification.")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        notificationsStringsArray = context.getResources().getStringArray(R.array.notification_list);
    }


    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Request code 0 differs from the codes 1 to 4 used by the other setup methods, so each slot
     * keeps its own PendingIntent; FLAG_UPDATE_CURRENT lets a repeat call replace this slot's
     * extras, and set() on the same PendingIntent replaces its earlier alarm.
     */
    public void setupTestNotification() {
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.test.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // Only the time fields change, so the trigger is today at 12:14:00; if that moment has
        // already passed, AlarmManager fires the past RTC time at once, and RTC does not wake a
        // sleeping device.
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 14);
        calendar.set(Calendar.SECOND, 0);

        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
    }

    private void setupFirstNotification() {
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.first.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 1; targets 12:00:00 today.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);

    }

    private void setupSecondNotification() {
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.second.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 2 and the only slot set for 18:00:00 today; called at 19:00, the time is
        // already past and the alarm fires right away.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
    }

    private void setupThirdNotification() {
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.third.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 3; it has the same 12:00 time as the first and fourth slots and differs
        // only by request code and extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        alarmManager.set(AlarmManager.RTC,
                calendar.getTimeInMillis(), pendingIntent);
    }

    private void setupFourthNotification() {
        Intent intent = new Intent(context, NotificationUtils.class);
        intent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.fourth.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);

    }

    /**
     * At most one reminder is scheduled per call, picked by week of month and day of week. It fires
     * once, that day.
     */
    public void setupAllNotifications() {
        // Runs before any alarm is scheduled, so the channel exists by the time onReceive posts to
        // it.
        notificationUtilsInstance.createNotificationChannel();

        Calendar calendar = Calendar.getInstance();
        int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
        // Example: in the 5th week of a month 5 % 4 is 1, so the first reminder is scheduled only
        // if DAY_OF_WEEK is 6, Calendar.FRIDAY; case 0 (week 4, or week 0 where the locale counts
        // days before the first full week as week 0) needs 1, Sunday, case 2 needs 4, Wednesday,
        // and case 3 needs 3, Tuesday; any other day schedules nothing.
        switch (weekOfMonth % 4) {
            case 0:
                //fourth notification
                if (calendar.get(Calendar.DAY_OF_WEEK) == 1)
                    notificationUtilsInstance.setupFourthNotification();
                break;
            case 1:
                //first notification
                if (calendar.get(Calendar.DAY_OF_WEEK) == 6)
                    notificationUtilsInstance.setupFirstNotification();
                break;
            case 2:
                //second notification
                if (calendar.get(Calendar.DAY_OF_WEEK) == 4)
                    notificationUtilsInstance.setupSecondNotification();
                break;
            case 3:
                //third notification
                if (calendar.get(Calendar.DAY_OF_WEEK) == 3)
                    notificationUtilsInstance.setupThirdNotification();
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Reloaded from the argument context because the field stays null on an instance built
        // without a Context.
        notificationsStringsArray = context.getResources().getStringArray(R.array.notification_list);

        Intent mainActivityIntent = new Intent(context, BaseActivity.class);

        // An intent without extras, or without the notif_id string, posts nothing.
        if (intent.getExtras() != null)
            if (intent.getExtras().getString(NOTIFICATION_ID) != null) {
                try {
                    String notificationID = intent.getExtras().getString(NOTIFICATION_ID);
                    // Cases match the enum constant names that the setup methods produce with
                    // toString; fifth through tenth have no case, so those values post nothing.
                    switch (notificationID) {
                        case "first":
                            // Every case uses request code 0 with FLAG_UPDATE_CURRENT, so all
                            // reminders share one PendingIntent that opens BaseActivity, and
                            // auto-cancel removes the notification when it is tapped.
                            PendingIntent pendingIntentFirst = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            NotificationCompat.Builder firstBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                                    .setSmallIcon(R.drawable.app_launcher_icon)
                                    .setContentText(notificationsStringsArray[0])
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                    .setContentIntent(pendingIntentFirst)
                                    .setAutoCancel(true);

                            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                            notificationManagerCompat.notify(testNotificationID, firstBuilder.build());
                            break;
                        case "second":
                            PendingIntent pendingIntentSecond = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            NotificationCompat.Builder secondBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                                    .setSmallIcon(R.drawable.app_launcher_icon)
                                    .setContentText(notificationsStringsArray[1])
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                    .setContentIntent(pendingIntentSecond)
                                    .setAutoCancel(true);

                            NotificationManagerCompat secondCompat = NotificationManagerCompat.from(context);
                            secondCompat.notify(testNotificationID, secondBuilder.build());
                            break;
                        case "third":
                            PendingIntent pendingIntentThird = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            NotificationCompat.Builder builderThird = new NotificationCompat.Builder(context, CHANNEL_ID)
                                    .setSmallIcon(R.drawable.app_launcher_icon)
                                    .setContentText(notificationsStringsArray[2])
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                    .setContentIntent(pendingIntentThird)
                                    .setAutoCancel(true);

                            NotificationManagerCompat thirdManagerCompat = NotificationManagerCompat.from(context);
                            thirdManagerCompat.notify(testNotificationID, builderThird.build());
                            break;
                        case "fourth":
                            PendingIntent pendingIntentFourth = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            NotificationCompat.Builder builderFourth = new NotificationCompat.Builder(context, CHANNEL_ID)
                                    .setSmallIcon(R.drawable.app_launcher_icon)
                                    .setContentText(notificationsStringsArray[3])
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                    .setContentIntent(pendingIntentFourth)
                                    .setAutoCancel(true);

                            NotificationManagerCompat fourthCompat = NotificationManagerCompat.from(context);
                            fourthCompat.notify(testNotificationID, builderFourth.build());
                            break;
                        case "test":
                            PendingIntent pendingIntentTest = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            // The test text is fixed here and does not come from the string array.
                            NotificationCompat.Builder builderTest = new NotificationCompat.Builder(context, CHANNEL_ID)
                                    .setSmallIcon(R.drawable.app_launcher_icon)
                                    .setContentText("This is a test notification!")
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                    .setContentIntent(pendingIntentTest)
                                    .setAutoCancel(true);

                            NotificationManagerCompat testCompat = NotificationManagerCompat.from(context);
                            testCompat.notify(testNotificationID, builderTest.build());
                            break;
                    }
                } catch (Exception e) {
                    // Any failure while building or posting is only logged, and onReceive returns
                    // normally.
                    e.printStackTrace();
                }
            }
    }

    /**
     * The constant names double as extra values: toString returns the name, which onReceive
     * compares as a plain string, so renaming a constant breaks that match.
     */
    private enum NOTIFICATION_IDENTIFIERS {
        first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, test
    }


}
