/*
 * Wraps a list of GetLotteryResultBean; the getter returns the stored reference, or null before
 * setGoodsList is called.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class GetLotteryResultRes {
	
	private List<GetLotteryResultBean> goodsList;

	public List<GetLotteryResultBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GetLotteryResultBean> goodsList) {
		this.goodsList = goodsList;
	}
	
	
	
}
