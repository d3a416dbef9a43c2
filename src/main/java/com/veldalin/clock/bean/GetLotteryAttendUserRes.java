/*
 * Wraps a list of GetLotteryAttendBean entries; the list is null until setUserList supplies one.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class GetLotteryAttendUserRes {
	private List<GetLotteryAttendBean> userList;

	public List<GetLotteryAttendBean> getUserList() {
		return userList;
	}

	public void setUserList(List<GetLotteryAttendBean> userList) {
		this.userList = userList;
	}
	
	
}
