/*
 * Carries one photo and its photoIndex, both as Strings, so the index is text rather than a
 * number.
 */
package com.veldalin.clock.bean;

public class FriendWallRes {
	private String photo;
	private String photoIndex;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhotoIndex() {
		return photoIndex;
	}

	public void setPhotoIndex(String photoIndex) {
		this.photoIndex = photoIndex;
	}
	
	
}
