/*
 * Returns a score and a diamond value, both as strings, stored and read back unchanged.
 */
package com.veldalin.clock.bean;

public class SendGiftRes {
	private String score;
	private String diamond;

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
}
