/*
 * Captures List<TopicBean>, the same type that TopicBeanListToken returns from getType.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.TopicBean;

import java.util.List;

class TopicBeanListToken2 extends TypeToken<List<TopicBean>> {
    final DbManager owner;

    TopicBeanListToken2(DbManager owner) {
        super();
        this.owner = owner;
    }
}
