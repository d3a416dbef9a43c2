/*
 * Holds one share-order entry: goods ids and name, luckyCode, attendCnt, content, showTime,
 * isCheck, reason and a list of UrlBean files. attendCnt and isCheck are Strings, so any count or
 * flag meaning comes from whoever parses them.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class MyShareOrderBean {
	private String goodsId;
	private String goodsIssueId;
	private String goodsNm;
	private String luckyCode;
	private String attendCnt;
	private String content;
	private String showTime;
	private String isCheck;
	/**
	 * reason is a separate field from isCheck; the class does not require reason to be set for any
	 * particular isCheck value.
	 */
	private String reason;
	/**
	 * The UrlBean list is kept by reference, and getFileList returns the same object, so changes
	 * to it show in the bean. It stays null until setFileList runs.
	 */
	private List<UrlBean> fileList;

	public String getGoodsId() {
		return goodsId;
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

	public String getLuckyCode() {
		return luckyCode;
	}

	public void setLuckyCode(String luckyCode) {
		this.luckyCode = luckyCode;
	}

	public String getAttendCnt() {
		return attendCnt;
	}

	public void setAttendCnt(String attendCnt) {
		this.attendCnt = attendCnt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public List<UrlBean> getFileList() {
		return fileList;
	}

	public void setFileList(List<UrlBean> fileList) {
		this.fileList = fileList;
	}
}
