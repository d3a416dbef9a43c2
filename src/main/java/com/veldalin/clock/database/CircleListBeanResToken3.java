/*
 * Captures ResData<CircleListBean> so that a reply envelope deserializes with its CircleListBean
 * payload typed.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CircleListBean;
import com.veldalin.clock.bean.ResData;

class CircleListBeanResToken3 extends TypeToken<ResData<CircleListBean>> {

    final ClockApi owner;

    CircleListBeanResToken3(ClockApi clockapi) {
        super();
        owner = clockapi;
    }
}
