/*
 * Formats and parses times with a new SimpleDateFormat on each call, in the phone's default time
 * zone and locale, so no formatter is shared between threads. Millisecond strings go through
 * toMillis and pattern strings through parse. Many public methods are other names that forward to
 * one of the rest.
 */
package com.veldalin.clock.utils;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date and time helpers. Times given as String are milliseconds since the epoch, the way the
 * server and the local tables hold them; a blank one formats as "".
 */
public class TimeUtils {
	/**
	 * These patterns serve the day and timestamp helpers; DATE also parses birthdays and the dates
	 * given to isAfter.
	 */
	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	private static boolean isBlank(String str) {
		return str == null || str.trim().length() <= 0;
	}

	/** Milliseconds of a time string; 0 when it is blank. */
	private static long toMillis(String time) {
		// Surrounding spaces are trimmed. Text that is not a whole number throws
		// NumberFormatException.
		return isBlank(time) ? 0 : Long.parseLong(time.trim());
	}

	private static String format(String pattern, String time) {
		// A blank time gives "" before toMillis runs, so here 0 never formats as the epoch.
		return isBlank(time) ? "" : format(pattern, toMillis(time));
	}

	private static long parse(String pattern, String date) {
		try {
			// Unreadable text gives 0, which callers then compare as an ordinary time.
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" of now, for log lines. */
	public static String currentTimeString() {
		return format(DATE_TIME, System.currentTimeMillis());
	}

	/** "yyyy-MM-dd" of today, the name of the day's log file. */
	public static String todayDateString() {
		return format(DATE, System.currentTimeMillis());
	}

	/** "yyyy-MM-dd": the day key of the daily counters and chat day headers. */
	public static String formatDate(long time) {
		return format(DATE, time);
	}

	public static String formatDate(String time) {
		return format(DATE, time);
	}

	public static String formatDateTime(String time) {
		return format(DATE_TIME, time);
	}

	public static String formatRevealTime(String time) {
		return formatDateTime(time);
	}

	public static String formatShowTime(String time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	public static String formatRecordTime(String time) {
		return formatShowTime(time);
	}

	/** A time for lists: "HH:mm" today, "MM-dd HH:mm" earlier this year, else "yyyy-MM-dd HH:mm". */
	public static String formatTime(long time) {
		// Example, with today starting at midnight M: M plus one hour gives "01:00". One second
		// before M, in the same year, gives month-day plus time. A time from last year gives the
		// full date.
		if (time >= getDayStart(System.currentTimeMillis())) {
			return format("HH:mm", time);
		}
		if (format("yyyy", time).equals(format("yyyy", System.currentTimeMillis()))) {
			return format("MM-dd HH:mm", time);
		}
		return format("yyyy-MM-dd HH:mm", time);
	}

	public static String formatTime(String time) {
		return isBlank(time) ? "" : formatTime(toMillis(time));
	}

	public static String formatChatTime(String time) {
		return formatTime(time);
	}

	/** Day key "yyyyMMdd" of today moved by offset days. */
	public static String formatDayKey(int offset) {
		// An offset of -1 gives yesterday's key, 0 today's and 1 tomorrow's, each as eight digits.
		return format("yyyyMMdd", getTimeBeforeDays(offset));
	}

	/** Now moved by days (negative: into the past), in milliseconds. */
	public static long getTimeBeforeDays(int days) {
		Calendar calendar = Calendar.getInstance();
		// Adding to DAY_OF_YEAR carries into the month and year, so -1 on the first day of a year
		// lands on the last day of the year before. The time of day is unchanged.
		calendar.add(Calendar.DAY_OF_YEAR, days);
		return calendar.getTimeInMillis();
	}

	/** Midnight starting the day of time. */
	public static long getDayStart(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// HOUR_OF_DAY is used rather than HOUR, so afternoon times also go back to midnight, in
		// the default time zone.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/** Two "yyyy-MM-dd" day strings name different days. */
	public static boolean isDifferentDay(String date1, String date2) {
		// This is plain string inequality, so both strings must use the same pattern; one day
		// written two ways counts as different.
		return !date1.equals(date2);
	}

	/** Date "y-M-d" date1 lies after date2. */
	public static boolean isAfter(String date1, String date2) {
		// Unreadable dates parse to 0, so they count as earlier than any readable later date.
		return parse(DATE, date1) > parse(DATE, date2);
	}

	/** Full years since a "y-M-d" birthday; 0 when it is blank or unreadable. */
	public static int getAge(String birthday) {
		// The birthday is parsed twice: once to test that it can be read, once for its value.
		if (isBlank(birthday) || parse(DATE, birthday) == 0) {
			return 0;
		}
		Calendar birth = Calendar.getInstance();
		birth.setTimeInMillis(parse(DATE, birthday));
		Calendar now = Calendar.getInstance();
		// Worked example: born on day 166 of a year, now on day 61 of the 24th year after it. That
		// gives 24 minus 1 = 23, because this year's birthday has not come yet.
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		// A birthday in the future would give a negative age, so it is clamped to 0.
		return age < 0 ? 0 : age;
	}

	/** Now lies between two "yyyy-MM-dd HH:mm:ss" times. */
	public static boolean isNowBetween(String start, String end) {
		long now = System.currentTimeMillis();
		// Both ends are inclusive. An unreadable end parses to 0, which makes the result false.
		return now >= parse(DATE_TIME, start) && now <= parse(DATE_TIME, end);
	}

	public static boolean isInTimeRange(String start, String end) {
		return isNowBetween(start, end);
	}

	/** Now lies between two millisecond times, as an activity's start and end. */
	public static boolean isWithinRange(String start, String end) {
		long now = System.currentTimeMillis();
		// Blank ends count as 0: a blank start admits every time, and a blank end makes the result
		// false.
		return now >= toMillis(start) && now <= toMillis(end);
	}

	public static boolean isWithinPeriod(String start, String end) {
		return isWithinRange(start, end);
	}

	/** Name of a Calendar.DAY_OF_WEEK (1 is Sunday) in the phone's language. */
	public static String getWeekDayName(int dayOfWeek) {
		// The weekday array has eight slots, and index 0 holds no day name. Values 1 to 7 are the
		// meaningful ones, and values past 7 throw.
		return new DateFormatSymbols().getWeekdays()[dayOfWeek];
	}

	/** How many of the wake-up times (milliseconds) fall on today. */
	public static int getWakeupCount(List<String> times) {
		long today = getDayStart(System.currentTimeMillis());
		int count = 0;
		for (String time : times) {
			// Blank entries read as 0 and are never counted. Any time from today's midnight on
			// counts.
			if (toMillis(time) >= today) {
				count++;
			}
		}
		return count;
	}

	/**
	 * computeWakeUpCount and countItems both forward to getWakeupCount.
	 */
	public static int computeWakeUpCount(List<String> times) {
		return getWakeupCount(times);
	}

	public static int countItems(List<String> times) {
		return getWakeupCount(times);
	}
}
