/*
 * Stores alarms through the alarm content provider and keeps a single pending AlarmManager
 * broadcast for the earliest enabled alarm. Every add and update goes through createContentValues,
 * which also fills alarm.time. Add, update and remove then call setNextAlert, which rereads all
 * rows, picks the earliest enabled one via getNextAlarm and calculateAlarm, and replaces the
 * pending broadcast. The scheduled alarm rides in the intent as raw Parcel bytes, which
 * AlarmReceiver turns back into an Alarm.
 */
package com.android.superdeskclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;

import com.veldalin.clock.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adds, changes and removes the alarms of alarms.db, and keeps the next enabled one scheduled
 * with the AlarmManager; the broadcast it schedules reaches AlarmReceiver.
 */
public class AlarmHelper {

    public static final String ALARM_ALERT_ACTION = "com.android.superdeskclock.ALARM_ALERT";
    public static final String ALARM_INTENT_EXTRA = "intent.extra.alarm";
    /** The alarm travels marshalled: the AlarmManager's process cannot unparcel an Alarm. */
    static final String ALARM_RAW_DATA = "intent.extra.alarm_raw";

    private static Alarm checkingAlarm;

    public static long addAlarm(Context context, Alarm alarm) {
        ContentValues values = createContentValues(alarm);
        // The provider returns the new row's URI; its last segment becomes alarm.id, so the
        // caller's object matches the stored row.
        alarm.id = (int) ContentUris.parseId(context.getContentResolver().insert(Alarm.CONTENT_URI, values));
        setNextAlert(context);
        // alarm.time was filled by createContentValues: the next ring time, or 0 for a disabled
        // alarm.
        return alarm.time;
    }

    public static long updateAlarm(Context context, Alarm alarm) {
        ContentValues values = createContentValues(alarm);
        context.getContentResolver().update(ContentUris.withAppendedId(Alarm.CONTENT_URI, alarm.id), values, null, null);
        setNextAlert(context);
        return alarm.time;
    }

    public static void removeAlarm(Context context, int alarmId) {
        context.getContentResolver().delete(ContentUris.withAppendedId(Alarm.CONTENT_URI, alarmId), null, null);
        setNextAlert(context);
    }

    public static void removeCoupleAlarms(Context context) {
        // Deletes every row whose type column is 5, the couple alarms.
        context.getContentResolver().delete(Alarm.CONTENT_URI, "type=?", new String[] { "5" });
    }

    public static Alarm getAlarm(ContentResolver cr, int alarmId) {
        Cursor c = cr.query(ContentUris.withAppendedId(Alarm.CONTENT_URI, alarmId), Alarm.QUERY_COLUMNS, null, null, null);
        Alarm alarm = null;
        if (c != null) {
            // The result is null when the cursor is null or the id matches no row.
            if (c.moveToFirst()) {
                alarm = new Alarm(c);
            }
            c.close();
        }
        return alarm;
    }

    public static List<Alarm> getAlarmList(ContentResolver cr) {
        List<Alarm> alarms = new ArrayList<Alarm>();
        // Sorted by hour then minutes, so getNextAlarm meets alarms in time-of-day order.
        Cursor c = cr.query(Alarm.CONTENT_URI, Alarm.QUERY_COLUMNS, null, null, "hour, minutes ASC");
        if (c != null) {
            while (c.moveToNext()) {
                alarms.add(new Alarm(c));
            }
            c.close();
        }
        return alarms;
    }

    /** The enabled alarm that rings first from now, its time set; null when none is enabled. */
    public static Alarm getNextAlarm(Context context) {
        Alarm next = null;
        for (Alarm alarm : getAlarmList(context.getContentResolver())) {
            if (!alarm.enabled) {
                continue;
            }
            alarm.time = calculateAlarm(alarm.hour, alarm.minutes, alarm.repeat).getTimeInMillis();
            // The strict comparison keeps the first of equal times, which under the hour, minutes
            // order is the one listed first; the computed times stay in memory and are not written
            // back.
            if (next == null || alarm.time < next.time) {
                next = alarm;
            }
        }
        return next;
    }

    /** Schedules the next enabled alarm, or cancels the scheduled one when none is left. */
    public static void setNextAlert(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Alarm alarm = getNextAlarm(context);
        Intent intent = new Intent(ALARM_ALERT_ACTION);
        intent.setClass(context, AlarmReceiver.class);
        if (alarm == null) {
            // PendingIntent matching ignores extras, so this intent with the same action, class
            // and request code 0 removes the pending alert whatever alarm bytes it carries.
            am.cancel(PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT));
            // previous_alarm holds the scheduled ring time, or 0 when nothing is scheduled.
            PreferenceHelper.putLong("previous_alarm", 0L);
            return;
        }
        Parcel out = Parcel.obtain();
        alarm.writeToParcel(out, 0);
        out.setDataPosition(0);
        intent.putExtra(ALARM_RAW_DATA, out.marshall());
        out.recycle();
        // FLAG_CANCEL_CURRENT with the same request code replaces any earlier pending alert, so
        // only the newest alarm's bytes are delivered.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP fires at wall-clock alarm.time and wakes the device.
        am.set(AlarmManager.RTC_WAKEUP, alarm.time, sender);
        PreferenceHelper.putLong("previous_alarm", alarm.time);
    }

    /** The user has read the lost-alarm notice: the next alarm is scheduled again. */
    public static void markShouldKnowShown(Context context) {
        setNextAlert(context);
    }

    /** Tells the system whether an alarm is set, as the status bar shows it. */
    public static void notifyAlarmSaved(Context context) {
        Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        alarmChanged.putExtra("alarmSet", getNextAlarm(context) != null);
        context.sendBroadcast(alarmChanged);
    }

    /** 0 when no alarm is enabled, 1 otherwise. */
    public static int getReminderState(Context context) {
        return getNextAlarm(context) == null ? 0 : 1;
    }

    public static void setCheckingAlarm(Alarm alarm) {
        checkingAlarm = alarm;
    }

    /** The next time at hour:minute on one of the repeat days (any day when it never repeats), after now. */
    static Calendar calculateAlarm(int hour, int minute, Alarm.AlarmRepeat repeat) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        // A time at or before the current minute moves to tomorrow: at 10:00, an alarm for 10:00
        // or 9:30 goes to the next day, while one for 10:01 stays today.
        if (hour < nowHour || (hour == nowHour && minute <= nowMinute)) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Repeat days are checked against the candidate day. For example, at Wednesday 10:00 an
        // alarm for 9:00 on Mondays only gets the candidate Thursday 9:00; getNextAlarm returns 4,
        // and the result is Monday 9:00. A one-time alarm returns -1 and keeps the candidate.
        int addDays = repeat.getNextAlarm(c);
        if (addDays > 0) {
            c.add(Calendar.DAY_OF_WEEK, addDays);
        }
        return c;
    }

    private static ContentValues createContentValues(Alarm alarm) {
        // Side effect: alarm.time is set here, and addAlarm and updateAlarm return it.
        alarm.time = alarm.enabled ? calculateAlarm(alarm.hour, alarm.minutes, alarm.repeat).getTimeInMillis() : 0;
        ContentValues values = new ContentValues();
        values.put("enabled", alarm.enabled ? 1 : 0);
        values.put("hour", alarm.hour);
        values.put("minutes", alarm.minutes);
        values.put("alarmtime", alarm.time);
        values.put("daysofweek", alarm.repeat.getValue());
        values.put("vibrate", alarm.vibrate ? 1 : 0);
        values.put("message", alarm.label);
        values.put("alert", alarm.silent ? "silent" : alarm.alarmTone == null ? "" : alarm.alarmTone.toString());
        values.put("sex", alarm.sex);
        values.put("follow", alarm.follow);
        values.put("type", alarm.ringCode);
        values.put("alarmCustomId", alarm.customAlarmId);
        // createtime is restamped on every update, not only on insert.
        values.put("createtime", System.currentTimeMillis());
        return values;
    }
}
