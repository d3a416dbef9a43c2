/*
 * Holds app configuration values as Strings, paired with String constants naming the keys they go
 * under. Thirteen of the fifteen Key_ constants equal the name of a field here (Key_AppUrl is
 * "appUrl" for appUrl), while Key_banner and Key_banner2 have no matching field, and several
 * fields have no key constant. All values start null and are read and written only through plain
 * accessors.
 */
package com.veldalin.clock.bean;

public class CfgBean {
	public static final String Key_AppUrl = "appUrl";
	public static final String Key_ShareUrl = "shareUrl";
	public static final String Key_FileUrl = "fileUrl";
	public static final String Key_XmppHost = "xmppHost";
	/**
	 * Port is kept as a String; a caller needing a number must parse it and handle a bad value.
	 */
	public static final String Key_XmppPort = "xmppPort";
	public static final String Key_XmppServerNm = "xmppServerNm";
	public static final String Key_XmppResNm = "xmppResNm";
	public static final String Key_DefaultVoice = "defaultVoice";
	public static final String Key_Start = "start";
	public static final String Key_Wording = "wording";
	public static final String Key_Size = "size";
	/** banner */
	public static final String Key_banner = "showBanner";
	/**
	 * Its value is "existCampusAct", not a form of its own name, and no field here holds that
	 * setting.
	 */
	public static final String Key_banner2 = "existCampusAct";
	public static final String Key_PayUrl = "payUrl";
	public static final String Key_showLottery = "showLottery";
	/**
	 * Matches Key_showLottery; like every value here it is a String, not a boolean.
	 */
	private String showLottery;
	/**
	 * giftNo, activityNo, servetTime, log and officialUser have no Key_ constant.
	 */
	private String giftNo;
	private String activityNo;
	/**
	 * Held as text; nothing here parses or checks its format.
	 */
	private String servetTime;
	private String log;
	private String officialUser;
	private String appUrl;
	private String fileUrl;
	private String shareUrl;
	private String xmppHost;
	private String xmppPort;
	private String xmppServerNm;
	private String xmppResNm;
	
	private String defaultVoice;
	private String start;
	private String wording;
	/**
	 * size is a String, so any numeric use needs parsing by the reader.
	 */
	private String size;
	/**
	 * Has no Key_ constant, unlike its neighbours.
	 */
	private String maxAlarm;
	private String payUrl;
	/**
	 * Accessors follow JavaBeans naming, so tools see properties such as showLottery and appUrl.
	 */
	public String getShowLottery() {
		return showLottery;
	}
	public void setShowLottery(String showLottery) {
		this.showLottery = showLottery;
	}
	public String getGiftNo() {
		return giftNo;
	}
	public void setGiftNo(String giftNo) {
		this.giftNo = giftNo;
	}
	public String getActivityNo() {
		return activityNo;
	}
	public void setActivityNo(String activityNo) {
		this.activityNo = activityNo;
	}
	public String getServetTime() {
		return servetTime;
	}
	public void setServetTime(String servetTime) {
		this.servetTime = servetTime;
	}
	public String getLog() {
		return log;
	}
	public void setLog(String log) {
		this.log = log;
	}
	public String getOfficialUser() {
		return officialUser;
	}
	public void setOfficialUser(String officialUser) {
		this.officialUser = officialUser;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getXmppHost() {
		return xmppHost;
	}
	public void setXmppHost(String xmppHost) {
		this.xmppHost = xmppHost;
	}
	public String getXmppPort() {
		return xmppPort;
	}
	public void setXmppPort(String xmppPort) {
		this.xmppPort = xmppPort;
	}
	public String getXmppServerNm() {
		return xmppServerNm;
	}
	public void setXmppServerNm(String xmppServerNm) {
		this.xmppServerNm = xmppServerNm;
	}
	public String getXmppResNm() {
		return xmppResNm;
	}
	public void setXmppResNm(String xmppResNm) {
		this.xmppResNm = xmppResNm;
	}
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
	public String getMaxAlarm() {
		return maxAlarm;
	}
	public void setMaxAlarm(String maxAlarm) {
		this.maxAlarm = maxAlarm;
	}
	public String getPayUrl() {
		return payUrl;
	}
	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
	
}
