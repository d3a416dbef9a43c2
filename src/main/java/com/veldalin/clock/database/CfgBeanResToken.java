/*
 * Captures the generic type ResData<CfgBean> so Gson can deserialize a reply envelope with its
 * payload typed.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CfgBean;
import com.veldalin.clock.bean.ResData;

class CfgBeanResToken extends TypeToken<ResData<CfgBean>> {
	final ClockApi owner;
	CfgBeanResToken(ClockApi clockapi) {
		super();
		owner = clockapi;
	}
}
