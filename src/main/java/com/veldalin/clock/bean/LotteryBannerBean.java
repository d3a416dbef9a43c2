/*
 * Holds goodsId, title, img and url for one banner entry, all as text. img and url are separate
 * fields, so either may be set without the other.
 */
package com.veldalin.clock.bean;

public class LotteryBannerBean {
	private String goodsId;
	private String title;
	private String img;
	private String url;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
