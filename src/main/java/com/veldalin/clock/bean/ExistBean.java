/*
 * Wraps one int exist flag, which defaults to 0 until set.
 */
package com.veldalin.clock.bean;

public class ExistBean {
	private int exist;

	public int getExist() {
		return exist;
	}

	public void setExist(int exist) {
		this.exist = exist;
	}
	
}
