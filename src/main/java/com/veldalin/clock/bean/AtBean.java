/*
 * Holds a userId, a userName and a used flag, each with an accessor pair. used starts false, and
 * its getter follows the boolean isUsed naming, so bean tools expose a property named used.
 */
package com.veldalin.clock.bean;

public class AtBean {
	private String userId;
	private String userName;
	private boolean used;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
