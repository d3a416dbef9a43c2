/*
 * Adds payType, orderNo, targetType, targetId, diamond, money, no and size to SessionBean, all as
 * text. diamond and money are Strings, so the class does no arithmetic or range check on them, and
 * a caller must parse them, handling null and malformed input. Which fields a given call needs is
 * not fixed here; each setter just stores its argument.
 */
package com.veldalin.clock.bean;

public class PayDiamondCoinsReq extends SessionBean {
	private String payType;
	private String orderNo;
	private String targetType;
	private String targetId;
	private String diamond;
	private String money;
	private String no;
	private String size;

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getDiamond() {
		return diamond;
	}

	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
