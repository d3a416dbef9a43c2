/*
 * Groups client attributes such as encoding, language and timezone as Strings with plain
 * accessors; each is null until set, and nothing here checks its format.
 */
package com.veldalin.clock.bean;

public class CommonBean {
	private String encoding;
	private String lang;
	private String device;
	/**
	 * A String, so versions compare as text: "10" sorts before "9" unless the caller parses them.
	 */
	private String appver;
	private String phoneType;
	private String ntype;
	private String mcc;
	/**
	 * Stored as text, so any zone parsing is left to the reader.
	 */
	private String timezone;
	public String getEncoding() {
		return encoding;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public String getAppver() {
		return appver;
	}
	public void setAppver(String appver) {
		this.appver = appver;
	}
	public String getPhoneType() {
		return phoneType;
	}
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	public String getNtype() {
		return ntype;
	}
	public void setNtype(String ntype) {
		this.ntype = ntype;
	}
	public String getMcc() {
		return mcc;
	}
	public void setMcc(String mcc) {
		this.mcc = mcc;
	}
	public String getTimezone() {
		return timezone;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	
}
