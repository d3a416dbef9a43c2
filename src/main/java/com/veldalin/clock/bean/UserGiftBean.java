/*
 * Holds userId, name, url, coins, score and time, all as strings stored and returned without
 * parsing, so coins and score must be converted before any arithmetic.
 */
package com.veldalin.clock.bean;

public class UserGiftBean {
	private String userId;
	private String name;
	private String url;
	/**
	 * coins and score are text here, as in UserGiftRes.
	 */
	private String coins;
	private String score;
	private String time;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCoins() {
		return coins;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
