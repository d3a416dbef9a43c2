/*
 * Extends SessionBean with two string identifiers, goodsId and goodsIssueId, each of which stays
 * null until its setter is called.
 */
package com.veldalin.clock.bean;

public class GetLotteryDetailReq extends SessionBean {
	private String goodsId;
	private String goodsIssueId;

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

}
