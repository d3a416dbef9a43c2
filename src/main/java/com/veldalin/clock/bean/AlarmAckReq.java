/*
 * Appends string maps to one list and reports whether any were added.
 */
package com.veldalin.clock.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Download acknowledgement: one map of alarmId, fromId and pushId per alarm the device fetched.
 */
public class AlarmAckReq extends SessionBean {
	/**
	 * Created eagerly, so addMap never hits a null list; insertion order and duplicates are kept.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	public void addMap(Map<String, String> map) {
		list.add(map);
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}
}
