/*
 * Holds a list of Long codes and a separate startCode.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class GetLotteryAllCodeRes {
	private List<Long> attendList;
	/**
	 * A boxed Long, so it can be null when unset, unlike a primitive long.
	 */
	private Long startCode;
	public List<Long> getAttendList() {
		return attendList;
	}
	public void setAttendList(List<Long> attendList) {
		this.attendList = attendList;
	}
	public Long getStartCode() {
		return startCode;
	}
	public void setStartCode(Long startCode) {
		this.startCode = startCode;
	}
	
}
