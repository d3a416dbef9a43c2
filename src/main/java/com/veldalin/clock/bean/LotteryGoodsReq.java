/*
 * Extends SessionBean with every request parameter as a string, plus one list of LotteryGoodsBean.
 * Accessors store and return values unchanged, and fields never set stay null.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class LotteryGoodsReq extends SessionBean{
	private String type;
	/**
	 * no and size are strings like the rest, so numeric use needs parsing; Integer.parseInt throws
	 * NumberFormatException on null or non-digit text.
	 */
	private String no;
	private String size;
	private String goodsId;// 商品ID
	private String goodsIssueId;//商品期号
	/**
	 * The list reference is stored as given and returned by getGoodsList without copying, so the
	 * caller and this request share one list.
	 */
	private List<LotteryGoodsBean> goodsList;
	private String attendCnt;//剩余人次
	
	private String targetId;//对象ID
	/**
	 * Both start times are strings passed through unparsed; no format is enforced here.
	 */
	private String startRevealTime;//开奖开始时间
	private String startLuckyTime;//中奖开始时间
	
	/**
	 * Held as text, so filters compare strings with equals; nothing here rejects a code outside
	 * the listed set.
	 */
	private String deliveryStatus;// 发货状态（0, 未发货 1:待发货 2.待收货，3.退货 4.已完成）
	private String addressId;
	private String goodsClassId;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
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
	public List<LotteryGoodsBean> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<LotteryGoodsBean> goodsList) {
		this.goodsList = goodsList;
	}
	public String getAttendCnt() {
		return attendCnt;
	}
	public void setAttendCnt(String attendCnt) {
		this.attendCnt = attendCnt;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public String getStartRevealTime() {
		return startRevealTime;
	}
	public void setStartRevealTime(String startRevealTime) {
		this.startRevealTime = startRevealTime;
	}
	
	public String getStartLuckyTime() {
		return startLuckyTime;
	}
	public void setStartLuckyTime(String startLuckyTime) {
		this.startLuckyTime = startLuckyTime;
	}
	public String getDeliveryStatus() {
		return deliveryStatus;
	}
	public void setDeliveryStatus(String deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}
	public String getAddressId() {
		return addressId;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public String getGoodsClassId() {
		return goodsClassId;
	}
	public void setGoodsClassId(String goodsClassId) {
		this.goodsClassId = goodsClassId;
	}
	
	
	
}
