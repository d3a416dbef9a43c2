/*
 * Returns a failCnt, which reads 0 when never set, and a time string that reads null.
 */
package com.veldalin.clock.bean;

public class UploadContactsRes {
	private int failCnt;
	private String time;

	public int getFailCnt() {
		return failCnt;
	}

	public void setFailCnt(int failCnt) {
		this.failCnt = failCnt;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
