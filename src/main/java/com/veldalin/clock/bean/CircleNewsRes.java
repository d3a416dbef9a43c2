/*
 * Holds five text values with a getter and setter for each. Every field starts null and each
 * setter stores its argument as given, with no checks, so callers must handle null and parse any
 * numeric-looking text themselves.
 */
package com.veldalin.clock.bean;

public class CircleNewsRes {
	private String cnt;
	private String userId;
	private String photo;
	private String sphoto;
	private String recover;

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSphoto() {
		return sphoto;
	}

	public void setSphoto(String sphoto) {
		this.sphoto = sphoto;
	}

	public String getRecover() {
		return recover;
	}

	public void setRecover(String recover) {
		this.recover = recover;
	}
}
