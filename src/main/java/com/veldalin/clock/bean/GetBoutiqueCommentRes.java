/*
 * Holds an id, nickNm and content for one comment. All three are text that starts null and is
 * stored unchecked.
 */
package com.veldalin.clock.bean;

public class GetBoutiqueCommentRes {
	private String id;
	private String nickNm;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickNm() {
		return nickNm;
	}

	public void setNickNm(String nickNm) {
		this.nickNm = nickNm;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
