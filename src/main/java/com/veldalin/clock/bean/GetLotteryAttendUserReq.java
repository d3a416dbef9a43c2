/*
 * Adds goodsId, goodsIssueId, no and size to the SessionBean fields, all as text. Nothing sets a
 * default for no or size, so an unset value reaches the reader as null and must be handled there.
 */
package com.veldalin.clock.bean;

public class GetLotteryAttendUserReq extends SessionBean {
	private String goodsId;
	private String goodsIssueId;
	private String no;
	private String size;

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
}
