/*
 * Plain holder of taId, nickNm and sphoto strings; unlike BlackListRes, it does not extend
 * SessionBean.
 */
package com.veldalin.clock.bean;

public class BlackListReq {
	private String taId;
	private String nickNm;
	private String sphoto;

	public String getTaId() {
		return taId;
	}

	public void setTaId(String taId) {
		this.taId = taId;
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
