/*
 * Adds one text commentId to the fields inherited from SessionBean.
 */
package com.veldalin.clock.bean;

public class GetBoutiqueCommentReq extends SessionBean {
	private String commentId;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
