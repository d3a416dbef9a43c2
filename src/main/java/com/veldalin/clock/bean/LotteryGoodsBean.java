/*
 * Serializable data holder with no logic beyond accessors. Goods identifiers and names, finish and
 * reveal state, counts, the current user's fields, delivery status and the winner's fields are all
 * strings, and isSelected is the one boolean. Setters store values unchanged and getters return
 * them, giving null for any string never set.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;

/**
 * 参与列表
 */
public class LotteryGoodsBean implements Serializable   {

	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
	 * removing or retyping a field changes it and stops older serialized instances from
	 * deserializing.
	 */
	private String goodsId;// 商品ID
	private String goodsIssueId;// 商品期号
	private String goodsNm;// 商品名称
	private String startNum;//起始期号
	
	private String isReveal;// 是否揭晓
	private String revealTime;// 揭晓时间
	/**
	 * Kept as text like the reveal pair above, so flag tests use string equals and times arrive
	 * unparsed.
	 */
	private String isFinish;
	private String finishTime;
	
	
	private String needCnt;// 需要人次
	private String attendCnt;// 已参与人次
	/**
	 * Text only; nothing here recomputes it.
	 */
	private String countDown;// 倒计时

	// 我的信息
	private String meAttendCnt;// 我参与人次
	private String userId;// 用户ID
	private String nickNm;// 昵称
	private String photo;// 用户头像
	private String luckyCode;// 幸运号码
	/**
	 * Stored as text, so status checks compare strings, e.g. "2".equals(getDeliveryStatus());
	 * values outside the listed codes are accepted unchanged.
	 */
	private String deliveryStatus;// 发货状态（0, 未发货 1:待发货 2.待收货，3.退货 4.已完成）
	
	/**
	 * The winner fields are separate from userId, nickNm and photo above, so one bean can carry
	 * both the caller's data and the winner's.
	 */
	private String luckyUserId;//中奖人ID
	private String luckyUserNm;//中奖人昵称
	private String luckyAttendCnt;//中奖获奖人次
	private String luckyUserPhoto;
	
	
	
	/**
	 * Defaults to false; it is the only non-string field.
	 */
	private boolean isSelected = false;
	
	
	
	
	
	public String getGoodsId() {
		return goodsId;
	}
	public String getLuckyUserPhoto() {
		return luckyUserPhoto;
	}
	public void setLuckyUserPhoto(String luckyUserPhoto) {
		this.luckyUserPhoto = luckyUserPhoto;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsIssueId() {
		return goodsIssueId;
	}
	public void setGoodsIssueId(String goodsIssueId) {
		this.goodsIssueId = goodsIssueId;
	}
	public String getGoodsNm() {
		return goodsNm;
	}
	public void setGoodsNm(String goodsNm) {
		this.goodsNm = goodsNm;
	}
	public String getNeedCnt() {
		return needCnt;
	}
	public void setNeedCnt(String needCnt) {
		this.needCnt = needCnt;
	}
	public String getAttendCnt() {
		return attendCnt;
	}
	public void setAttendCnt(String attendCnt) {
		this.attendCnt = attendCnt;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getIsReveal() {
		return isReveal;
	}
	public void setIsReveal(String isReveal) {
		this.isReveal = isReveal;
	}
	public String getMeAttendCnt() {
		return meAttendCnt;
	}
	public void setMeAttendCnt(String meAttendCnt) {
		this.meAttendCnt = meAttendCnt;
	}
	public String getCountDown() {
		return countDown;
	}
	public void setCountDown(String countDown) {
		this.countDown = countDown;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getNickNm() {
		return nickNm;
	}
	public void setNickNm(String nickNm) {
		this.nickNm = nickNm;
	}
	public String getRevealTime() {
		return revealTime;
	}
	public void setRevealTime(String revealTime) {
		this.revealTime = revealTime;
	}
	public String getLuckyCode() {
		return luckyCode;
	}
	public void setLuckyCode(String luckyCode) {
		this.luckyCode = luckyCode;
	}
	public String getStartNum() {
		return startNum;
	}
	public void setStartNum(String startNum) {
		this.startNum = startNum;
	}
	/**
	 * Named in JavaBeans boolean style, so introspection sees a property called selected while the
	 * field itself is isSelected.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getLuckyUserId() {
		return luckyUserId;
	}
	public void setLuckyUserId(String luckyUserId) {
		this.luckyUserId = luckyUserId;
	}
	public String getLuckyUserNm() {
		return luckyUserNm;
	}
	public void setLuckyUserNm(String luckyUserNm) {
		this.luckyUserNm = luckyUserNm;
	}
	public String getLuckyAttendCnt() {
		return luckyAttendCnt;
	}
	public void setLuckyAttendCnt(String luckyAttendCnt) {
		this.luckyAttendCnt = luckyAttendCnt;
	}
	public String getDeliveryStatus() {
		return deliveryStatus;
	}
	public void setDeliveryStatus(String deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}
	public String getIsFinish() {
		return isFinish;
	}
	public void setIsFinish(String isFinish) {
		this.isFinish = isFinish;
	}
	public String getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}
	
	
	

	

}
