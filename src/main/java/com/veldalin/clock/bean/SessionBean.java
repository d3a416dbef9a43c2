/*
 * Sits between CommonBean and the request classes that extend it, so userId, session and coreUser
 * set here travel with every such request.
 */
package com.veldalin.clock.bean;

/**
 * Request fields that identify the signed-in user: id, session, and the user a request is about.
 */
public class SessionBean extends CommonBean {
	/**
	 * All three fields start null, and nothing here checks that they are set before a request is
	 * used.
	 */
	private String userId;
	private String session;
	private String coreUser;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getCoreUser() {
		return coreUser;
	}

	public void setCoreUser(String coreUser) {
		this.coreUser = coreUser;
	}
}
