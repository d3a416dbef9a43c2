/*
 * Robolectric test of TimeUtils' formats and comparisons, built on one fixed local time passed
 * both as a long and as its decimal string.
 */
package com.veldalin.clock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

	@Test
	public void formatsAsTheCountersListsAndLogsExpect() {
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, hence the constant; the milliseconds keep their current
		// value, which none of the formats checked here show.
		c.set(2015, Calendar.MARCH, 7, 9, 5, 30);
		long t = c.getTimeInMillis();
		// Day keys of the "<date>_<count>" counters and the log files: no '_' inside.
		assertEquals("2015-03-07", TimeUtils.formatDate(t));
		assertEquals("2015-03-07", TimeUtils.formatDate(String.valueOf(t)));
		assertEquals(TimeUtils.formatDate(System.currentTimeMillis()), TimeUtils.todayDateString());
		assertEquals("2015-03-07 09:05:30", TimeUtils.formatDateTime(String.valueOf(t)));
		// An empty string gives an empty result instead of failing to parse.
		assertEquals("", TimeUtils.formatTime(""));
		// List times: clock time today, the full date in another year.
		assertEquals("2015-03-07 09:05", TimeUtils.formatTime(String.valueOf(t)));
		// Only the hour and minute are set, so this stays on the current day and formatTime gives
		// just the clock time.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 1);
		assertEquals("00:01", TimeUtils.formatTime(today.getTimeInMillis()));

		// The first range runs from the fixed day's midnight far ahead, so now falls inside it;
		// the second covers a single past day.
		assertTrue(TimeUtils.isNowBetween(TimeUtils.formatDate(t) + " 00:00:00", "2099-12-31 23:59:59"));
		assertFalse(TimeUtils.isNowBetween("2016-02-14 00:00:00", "2016-02-14 23:59:59"));
		assertTrue(TimeUtils.isAfter("2015-3-8", "2015-3-7"));
		assertEquals(1, TimeUtils.getWakeupCount(Arrays.asList(String.valueOf(t),
				String.valueOf(today.getTimeInMillis()))));
	}
}
