/*
 * Checks AlarmHelper's scheduling against the wall clock: the days to the next repeat day for each
 * mask, the instant an hour and minute fire at under a mask, and which stored alarm comes next.
 * Expected values are built from Calendar copies of now, so they hold on whatever day the tests
 * run.
 */
package com.android.superdeskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmHelperTest {

	private static final long DAY = 24L * 60 * 60 * 1000;
	/** Bits of the repeat mask: bit 0 Monday .. bit 6 Sunday. */
	private static final int EVERY_DAY = 0x7f, WEEKDAYS = 0x1f, WEEKEND = 0x60, NEVER = 0;

	private static Calendar day(int dayOfWeek) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		return c;
	}

	/**
	 * Maps Calendar's weekday numbering, Sunday 1 to Saturday 7, onto the mask's Monday-first
	 * bits: Monday gives (2 + 5) % 7 = 0, bit 0x01; Sunday gives (1 + 5) % 7 = 6, bit 0x40.
	 */
	private static int bit(Calendar c) {
		return 1 << ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
	}

	/** Now plus two hours, to the minute: always later than now, today or just past midnight. */
	private static Calendar soon() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, 2);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * Only the hour and minute of at are passed, so its seconds and its date play no part.
	 */
	private static long next(Calendar at, int repeat) {
		return AlarmHelper.calculateAlarm(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE),
				new Alarm.AlarmRepeat(repeat)).getTimeInMillis();
	}

	@Test
	public void daysToTheNextRepeatDayForEachRepeatKind() {
		assertEquals(-1, new Alarm.AlarmRepeat(NEVER).getNextAlarm(day(Calendar.WEDNESDAY)));
		assertEquals(0, new Alarm.AlarmRepeat(EVERY_DAY).getNextAlarm(day(Calendar.SUNDAY)));
		assertEquals(0, new Alarm.AlarmRepeat(WEEKDAYS).getNextAlarm(day(Calendar.FRIDAY)));
		// From Saturday with weekdays only, Monday is two days on; a repeat day that is today
		// gives 0.
		assertEquals(2, new Alarm.AlarmRepeat(WEEKDAYS).getNextAlarm(day(Calendar.SATURDAY)));
		assertEquals(3, new Alarm.AlarmRepeat(WEEKEND).getNextAlarm(day(Calendar.WEDNESDAY)));
		assertEquals(5, new Alarm.AlarmRepeat(WEEKEND).getNextAlarm(day(Calendar.MONDAY)));
		// custom days: Monday and Thursday
		assertEquals(3, new Alarm.AlarmRepeat(0x09).getNextAlarm(day(Calendar.FRIDAY)));
	}

	@Test
	public void nextFireTimeFollowsTheRepeatDays() {
		Calendar at = soon();
		Calendar dayAfter = (Calendar) at.clone();
		dayAfter.add(Calendar.DAY_OF_YEAR, 1);
		Calendar dayBefore = (Calendar) at.clone();
		dayBefore.add(Calendar.DAY_OF_YEAR, -1);
		// With no repeat, every day, or today's bit, a time still ahead fires at that time;
		// tomorrow's bit adds one day and yesterday's bit adds six.
		assertEquals(at.getTimeInMillis(), next(at, NEVER));
		assertEquals(at.getTimeInMillis(), next(at, EVERY_DAY));
		assertEquals(at.getTimeInMillis(), next(at, bit(at)));
		assertEquals(at.getTimeInMillis() + DAY, next(at, bit(dayAfter)));
		assertEquals(at.getTimeInMillis() + 6 * DAY, next(at, bit(dayBefore)));
	}

	@Test
	public void aTimeAlreadyPastRollsOverToTheNextDay() {
		// Now cut to the minute is at or before the current instant, so its hour and minute count
		// as already past.
		Calendar now = Calendar.getInstance();
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		assertEquals(now.getTimeInMillis() + DAY, next(now, NEVER));
		assertEquals(now.getTimeInMillis() + DAY, next(now, EVERY_DAY));
		// With only today's weekday set, the next firing is the same weekday a week on.
		assertEquals(now.getTimeInMillis() + 7 * DAY, next(now, bit(now)));
	}

	@Test
	public void nextAlarmIsTheEarliestEnabledOne() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(AlarmHelper.getNextAlarm(context));
		Calendar at = soon();
		Calendar later = (Calendar) at.clone();
		later.add(Calendar.MINUTE, 30);
		Calendar earlier = (Calendar) at.clone();
		earlier.add(Calendar.MINUTE, -30);
		Alarm first = add(context, at, true);
		add(context, later, true);
		// Disabled and earlier than the others, so it must be skipped.
		add(context, earlier, false);
		Alarm next = AlarmHelper.getNextAlarm(context);
		assertEquals(first.id, next.id);
		assertEquals(at.getTimeInMillis(), next.time);
	}

	/**
	 * The returned alarm is the object passed to addAlarm, so its id is whatever addAlarm left in
	 * it.
	 */
	private static Alarm add(Context context, Calendar at, boolean enabled) {
		Alarm alarm = new Alarm();
		alarm.hour = at.get(Calendar.HOUR_OF_DAY);
		alarm.minutes = at.get(Calendar.MINUTE);
		alarm.enabled = enabled;
		AlarmHelper.addAlarm(context, alarm);
		return alarm;
	}
}
