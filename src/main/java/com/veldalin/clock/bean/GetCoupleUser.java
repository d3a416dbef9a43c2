/*
 * Holds a userId, nickNm and three image values, photo, mphoto and sphoto, all as text. The three
 * image fields are independent: setting one does not fill the others, so each may be null on its
 * own.
 */
package com.veldalin.clock.bean;

public class GetCoupleUser {
	private String userId;
	private String nickNm;
	private String photo;
	private String mphoto;
	private String sphoto;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickNm() {
		return nickNm;
	}

	public void setNickNm(String nickNm) {
		this.nickNm = nickNm;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getMphoto() {
		return mphoto;
	}

	public void setMphoto(String mphoto) {
		this.mphoto = mphoto;
	}

	public String getSphoto() {
		return sphoto;
	}

	public void setSphoto(String sphoto) {
		this.sphoto = sphoto;
	}
}
