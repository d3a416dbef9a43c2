/*
 * Both payload slots share the one type parameter, so a reply may fill data, list or neither, and
 * nothing here records which one the caller should read.
 */
package com.veldalin.clock.bean;

import java.util.List;

/**
 * Envelope of every server reply: status fields plus the payload, as one object or as a list.
 */
public class ResData<T> {
	private String stat;
	private String code;
	private String msg;
	private String ukey;
	private String loginId;
	private T data;
	/**
	 * Held by reference and null until set, so a caller must check for null before iterating.
	 */
	private List<T> list;

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
