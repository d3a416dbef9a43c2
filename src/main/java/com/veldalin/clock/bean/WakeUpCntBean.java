/*
 * Holds five values with plain getters and setters and no checks: type and startTime as strings,
 * cnt and total as ints, and lastTime as a long; any other state comes from SessionBean.
 */
package com.veldalin.clock.bean;

public class WakeUpCntBean extends SessionBean {
	private String type;
	private String startTime;
	private int cnt;
	private int total;
	private long lastTime;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
}
