/*
 * Has the same three string fields as UserScoreRes, with no shared base, so a change to one class
 * is not reflected in the other.
 */
package com.veldalin.clock.bean;

public class WakeAddRes {
	private String cnt;
	private String score;
	private String updScore;

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getUpdScore() {
		return updScore;
	}

	public void setUpdScore(String updScore) {
		this.updScore = updScore;
	}
}
