/*
 * Holds goodsClassId, goodsClassNm and goodsClassUrl as text. Each starts null and is stored
 * unchecked, so a caller listing these entries must allow any of the three to be missing.
 */
package com.veldalin.clock.bean;

public class LotteryGoodsClassBean {
	private String goodsClassId;
	private String goodsClassNm;
	private String goodsClassUrl;

	public String getGoodsClassId() {
		return goodsClassId;
	}

	public void setGoodsClassId(String goodsClassId) {
		this.goodsClassId = goodsClassId;
	}

	public String getGoodsClassNm() {
		return goodsClassNm;
	}

	public void setGoodsClassNm(String goodsClassNm) {
		this.goodsClassNm = goodsClassNm;
	}

	public String getGoodsClassUrl() {
		return goodsClassUrl;
	}

	public void setGoodsClassUrl(String goodsClassUrl) {
		this.goodsClassUrl = goodsClassUrl;
	}
}
