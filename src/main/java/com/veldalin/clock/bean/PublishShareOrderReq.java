/*
 * Bundles a goods id, a goods issue id, text content and a list of CirclePubBean entries on top of
 * the user and session fields inherited from SessionBean.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class PublishShareOrderReq extends SessionBean {
	private String goodsId;
	private String goodsIssueId;
	private String content;
	private List<CirclePubBean> fileList;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<CirclePubBean> getFileList() {
		return fileList;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes to that list show in
	 * this request.
	 */
	public void setFileList(List<CirclePubBean> fileList) {
		this.fileList = fileList;
	}
}
