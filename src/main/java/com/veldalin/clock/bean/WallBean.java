/*
 * A Serializable holder for one photo string, set and read without any checks.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;

public class WallBean implements Serializable {
	private String photo;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
