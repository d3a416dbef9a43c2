/*
 * Holds one share list entry: a user's userId, nickNm and sphoto, the goods ids and goodsNm,
 * attendCnt, content, showTime and a list of UrlBean entries. Every value is stored and returned
 * unchanged, with no validation or conversion.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class ShareOrderListBean {
	private String userId;
	private String nickNm;
	private String sphoto;
	private String goodsId;
	private String goodsIssueId;
	private String goodsNm;
	/**
	 * Kept as a string, so the count must be parsed before any arithmetic and reads null, not 0,
	 * when unset.
	 */
	private String attendCnt;
	private String content;
	private String showTime;
	/**
	 * Held by reference: the getter returns the same list the setter received, so changes made
	 * through either side are seen by both.
	 */
	private List<UrlBean> fileList;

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

	public String getSphoto() {
		return sphoto;
	}

	public void setSphoto(String sphoto) {
		this.sphoto = sphoto;
	}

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

	public List<UrlBean> getFileList() {
		return fileList;
	}

	public void setFileList(List<UrlBean> fileList) {
		this.fileList = fileList;
	}
}
