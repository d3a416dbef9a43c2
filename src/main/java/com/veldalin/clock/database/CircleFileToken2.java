/*
 * Captures the CircleFile type, same as CircleFileToken, for reading a single object.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CircleFile;

class CircleFileToken2 extends TypeToken<CircleFile> {
    final DbManager owner;

    CircleFileToken2(DbManager owner) {
        super();
        this.owner = owner;
    }
}
