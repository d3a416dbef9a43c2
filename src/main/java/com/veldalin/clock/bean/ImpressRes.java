/*
 * Holds one tag entry: tagId, tag, tagType, tagCnt and three icon values, all as text. tagCnt is a
 * String, so a caller that sums or sorts by it must parse it first. The accessor names copy the
 * underscored field names tagS_ico and tagB_ico, so renaming either field or its accessors changes
 * the bean property name too.
 */
package com.veldalin.clock.bean;

public class ImpressRes {
	private String tagId;
	private String tag;
	private String tagType;
	private String tagCnt;
	private String tagIco;
	private String tagS_ico;
	private String tagB_ico;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTagType() {
		return tagType;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	public String getTagCnt() {
		return tagCnt;
	}

	public void setTagCnt(String tagCnt) {
		this.tagCnt = tagCnt;
	}

	public String getTagIco() {
		return tagIco;
	}

	public void setTagIco(String tagIco) {
		this.tagIco = tagIco;
	}

	public String getTagS_ico() {
		return tagS_ico;
	}

	public void setTagS_ico(String tagS_ico) {
		this.tagS_ico = tagS_ico;
	}

	public String getTagB_ico() {
		return tagB_ico;
	}

	public void setTagB_ico(String tagB_ico) {
		this.tagB_ico = tagB_ico;
	}
}
