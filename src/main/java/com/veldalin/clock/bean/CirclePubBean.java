/*
 * Wraps a single text id; CirclePubReq keeps a list of these as its fileList.
 */
package com.veldalin.clock.bean;

public class CirclePubBean {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
