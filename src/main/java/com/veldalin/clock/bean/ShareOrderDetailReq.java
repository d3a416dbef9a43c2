/*
 * Names one goods issue for a detail request by goods id and issue id, both strings, besides
 * SessionBean's fields.
 */
package com.veldalin.clock.bean;

public class ShareOrderDetailReq extends SessionBean{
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
