/*
 * Pairs a nickNm with an attendTime, both text, so attendTime has no fixed format or time zone
 * here.
 */
package com.veldalin.clock.bean;

public class GetLotteryCalculateBean {
	private String nickNm;
	private String attendTime;

	public String getNickNm() {
		return nickNm;
	}

	public void setNickNm(String nickNm) {
		this.nickNm = nickNm;
	}

	public String getAttendTime() {
		return attendTime;
	}

	public void setAttendTime(String attendTime) {
		this.attendTime = attendTime;
	}
}
