/*
 * Request holding a single vsign string plus SessionBean session fields.
 */
package com.veldalin.clock.bean;

public class DeleteVoiceBean extends SessionBean{
	private String vsign;

	public String getVsign() {
		return vsign;
	}

	public void setVsign(String vsign) {
		this.vsign = vsign;
	}
	
}
