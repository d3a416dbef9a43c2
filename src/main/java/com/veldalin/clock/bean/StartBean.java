/*
 * Holds four string values, defaultVoice, start, wording and size, with no defaults or validation;
 * each stays null until set, and size is kept as text, so any numeric use needs parsing.
 */
package com.veldalin.clock.bean;

public class StartBean {
	private String defaultVoice;
	private String start;
	private String wording;
	private String size;

	public String getDefaultVoice() {
		return defaultVoice;
	}

	public void setDefaultVoice(String defaultVoice) {
		this.defaultVoice = defaultVoice;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getWording() {
		return wording;
	}

	public void setWording(String wording) {
		this.wording = wording;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
