/*
 * Plain data holder with no logic. Every scalar value, counts, flags and the countdown included,
 * is kept as a String, and per-user entries sit in a list of GetLotteryCalculateBean. Each getter
 * returns exactly what its setter last stored, and any field never set stays null.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class GetLotteryCalculateRes {
	private String luckyCode;
	/**
	 * Kept as text like every other scalar here, so numeric use needs parsing; Integer.parseInt
	 * throws NumberFormatException on null or non-digit input.
	 */
	private String needCnt;
	private String startCode;
	private String isFinish;
	private String isReveal;
	private String countDown;
	private String randomBIssue;
	private String randomA;
	private String randomB;
	private String lotteryUrl;
	
	/**
	 * The setter keeps the caller's list reference and the getter hands the same reference back,
	 * so changes made through either side show in both.
	 */
	private List<GetLotteryCalculateBean> userList;
	
	
	
	public String getLotteryUrl() {
		return lotteryUrl;
	}
	public void setLotteryUrl(String lotteryUrl) {
		this.lotteryUrl = lotteryUrl;
	}
	public String getRandomA() {
		return randomA;
	}
	public void setRandomA(String randomA) {
		this.randomA = randomA;
	}
	public String getRandomB() {
		return randomB;
	}
	public void setRandomB(String randomB) {
		this.randomB = randomB;
	}
	public String getRandomBIssue() {
		return randomBIssue;
	}
	public void setRandomBIssue(String randomBIssue) {
		this.randomBIssue = randomBIssue;
	}
	public String getLuckyCode() {
		return luckyCode;
	}
	public void setLuckyCode(String luckyCode) {
		this.luckyCode = luckyCode;
	}
	public String getNeedCnt() {
		return needCnt;
	}
	public void setNeedCnt(String needCnt) {
		this.needCnt = needCnt;
	}
	public String getStartCode() {
		return startCode;
	}
	public void setStartCode(String startCode) {
		this.startCode = startCode;
	}
	public String getIsFinish() {
		return isFinish;
	}
	public void setIsFinish(String isFinish) {
		this.isFinish = isFinish;
	}
	public String getIsReveal() {
		return isReveal;
	}
	public void setIsReveal(String isReveal) {
		this.isReveal = isReveal;
	}
	public String getCountDown() {
		return countDown;
	}
	public void setCountDown(String countDown) {
		this.countDown = countDown;
	}
	public List<GetLotteryCalculateBean> getUserList() {
		return userList;
	}
	public void setUserList(List<GetLotteryCalculateBean> userList) {
		this.userList = userList;
	}
	
}
