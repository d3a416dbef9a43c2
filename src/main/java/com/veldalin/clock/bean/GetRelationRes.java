/*
 * Holds two text values, type and encode, stored as given with no parsing or decoding.
 */
package com.veldalin.clock.bean;

public class GetRelationRes {
	private String type;
	private String encode;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEncode() {
		return encode;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}
}
