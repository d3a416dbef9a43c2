/*
 * Holds the fields of a gift-giving request, all as strings, on top of those SessionBean supplies:
 * the gift and recipient ids, a consume type code, and scene fields that tie the gift to a post
 * and its playback time.
 */
package com.veldalin.clock.bean;

public class SendGiftReq extends SessionBean {

	/** 鲜花id */
	private String giftId;

	/** 被赠送人id */
	private String taId;

	/** 消耗类型  0：硬币  1：钻石 */
	private String consumeType;
	
	/**
	 * No values are documented for scene here; it stays null unless setScene is called.
	 */
	private String scene;
	
	// 场景ID，即指点赞的动态ID，评论的动态ID
	private String sceneId;
	
	// 场景时间，即被点赞或评论时的动态播放时间
	private String sceneTime;

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getTaId() {
		return taId;
	}

	public void setTaId(String taId) {
		this.taId = taId;
	}

	public String getGiftId() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public String getConsumeType() {
		return consumeType;
	}

	public void setConsumeType(String consumeType) {
		this.consumeType = consumeType;
	}

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getSceneTime() {
		return sceneTime;
	}

	public void setSceneTime(String sceneTime) {
		this.sceneTime = sceneTime;
	}

}
