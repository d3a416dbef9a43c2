/*
 * Adds orderNo, targetId and targetType to SessionBean. targetType is a String, not an enum, so
 * this class accepts any value and leaves checking to its readers.
 */
package com.veldalin.clock.bean;

public class GetLotteryResultReq extends SessionBean {
	private String orderNo;
	private String targetId;
	private String targetType;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}
}
