/*
 * Holds four text values, state, send, receive and cptime, each null until set. state is a String
 * rather than an enum, so no set of allowed values is enforced here.
 */
package com.veldalin.clock.bean;

public class CoupleStateBean {
	private String state;
	private String send;
	private String receive;
	private String cptime;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSend() {
		return send;
	}

	public void setSend(String send) {
		this.send = send;
	}

	public String getReceive() {
		return receive;
	}

	public void setReceive(String receive) {
		this.receive = receive;
	}

	public String getCptime() {
		return cptime;
	}

	public void setCptime(String cptime) {
		this.cptime = cptime;
	}
}
