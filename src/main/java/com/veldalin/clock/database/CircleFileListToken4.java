/*
 * Captures List<CircleFile> so that Gson's deserializer keeps the element type of the list.
 */
package com.veldalin.clock.database;

import com.google.gson.reflect.TypeToken;
import com.veldalin.clock.bean.CircleFile;

import java.util.List;

class CircleFileListToken4 extends TypeToken<List<CircleFile>> {
    final DbManager owner;

    CircleFileListToken4(DbManager dbmanager) {
        super();
        owner = dbmanager;
    }
}
