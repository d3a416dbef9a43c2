/*
 * Holds one gift entry: giftId, url, score and diamond as text, plus a boolean check. score and
 * diamond are Strings, so any arithmetic needs a parse. check is a primitive that starts false and
 * is read through isCheck.
 */
package com.veldalin.clock.bean;

public class GetGiftBean {
	private String giftId;
	private String url;
	private String score;
	private String diamond;
	private boolean check;

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDiamond() {
		return diamond;
	}

	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
