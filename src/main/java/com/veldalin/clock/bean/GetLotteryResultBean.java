/*
 * Data holder for one goods issue, with identifiers, name and counts as strings, a Long startCode,
 * a list of Long codes, and the allCount, allAttend and fail strings. Its only behaviour is clone,
 * which produces a field-by-field copy through the setters.
 */
package com.veldalin.clock.bean;

import java.util.List;

public class GetLotteryResultBean {
	
	private String attendCnt;
	private String delayAttendCnt;
	private String goodsIssueId;
	private String goodsNm;
	private String goodsId;
	private String needCnt;
	private Long startCode;
	
	/**
	 * Elements are boxed Long, so a null element throws NullPointerException when unboxed.
	 */
	private List<Long> attendList;
	
	private String allCount;
	private String allAttend;
	private String fail;
	
	
	
	public String getDelayAttendCnt() {
		return delayAttendCnt;
	}
	public void setDelayAttendCnt(String delayAttendCnt) {
		this.delayAttendCnt = delayAttendCnt;
	}
	public String getAllCount() {
		return allCount;
	}
	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}
	public String getAllAttend() {
		return allAttend;
	}
	public void setAllAttend(String allAttend) {
		this.allAttend = allAttend;
	}
	public String getFail() {
		return fail;
	}
	public void setFail(String fail) {
		this.fail = fail;
	}
	public String getNeedCnt() {
		return needCnt;
	}
	public void setNeedCnt(String needCnt) {
		this.needCnt = needCnt;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsIssueId() {
		return goodsIssueId;
	}
	public void setGoodsIssueId(String goodsIssueId) {
		this.goodsIssueId = goodsIssueId;
	}
	public String getGoodsNm() {
		return goodsNm;
	}
	public void setGoodsNm(String goodsNm) {
		this.goodsNm = goodsNm;
	}
	public String getAttendCnt() {
		return attendCnt;
	}
	public void setAttendCnt(String attendCnt) {
		this.attendCnt = attendCnt;
	}
	public List<Long> getAttendList() {
		return attendList;
	}
	public void setAttendList(List<Long> attendList) {
		this.attendList = attendList;
	}
	
	/**
	 * Builds a new instance and copies each of the eleven fields through its setter instead of
	 * calling super.clone, so the class needs no Cloneable and nothing throws
	 * CloneNotSupportedException. The copy is shallow. Strings and Long are immutable, but
	 * attendList is the same List object, so adding a code through the clone also shows up in the
	 * source.
	 */
	@Override
	public GetLotteryResultBean clone(){
		GetLotteryResultBean bean = new GetLotteryResultBean();
		bean.setAllAttend( this.allAttend );
		bean.setAllCount( this.allCount );
		bean.setAttendCnt( this.attendCnt );
		bean.setStartCode( this.startCode );
		bean.setAttendList( this.attendList );
		bean.setDelayAttendCnt( this.delayAttendCnt );
		bean.setFail( this.fail );
		bean.setGoodsId( this.goodsId );
		bean.setGoodsIssueId( this.goodsIssueId );
		bean.setGoodsNm( this.goodsNm );
		bean.setNeedCnt( this.needCnt );
		return bean;
		
	}
	public Long getStartCode() {
		return startCode;
	}
	public void setStartCode(Long startCode) {
		this.startCode = startCode;
	}
	
	
}
