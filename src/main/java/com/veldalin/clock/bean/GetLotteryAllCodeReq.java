/*
 * Adds goodsId, goodsIssueId and orderNo to the SessionBean fields. The three are set
 * independently and held as text, so the class neither requires any of them nor checks that they
 * belong together.
 */
package com.veldalin.clock.bean;

public class GetLotteryAllCodeReq extends SessionBean {
	private String goodsId;
	private String goodsIssueId;
	private String orderNo;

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

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
