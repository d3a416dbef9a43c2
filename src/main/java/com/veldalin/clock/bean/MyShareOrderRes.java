/*
 * Holds a list of MyShareOrderBean records; the list stays null until setRecordList is called.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class MyShareOrderRes {
	private List<MyShareOrderBean> recordList;

	public List<MyShareOrderBean> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<MyShareOrderBean> recordList) {
		this.recordList = recordList;
	}
	
	
}
