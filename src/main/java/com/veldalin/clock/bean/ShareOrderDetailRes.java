/*
 * Holds the detail of one drawn goods item, with every value a string except the attached file
 * list. Several fields are filled only when a photo share exists, per the notes under them, so a
 * reader should expect nulls there. The lucky code is shown only for the winning user.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class ShareOrderDetailRes {
/**
 * Each note in this list sits on the line below the field it describes.
 */
private String attendCnt;
//晒图过数，仅当晒图时才会显示
private String content;
//描述，仅当晒图时才会显示
private List<UrlBean> fileList;
//附件信息，仅当晒图时才会显示
private String goodsNm;
//商品名称
private String revealTime;
//揭晓时间
private String luckyCode;
//幸运号码，非中奖用户不显示
private String showTime;
//晒图时间，仅当晒图时才会显示
private String isCheck;
//是否晒图true:已晒 false:未晒
private String sphoto;
private String nickNm;

public String getLuckyCode() {
	return luckyCode;
}
public void setLuckyCode(String luckyCode) {
	this.luckyCode = luckyCode;
}
public String getContent() {
	return content;
}
public void setContent(String content) {
	this.content = content;
}
public List<UrlBean> getFileList() {
	return fileList;
}
public void setFileList(List<UrlBean> fileList) {
	this.fileList = fileList;
}
public String getGoodsNm() {
	return goodsNm;
}
public void setGoodsNm(String goodsNm) {
	this.goodsNm = goodsNm;
}
public String getRevealTime() {
	return revealTime;
}
public void setRevealTime(String revealTime) {
	this.revealTime = revealTime;
}
public String getAttendCnt() {
	return attendCnt;
}
public void setAttendCnt(String attendCnt) {
	this.attendCnt = attendCnt;
}
public String getShowTime() {
	return showTime;
}
public void setShowTime(String showTime) {
	this.showTime = showTime;
}
/**
 * The value is the text true or false, so compare it with "true" rather than treating it as a
 * Boolean.
 */
public String getIsCheck() {
	return isCheck;
}
public void setIsCheck(String isCheck) {
	this.isCheck = isCheck;
}
public String getNickNm() {
	return nickNm;
}
public void setNickNm(String nickNm) {
	this.nickNm = nickNm;
}
public String getSphoto() {
	return sphoto;
}
public void setSphoto(String sphoto) {
	this.sphoto = sphoto;
}

}
