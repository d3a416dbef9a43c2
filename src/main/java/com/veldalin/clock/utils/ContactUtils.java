/*
 * Holds a blank-string test delegated to ClockHelper, and a random pick from a list of
 * comma-separated call targets.
 */
package com.veldalin.clock.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ContactUtils {

	public static boolean isEmpty(String str) {
		return ClockHelper.isBlank(str);
	}

	/**
	 * Picks one of the people at random. Each entry is "userId,mobile,dialType"; the result maps
	 * those three names to the entry's values.
	 */
	public static Map<String, String> pickCallTarget(List<String> people) {
		// The split limit -1 keeps trailing empty fields, so "12,,1" still gives three values with
		// an empty mobile. An empty list makes nextInt throw.
		String[] fields = people.get(new Random().nextInt(people.size())).split(",", -1);
		Map<String, String> target = new HashMap<String, String>();
		target.put("userId", fields[0]);
		target.put("mobile", fields[1]);
		target.put("dialType", fields[2]);
		return target;
	}
}
