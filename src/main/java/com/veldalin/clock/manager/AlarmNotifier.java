/*
 * Posts status-bar notifications for the alarm app and routes a tap on them to MainActivity. One
 * notice tells the user that an alarm was silenced for a given number of minutes. The other is a
 * weekly reminder that posts only on Sunday, during the first five minutes of an hour, when the
 * stored reminder state is 0. The class is a lazily created singleton whose init step captures the
 * application and its context, which both notice methods need.
 */
package com.veldalin.clock.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.superdeskclock.Alarm;
import com.android.superdeskclock.AlarmHelper;
import com.veldalin.clock.activity.MainActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.database.DbManager;

import java.util.Calendar;

public class AlarmNotifier {


    /**
     * Created on the first getInstance call and reused for the process lifetime.
     */
    private static AlarmNotifier instance = null;
    private Context context = null;
    private MyApplication app = null;
    private DbManager dao = null;


    /**
     * Synchronized, so concurrent first calls wait and share one instance that init has already
     * set up.
     */
    public static synchronized AlarmNotifier getInstance() {
        if (instance == null) {
            instance = new AlarmNotifier();
            instance.init();
        }
        return instance;
    }

    /**
     * Must run before either notice method, because both read app and context; getInstance takes
     * care of it.
     */
    public void init() {
        app = MyApplication.getInstance();
        context = app.getApplicationContext();
        dao = DbManager.getInstance(context);
    }

    /**
     * @param alarm
     * @param minutes
     */
    public void showSilencedNotification(Alarm alarm, int minutes) {

        // A null alarm posts nothing rather than failing.
        if (alarm == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent viewAlarm = new Intent(context, MainActivity.class);
        viewAlarm.putExtra("alarm_id", alarm.id);
        // Using alarm.id as the request code gives each alarm its own PendingIntent. Intents that
        // differ only in extras count as equal, so a shared code would make alarms share one
        // alarm_id extra.
        PendingIntent intent =
                PendingIntent.getActivity(context, alarm.id, viewAlarm, 0);
        String label = alarm.getLabel(context);
        // The notification's timestamp is the alarm's own time, not the current time.
        Notification n = new Notification(R.drawable.stat_notify_alarm,
                label, alarm.time);
        n.setLatestEventInfo(context, label,
                context.getString(R.string.alarm_alert_alert_silenced, Integer.valueOf(minutes)),
                intent);
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        // Cancelling and then notifying under the same id replaces any earlier notice for this
        // alarm.
        nm.cancel(alarm.id);
        nm.notify(alarm.id, n);

    }

    /**
     * Example: state 0 on a Sunday at 14:03 posts the reminder, but at 14:05 nothing posts. Repeat
     * calls inside the window repost under id 100, which replaces the earlier notice instead of
     * stacking another.
     */
    public void showWeeklyReminder() {
        int reminderState = AlarmHelper.getReminderState(app.getApplicationContext());
        Calendar c = Calendar.getInstance();
        int minutes = c.get(Calendar.MINUTE);
        if (reminderState == 0 && minutes < 5) {
            int day = c.get(Calendar.DAY_OF_WEEK);
            if (day == Calendar.SUNDAY) {
                NotificationManager notifyManager = (NotificationManager)  app.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification n = new Notification();
                n.tickerText = context
                        .getString(R.string.alarmklaxon_notify);
                n.icon = R.drawable.clock_icon_notifi;
                n.when = System.currentTimeMillis();
                n.defaults |= Notification.DEFAULT_SOUND;
                // Assigned, not OR-ed, so auto-cancel is the only flag set.
                n.flags = Notification.FLAG_AUTO_CANCEL;
                String app_name = app.getApplicationContext().getResources().getString(R.string.app_name);
                String text = context
                        .getString(R.string.alarmklaxon_notify);
                Intent launchIntent = new Intent(context, MainActivity.class);
                // If MainActivity is already in the task, the activities above it are cleared and
                // the existing instance receives the intent.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        0, launchIntent, 0);
                n.setLatestEventInfo(context, app_name, text, pendingIntent);
                notifyManager.notify(100, n);
            }
        }
    }
}
