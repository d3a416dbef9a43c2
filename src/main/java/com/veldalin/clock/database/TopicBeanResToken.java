/*
 * Captures ResData<TopicBean> so Gson can deserialize a reply envelope carrying a single
 * TopicBean.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.ResData;
import com.veldalin.clock.bean.TopicBean;

class TopicBeanResToken extends TypeToken<ResData<TopicBean>> {

    final ClockApi owner;

    TopicBeanResToken(ClockApi clockapi) {
        super();
        owner = clockapi;
    }
}
