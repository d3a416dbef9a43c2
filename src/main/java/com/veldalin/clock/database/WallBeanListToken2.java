/*
 * Captures List<WallBean>, the same type that WallBeanListToken returns from getType.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.WallBean;

import java.util.List;

class WallBeanListToken2 extends TypeToken<List<WallBean>> {
    final DbManager owner;

    WallBeanListToken2(DbManager dbmanager) {
        super();
        owner = dbmanager;
    }
}
