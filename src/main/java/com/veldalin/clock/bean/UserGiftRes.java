/*
 * Groups coins and score strings with giftList of UserGiftBean and users of UserGiftPerson; both
 * lists are held by reference and nothing here links a gift entry to a user entry.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class UserGiftRes {
	private String coins;
	private String score;
	private List<UserGiftBean> giftList;
	private List<UserGiftPerson> users;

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

	public List<UserGiftBean> getGiftList() {
		return giftList;
	}

	public void setGiftList(List<UserGiftBean> giftList) {
		this.giftList = giftList;
	}

	public List<UserGiftPerson> getUsers() {
		return users;
	}

	public void setUsers(List<UserGiftPerson> users) {
		this.users = users;
	}
}
