/*
 * Adds one text photo value to the fields inherited from SessionBean.
 */
package com.veldalin.clock.bean;

public class DeleteAlbumReq extends SessionBean {
	private String photo;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
