/*
 * Holds a userId as a long, which reads 0 when unset, together with bindNo and sphoto strings.
 */
package com.veldalin.clock.bean;

public class UsersFromBindListRes {
	private long userId;
	private String bindNo;
	private String sphoto;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getBindNo() {
		return bindNo;
	}

	public void setBindNo(String bindNo) {
		this.bindNo = bindNo;
	}

	public String getSphoto() {
		return sphoto;
	}

	public void setSphoto(String sphoto) {
		this.sphoto = sphoto;
	}
}
