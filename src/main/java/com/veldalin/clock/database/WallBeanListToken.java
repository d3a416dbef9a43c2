/*
 * Captures List<WallBean> so Gson can read a JSON array into typed WallBean objects.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.WallBean;

import java.util.List;

class WallBeanListToken extends TypeToken<List<WallBean>> {
    final DbManager owner;

    WallBeanListToken(DbManager dbmanager) {
        super();
        owner = dbmanager;
    }
}
