/*
 * Turns the scheduled broadcast back into an Alarm and acts on it.
 */
package com.android.superdeskclock;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.veldalin.clock.activity.ClockFullScreen;

/**
 * Receives the alarm that AlarmHelper scheduled: opens the ringing screen with it, turns a
 * one-time alarm off, and schedules the next one.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] data = intent.getByteArrayExtra(AlarmHelper.ALARM_RAW_DATA);
        if (data == null) {
            return;
        }
        // unmarshall leaves the read position at the end, so it is reset to 0 before the Alarm is
        // rebuilt.
        Parcel in = Parcel.obtain();
        in.unmarshall(data, 0, data.length);
        in.setDataPosition(0);
        Alarm alarm = Alarm.CREATOR.createFromParcel(in);
        in.recycle();

        // The one-time alarm is disabled before setNextAlert runs; getNextAlarm skips disabled
        // rows, so the same alarm is not scheduled again.
        if (!alarm.repeat.isRepeatSet()) {
            ContentValues values = new ContentValues();
            values.put("enabled", 0);
            context.getContentResolver().update(ContentUris.withAppendedId(Alarm.CONTENT_URI, alarm.id), values, null, null);
        }
        AlarmHelper.setNextAlert(context);

        Intent fullScreen = new Intent(context, ClockFullScreen.class);
        fullScreen.putExtra(AlarmHelper.ALARM_INTENT_EXTRA, alarm);
        // NEW_TASK is needed because the activity is started from a receiver's context, not from
        // an activity.
        fullScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(fullScreen);
    }
}
