/*
 * Broad response holder with no logic. Counts, points, address, contact and delivery data are
 * strings, and five lists carry goods, addresses, banners, goods classes and records. Any field or
 * list never set reads as null, so readers must check before use.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class LotteryGoodsRes {
	
	/**
	 * Counts are strings, so totals need parsing, e.g. Integer.parseInt("3") plus
	 * Integer.parseInt("5") gives 8; null or non-numeric text throws NumberFormatException.
	 */
	private String luckyCnt;//中奖个数
	private String revealCnt;// 开奖个数
	private String ongoingCnt;//进行中
	private String money;//积分
	private String total;//累计获得
	/**
	 * Every list in this class is stored and returned by reference and never copied, so edits
	 * through a getter change the held list.
	 */
	private List<LotteryGoodsBean> goodsList;
	
	//个人中心
	private String address;//地址
	/**
	 * addressList sits beside the single address string above; nothing here keeps the two
	 * consistent.
	 */
	private List<LotteryAddressBean> addressList;
	
	
	//商品列表
	private List<LotteryBannerBean>  bannerList;
	
	//服务地址列表
	private String addressCnt;
	/**
	 * Stored as text; no date parsing or format check happens here.
	 */
	private String confirmTime;
	
	private String addressId;
	private String userNm;
	/**
	 * Held as a string, so leading zeros and a leading plus sign survive exactly as given.
	 */
	private String mobile;
	
	/**
	 * Held as text, so checks compare strings, e.g. "4".equals(getDeliveryStatus()).
	 */
	private String deliveryStatus;// 发货状态（0, 未发货 1:待发货 2.待收货，3.退货 4.已完成）
	/**
	 * Both are stored as given, and nothing here ties them to deliveryStatus.
	 */
	private String postOrderNo;//物流单号
	private String postCompany;//物流公司
	
	//商品分类
	private List<LotteryGoodsClassBean> goodsClassList;
	
	//获得记录列表
	private List<ShareOrderListBean>  recordList;
	/**
	 * Another count held as text; parse it before any numeric comparison.
	 */
	private String showRecordCnt;
	
	public List<LotteryGoodsBean> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(List<LotteryGoodsBean> goodsList) {
		this.goodsList = goodsList;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getOngoingCnt() {
		return ongoingCnt;
	}
	public void setOngoingCnt(String ongoingCnt) {
		this.ongoingCnt = ongoingCnt;
	}
	public String getRevealCnt() {
		return revealCnt;
	}
	public void setRevealCnt(String revealCnt) {
		this.revealCnt = revealCnt;
	}
	public String getLuckyCnt() {
		return luckyCnt;
	}
	public void setLuckyCnt(String luckyCnt) {
		this.luckyCnt = luckyCnt;
	}
	public List<LotteryAddressBean> getAddressList() {
		return addressList;
	}
	public void setAddressList(List<LotteryAddressBean> addressList) {
		this.addressList = addressList;
	}
	public String getDeliveryStatus() {
		return deliveryStatus;
	}
	public void setDeliveryStatus(String deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}
	public String getAddressId() {
		return addressId;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public String getPostOrderNo() {
		return postOrderNo;
	}
	public void setPostOrderNo(String postOrderNo) {
		this.postOrderNo = postOrderNo;
	}
	public String getPostCompany() {
		return postCompany;
	}
	public void setPostCompany(String postCompany) {
		this.postCompany = postCompany;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public List<LotteryBannerBean> getBannerList() {
		return bannerList;
	}
	public void setBannerList(List<LotteryBannerBean> bannerList) {
		this.bannerList = bannerList;
	}
	public String getAddressCnt() {
		return addressCnt;
	}
	public void setAddressCnt(String addressCnt) {
		this.addressCnt = addressCnt;
	}
	public String getUserNm() {
		return userNm;
	}
	public void setUserNm(String userNm) {
		this.userNm = userNm;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getConfirmTime() {
		return confirmTime;
	}
	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}
	public List<LotteryGoodsClassBean> getGoodsClassList() {
		return goodsClassList;
	}
	public void setGoodsClassList(List<LotteryGoodsClassBean> goodsClassList) {
		this.goodsClassList = goodsClassList;
	}
	public List<ShareOrderListBean> getRecordList() {
		return recordList;
	}
	public void setRecordList(List<ShareOrderListBean> recordList) {
		this.recordList = recordList;
	}
	public String getShowRecordCnt() {
		return showRecordCnt;
	}
	public void setShowRecordCnt(String showRecordCnt) {
		this.showRecordCnt = showRecordCnt;
	}
	
	
	

}
