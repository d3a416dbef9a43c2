/*
 * Holds money, diamond, coins, state and time as plain strings with no parsing or checks, so
 * amounts stay text and any field never set reads null.
 */
package com.veldalin.clock.bean;

public class PayDiamondTopupBean {
	/**
	 * Amounts are kept as text, so comparing or summing them needs parsing first.
	 */
	private String money;
	private String diamond;
	private String coins;
	private String state;
	private String time;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDiamond() {
		return diamond;
	}

	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}

	public String getCoins() {
		return coins;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
