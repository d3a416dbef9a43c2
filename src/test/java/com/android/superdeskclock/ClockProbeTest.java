package com.android.superdeskclock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockProbeTest {
	@Test
	public void probe() {
		System.out.println("PROBE1 " + AlarmHelper.calculateAlarm(7, 0, new Alarm.AlarmRepeat(0)).getTime() + " real " + new java.util.Date());
		android.os.SystemClock.setCurrentTimeMillis(1765000000000L);
		System.out.println("PROBE2 " + AlarmHelper.calculateAlarm(7, 0, new Alarm.AlarmRepeat(0)).getTime() + " tz " + java.util.TimeZone.getDefault().getID());
	}
}
