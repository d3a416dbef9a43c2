/*
 * Carries a scene code, one of the string constants "1" to "5" declared below, and a count, cnt,
 * both as strings, on top of the fields SessionBean supplies.
 */
package com.veldalin.clock.bean;

public class UserScoreBean extends SessionBean {
	// 场景参考
	public static final String SCENE_WAKEUP = "1"; // 成功叫醒

	public static final String SCENE_RECORD = "2"; // 录闹钟成功

	public static final String SCENE_BIND = "3"; // 设备绑定

	public static final String SCENE_SHARE_APP = "4"; // 分享APP

	public static final String SCENE_SHARE_RINGTONE = "5"; // 分享铃声
	
	private String scene;

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	// 不能为空
	private String cnt;

}
