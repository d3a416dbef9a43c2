/*
 * Holds score and diamond as Strings alongside a list of GetGiftBean entries; the list stays null
 * until set, so callers need a null check before iterating.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class GetGiftRes {
	private String score;
	private String diamond;
	private List<GetGiftBean> list;
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getDiamond() {
		return diamond;
	}
	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}
	public List<GetGiftBean> getList() {
		return list;
	}
	public void setList(List<GetGiftBean> list) {
		this.list = list;
	}
	
}
