/*
 * Holds the reply to a payment call: order fields, diamond, coins and ratio, the text values
 * appId, partnerId, prepayId, nonceStr, timestamp, packageStr and sign, and two lists of
 * PayDiamondTopupBean. Every scalar is a String, so ratio and the amounts need parsing before any
 * calculation.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class PayDiamondCoinsRes {
	private String orderNo;
	private String orderInfo;
	private String diamond;
	private String coins;
	/**
	 * ratio is text and is not applied to diamond or coins inside this class; any conversion
	 * between them happens in the caller.
	 */
	private String ratio;
	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timestamp;
	/**
	 * package is a Java keyword and cannot name a field, so that value sits in packageStr. It and
	 * nonceStr, timestamp and sign are held as set and returned unchanged.
	 */
	private String packageStr;
	private String sign;
	/**
	 * list and withdrawList are separate references to PayDiamondTopupBean lists. Getters return
	 * them without copying, and either may be null when not set.
	 */
	private List<PayDiamondTopupBean> list;
	private List<PayDiamondTopupBean> withdrawList;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getDiamond() {
		return diamond;
	}

	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}

	public String getCoins() {
		return coins;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPackageStr() {
		return packageStr;
	}

	public void setPackageStr(String packageStr) {
		this.packageStr = packageStr;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public List<PayDiamondTopupBean> getList() {
		return list;
	}

	public void setList(List<PayDiamondTopupBean> list) {
		this.list = list;
	}

	public List<PayDiamondTopupBean> getWithdrawList() {
		return withdrawList;
	}

	public void setWithdrawList(List<PayDiamondTopupBean> withdrawList) {
		this.withdrawList = withdrawList;
	}
}
