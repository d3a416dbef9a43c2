package com.veldalin.clock.bean;

import java.util.List;
import java.util.Map;

/**
 * Accounts bound to a user. Each map describes one binding, with a type key (1 phone, 2 email, 3
 * QQ, 4 WeChat, 5 WeChat official account) and a platform key.
 */
public class UserAccountRes extends SessionBean {
	
	// { type : 公司不存入 1：手机 2：邮箱 3：QQ 4：微信 5:微信公众号
	// platform：公司不存入 type=1 记住登陆公司 type=4,5 保存公司英文标识符

	private List<Map<String,String>> bindList;

	public List<Map<String, String>> getBindList() {
		return bindList;
	}

	public void setBindList(List<Map<String, String>> bindList) {
		this.bindList = bindList;
	}

}
