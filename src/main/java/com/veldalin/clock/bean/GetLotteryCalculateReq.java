/*
 * Request identifying a goods item and its issue by two String ids, carried with the session
 * fields from SessionBean.
 */
package com.veldalin.clock.bean;

public class GetLotteryCalculateReq extends SessionBean{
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
