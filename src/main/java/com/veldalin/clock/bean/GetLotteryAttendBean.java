/*
 * Holds userId, nickNm and sphoto for one entry, all as text. The same three names appear in other
 * beans here, but nothing links those instances.
 */
package com.veldalin.clock.bean;

public class GetLotteryAttendBean {
	private String userId;
	private String nickNm;
	private String sphoto;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickNm() {
		return nickNm;
	}

	public void setNickNm(String nickNm) {
		this.nickNm = nickNm;
	}

	public String getSphoto() {
		return sphoto;
	}

	public void setSphoto(String sphoto) {
		this.sphoto = sphoto;
	}
}
