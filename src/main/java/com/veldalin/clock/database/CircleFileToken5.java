/*
 * Captures the CircleFile type for Gson, same as the other CircleFileToken classes.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CircleFile;

class CircleFileToken5 extends TypeToken<CircleFile> {
    final DbManager owner;

    CircleFileToken5(DbManager dbmanager) {
        super();
        owner = dbmanager;
    }
}
