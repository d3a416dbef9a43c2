/*
 * Carries one text value, praiseId, which stays null until setPraiseId is called.
 */
package com.veldalin.clock.bean;

public class CirclePraiseRes {
	private String praiseId;

	public String getPraiseId() {
		return praiseId;
	}

	public void setPraiseId(String praiseId) {
		this.praiseId = praiseId;
	}
}
