/*
 * Data holder with no logic that pairs one goodsIssueId with its scalar details, a photo list and
 * a list of Long codes; every scalar is a string except startCode. Setters store values as given
 * and getters return them unchanged, lists included by reference. Callers must parse text fields
 * themselves and handle null for anything never set.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class GetLotteryDetailRes {

	private String goodsIssueId;// 活动期号
	private String luckyUserPhoto;// 中奖人头像
	private String luckyUserId;// 中奖人ID
	private String luckyUserNm;// 中奖人昵称
	private String luckyUserPlace;// 中奖人地区
	private String luckyAttendCnt;// 中奖人参与人次
	private String goodsNm;// 奖品名称
	/**
	 * startNum is a String while startCode below is a Long; the class keeps them apart and never
	 * converts one into the other.
	 */
	private String startNum;// 起始号码
	/**
	 * Flag-like values such as isFinish and isReveal are text, so tests must compare strings with
	 * equals rather than treat them as booleans.
	 */
	private String isFinish;// 是否截止
	private String finishTime;// 截止时间
	/**
	 * Held as text; the class neither decrements it nor recalculates it from finishTime.
	 */
	private String countDown;// 距离截止时间
	private String isReveal;// 是否揭晓
	private String revealTime;// 揭晓时间
	/**
	 * Both counts are strings, so arithmetic needs parsing first, e.g. Integer.parseInt("100")
	 * minus Integer.parseInt("40") gives 60; null or non-numeric text makes parseInt throw
	 * NumberFormatException.
	 */
	private String needCnt;// 需要人次
	private String attendCnt;// 已参与人次
	private String luckyCode;// 幸运号码
	private String detailUrl;// 往期规则
	private String historyUrl;// 往期获奖url
	private String meAttendCnt;// 我参与人次
	private Long startCode;

	/**
	 * Stored and returned by reference, not copied.
	 */
	private List<GetLotteryDetailBean> photoList;
	/**
	 * Elements are boxed Long values, so unboxing a null element to long throws
	 * NullPointerException.
	 */
	private List<Long> attendList;// 我的参与号码

	public String getGoodsIssueId() {
		return goodsIssueId;
	}

	public void setGoodsIssueId(String goodsIssueId) {
		this.goodsIssueId = goodsIssueId;
	}

	public String getLuckyUserPhoto() {
		return luckyUserPhoto;
	}

	public void setLuckyUserPhoto(String luckyUserPhoto) {
		this.luckyUserPhoto = luckyUserPhoto;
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

	public String getLuckyUserPlace() {
		return luckyUserPlace;
	}

	public void setLuckyUserPlace(String luckyUserPlace) {
		this.luckyUserPlace = luckyUserPlace;
	}

	public String getLuckyAttendCnt() {
		return luckyAttendCnt;
	}

	public void setLuckyAttendCnt(String luckyAttendCnt) {
		this.luckyAttendCnt = luckyAttendCnt;
	}

	public String getGoodsNm() {
		return goodsNm;
	}

	public void setGoodsNm(String goodsNm) {
		this.goodsNm = goodsNm;
	}

	public String getStartNum() {
		return startNum;
	}

	public void setStartNum(String startNum) {
		this.startNum = startNum;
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

	public String getCountDown() {
		return countDown;
	}

	public void setCountDown(String countDown) {
		this.countDown = countDown;
	}

	public String getIsReveal() {
		return isReveal;
	}

	public void setIsReveal(String isReveal) {
		this.isReveal = isReveal;
	}

	public String getRevealTime() {
		return revealTime;
	}

	public void setRevealTime(String revealTime) {
		this.revealTime = revealTime;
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

	public String getLuckyCode() {
		return luckyCode;
	}

	public void setLuckyCode(String luckyCode) {
		this.luckyCode = luckyCode;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getHistoryUrl() {
		return historyUrl;
	}

	public void setHistoryUrl(String historyUrl) {
		this.historyUrl = historyUrl;
	}

	public String getMeAttendCnt() {
		return meAttendCnt;
	}

	public void setMeAttendCnt(String meAttendCnt) {
		this.meAttendCnt = meAttendCnt;
	}

	public List<GetLotteryDetailBean> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<GetLotteryDetailBean> photoList) {
		this.photoList = photoList;
	}

	public List<Long> getAttendList() {
		return attendList;
	}

	public void setAttendList(List<Long> attendList) {
		this.attendList = attendList;
	}

	/**
	 * Returns a boxed Long that is null until setStartCode runs, so unboxing it without a check
	 * throws NullPointerException.
	 */
	public Long getStartCode() {
		return startCode;
	}

	public void setStartCode(Long startCode) {
		this.startCode = startCode;
	}

}
