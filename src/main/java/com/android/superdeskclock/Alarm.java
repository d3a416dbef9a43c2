/*
 * Holds one alarm as read from alarms.db or carried in a Parcel, with its repeat days packed into
 * AlarmRepeat. Rows come in through the Cursor constructor, whose column indexes follow
 * QUERY_COLUMNS. In-process copies travel through writeToParcel and the Parcel constructor, which
 * must read fields in the same order they are written. AlarmRepeat turns the weekday bit mask into
 * display text, and into the number of days until the next ring that alarm scheduling adds to a
 * calendar.
 */
package com.android.superdeskclock;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.veldalin.clock.activity.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * One row of alarms.db. ringCode is the alarm's type (1 voice, 4 collected sound, 5 couple),
 * stored in the type column; sex is the wanted voice (0 female, 1 male, 6 both).
 */
public final class Alarm implements Parcelable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.android.superdeskclock/alarm");

    /**
     * The Cursor constructor reads by position, so this order has to stay in step with the indexes
     * 0 to 12 used there.
     */
    static final String[] QUERY_COLUMNS = { "_id", "hour", "minutes", "daysofweek", "alarmtime",
            "enabled", "vibrate", "message", "alert", "sex", "follow", "type", "alarmCustomId" };

    public int id;
    public boolean enabled;
    public int hour;
    public int minutes;
    public AlarmRepeat repeat;
    public long time;
    public boolean vibrate;
    public String label;
    public Uri alarmTone;
    public boolean silent;
    public int sex;
    public int follow = 1;
    public int ringCode = 1;
    public int customAlarmId;
    /**
     * state and fromType live only in the Parcel: they are neither read from a row nor written to
     * one.
     */
    public int state;
    public int fromType;

    public Alarm() {
        // -1 marks an alarm not yet stored; inserting it replaces this with the new row id.
        id = -1;
        Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minutes = c.get(Calendar.MINUTE);
        vibrate = true;
        repeat = new AlarmRepeat(0);
        label = "";
    }

    Alarm(Cursor c) {
        id = c.getInt(0);
        hour = c.getInt(1);
        minutes = c.getInt(2);
        repeat = new AlarmRepeat(c.getInt(3));
        time = c.getLong(4);
        enabled = c.getInt(5) == 1;
        vibrate = c.getInt(6) == 1;
        label = c.getString(7);
        String alert = c.getString(8);
        // The alert column holds the word silent, an empty value for no chosen tone (alarmTone
        // then stays null), or a tone URI string.
        if ("silent".equals(alert)) {
            silent = true;
        } else if (alert != null && alert.length() != 0) {
            alarmTone = Uri.parse(alert);
        }
        sex = c.getInt(9);
        follow = c.getInt(10);
        ringCode = c.getInt(11);
        customAlarmId = c.getInt(12);
    }

    /**
     * Falls back to the default label string resource when label is null or empty.
     */
    public String getLabel(Context context) {
        if (label == null || label.length() == 0) {
            return context.getString(R.string.default_label);
        }
        return label;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(id);
        p.writeInt(enabled ? 1 : 0);
        p.writeInt(hour);
        p.writeInt(minutes);
        // The repeat days are written as their int mask and rebuilt into a new AlarmRepeat on
        // reading.
        p.writeInt(repeat.getValue());
        p.writeLong(time);
        p.writeInt(vibrate ? 1 : 0);
        p.writeString(label);
        p.writeParcelable(alarmTone, flags);
        p.writeInt(silent ? 1 : 0);
        p.writeInt(sex);
        p.writeInt(follow);
        p.writeInt(ringCode);
        p.writeInt(customAlarmId);
        p.writeInt(state);
        p.writeInt(fromType);
    }

    Alarm(Parcel p) {
        id = p.readInt();
        enabled = p.readInt() == 1;
        hour = p.readInt();
        minutes = p.readInt();
        repeat = new AlarmRepeat(p.readInt());
        time = p.readLong();
        vibrate = p.readInt() == 1;
        label = p.readString();
        alarmTone = (Uri) p.readParcelable(null);
        silent = p.readInt() == 1;
        sex = p.readInt();
        follow = p.readInt();
        ringCode = p.readInt();
        customAlarmId = p.readInt();
        state = p.readInt();
        fromType = p.readInt();
    }

    public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
        public Alarm createFromParcel(Parcel p) {
            return new Alarm(p);
        }

        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    /**
     * The days an alarm repeats on, one bit a day: bit 0 is Monday, bit 6 Sunday; 127 is every
     * day and 0 never (a one-time alarm).
     */
    public static final class AlarmRepeat {

        /**
         * Maps a bit index to its Calendar weekday constant, so bit 0 picks the entry at
         * Calendar.MONDAY in the short weekday names.
         */
        private static final int[] DAY_MAP = { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
                Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };

        private int days;

        public AlarmRepeat(int days) {
            this.days = days;
        }

        public String toDisplayString(Context context, boolean showNever) {
            if (days == 0) {
                return showNever ? context.getString(R.string.never) : "";
            }
            if (days == 0x7f) {
                return context.getString(R.string.every_day);
            }
            // getShortWeekdays is indexed by the Calendar constants, which is why names are looked
            // up through DAY_MAP; for a mask of 5 (bits 0 and 2) the text is Monday's short name,
            // the day_concat separator, then Wednesday's.
            String[] names = new DateFormatSymbols().getShortWeekdays();
            StringBuilder ret = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                if (isSet(i)) {
                    if (ret.length() > 0) {
                        ret.append(context.getString(R.string.day_concat));
                    }
                    ret.append(names[DAY_MAP[i]]);
                }
            }
            return ret.toString();
        }

        private boolean isSet(int day) {
            return (days & (1 << day)) > 0;
        }

        /**
         * day has to be a bit index from 0 to 6; setting ORs that bit in, clearing masks it out,
         * and the other days are untouched.
         */
        public void setDay(int day, boolean set) {
            if (set) {
                days |= (1 << day);
            } else {
                days &= ~(1 << day);
            }
        }

        public void set(AlarmRepeat repeat) {
            days = repeat.days;
        }

        public int getValue() {
            return days;
        }

        public boolean[] getDayFlags() {
            boolean[] flags = new boolean[7];
            for (int i = 0; i < 7; i++) {
                flags[i] = isSet(i);
            }
            return flags;
        }

        public boolean isRepeatSet() {
            return days != 0;
        }

        /** Days from c to the next repeat day, 0 when c's day is one, -1 when the alarm never repeats. */
        public int getNextAlarm(Calendar c) {
            if (days == 0) {
                return -1;
            }
            // Converts Calendar's Sunday-first 1..7 into the Monday-first bit index: Sunday 1
            // gives 6, Monday 2 gives 0, Thursday 5 gives 3.
            int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            int day;
            int dayCount = 0;
            // Walks forward from today, wrapping after Sunday; with today Thursday (3) and only
            // Monday set, days 3, 4, 5 and 6 are checked before 0 matches, and 4 is returned.
            for (; dayCount < 7; dayCount++) {
                day = (today + dayCount) % 7;
                if (isSet(day)) {
                    break;
                }
            }
            return dayCount;
        }
    }
}
